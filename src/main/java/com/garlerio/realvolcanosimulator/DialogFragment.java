/*
 * Shows a yes/no prompt and turns its clicks into the codes 1 for no and 2 for yes, which go to
 * the hosting activity through OnSelectedButtonListener.onDialogSelected. The activity must
 * implement that interface, or the cast in onClick fails.
 */
package com.garlerio.realvolcanosimulator;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DialogFragment extends Fragment implements View.OnClickListener {
    public DialogFragment() {
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_dialog, container, false);

        // The background layout also gets this listener, so a tap on it reaches onClick and is
        // sent on with code -1.
        RelativeLayout dialogLayout = rootView.findViewById(R.id.dialogLayout);
        dialogLayout.setOnClickListener(this);

        ImageView imageViewNO = rootView.findViewById(R.id.imageViewNO);
        ImageView imageViewYES = rootView.findViewById(R.id.imageViewYES);

        TextView textView = rootView.findViewById(R.id.textViewDial);
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "font.ttf");
        textView.setTypeface(tf);

        imageViewNO.setOnClickListener(this);
        imageViewYES.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View view) {
        int buttonIndex = translateIdToIndex(view.getId());
        OnSelectedButtonListener listener = (OnSelectedButtonListener) getActivity();
        listener.onDialogSelected(buttonIndex);
    }

    /**
     * Maps a clicked view id to a button code: imageViewNO gives 1, imageViewYES gives 2, and any
     * other id, such as the background layout, keeps the default -1.
     */
    int translateIdToIndex(int id) {
        int index = -1;

        switch (id) {
            case R.id.imageViewNO:
                index = 1;
                break;

            case R.id.imageViewYES:
                index = 2;
                break;

        }
        return index;
    }
}

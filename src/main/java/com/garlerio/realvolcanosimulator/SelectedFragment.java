package com.garlerio.realvolcanosimulator;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Volcano choice. Every click goes to the host activity as an index through onSelectedFragment;
 * the host decides what a click on a locked volcano 2 does.
 */
public class SelectedFragment extends Fragment implements View.OnClickListener {

    /**
     * True while volcano 2 is locked. setLock may come before the view exists.
     */
    boolean mLock;

    TextView textViewLock;

    public SelectedFragment() {
    }

    public void setLock(boolean lock) {
        mLock = lock;
        if (textViewLock != null) {
            showLock();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_selected, container, false);

        ImageView imageViewVolcano1 = rootView.findViewById(R.id.imageViewVolcano1);
        ImageView imageViewVolcano2 = rootView.findViewById(R.id.imageViewVolcano2);
        TextView textViewBack = rootView.findViewById(R.id.textViewBack);
        textViewLock = rootView.findViewById(R.id.textViewLock);

        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "font.ttf");
        textViewBack.setTypeface(tf);
        textViewLock.setTypeface(tf);

        imageViewVolcano1.setOnClickListener(this);
        imageViewVolcano2.setOnClickListener(this);
        textViewBack.setOnClickListener(this);

        showLock();

        return rootView;
    }

    private void showLock() {
        textViewLock.setVisibility(mLock ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View view) {
        int buttonIndex = translateIdToIndex(view.getId());
        OnSelectedButtonListener listener = (OnSelectedButtonListener) getActivity();
        listener.onSelectedFragment(buttonIndex);
    }

    /**
     * Volcano 1 maps to 1, volcano 2 to 2, back to 3, and any other id to -1.
     */
    int translateIdToIndex(int id) {
        int index = -1;

        switch (id) {
            case R.id.imageViewVolcano1:
                index = 1;
                break;

            case R.id.imageViewVolcano2:
                index = 2;
                break;

            case R.id.textViewBack:
                index = 3;
                break;

        }
        return index;
    }
}

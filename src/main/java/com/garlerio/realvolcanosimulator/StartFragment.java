/*
 * Builds the first screen: two text buttons drawn in the font from the app's assets, each sending
 * its click to the host activity. onClick turns the clicked view's id into an index with
 * translateIdToIndex and passes it to onStartFragmentSelected, so the host decides what each
 * button does.
 */
package com.garlerio.realvolcanosimulator;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * First screen. Every click goes to the host activity as an index through
 * onStartFragmentSelected.
 */
public class StartFragment extends Fragment implements View.OnClickListener {
    public StartFragment() {
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_start, container, false);

        TextView textViewPlay = rootView.findViewById(R.id.textViewPlay);
        TextView textViewGames = rootView.findViewById(R.id.textViewGames);

        // The font is loaded from assets/font.ttf each time the view is created, which needs the
        // fragment to be attached, as it is during onCreateView.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "font.ttf");
        textViewPlay.setTypeface(tf);
        textViewGames.setTypeface(tf);

        textViewPlay.setOnClickListener(this);
        textViewGames.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View view) {
        int buttonIndex = translateIdToIndex(view.getId());
        // The host activity must implement OnSelectedButtonListener; any other host makes this
        // cast throw ClassCastException on the first click.
        OnSelectedButtonListener listener = (OnSelectedButtonListener) getActivity();
        listener.onStartFragmentSelected(buttonIndex);
    }

    /**
     * Play maps to 1, the maker's other games to 2, and any other id to -1.
     */
    int translateIdToIndex(int id) {
        // Only the two buttons above get this listener, so the -1 default is reached only if
        // another view is given it later.
        int index = -1;

        switch (id) {
            case R.id.textViewPlay:
                index = 1;
                break;

            case R.id.textViewGames:
                index = 2;
                break;

        }
        return index;
    }
}

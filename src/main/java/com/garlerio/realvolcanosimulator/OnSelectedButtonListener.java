/*
 * Callbacks through which the fragments hand int button codes to their hosting activity.
 */
package com.garlerio.realvolcanosimulator;

public interface OnSelectedButtonListener {
    void onStartFragmentSelected(int button);
    void onSelectedFragment(int button);
    void onDialogSelected(int button);
    void onGameFragment(int button);
}

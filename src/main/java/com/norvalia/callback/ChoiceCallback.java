package com.norvalia.callback;

/** Implemented by the activity that opens BasePage.showSingleChoiceDialog: gets the chosen position. */
public interface ChoiceCallback {
    void onChoiceSelected(int position);
}

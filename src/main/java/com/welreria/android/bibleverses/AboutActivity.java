/*
 * Builds the about dialog from string resources each time the fragment needs one; the OK button
 * has no listener because a press on an AlertDialog button already dismisses the dialog.
 */
package com.welreria.android.bibleverses;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

/**
 * The about dialog: the game's name and what it is, with a button that closes it.
 */
public class AboutActivity extends DialogFragment {
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.app_name)
                .setMessage(R.string.about_text)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}

/*
 * Asks the player to confirm quitting, opened from the pause dialog with the same arguments
 * bundle. Cancel only closes the dialog. Quit clears the dismiss flag, closes the dialog and pops
 * the hosting activity's fragment back stack. onDismiss then reads the flag to tell a quit apart
 * from any other way the dialog closed.
 */
package com.welreria.android.bibleverses;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

public class FragmentQuitMessage extends DialogFragment {
    public static final String EXTRA_RESULT = "extra_result";
    Button cancel, quit;
    boolean activity;
    /**
     * Stays true until quit is pressed, and onDismiss reads it to learn whether the dismissal came
     * from quit.
     */
    Boolean dismiss = true;
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity())
                .inflate(R.layout.fragment_quit_message,null);
        cancel = v.findViewById(R.id.cancel);
        quit = v.findViewById(R.id.quit);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Must be cleared before dismiss(), because dismiss() leads to onDismiss, which
                // has to see false already.
                dismiss = false;
                Bundle bund = getArguments();
                activity = bund.getBoolean("ACTIVITY");
                dismiss();
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.commit();
                // Pops the top entry of the activity's fragment back stack. The pop is queued and
                // runs later, and it does nothing if the stack is empty.
                fm.popBackStack();
            }
        });
        return new AlertDialog.Builder(getActivity()).setView(v).create();
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Only dismissals other than quit, such as cancel, reach this branch.
        if(dismiss){
            Bundle args = getArguments();
            activity = args.getBoolean("ACTIVITY");
        }
     }
    private void sendResult(String result) {
        if (getTargetFragment() == null) {
            return;
        }
        Intent i = new Intent();
        i.putExtra(EXTRA_RESULT, result);

        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, i);
    }
}

/*
 * Shows a non-cancelable pause dialog for a running game and reports the player's choice to the
 * fragment set as its target. Resume and replay go through sendResult, which passes a string
 * resource to the target's onActivityResult. Settings and quit open further dialogs and hand them
 * this dialog's arguments bundle. The arguments must be set before the dialog is created, because
 * both onCreateDialog and onClick read booleans from the bundle.
 */
package com.welreria.android.bibleverses;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

public class FragmentGamePaused extends DialogFragment implements View.OnClickListener{
    /**
     * Intent extra key under which sendResult stores the chosen action string.
     */
    public static final String EXTRA_RESULT = "extra_result";
    Button resume;
    Button replay;
    Button sounds;
    Button quit;
    Animation animation;
    TextView top;
   boolean normalGame;
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity())
                .inflate(R.layout.fragment_game_paused, null);
        resume = v.findViewById(R.id.resume);
        replay = v.findViewById(R.id.replay);
        sounds = v.findViewById(R.id.sound);
        quit = v.findViewById(R.id.quit);
        animation = AnimationUtils.loadAnimation(getActivity(),R.anim.blink);
        top = v.findViewById(R.id.top);
        // The top view blinks for as long as the dialog is shown, using the blink animation
        // resource.
        top.startAnimation(animation);
        // Back presses and outside taps cannot close the dialog; of its own buttons, only resume
        // dismisses it.
        setCancelable(false);
        resume.setOnClickListener(this);
        normalGame = getArguments().getBoolean("NORMAL_GAME");
       replay.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // Replay reports the restart string but leaves this dialog open.
               sendResult(getString(R.string.restart));
           }
       });
        sounds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GameSettingsFragment gameSettingsFragment = new GameSettingsFragment();
                // The settings dialog gets the same bundle, so it sees the same flags this dialog
                // was given.
                gameSettingsFragment.setArguments(getArguments());
                gameSettingsFragment.show(getActivity().getSupportFragmentManager(),"GAME_PAUSED_SETTINGS");
            }
        });
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = getArguments();
                FragmentQuitMessage fragmentQuitMessage = new FragmentQuitMessage();
                fragmentQuitMessage.setArguments(bundle);
                // The confirmation dialog is shown on top of this one and also receives the same
                // arguments bundle.
                fragmentQuitMessage.show(getActivity().getSupportFragmentManager(),"GAME_QUIT");
            }
        });
        return new AlertDialog.Builder(getActivity())
                .setView(v)
                .create();
    }
    @Override
    public void onClick(View view) {
        boolean activity = getArguments().getBoolean("ACTIVITY");
        // Only resume is routed here, because the other buttons have their own listeners; any
        // other view id leaves the switch with no action.
        switch (view.getId()){
            case R.id.resume:
                // The dialog is closed first, and only then is the target told to resume.
                dismiss();
                sendResult(getString(R.string.resume));
                break;
        }
    }
    private void sendResult(String result) {
        // If no target fragment was set, the choice is dropped with no fallback.
        if (getTargetFragment() == null) {
            return;
        }
        Intent i = new Intent();
        i.putExtra(EXTRA_RESULT, result);

        // Calls the target's onActivityResult directly, with the request code given to
        // setTargetFragment and RESULT_OK. The target can tell resume from restart by the string
        // stored under EXTRA_RESULT.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, i);
    }
}

/*
 * Lets the player turn tones and vibration on or off, with the values kept in QueryPreferences.
 * The dialog first loads the stored values into the two switches, then attaches listeners that
 * write each change straight back. Because of that there is no separate save step, and OK only
 * closes the dialog. Default unchecks both switches, which runs the same listeners and stores
 * false for each.
 */
package com.welreria.android.bibleverses;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

public class GameSettingsFragment extends DialogFragment {
   Switch sounds, tones, vibrations;
   Button default_btn, ok_btn;
   boolean pref_tone, pref_vibration;
   TextView settings;
   ImageView back;
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        View v = LayoutInflater.from(getActivity())
                .inflate(R.layout.fragment_game_settings,null);
        sounds = v.findViewById(R.id.sound);
        settings = v.findViewById(R.id.settings);
        tones = v.findViewById(R.id.tones);
        vibrations = v.findViewById(R.id.vibration);
        ok_btn = v.findViewById(R.id.ok_btn);
        default_btn = v.findViewById(R.id.default_btn);
        pref_tone = QueryPreferences.IsTone(getContext());
        pref_vibration = QueryPreferences.IsVibration(getContext());
        // The switches are set before their listeners are attached, so loading the stored values
        // does not write them back. A stored false leaves a switch in the checked state the layout
        // gives it.
        if(pref_tone) {
            tones.setChecked(true);
        }
        if(pref_vibration){
            vibrations.setChecked(true);
        }
        tones.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Each toggle is stored at once. For example, switching tones off stores false
                // right away, even if the dialog is later closed without OK.
                if(b){
                    QueryPreferences.setTone(getActivity(),true);
                }else {
                    QueryPreferences.setTone(getActivity(),false);
                }
            }
        });
        vibrations.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    QueryPreferences.setVibration(getActivity(),true);
                }else {
                    QueryPreferences.setVibration(getActivity(),false);
                }
            }
        });
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing needs saving here, because every toggle was already written.
                dismiss();
            }
        });
        default_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setChecked fires the change listener only when the state really changes. A
                // switch that is already off causes no write, and one that was on stores false.
                tones.setChecked(false);
                vibrations.setChecked(false);
            }
        });

        return new AlertDialog.Builder(getActivity()).setView(v).create();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


}

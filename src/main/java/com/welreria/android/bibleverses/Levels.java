/*
 * Builds the ten level buttons once in onCreate, and onResume decides which of them are enabled
 * from the LEVELS count in the bibleVerses preferences. The chosen level is passed on as a string
 * extra.
 */
package com.welreria.android.bibleverses;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Level choice: one button for each of the ten levels. Level 1 and every level up to the stored
 * LEVELS can be picked; picking one opens PlayOrLearn with that level.
 */
public class Levels extends AppCompatActivity {

    LinearLayout levels_layout;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_levels);
        prefs = getSharedPreferences("bibleVerses", MODE_PRIVATE);
        levels_layout = findViewById(R.id.levels);
        // Child index i is level i + 1, and onResume relies on this order when it enables buttons
        // by index.
        for (int i = 1; i <= 10; i++) {
            // Each pass gets its own final copy, so every listener sends its own level number.
            final String level = String.valueOf(i);
            Button button = new Button(this);
            button.setText("LEVEL " + level);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Levels.this, PlayOrLearn.class);
                    intent.putExtra(PlayOrLearn.ARGS_LEVEL, level);
                    startActivity(intent);
                }
            });
            levels_layout.addView(button);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so a level unlocked by a game is open on return.
        int pref_user_level = prefs.getInt("LEVELS", 0);
        for (int i = 0; i < levels_layout.getChildCount(); i++) {
            // With LEVELS at 3, indexes 0 to 2 (levels 1 to 3) are enabled and index 3 onward is
            // not; with 0 or no stored value, only level 1 is enabled.
            levels_layout.getChildAt(i).setEnabled(i == 0 || i + 1 <= pref_user_level);
        }
    }
}

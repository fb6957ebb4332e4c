/*
 * Routes one level, or the adventure when no level extra is present, to either play or learn. The
 * level string read in onCreate is captured by both click listeners, so both buttons act on the
 * same value.
 */
package com.welreria.android.bibleverses;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Shows the chosen level, or ADVENTURE with no level, and offers to play it or to learn its
 * verses first.
 */
public class PlayOrLearn extends AppCompatActivity {
    public static final String ARGS_LEVEL = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_or_learn);
        final String level = getIntent().getStringExtra(ARGS_LEVEL);
        TextView level_TextView = findViewById(R.id.level);
        // A missing extra is what selects adventure mode, here and in the play listener below.
        if (level == null) {
            level_TextView.setText("ADVENTURE");
        } else {
            level_TextView.setText("LEVEL " + level);
        }
        Button play = findViewById(R.id.play);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adventure gets no level extra, while a level game gets the level string
                // unchanged, so level "4" opens MainGameActivity with "4".
                if (level == null) {
                    startActivity(new Intent(PlayOrLearn.this, AdventureActivity.class));
                } else {
                    Intent intent = new Intent(PlayOrLearn.this, MainGameActivity.class);
                    intent.putExtra(MainGameActivity.ARGS_LEVEL, level);
                    startActivity(intent);
                }
            }
        });
        Button learn = findViewById(R.id.learn);
        learn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PlayOrLearn.this, Learn.class);
                // Passed even when null, so Learn also sees no level for adventure.
                intent.putExtra(Learn.ARGS_LEVEL, level);
                startActivity(intent);
            }
        });
    }
}

/*
 * Steps through verses one at a time so the player can study them before playing. The level string
 * from the launching intent picks the mode: with no level, adventure mode covers every verse in
 * VerseLab; otherwise a numbered level shows a fixed verse count. initialize loads the verse at
 * the 0-based current_number and shows a "position / total" counter. Next and previous change
 * current_number, reload the verse, and enable or disable the buttons at either end. Play closes
 * this screen and opens the matching game activity.
 */
package com.welreria.android.bibleverses;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

public class Learn extends AppCompatActivity {
   /**
    * Key used to read the level extra. Its value is null, and when the intent carries no string
    * under it, level is null and the screen runs in adventure mode.
    */
   public static final String ARGS_LEVEL = null;
   /**
    * Total number of verses in the current mode, shown as the right side of the counter.
    */
   int max_number;
   int current_holder;
   Verse ver;
   TextView verse,content,number,level_TextView;
   /**
    * 0-based index of the verse on screen. It starts at 0, which is why previous starts disabled.
    */
   int current_number = 0;
   private InterstitialAd interstitial;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Adventure mode looks a verse up by its number alone, and level mode by level and number;
     * both pass the index as a decimal string. The counter adds 1 so it counts from 1: index 0
     * with max_number 10 gives "1 / 10". The method updates the views and also returns the verse.
     * The content, verse and number views must already be assigned in onCreate.
     */
    Verse initialize(final String level, int current){
        if(level == null){
            ver = VerseLab.get(getApplicationContext()).getVerse_number(String.valueOf(current));
        }else {
            ver = VerseLab.get(getApplicationContext()).getLearn_Verse_number(level,String.valueOf(current));
        }
        content.setText(ver.getContent());
        verse.setText(ver.getVerse());
        String current_number_string = String.format("%d / %d", current+1 ,max_number);
        number.setText(current_number_string);
        return ver;
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_learn);
        content = findViewById(R.id.content);
        verse = findViewById(R.id.verse);
        number = findViewById(R.id.number);
        level_TextView = findViewById(R.id.level);
        final Button next = findViewById(R.id.next);
        final Button previous = findViewById(R.id.previous);
        // At index 0 there is no earlier verse.
        previous.setEnabled(false);
        final Button play = findViewById(R.id.skipToPlay);
        final String level = getIntent().getStringExtra(ARGS_LEVEL);
       // contains matches substrings, so the tests run "2" through "9", then "10", and "1" last.
       // "10" contains none of 2 to 9, so it reaches its own branch before the "1" test can claim
       // it. Level 2 gets 10 verses, that is, indices 0 to 9.
       if(level == null){
           max_number = VerseLab.get(getApplicationContext()).getVerses().size();
           level_TextView.setText("ADVENTURE");
       }else if(level.contains("2")){
           max_number = 10;
           level_TextView.setText("LEVEL 2");
       }else if(level.contains("3")){
           max_number = 11;
           level_TextView.setText("LEVEL 3");
       }else if(level.contains("4")){
           max_number = 11;
           level_TextView.setText("LEVEL 4");
       }else if(level.contains("5")){
           max_number = 12;
           level_TextView.setText("LEVEL 5");
       }else if(level.contains("6")){
           max_number = 14;
           level_TextView.setText("LEVEL 6");
       }else if(level.contains("7")){
           max_number = 15;
           level_TextView.setText("LEVEL 7");
       }else if(level.contains("8")){
           max_number = 18;
           level_TextView.setText("LEVEL 8");
       }else if(level.contains("9")){
           max_number = 20;
           level_TextView.setText("LEVEL 9");
       }else if(level.contains("10")){
           max_number = 22;
           level_TextView.setText("LEVEL 10");
       }else if (level.contains("1")){
           max_number = 9;
           level_TextView.setText("LEVEL 1");
       }

       // Shows the first verse before any button is pressed. It runs after max_number is set so
       // the counter total is right.
       initialize(level, current_number);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index moves forward before the reload, so the checks below see the index
                // that is now on screen.
                current_number ++;
                initialize(level, current_number);
                if(level == null){
                    // Adventure mode stops at the fixed index 141 rather than at max_number - 1.
                    // Unlike the level branches, it does not enable play here.
                    if(current_number == 141){
                        next.setEnabled(false);
                    }else {
                        if(!previous.isEnabled()){
                            previous.setEnabled(true);
                        }
                    }
                }else if (level.contains("2")){
                    // Each level disables next at its last index, max_number - 1, and enables
                    // play. For level 2 that index is 9, since max_number is 10. On any other step
                    // previous is turned on, because moving forward always leaves an earlier
                    // verse.
                    if(current_number == 9){
                        next.setEnabled(false);
                        play.setEnabled(true);
                    }else {
                        if(!previous.isEnabled()){
                            previous.setEnabled(true);
                        }
                    }
                }else if (level.contains("3")){
                    if(current_number == 10){
                        next.setEnabled(false);
                        play.setEnabled(true);
                    }else {
                        if(!previous.isEnabled()){
                            previous.setEnabled(true);
                        }
                    }
                }else if (level.contains("4")){
                    if(current_number == 10){
                        next.setEnabled(false);
                        play.setEnabled(true);
                    }else {
                        if(!previous.isEnabled()){
                            previous.setEnabled(true);
                        }
                    }
                }else if (level.contains("5")){
                    if(current_number == 11){
                        next.setEnabled(false);
                        play.setEnabled(true);
                    }else {
                        if(!previous.isEnabled()){
                            previous.setEnabled(true);
                        }
                    }
                }else if (level.contains("6")){
                    if(current_number == 13){
                        next.setEnabled(false);
                        play.setEnabled(true);
                    }else {
                        if(!previous.isEnabled()){
                            previous.setEnabled(true);
                        }
                    }
                }else if (level.contains("7")){
                    if(current_number == 14){
                        next.setEnabled(false);
                        play.setEnabled(true);
                    }else {
                        if(!previous.isEnabled()){
                            previous.setEnabled(true);
                        }
                    }
                }else if (level.contains("8")){
                    if(current_number == 17){
                        next.setEnabled(false);
                        play.setEnabled(true);
                    }else {
                        if(!previous.isEnabled()){
                            previous.setEnabled(true);
                        }
                    }
                }else if (level.contains("9")){
                    if(current_number == 19){
                        next.setEnabled(false);
                        play.setEnabled(true);
                    }else {
                        if(!previous.isEnabled()){
                            previous.setEnabled(true);
                        }
                    }
                }else if (level.contains("10")){
                    if(current_number == 21){
                        next.setEnabled(false);
                        play.setEnabled(true);
                    }else {
                        if(!previous.isEnabled()){
                            previous.setEnabled(true);
                        }
                    }
                }else if (level.contains("1")){
                    if(current_number == 8){
                        next.setEnabled(false);
                        play.setEnabled(true);
                    }else {
                        if(!previous.isEnabled()){
                            previous.setEnabled(true);
                        }
                    }
                }
            }
        });
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                current_number --;
                initialize(level, current_number);
                // Back at index 0, previous is disabled. Otherwise next is turned on again,
                // because stepping back always leaves a later verse.
                if(current_number == 0){
                    previous.setEnabled(false);
                }else {
                    if(!next.isEnabled()){
                        next.setEnabled(true);
                    }
                }
            }
        });
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() only marks this activity to close, so the startActivity calls below
                // still run. Adventure mode opens AdventureActivity; level mode passes the same
                // level string to MainGameActivity under that class's own ARGS_LEVEL key.
                finish();
                if(level == null){
                    Intent intent = new Intent(Learn.this, AdventureActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(Learn.this, MainGameActivity.class);
                    intent.putExtra(MainGameActivity.ARGS_LEVEL,level);
                    startActivity(intent);
                }

            }
        });

    }
}

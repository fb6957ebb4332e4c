/*
 * Runs a timed quiz in which the player completes a verse. Each round fills four text lines, up to
 * eight choice buttons paired as f1/f2, f3/f4, f5/f6 and f7/f8, and three shuffled options, all
 * from a Verse drawn at random from VerseLab. Once a button is picked in each pair and one option
 * is picked, the answer button appears. checkAnswer then colours each pick and either adds the
 * seconds left to the score or, as a timeout also does, removes one of eight life icons.
 * changeAnswer loads the next verse after two seconds. Focusability doubles as selection state,
 * and life icon visibility is the life count that scoring, the heartbeat and the pause logic all
 * read. The pause dialog, the back button and onPause share pauseOnLeave and the saved time, and
 * quitting ends in displayInterstitialOrRate, which finishes the activity, while AdMob ads and
 * IabHelper in-app billing run alongside.
 */
package com.welreria.android.bibleverses;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welreria.android.bibleverses.util.IabHelper;
import com.welreria.android.bibleverses.util.IabResult;
import com.welreria.android.bibleverses.util.Inventory;
import com.welreria.android.bibleverses.util.Purchase;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class AdventureActivity extends AppCompatActivity
{
    /**
     * The four verse text lines. Each one is hidden whenever its Verse text is empty.
     */
    TextView t1;
    TextView t2;
    TextView t3;
    TextView t4;
    /**
     * The eight fill-in choices, used in pairs (f1,f2), (f3,f4), (f5,f6) and (f7,f8). After a
     * pick, the picked button is non-focusable and its partner focusable, and answerButEnableCheck
     * and checkAnswer read that flag as the selection.
     */
    Button f1;
    Button f2;
    Button f3;
    Button f4;
    Button f5;
    Button f6;
    Button f7;
    Button f8;
    /**
     * The three options. One of them holds the verse text from getVerse, and a non-focusable
     * option is the picked one.
     */
    Button b1;
    Button b2;
    Button b3;
    /**
     * Hidden at the start of each round and shown only by answerButEnableCheck once every pair and
     * the options have a pick.
     */
    Button answer;
    Verse verse;
    MediaPlayer right_tone;
    MediaPlayer wrong_tone;
    /**
     * When true, onPause opens the pause dialog. It is cleared while the pause dialog, answer
     * feedback, a timeout or the game-over dialog is up, so leaving the app then opens no second
     * dialog, and initialiseWidgets, Resume and onActivityResult set it again.
     */
    boolean pauseOnLeave = true;
    MediaPlayer completed_tone;
    MediaPlayer heart_tone;
    ImageView pause_quit;
    ImageView life1;
    ImageView life2;
    ImageView life3;
    ImageView life4;
    ImageView life5;
    ImageView life6;
    ImageView life7;
    ImageView life8;
    TextView totalQue;
    /**
     * total_questions is raised in initialiseWidgets, so it already counts the verse on screen.
     * correct_question counts right answers only.
     */
    int total_questions = 0;
    int correct_question = 0;
    TextView countDownTimer, main_score, high_score;
    int m_score = 0; //for main screen score
    /**
     * Holds the pending HIGHSCORE write from checkAnswer until onPause commits it.
     */
    SharedPreferences.Editor editor;
    /**
     * time is the remaining countdown in milliseconds, saved when the pause button is pressed and
     * used to restart the timer. scores_holder is the point value of the current answer.
     */
    long time,scores_holder;
    /**
     * Allows one extra life per game. It is spent on the first correct answer that reaches the
     * high score, and recreate() starts a new instance with it true again.
     */
    Boolean extra_life = true;
    private InterstitialAd interstitial;
    Animation animation;
    /**
     * Chooses which game-over message showAlertDialog builds.
     */
    Boolean new_high_score = false;
    AdRequest  adRequest;
    AdView mAdView;
    /**
     * stats_total_questions_answered is raised on every randomVerse call, including the first in
     * onCreate, so it is at least 1 when showAlertDialog divides by it.
     */
    int stats_total_questions_answered;
    int stats_total_right_answers;
    int stats_total_wrong_answers;
    private static final String DIALOG_ABOUT = "dialog_about";

    /**
     * Leaves the game screen, sometimes first asking for a rating or showing an interstitial. One
     * draw from nextInt(10) gives 0..9, and an unrated user sees the rating dialog on 0 or 1, a 2
     * in 10 chance. Every path ends in finish(): directly, after the interstitial, or through
     * either button of the non-cancelable rating dialog.
     */
    public void displayInterstitialOrRate()
    {
        // Preferences and editor are fetched again here. The choice below goes by
        // QueryPreferences.isRated, not by the rated field read on the next line.
        prefs = getSharedPreferences("bibleVerses", MODE_PRIVATE);
        editor = prefs.edit();
        rated      = prefs.getBoolean("RATED", false);
        // Both the rating test and the interstitial test use this single number, so the two
        // outcomes never compete for the same draw.
        int randomNum = new Random().nextInt(10);
        if(!QueryPreferences.isRated(getApplicationContext()) && randomNum <= 1)
        {

            AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
            alertbox.setIcon(android.R.drawable.star_on);
            alertbox.setTitle(getResources().getString(R.string.rate_comment));
            alertbox.setMessage("Please, rate this game and leave a comment to support and improve the App.Thank you!");
            // Not cancelable: only its buttons close it, and both finish the activity.
            alertbox.setCancelable(false);
            // The user is marked rated before the store is opened, so the prompt does not come
            // back even when no store app handles the link.
            alertbox.setPositiveButton(getString(R.string.rate_comment), new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    QueryPreferences.setRated(getApplicationContext(),true);
                    // The market scheme names this package's store page. If no installed app
                    // handles it, startActivity throws ActivityNotFoundException and only a toast
                    // is shown.
                    Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try
                    {
                        startActivity(myAppLinkToMarket);
                        Toast.makeText(getApplicationContext(),"Thank you!",Toast.LENGTH_SHORT).show();
                    }
                    catch (ActivityNotFoundException e)
                    {
                        Toast.makeText(getApplicationContext(), "Unable to find market app", Toast.LENGTH_SHORT).show();
                    }
                    finish();

                }
            });

            alertbox.setNegativeButton("Later", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    finish();
                }
            });
            alertbox.show();
        }
        else
        if(interstitial.isLoaded() && QueryPreferences.showAds(getApplicationContext()) && randomNum >= 8)
        {
                interstitial.show();
                finish();
        }
        else
        {
            finish();
        }

    }
    /**
     * Shows an interstitial on a 1 in 6 chance, when nextInt(6) returns 1, provided one is loaded
     * and ads are enabled. Unlike displayInterstitialOrRate it does not finish the activity.
     */
    public void displayInterstitial()
    {
        int randomNum = new Random().nextInt(6);
        if (interstitial.isLoaded() && randomNum == 1 && QueryPreferences.showAds(getApplicationContext())) {
            interstitial.show();
        }

    }
    /**
     * Whole seconds remaining, written by each tick. The answer button reads it for points and the
     * pause button reads it for the saved time.
     */
    long seconds_left = 0;
    //----------shared preferences---------------------------------
    SharedPreferences prefs;
    /**
     * Loaded from HIGHSCORE in onCreate and never changed afterwards, so every check in a game
     * compares against the value stored when the game began.
     */
    private static long pref_highscore;
    long total_scores = 0;
    /**
     * Product ids for in-app billing. The purchase and inventory listeners compare against these
     * two strings.
     */
    static final String ITEM_SKU_SUPPORT_DEVELOPER = "android.com.dapps.android.bibleverses.support_developer";
    static final String ITEM_SKU_REMOVE_ADS = "android.com.dapps.android.bibleverses.removed_ads";
    static final String TAG = "BibleVersesAppBilling";
    boolean rated;
    IabHelper mHelper;
    /**
     * Request code given to launchPurchaseFlow. The purchase result arrives in onActivityResult,
     * which passes it to mHelper.handleActivityResult.
     */
    static final int RC_REQUEST = 10001;
    /**
     * Handles the end of a purchase flow. On success, both product ids call consumeItem, which
     * queries the inventory and consumes both. Remove-ads also turns ads off at once, and
     * support-developer shows thanks and records the support. Failures and any other id do
     * nothing.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener()
    {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase)
        {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
            // mHelper is set to null in onDestroy, so a callback arriving after that stops here.
            if (mHelper == null) return;
            if (result.isFailure())
            {
                return;
            }
            if (purchase.getSku().equals(ITEM_SKU_REMOVE_ADS))
            {
                consumeItem();
                QueryPreferences.setShowAds(getApplicationContext(),false);
            }
            else
            if (purchase.getSku().equals(ITEM_SKU_SUPPORT_DEVELOPER))
            {
                consumeItem();
                Toast.makeText(getApplicationContext(), getString(R.string.support_thank_you) , Toast.LENGTH_LONG).show();
                QueryPreferences.setSupportedDeveloper(getApplicationContext(),true);
            }
        }
    };

    /**
     * After a successful inventory query, asks for both products to be consumed, each reporting to
     * mConsumeFinishedListener. If the first call throws, the second is not attempted and a toast
     * is shown instead. A failed query does nothing.
     */
    IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener = new IabHelper.QueryInventoryFinishedListener()
    {

        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory)
        {
            if (!result.isFailure())
            {
                String combinedResult = "";
                try
                {
                    mHelper.consumeAsync(inventory.getPurchase(ITEM_SKU_REMOVE_ADS), mConsumeFinishedListener);
                    mHelper.consumeAsync(inventory.getPurchase(ITEM_SKU_SUPPORT_DEVELOPER), mConsumeFinishedListener);
                }
                catch (Exception e)
                {
                    combinedResult = "An error occurred,please restart the App and try again!";
                    Toast.makeText(getApplicationContext(), combinedResult, Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener()
    {
        // The same listener serves both products, so a successful consume of either one turns ads
        // off.
        public void onConsumeFinished(Purchase purchase, IabResult result)
        {
            if (result.isSuccess())
            {
                QueryPreferences.setShowAds(getApplicationContext(),false);
            }
        }

    };

    /**
     * Holds the last timer started: the question countdown from startTimer or the two-second gap
     * from changeAnswer. cancel() always acts on that latest one.
     */
    CountDownTimer cDownTimer;
    /**
     * Milliseconds per question, passed to initialiseWidgets by randomVerse.
     */
    int countDownTime = 31000;
    //---------------------------------------------------------------------

    void initialiseWidgets(Verse v, long countDownTime)
    {
        // Prepares the board for verse v and starts its countdown. It counts the question,
        // re-enables pausing, resets the selection flags and colours, fills the texts, shuffles
        // the options and hides empty choices and lines.
        total_questions ++;
        pause_quit.setEnabled(true);
        pauseOnLeave = true;
        // Choices start non-focusable and options focusable. No pair has a focusable member and no
        // option is non-focusable, so answerButEnableCheck keeps the answer hidden until the
        // player picks.
        f1.setFocusable(false);
        f2.setFocusable(false);
        f3.setFocusable(false);
        f4.setFocusable(false);
        f5.setFocusable(false);
        f6.setFocusable(false);
        f7.setFocusable(false);
        f8.setFocusable(false);
        b1.setFocusable(true);
        b2.setFocusable(true);
        b3.setFocusable(true);

        startTimer(countDownTime);
        // The gray selector replaces the purple, green and red colours left on the buttons by the
        // previous round.
        f2.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_gray_button_selector));
        f1.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_gray_button_selector));
        f3.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_gray_button_selector));
        f4.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_gray_button_selector));
        f5.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_gray_button_selector));
        f6.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_gray_button_selector));
        f7.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_gray_button_selector));
        f8.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_gray_button_selector));
        b1.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_gray_button_selector));
        b2.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_gray_button_selector));
        b3.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_gray_button_selector));
        answer.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_gray_button_selector));
        answer.setVisibility(View.INVISIBLE);
        t1.setText(v.getT1());
        t2.setText(v.getT2());
        t3.setText(v.getT3());
        t4.setText(v.getT4());
        // Each pair shows two of these texts. checkAnswer compares the pick in pairs one to four
        // against getCF8_1 to getCF8_4.
        f1.setText(v.F8_1);
        f2.setText(v.F8_2);
        f3.setText(v.F8_3);
        f4.setText(v.F8_4);
        f5.setText(v.F8_5);
        f6.setText(v.F8_6);
        f7.setText(v.F8_7);
        f8.setText(v.F8_8);

        // nextInt(18) gives 0..17, split into six bands of three, each a different order of
        // B1..B3, so every order has a 1 in 6 chance. For example, 7 falls in 6..8 and shows B2,
        // B1, B3.
        int option_order = new Random().nextInt(18);
        if(option_order < 3)
        {
            b1.setText(v.B1);
            b2.setText(v.B2);
            b3.setText(v.B3);
        }
        else
        if(option_order < 6)
        {
            b1.setText(v.B2);
            b2.setText(v.B3);
            b3.setText(v.B1);
        }
        else if(option_order < 9)
        {
            b1.setText(v.B2);
            b2.setText(v.B1);
            b3.setText(v.B3);
        }
        else if(option_order < 12)
        {
            b1.setText(v.B1);
            b2.setText(v.B3);
            b3.setText(v.B2);
        }
        else if(option_order < 15)
        {
            b1.setText(v.B3);
            b2.setText(v.B2);
            b3.setText(v.B1);
        }
        else
        {
            b1.setText(v.B3);
            b2.setText(v.B1);
            b3.setText(v.B2);
        }

        // A choice whose text tests equal to "" here is hidden and made focusable. Its pair then
        // already passes answerButEnableCheck's test, and checkAnswer treats it as not picked.
        if (f8.getText() == "")
        {
            f8.setVisibility(View.INVISIBLE);
            f8.setFocusable(true);
        }
        else
        {
            f8.setVisibility(View.VISIBLE);
            f8.setFocusable(false);
        }
        if (f7.getText() == "")
        {
            f7.setVisibility(View.INVISIBLE);
            f7.setFocusable(true);
        }
        else
        {
            f7.setVisibility(View.VISIBLE);
            f7.setFocusable(false);
        }

        if (f6.getText() == "")
        {
            f6.setVisibility(View.INVISIBLE);
            f6.setFocusable(true);
        }
        else
            {
                f6.setVisibility(View.VISIBLE);
                f6.setFocusable(false);
            }
        if (f5.getText() == "")
        {
            f5.setVisibility(View.INVISIBLE);
            f5.setFocusable(true);
        }
        else
        {
            f5.setVisibility(View.VISIBLE);
            f5.setFocusable(false);
        }
        if (f4.getText() == "")
        {
            f4.setVisibility(View.INVISIBLE);
            f4.setFocusable(true);
        }
        else
        {
            f4.setVisibility(View.VISIBLE);
            f4.setFocusable(false);
        }
        if (f3.getText() == "")
        {
            f3.setVisibility(View.INVISIBLE);
            f3.setFocusable(true);
        }
        else
        {
            f3.setVisibility(View.VISIBLE);
            f3.setFocusable(false);
        }
        if (f2.getText() == "")
        {
            f2.setVisibility(View.INVISIBLE);
            f2.setFocusable(true);
        }
        else
        {
            f2.setVisibility(View.VISIBLE);
            f2.setFocusable(false);
        }
        if (f1.getText() == "")
        {
            f1.setVisibility(View.INVISIBLE);
            f1.setFocusable(true);
        }
        else
        {
            f1.setVisibility(View.VISIBLE);
            f1.setFocusable(false);
        }

        // The text lines use the same empty-text test but only change visibility, since they take
        // no part in selection.
        if (t4.getText() == "")
        {
            t4.setVisibility(View.INVISIBLE);
        }
        else
        {
            t4.setVisibility(View.VISIBLE);
        }
        if (t3.getText() == "")
        {
            t3.setVisibility(View.INVISIBLE);
        }
        else
        {
            t3.setVisibility(View.VISIBLE);
        }
        if (t1.getText() == "")
        {
            t1.setVisibility(View.INVISIBLE);
        }
        else
        {
            t1.setVisibility(View.VISIBLE);
        }
        if (t2.getText() == "")
        {
            t2.setVisibility(View.INVISIBLE);
        }
        else
        {
            t2.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Starts a countdown of chosen_Time milliseconds that ticks every second and stores it in
     * cDownTimer, so the answer and pause buttons can cancel it.
     */
    void startTimer(long chosen_Time )
    {
        cDownTimer = new CountDownTimer(chosen_Time, 1000)
        {
            public void onTick(long millisUntilFinished)
            {
                // Integer division drops the fraction, so 9500 ms shows 9, and the larger red
                // style applies once fewer than 10 whole seconds remain.
                seconds_left = millisUntilFinished / 1000;
                countDownTimer.setText(String.valueOf(seconds_left));
                if (seconds_left < 10)
                {
                    countDownTimer.setTextSize(40);
                    countDownTimer.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                } else
                {
                    countDownTimer.setTextSize(30);
                    countDownTimer.setTextColor(getResources().getColor(android.R.color.holo_green_light));
                }
            }
            public void onFinish()
            {
                // A timeout costs a life like a wrong answer, with no pause dialog meanwhile.
                pauseOnLeave = false;
                pause_quit.setEnabled(false);
                // The answer and the choices are frozen as after an answer, until changeAnswer
                // makes them clickable again.
                answer.setEnabled(false);
                f1.setClickable(false);
                f2.setClickable(false);
                f3.setClickable(false);
                f4.setClickable(false);
                f5.setClickable(false);
                f6.setClickable(false);
                f7.setClickable(false);
                f8.setClickable(false);
                b1.setClickable(false);
                b2.setClickable(false);
                b3.setClickable(false);
                // The last tick need not land on zero, so zero is shown explicitly before the life
                // is taken.
                countDownTimer.setText("0");
                // Takes a life and then schedules the next verse, or ends the game if this was the
                // last life.
                wrongAnswerOrTimeout();
            }
        }.start();
    }
    /**
     * Reveals the answer button only when each pair has a focusable member and at least one option
     * is not focusable. A pair passes because a pick sets its partner focusable or because an
     * empty choice is hidden and focusable, and the options pass once one of them is picked. For
     * example, picks f2, f3 and f5 with f7/f8 hidden, plus b2, pass every test. This method never
     * hides or disables the button.
     */
    public void answerButEnableCheck()
    {
        if(f1.isFocusable()|| f2.isFocusable())
        {
            if(f3.isFocusable()|| f4.isFocusable())
            {
                if(f5.isFocusable() || f6.isFocusable())
                {
                    if(f7.isFocusable()|| f8.isFocusable())
                    {
                        if(b1.isFocusable() && b2.isFocusable() && b3.isFocusable())
                        {

                        }
                        else
                        {
                            answer.setEnabled(true);
                            answer.setVisibility(View.VISIBLE);
                            answer.setBackgroundColor(getResources().getColor(android.R.color.holo_orange_dark));
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }
    /**
     * Sets up billing and the interstitial, loads the sounds, the blink animation and the stored
     * high score, binds the views, starts the first verse and wires the listeners. Setup failure
     * in billing is only logged, and later purchase attempts go through the same helper.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        stats_total_wrong_answers = 0;
        stats_total_right_answers = 0;
        stats_total_questions_answered = 0;

        String beforeDecode =getString(R.string.encodePublicCode);
        // The billing key is read from a string resource and passed unchanged to IabHelper.
        mHelper = new IabHelper(this, beforeDecode);
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener()
        {
            public void onIabSetupFinished(IabResult result)
            {
                Log.d(TAG, "Setup finished.");

                if (!result.isSuccess())
                {
                    Log.d(TAG, "Problem setting up in-app billing: " + result);
                    return;
                }
            }
        });
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitialAd));

        // The four players are created once per activity and released in onDestroy, which checks
        // each one for null because MediaPlayer.create returns null on failure.
        right_tone     = MediaPlayer.create(getApplicationContext(), R.raw.right);
        wrong_tone     = MediaPlayer.create(getApplicationContext(), R.raw.wrong);
        completed_tone = MediaPlayer.create(getApplicationContext(), R.raw.levelcompleted);
        heart_tone     = MediaPlayer.create(getApplicationContext(), R.raw.heart);
        animation = AnimationUtils.loadAnimation(this, R.anim.blink);

        prefs = getSharedPreferences("bibleVerses", MODE_PRIVATE);
        editor = prefs.edit();
        // The high score can be read before super.onCreate because only SharedPreferences is
        // needed, not the layout.
        pref_highscore = prefs.getLong("HIGHSCORE", 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_activity_adventure);
        life1 = findViewById(R.id.life_1);
        life2 = findViewById(R.id.life_2);
        life3 = findViewById(R.id.life_3);
        life4 = findViewById(R.id.life_4);
        life5 = findViewById(R.id.life_5);
        life6 = findViewById(R.id.life_6);
        life7 = findViewById(R.id.life_7);
        life8 = findViewById(R.id.life_8);

        countDownTimer = findViewById(R.id.countDownTimer);
        high_score = findViewById(R.id.adventure_high_score);
        main_score = findViewById(R.id.adventure_main_score);


        // m_score is 0 at this point, so the main score starts at 0.
        String m_MainScore = String.format("%d", m_score);
        String m_HighScore = String.format("%d", pref_highscore);
        main_score.setText(m_MainScore);
        // All eight lives start red. White is used later to mark the last three lives when only
        // those remain.
        life8.setColorFilter(getResources().getColor(android.R.color.holo_red_dark));
        life1.setColorFilter(getResources().getColor(android.R.color.holo_red_dark));
        life2.setColorFilter(getResources().getColor(android.R.color.holo_red_dark));
        life3.setColorFilter(getResources().getColor(android.R.color.holo_red_dark));
        life4.setColorFilter(getResources().getColor(android.R.color.holo_red_dark));
        life5.setColorFilter(getResources().getColor(android.R.color.holo_red_dark));
        life6.setColorFilter(getResources().getColor(android.R.color.holo_red_dark));
        life7.setColorFilter(getResources().getColor(android.R.color.holo_red_dark));
        high_score.setText(m_HighScore);
        totalQue = findViewById(R.id.correct_answers);
        t1 = findViewById(R.id.stage2_textView1);
        t2 = findViewById(R.id.stage2_textView2);
        t3 = findViewById(R.id.stage2_textView3);
        t4 = findViewById(R.id.stage2_textView4);
        pause_quit = findViewById(R.id.pause_quit);
        f1 = findViewById(R.id.stage2_button1);
        f2 = findViewById(R.id.stage2_button2);
        f3 = findViewById(R.id.stage2_button3);
        f4 = findViewById(R.id.stage2_button4);
        f5 = findViewById(R.id.stage2_button5);
        f6 = findViewById(R.id.stage2_button6);
        f7 = findViewById(R.id.stage2_button7);
        f8 = findViewById(R.id.stage2_button8);
        answer = findViewById(R.id.stage2_answer_button);
        b1 = findViewById(R.id.option1);
        b2 = findViewById(R.id.option2);
        b3 = findViewById(R.id.option3);

        // Shows "0 / 1" because the randomVerse call below counts the first verse as question 1.
        totalQue.setText("0 / 1");
        pause_quit.setColorFilter(getResources().getColor(android.R.color.black));
        // Needs every view found above. It shows the first verse and starts its countdown before
        // any listener is attached.
        verse = randomVerse();

        // Picking a choice turns it purple and its partner gray, makes the pick non-focusable and
        // the partner focusable, then rechecks the answer button. f2 through f8 follow the same
        // pattern within their pairs.
        f1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                f1.setBackgroundColor(getResources().getColor(android.R.color.holo_purple));
                f2.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                f1.setFocusable(false);
                f2.setFocusable(true);
                answerButEnableCheck();
            }
        });
        f2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                f2.setBackgroundColor(getResources().getColor(android.R.color.holo_purple));
                f1.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                f2.setFocusable(false);
                f1.setFocusable(true);
                answerButEnableCheck();

            }
        });
        f3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                f3.setBackgroundColor(getResources().getColor(android.R.color.holo_purple));
                f4.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                f3.setFocusable(false);
                f4.setFocusable(true);
                answerButEnableCheck();
            }
        });
        f4.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                f4.setBackgroundColor(getResources().getColor(android.R.color.holo_purple));
                f3.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                f4.setFocusable(false);
                f3.setFocusable(true);
                answerButEnableCheck();
            }
        });
        f5.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                f5.setBackgroundColor(getResources().getColor(android.R.color.holo_purple));
                f6.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                f5.setFocusable(false);
                f6.setFocusable(true);
                answerButEnableCheck();

            }
        });
        f6.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                f6.setBackgroundColor(getResources().getColor(android.R.color.holo_purple));
                f5.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                f6.setFocusable(false);
                f5.setFocusable(true);
                answerButEnableCheck();
            }
        });
        f7.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                f7.setBackgroundColor(getResources().getColor(android.R.color.holo_purple));
                f8.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                f7.setFocusable(false);
                f8.setFocusable(true);
                answerButEnableCheck();
            }
        });
        f8.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                f8.setBackgroundColor(getResources().getColor(android.R.color.holo_purple));
                f7.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                f8.setFocusable(false);
                f7.setFocusable(true);
                answerButEnableCheck();
            }
        });
        // The options work the same way across all three: the pick is purple and non-focusable,
        // and the other two are gray and focusable.
        b1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                b1.setBackgroundColor(getResources().getColor(android.R.color.holo_purple));
                b2.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                b3.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));

                b1.setFocusable(false);
                b2.setFocusable(true);
                b3.setFocusable(true);
                answerButEnableCheck();
            }
        });
        b2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                b2.setBackgroundColor(getResources().getColor(android.R.color.holo_purple));
                b1.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                b3.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                b2.setFocusable(false);
                b1.setFocusable(true);
                b3.setFocusable(true);
                answerButEnableCheck();

            }
        });
        b3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                b3.setBackgroundColor(getResources().getColor(android.R.color.holo_purple));
                b2.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                b1.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                b3.setFocusable(false);
                b2.setFocusable(true);
                b1.setFocusable(true);
                answerButEnableCheck();

            }
        });
        // Locks in the answer. It disables the answer and pause buttons, takes the points, cancels
        // the countdown before checking so onFinish cannot also take a life, and keeps every
        // choice unclickable until changeAnswer.
        answer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                answer.setEnabled(false);
                pause_quit.setEnabled(false);
                pauseOnLeave = false;
                // A correct answer is worth the whole seconds left, but never less than 1. For
                // example, 17 seconds left gives 17 points and 0 gives 1.
                if (seconds_left < 1)
                {
                    scores_holder = 1;
                } else
                    {
                        scores_holder = seconds_left;
                    }
                cDownTimer.cancel();
                checkAnswer();
                f1.setClickable(false);
                f2.setClickable(false);
                f3.setClickable(false);
                f4.setClickable(false);
                f5.setClickable(false);
                f6.setClickable(false);
                f7.setClickable(false);
                f8.setClickable(false);
                b1.setClickable(false);
                b2.setClickable(false);
                b3.setClickable(false);
            }
        });
        // Pauses the game. It saves the remaining time, stops the countdown, the heartbeat and the
        // blinking, and shows a non-cancelable dialog with Resume, Quit and, when ads are on, a
        // remove-ads purchase.
        pause_quit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                pauseOnLeave = false;
                // Only whole seconds are kept. For example, 12 seconds left saves 12000 ms, and
                // Resume starts a fresh countdown of that length.
                time = seconds_left * 1000;
                cDownTimer.cancel();
                // The heartbeat only plays with tones on and life4 gone, so it is paused only
                // then. The blinking is also cleared only under this condition.
                if (QueryPreferences.IsTone(getApplicationContext()) && life4.getVisibility() == View.GONE)
                {
                    heart_tone.pause();
                    if (life1.getVisibility() == View.VISIBLE)
                    {
                        life1.clearAnimation();
                    }
                    if (life2.getVisibility() == View.VISIBLE)
                    {
                        life2.clearAnimation();
                    }
                    if (life3.getVisibility() == View.VISIBLE)
                    {
                        life3.clearAnimation();
                    }
                }

                AlertDialog.Builder alertbox = new AlertDialog.Builder(AdventureActivity.this);
                alertbox.setCancelable(false);
                alertbox.setMessage(getString(R.string.game_paused));
                alertbox.setPositiveButtonIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_menu_play));
                alertbox.setPositiveButton("Resume", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Resume allows pausing on leave again, restarts the countdown from the
                        // saved time and, in the low-life state, restarts the looping heartbeat
                        // and the blinking.
                        pauseOnLeave = true;
                        startTimer(time);
                        if (QueryPreferences.IsTone(getApplicationContext()) && life4.getVisibility() == View.GONE)
                        {
                            heart_tone.start();
                            // Restarting the tone on completion makes it loop until something
                            // pauses it.
                            heart_tone.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
                            {
                                @Override
                                public void onCompletion(MediaPlayer mp)
                                {
                                    heart_tone.start();
                                }
                            });

                        }
                        // Blinking restarts whenever lives one to three are the only ones left and
                        // the game is not over, whatever the tone setting.
                        if (life4.getVisibility() == View.GONE && life1.getVisibility() != View.GONE)
                        {
                            if (life1.getVisibility() == View.VISIBLE)
                            {
                                life1.startAnimation(animation);
                            }
                            if (life2.getVisibility() == View.VISIBLE)
                            {
                                life2.startAnimation(animation);
                            }
                            if (life3.getVisibility() == View.VISIBLE)
                            {
                                life3.startAnimation(animation);
                            }
                        }
                    }
                });

                //--remove ads button---
                if(QueryPreferences.showAds(getApplicationContext()))
                {
                    // Starts the remove-ads purchase. Its result comes back through
                    // onActivityResult, whose fallback path resumes the countdown. If a billing
                    // operation is already running, the exception is caught and the game stays
                    // paused with the dialog closed.
                    alertbox.setNeutralButton(" Remove \nAll Ads", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {

                            try
                            {
                                mHelper.launchPurchaseFlow(AdventureActivity.this, ITEM_SKU_REMOVE_ADS, RC_REQUEST, mPurchaseFinishedListener, "myBibleVersesPurchaseToken");
                            }
                            catch(IabHelper.IabAsyncInProgressException e)
                            {

                            }
                        }
                    });
                }


                // Quit never returns to the game, because displayInterstitialOrRate ends in
                // finish() on every path.
                alertbox.setNegativeButton("Quit", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        displayInterstitialOrRate();
                    }
                });
                alertbox.show();

            }
        });
    }
    /**
     * Grades the picks. In each pair the first non-focusable member is the pick and is compared
     * with the expected part from getCF8_1 to getCF8_4, while the picked option is compared with
     * getVerse. Every checked button turns green or red, and any miss makes the whole answer
     * wrong.
     */
    void checkAnswer()
    {
        boolean wrong_answer = false;
        if (!f1.isFocusable())
        {
            // The test uses contains, not equality, so a choice passes whenever its text includes
            // the expected string.
            if (f1.getText().toString().contains(verse.getCF8_1()))
            {
                f1.setBackgroundColor(getResources().getColor(android.R.color.holo_green_dark));

            }
            else
            {
                f1.setBackgroundColor(getResources().getColor(android.R.color.holo_red_dark));
                wrong_answer = true;

            }
        }
        else if (!f2.isFocusable())
        {
            if (f2.getText().toString().contains(verse.getCF8_1()))
            {
                f2.setBackgroundColor(getResources().getColor(android.R.color.holo_green_dark));
            }
            else
            {
                f2.setBackgroundColor(getResources().getColor(android.R.color.holo_red_dark));
                wrong_answer = true;
            }
        }
        // Each pair is graded independently of the others. A pair whose members are both hidden
        // and focusable is skipped and cannot make the answer wrong.
        if (!f3.isFocusable())
        {
            if (f3.getText().toString().contains(verse.getCF8_2()))
            {
                f3.setBackgroundColor(getResources().getColor(android.R.color.holo_green_dark));
            }
            else
            {
                f3.setBackgroundColor(getResources().getColor(android.R.color.holo_red_dark));
                wrong_answer = true;
            }
        }
        else if (!f4.isFocusable())
        {
            if (f4.getText().toString().contains(verse.getCF8_2()))
            {
                f4.setBackgroundColor(getResources().getColor(android.R.color.holo_green_dark));
            }
            else
            {
                f4.setBackgroundColor(getResources().getColor(android.R.color.holo_red_dark));
                wrong_answer = true;
            }
        }
        if (!f5.isFocusable()) // if it is not focusable then it is selected
        {

            if (f5.getText().toString().contains(verse.getCF8_3()))
            {
                f5.setBackgroundColor(getResources().getColor(android.R.color.holo_green_dark));
            }
            else
            {
                f5.setBackgroundColor(getResources().getColor(android.R.color.holo_red_dark));
                wrong_answer = true;
            }
        }
        else if (!f6.isFocusable())
        {
            if (f6.getText().toString().contains(verse.getCF8_3()))
            {
                f6.setBackgroundColor(getResources().getColor(android.R.color.holo_green_dark));
            }
            else
            {
                f6.setBackgroundColor(getResources().getColor(android.R.color.holo_red_dark));
                wrong_answer = true;
            }
        }
        if (!f7.isFocusable())
        {
            if (f7.getText().toString().contains(verse.getCF8_4()))
            {
                f7.setBackgroundColor(getResources().getColor(android.R.color.holo_green_dark));
            }
            else
            {
                f7.setBackgroundColor(getResources().getColor(android.R.color.holo_red_dark));
                wrong_answer = true;
            }
        }
        else if (!f8.isFocusable())
        {
            if (f8.getText().toString().contains(verse.getCF8_4()))
            {
                f8.setBackgroundColor(getResources().getColor(android.R.color.holo_green_dark));
            }
            else
            {
                f8.setBackgroundColor(getResources().getColor(android.R.color.holo_red_dark));
                wrong_answer = true;

            }
        }

        // After a pick exactly one option is non-focusable, so only one of these two checks grades
        // a button.
        if (!b1.isFocusable())
        {
            if (b1.getText().toString().contains(verse.getVerse()))
            {
                b1.setBackgroundColor(getResources().getColor(android.R.color.holo_green_dark));
            }
            else
            {
                b1.setBackgroundColor(getResources().getColor(android.R.color.holo_red_dark));
                wrong_answer = true;
            }
        }
        else if (!b2.isFocusable())
        {
            if (b2.getText().toString().contains(verse.getVerse()))
            {
                b2.setBackgroundColor(getResources().getColor(android.R.color.holo_green_dark));
            }
            else
            {
                b2.setBackgroundColor(getResources().getColor(android.R.color.holo_red_dark));
                wrong_answer = true;
            }
        }
        if (!b3.isFocusable())
        {
            if (b3.getText().toString().contains(verse.getVerse()))
            {
                b3.setBackgroundColor(getResources().getColor(android.R.color.holo_green_dark));
            }
            else
            {
                b3.setBackgroundColor(getResources().getColor(android.R.color.holo_red_dark));
                wrong_answer = true;
            }
        }
        // A single miss is enough to cost a life. The answer button turns red and
        // wrongAnswerOrTimeout runs.
        if (wrong_answer)
        {
            answer.setBackgroundColor(getResources().getColor(android.R.color.holo_red_dark));
            wrongAnswerOrTimeout();

        }
        else
        {
            answer.setBackgroundColor(getResources().getColor(android.R.color.holo_green_dark));
            // Adds this answer's points to the game total. For example, 40 plus 17 gives 57.
            total_scores = total_scores + scores_holder;
            String m_TotalScores = String.format("%d", total_scores);

            // Adding 1 makes the test pass when the total equals the stored best, so a stored 57
            // and a total of 57 count as a new high score. Because pref_highscore is not updated,
            // every later correct answer in this game passes the test again and rewrites
            // HIGHSCORE, which onPause commits.
            if ((total_scores+1) > pref_highscore)
            {
                new_high_score = true;
                editor.putLong("HIGHSCORE", total_scores);
                String i_High_Score = String.format("%d", total_scores);
                high_score.setText(i_High_Score);
                main_score.setTextColor(getResources().getColor(android.R.color.holo_green_light));
                high_score.setTextSize(25);
                // The one extra life fills the first missing icon from life2 upward. Lives are
                // lost from life8 down, so this is the last one lost. For example, with lives one
                // to five shown, life6 returns. life1 is never restored, because it only
                // disappears at game over.
                if (extra_life)
                {
                    if (life2.getVisibility() == View.GONE)
                    {
                        // Restored life2 and life3 are white because the game is still in the
                        // low-life state, in which the remaining lives show white.
                        life2.setVisibility(View.VISIBLE);
                        life2.setColorFilter(getResources().getColor(android.R.color.white));
                    }
                    else
                    if (life3.getVisibility() == View.GONE)
                    {
                        life3.setVisibility(View.VISIBLE);
                        life3.setColorFilter(getResources().getColor(android.R.color.white));
                    }
                    else
                    if (life4.getVisibility() == View.GONE)
                    {
                        // Bringing life4 back leaves the low-life state, so the white lives return
                        // to red and the heartbeat and blinking stop.
                        if (QueryPreferences.IsTone(getApplicationContext()))
                        {
                            heart_tone.pause();
                        }
                        life1.clearAnimation();
                        life2.clearAnimation();
                        life3.clearAnimation();
                        life4.setVisibility(View.VISIBLE);
                        life4.setColorFilter(getResources().getColor(android.R.color.holo_red_dark));
                        life3.setColorFilter(getResources().getColor(android.R.color.holo_red_dark));
                        life2.setColorFilter(getResources().getColor(android.R.color.holo_red_dark));
                        life1.setColorFilter(getResources().getColor(android.R.color.holo_red_dark));
                    }
                    else
                    if (life5.getVisibility() == View.GONE)
                    {
                        life5.setVisibility(View.VISIBLE);
                    }
                    else
                    if (life6.getVisibility() == View.GONE)
                    {
                        life6.setVisibility(View.VISIBLE);
                    }
                    else
                    if (life7.getVisibility() == View.GONE)
                    {
                        life7.setVisibility(View.VISIBLE);
                    }
                    else
                    if (life8.getVisibility() == View.GONE)
                    {
                        life8.setVisibility(View.VISIBLE);
                    }
                    // The extra life is spent even when all eight lives are already shown and
                    // nothing changes.
                    extra_life = false;
                }

            }
            // The score line updates on every correct answer, whether or not it set a high score.
            main_score.setText(m_TotalScores);

            // Counts the correct answer and schedules the next verse.
            correctAnswer();
        }
    }
    @Override
    public void onBackPressed()
    {
        // Back acts as the pause button only while that button is enabled. During answer feedback
        // and at game over it is disabled, so back does nothing, and the activity is never closed
        // by back because super is not called.
        if(pause_quit.isEnabled())
        {
            pause_quit.performClick();
        }

    }
    /**
     * Stops the heartbeat, saves pending preferences and, when pauseOnLeave allows it, opens the
     * pause dialog so the game is paused on return.
     */
    @Override
    protected void onPause()
    {
        if (QueryPreferences.IsTone(getApplicationContext()) && life4.getVisibility() == View.GONE)
        {
            heart_tone.pause();
            if (life1.getVisibility() == View.VISIBLE)
            {
                life1.clearAnimation();
            }
            if (life2.getVisibility() == View.VISIBLE)
            {
                life2.clearAnimation();
            }
            if (life3.getVisibility() == View.VISIBLE)
            {
                life3.clearAnimation();
            }
        }
        super.onPause();
        // Writes any HIGHSCORE put by checkAnswer, so the stored best survives the activity being
        // stopped.
        editor.commit();
        if(pauseOnLeave)
        {
            // Opening the pause dialog also cancels the countdown and saves the time, so the game
            // is paused when the user comes back.
            pause_quit.performClick();
        }
    }
    /**
     * Waits two seconds so the green and red marks stay visible, then refreshes the question
     * count, loads the next verse and makes the choices clickable again.
     */
    void changeAnswer()
    {
        // Kept in cDownTimer so that onDestroy cancels it.
        cDownTimer = new CountDownTimer(2000, 1000)
        {
            public void onFinish()
            {
                // The count is shown before randomVerse raises total_questions. After a first
                // correct answer it reads "1 / 1", while the new verse is already question 2.
                totalQuestions();
                randomVerse();
                // Clickability comes back only after the new board is set. The answer button stays
                // hidden until answerButEnableCheck shows it again.
                f1.setClickable(true);
                f2.setClickable(true);
                f3.setClickable(true);
                f4.setClickable(true);
                f5.setClickable(true);
                f6.setClickable(true);
                f7.setClickable(true);
                f8.setClickable(true);
                b1.setClickable(true);
                b2.setClickable(true);
                b3.setClickable(true);
            }
            public void onTick(long millisUntilFinished) {
            }
        }.start();
    }

    @Override
    protected void onResume()
    {
        // Ads are requested again on every resume while enabled. Once a purchase turns them off,
        // the banner is hidden at the next resume.
        super.onResume();
        mAdView = findViewById(R.id.adView);

        adRequest = new AdRequest.Builder().build();
        if(QueryPreferences.showAds(getApplicationContext()))
        {
            interstitial.loadAd(adRequest);
            mAdView.loadAd(adRequest);
        }
        else
        {
            mAdView.setVisibility(View.INVISIBLE);
        }


    }

    /**
     * Counts a right answer, plays its tone when tones are on, and schedules the next verse.
     */
    void correctAnswer()
    {
        stats_total_right_answers++;
        if (QueryPreferences.IsTone(getApplicationContext()))
        {
            right_tone.start();
        }
        correct_question++;
        changeAnswer();
    }
    /**
     * Shows right answers over questions counted so far, for example "3 / 5".
     */
    void totalQuestions()
    {
        String que = String.format("%d / %d", correct_question, total_questions);
        totalQue.setText(que);
    }

    /**
     * Handles a wrong answer or a timeout. It plays a tone and vibrates per the settings, hides
     * the highest visible life, schedules the next verse unless none remain, and keeps the
     * heartbeat and blinking going while only lives one to three are left.
     */
    public void wrongAnswerOrTimeout()
    {
        stats_total_wrong_answers++;
        if (QueryPreferences.IsTone(getApplicationContext()))
        {
            wrong_tone.start();
        }
        if (QueryPreferences.IsVibration(getApplicationContext()))
        {
            Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // Vibrate for 100 milliseconds
            v.vibrate(100);
        }

        // Lives go from life8 down to life1. Every branch but the last calls changeAnswer to go on
        // with the game.
        if (life8.getVisibility() == View.VISIBLE)
        {
            life8.setColorFilter(getResources().getColor(android.R.color.holo_red_dark));
            life8.setVisibility(View.GONE);
            changeAnswer();
        }
        else
        if (life7.getVisibility() == View.VISIBLE)
        {
            life7.setVisibility(View.GONE);
            changeAnswer();
        }
        else
        if (life6.getVisibility() == View.VISIBLE)
        {
            life6.setVisibility(View.GONE);
            changeAnswer();
        }
        else
        if (life5.getVisibility() == View.VISIBLE)
        {
            life5.setVisibility(View.GONE);
            changeAnswer();
        }
        else if (life4.getVisibility() == View.VISIBLE)
        {
        // Losing life4 leaves three lives. These turn white and enter the low-life state that the
        // heartbeat and blinking below check for.
        life4.setVisibility(View.GONE);
        life1.setColorFilter(getResources().getColor(android.R.color.white));
        life2.setColorFilter(getResources().getColor(android.R.color.white));
        life3.setColorFilter(getResources().getColor(android.R.color.white));
        changeAnswer();
        }
        else
            if (life3.getVisibility() == View.VISIBLE)
            {
            life3.setVisibility(View.GONE);
                life1.setColorFilter(getResources().getColor(android.R.color.white));
                life2.setColorFilter(getResources().getColor(android.R.color.white));
                changeAnswer();
            }
        else
            if (life2.getVisibility() == View.VISIBLE)
            {
                life2.setVisibility(View.GONE);
                life1.setColorFilter(getResources().getColor(android.R.color.white));
                changeAnswer();
            }
        else
            {
                // The last life is gone. The game-over dialog opens instead of a next verse, and
                // the countdown is cancelled.
                life1.setVisibility(View.GONE);
                showAlertDialog(null);
                cDownTimer.cancel();
            }

        // The heartbeat starts or continues after each loss in the low-life state, but not once
        // life1 is gone, so game over stays silent apart from its own tone.
        if (QueryPreferences.IsTone(getApplicationContext()) && life4.getVisibility() == View.GONE && life1.getVisibility() != View.GONE)
        {
            heart_tone.start();
            heart_tone.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer mp)
                {
                    heart_tone.start();
                }
            });

        }
        // Blinking follows the same state test as the heartbeat but ignores the tone setting.
        if (life4.getVisibility() == View.GONE && life1.getVisibility() != View.GONE)
        {
            if (life1.getVisibility() == View.VISIBLE)
            {
                life1.startAnimation(animation);
            }
            if (life2.getVisibility() == View.VISIBLE)
            {
                life2.startAnimation(animation);
            }
            if (life3.getVisibility() == View.VISIBLE)
            {
                life3.startAnimation(animation);
            }
        }
    }
    /**
     * Shows the game-over dialog. It stops the heartbeat and blinking, plays the completion tone,
     * reports score and performance, and offers TRY AGAIN, MAIN MENU and, when ads are on, a
     * remove-ads purchase.
     */
    void showAlertDialog(String timeout)
    {

        pauseOnLeave = false;
        if (QueryPreferences.IsTone(getApplicationContext()) && life4.getVisibility() == View.GONE)
        {
            heart_tone.pause();
            if (life1.getVisibility() == View.VISIBLE)
            {
                life1.clearAnimation();
            }
            if (life2.getVisibility() == View.VISIBLE)
            {
                life2.clearAnimation();
            }
            if (life3.getVisibility() == View.VISIBLE)
            {
                life3.clearAnimation();
            }
        }
        if (QueryPreferences.IsTone(getApplicationContext()))
        {
            completed_tone.start();
        }
        AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
        alertbox.setTitle(getString(R.string.gameOver));
        // The percentage is computed in int arithmetic and only then stored as a double. For
        // example, 3 verses with 1 wrong gives 200 / 3 = 66, shown as 66.0.
        double gen_perf =( (stats_total_questions_answered - stats_total_wrong_answers)*100)/stats_total_questions_answered;
        alertbox.setIcon(R.drawable.ic_sad_face_white);
        // With a new high score the message shows the game total as the high score. Otherwise it
        // shows the stored best next to the player's score.
        if(new_high_score)
        {
            alertbox.setMessage("New High Score: " + total_scores + "\nTotal Questions: "+total_questions
            +"\nCorrect Answers: "+correct_question+"\n"+"General Performance: "+gen_perf+"%");

        }
        else
        {
            alertbox.setMessage("High Score: " + pref_highscore + "\nYour Score: " + total_scores+"\nTotal Questions: "
                    + total_questions+"\nCorrect Answers: "+correct_question+"\n"+"General Performance: "+gen_perf+"%");
        }

        //--remove ads button---
        if(QueryPreferences.showAds(getApplicationContext()))
        {
            // Starts the remove-ads purchase and then finishes the activity. If a billing
            // operation is already running, the exception is caught and the dialog simply closes.
            alertbox.setNeutralButton("Remove All Ads", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {

                    try
                    {
                        mHelper.launchPurchaseFlow(AdventureActivity.this, ITEM_SKU_REMOVE_ADS, RC_REQUEST, mPurchaseFinishedListener, "myBibleVersesPurchaseToken");
                        finish();
                    }
                    catch(IabHelper.IabAsyncInProgressException e)
                    {
                    }
                }
            });
        }
        alertbox.setPositiveButton("TRY AGAIN", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // recreate() passes through onPause. With pauseOnLeave false, no pause dialog is
                // opened during the restart.
                pauseOnLeave = false;
                recreate();
            }
        });
        // Returns to the menu through displayInterstitialOrRate. pauseOnLeave is cleared so a
        // rating dialog or interstitial does not open the pause dialog.
        alertbox.setNegativeButton("MAIN MENU", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                pauseOnLeave = false;
              displayInterstitialOrRate();
            }
        });
        // Not cancelable, so the player must pick one of its buttons.
        alertbox.setCancelable(false);
        alertbox.show();
    }
    /**
     * Draws a verse, counts it for the performance figure and sets up the board through
     * initialiseWidgets. changeAnswer ignores the return value and relies on the verse field set
     * here.
     */
    Verse randomVerse()
    {
        stats_total_questions_answered++;
        int verse_count = VerseLab.get(getApplicationContext()).getVerses().size();
        // nextInt(verse_count) gives 0..verse_count-1 as a string key. An empty verse list makes
        // nextInt throw.
        String number = String.valueOf(new Random().nextInt(verse_count));
        // Verses are looked up by the string form of their index.
        verse = VerseLab.get(getApplicationContext()).getVerse_number(number);
        initialiseWidgets(verse, countDownTime);
        return verse;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        // Returns early when requestCode equals RESULT_OK. Otherwise the result text is matched
        // first and billing handling follows.
        if (requestCode == RESULT_OK)
        {
            return;
        }

        // The result is compared with the resume, restart and quit strings. Resume only re-allows
        // pausing on leave, restart does nothing here, and quit leaves through
        // displayInterstitialOrRate.
        String result = data == null ? null : data.getStringExtra(FragmentGamePaused.EXTRA_RESULT);
        try
        {
            if (result.contains(getString(R.string.resume)))
            {
                pauseOnLeave = true;
            }
            else
                if(result.contains(getString(R.string.restart)))
                {

                }
                else
                if (result.contains(getString(R.string.quit)))
                {
                    displayInterstitialOrRate();
                }
        }
        catch (Exception e)
        {
            // If matching the result throws (a purchase's result has no extra, or no intent when
            // cancelled), the game resumes as from the pause dialog:
            // saved time, heartbeat and blinking.
            pauseOnLeave = true;
            startTimer(time);
            if (QueryPreferences.IsTone(getApplicationContext()) && life4.getVisibility() == View.GONE)
            {
                heart_tone.start();
                heart_tone.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
                {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        heart_tone.start();
                    }
                });

            }
            if (life4.getVisibility() == View.GONE && life1.getVisibility() != View.GONE)
            {
                if (life1.getVisibility() == View.VISIBLE)
                {
                    life1.startAnimation(animation);
                }
                if (life2.getVisibility() == View.VISIBLE)
                {
                    life2.startAnimation(animation);
                }
                if (life3.getVisibility() == View.VISIBLE)
                {
                    life3.startAnimation(animation);
                }
            }
        }

        if (mHelper == null) return;
        // handleActivityResult returns true when the result belongs to the billing flow. Any other
        // result goes to the superclass.
        if (!mHelper.handleActivityResult(requestCode, resultCode, data))
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
        else
            {
                Log.d(TAG, "onActivityResult handled by IABUtil.");
            }
    }
    /**
     * Starts the inventory query whose listener consumes both products. If the query cannot start,
     * a toast asks the user to restart.
     */
    public void consumeItem()
    {
        try
        {
            mHelper.queryInventoryAsync(mReceivedInventoryListener);
        }
        catch (Exception e)
        {
            Toast.makeText(this, 	"An error occurred,please restart the App and try again!", Toast.LENGTH_LONG).show();
        }
    }
    @Override
    public void onDestroy()
    {
        // The helper is disposed of and set to null so that late purchase or inventory callbacks
        // stop at their null checks.
        super.onDestroy();
        Log.d(TAG, "Destroying helper.");

        if (mHelper != null)
        {
            mHelper.disposeWhenFinished();
            mHelper = null;
        }
        // No timer may play a tone once the players are released.
        cDownTimer.cancel();
        for (MediaPlayer tone : new MediaPlayer[]{right_tone, wrong_tone, completed_tone, heart_tone})
        {
            if (tone != null) tone.release();
        }

    }
}

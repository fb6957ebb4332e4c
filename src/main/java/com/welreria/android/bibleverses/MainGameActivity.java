/*
 * Runs one timed round of a verse quiz. For each verse drawn at random from the chosen level, the
 * player picks one word from each of four button pairs and one of three verse options, then
 * submits. Control passes from nextVerse (draw an index, set the level's time) to
 * initialiseWidgets (fill and reset the board, start the countdown), then to an answer click or a
 * timeout, then to checkAnswer and on to correctAnswer or wrongAnswerOrTimeout, which after a 2 s
 * delay loop back through changeAnswer/nextVerse or sameVerse. The state they share lives in
 * fields: the verse and its index, the list of asked indices, eight life images whose visibility
 * is the life count, the seconds left, and each button's focusable flag, which doubles as its
 * selection state. pauseOnLeave decides whether onPause opens the pause dialog, while level
 * unlocks, ads and purchases go through shared preferences, QueryPreferences and IabHelper.
 */
package com.welreria.android.bibleverses;

import android.content.ActivityNotFoundException;
import android.content.Context;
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

import java.util.ArrayList;
import java.util.Random;

public class MainGameActivity extends AppCompatActivity {

	/**
	 * Key for the level string extra, read in onCreate and written when levelCompleted starts a
	 * new game of this class; its value is null.
	 */
	public static final String ARGS_LEVEL = null;
	/**
	 * The verse on screen. initialiseWidgets reads this field rather than its own verse parameter,
	 * so nextVerse and sameVerse set it before calling.
	 */
	Verse verse;
	AdRequest adRequest;
	/**
	 * correct_question counts correct answers this round and is shown as "correct /
	 * total_questions". total_questions only feeds that label; level completion is decided by
	 * comparing questions_asked with the level's verse count.
	 */
	int total_questions, correct_question = 0;
	TextView verseTextView1, verseTextView2, verseTextView3, verseTextView4, totalQue,user_level, countDownTimer, high_score;
	/**
	 * Index of the current verse within its level's list. nextVerse draws it, sameVerse reuses it
	 * for a retry, and it is passed as a string to getLearn_Verse_number.
	 */
	int currentVerse;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	MediaPlayer right_tone, wrong_tone, completed_tone, heart_tone;
	/**
	 * When true, onPause clicks the pause button so leaving the app opens the pause dialog. It is
	 * set while a question is live and cleared during result display, after a timeout and in every
	 * end dialog.
	 */
	boolean pauseOnLeave = true;
	/**
	 * countDownTime is the per-question time in ms, chosen from the level. The stats counters feed
	 * the end-of-level dialogs; stats_total_questions_answered counts each time a verse is put on
	 * screen, retries included.
	 */
	int countDownTime, stats_total_wrong_answers, stats_total_right_answers, stats_total_questions_answered;
	/**
	 * Whole seconds left on the countdown. Pause and resume rebuild the time from it.
	 */
	long seconds_left = 0, total_scores = 0;
	long scores_holder;
	/**
	 * life1 to life8 show the remaining lives. A lost life is set GONE from life8 downward, so
	 * life4 being GONE means three or fewer lives are left, and life1 GONE means the game is over.
	 */
	ImageView  pause_quit, donate, life1, life2, life3, life4, life5, life6, life7, life8;
	/**
	 * Indices already drawn this round, in draw order, including the one on screen. The list only
	 * grows, and a retried verse is not added again.
	 */
	ArrayList<Integer> questions_asked;
	/**
	 * new_question_drawn is set true by check_random_question when a new index is recorded, and
	 * reset by nextVerse.
	 */
	boolean new_question_drawn = false, rated = false;
	/**
	 * Holds whichever timer is current: the question countdown or a 2 s result delay. Each new
	 * timer replaces the reference, so only the latest one can be cancelled through it.
	 */
	CountDownTimer cDownTimer;
	/**
	 * Blink animation started on the remaining lives once three or fewer are left, and cleared on
	 * pause and at the end of the game.
	 */
	Animation animation;
	private InterstitialAd interstitial;
	String level;
	Button answer, wordButton8, wordButton5, wordButton6, wordButton7, wordButton2, wordButton1, wordButton4, wordButton3,optionButton1,optionButton2,optionButton3, remove_ads;
	AdView mAdView;
	private static final String DIALOG_ABOUT = "dialog_about";
	static final String ITEM_SKU_REMOVE_ADS = "android.com.dapps.android.bibleverses.removed_ads";
	static final String ITEM_SKU_SUPPORT_DEVELOPER = "android.com.dapps.android.bibleverses.support_developer";
	IabHelper mHelper;
	static final String TAG = "BibleVersesAppBilling";
	/**
	 * Request code passed to launchPurchaseFlow; the purchase result comes back through
	 * onActivityResult, where the billing helper handles it.
	 */
	static final int RC_REQUEST = 10001;
	/**
	 * Highest unlocked level, read from "LEVELS" in onCreate and read again in levelCompleted
	 * before deciding whether to unlock the next level.
	 */
	private static int pref_userLevel;




	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RESULT_OK)
			return;
		String value = data == null ? null : data.getStringExtra(FragmentGamePaused.EXTRA_RESULT);    //pause menu results.


		// The branches match substrings of the localized resume, restart and quit strings against
		// the returned extra.
		try{
			if(value.contains(getString(R.string.resume))){
				pauseOnLeave = true;
				// seconds_left is whole seconds, hence the factor of 1000.
				long resume_time =  seconds_left*1000;
				// For example, 37 seconds left resumes as a 37000 ms countdown. Any part of a
				// second below the last tick is dropped.
				startTimer(level,currentVerse,resume_time);
			}
			else if(value.contains(getString(R.string.restart))){
				// recreate builds a new instance, so onCreate runs again and lives, counters,
				// asked indices and the board all start over.
				recreate();

			}
			else if(value.contains(getString(R.string.quit))){
				// Leaves the game, sometimes by way of a rating prompt or an interstitial ad.
				displayInterstitialOrRate();
			}
		}catch (Exception e){
			// A missing extra or intent (a purchase's result) makes contains throw. After game over
			// its dialog comes back; otherwise the timer resumes as for Resume.
			if (life1.getVisibility() == View.GONE) {
				showAlertDialog(null);
			} else {
				pauseOnLeave = true;
				long resume_time =  seconds_left*1000;
				startTimer(level,currentVerse,resume_time);
			}
		}

		// After the pause-menu handling, the billing helper still gets the result so a purchase
		// flow started with RC_REQUEST can finish. mHelper is null after onDestroy.
		if (mHelper == null) return;

		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled by the billing helper, so handle it ourselves.
			super.onActivityResult(requestCode, resultCode, data);
		}
		else {
			Log.d(TAG, "onActivityResult handled by IABUtil.");
		}
	}

	/**
	 * Closes the game, sometimes first asking for a rating or showing an ad. ran_num is 0..9. An
	 * unrated app shows the rating dialog on 0 or 1 (2 in 10). Otherwise an interstitial is shown
	 * only on 9 (1 in 10), and only when it is loaded and ads are on. Every path ends in finish;
	 * on the rating path that happens from the dialog's buttons.
	 */
	public void displayInterstitialOrRate() {
		 prefs = getSharedPreferences("bibleVerses", Context.MODE_PRIVATE);
		 editor = prefs.edit();
		 rated = prefs.getBoolean("RATED", false);

		Random random = new Random();
		int ran_num = random.nextInt(10);

		//if app was not rated, ask for a rating now and then.
		if(!QueryPreferences.isRated(getApplicationContext()) && ran_num<=1){

			AlertDialog.Builder builder = new AlertDialog.Builder(MainGameActivity.this);
			builder.setIcon(android.R.drawable.star_on);
			builder.setTitle(getResources().getString(R.string.rate_comment));
			builder.setMessage("Please, rate this game and leave a comment to support and improve the App."+"Thank you!");
			// Not cancelable: only its buttons close it, and both finish the activity.
			builder.setCancelable(false);

			builder.setPositiveButton(getString(R.string.rate_comment), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Marked as rated before the market opens, so the prompt does not come back
					// even when no market app is found.
					QueryPreferences.setRated(getApplicationContext(),true);
					String universalBibleApp = "market://details?id=" + getApplicationContext().getPackageName();
					Uri url = Uri.parse(universalBibleApp);
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, url);
						try {
							startActivity(goToMarket);
							Toast.makeText(getApplicationContext(),"Thank you!",Toast.LENGTH_SHORT).show();
						} catch (ActivityNotFoundException e) {
							Toast.makeText(getApplicationContext(),"Unable to find market app",Toast.LENGTH_SHORT).show();
						}
						// Runs whether or not the market launch succeeded, so the game screen
						// closes in both cases.
						finish();
				}
			});

			builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			builder.show();
		}
		else {
			if (interstitial.isLoaded() && QueryPreferences.showAds(getApplicationContext()) && ran_num>=9) {
				// finish follows show directly, so the game screen closes whether or not the ad
				// appears.
				interstitial.show();
				finish();
			}
			else
				finish();
		}
	}
	/**
	 * Shows the interstitial with a chance of 1 in 8 (ran_num equal to 1 out of 0..7), and only
	 * when it is loaded and ads are on.
	 */
	public void displayInterstitial() {
		Random random = new Random();
		int ran_num = random.nextInt(8);

		if (interstitial.isLoaded() && ran_num == 1 && QueryPreferences.showAds(getApplicationContext())) {
			interstitial.show();
		}
	}
	/**
	 * Back acts only as the pause button. While pause is disabled (result shown, after a timeout,
	 * in end dialogs) back does nothing, and super is not called, so back never closes the
	 * activity directly.
	 */
	@Override
	public void onBackPressed(){
		if(pause_quit.isEnabled()){
			pause_quit.performClick();
		}
	}
	//activity_resume
	@Override
	protected void onResume() {
		// Each resume builds a fresh AdRequest and reloads both ads. The interstitial object
		// already exists because onCreate runs before onResume.
		super.onResume();
		mAdView = findViewById(R.id.adView);
		adRequest = new AdRequest.Builder().build();
		if (QueryPreferences.showAds(getApplicationContext())) {
			interstitial.loadAd(adRequest);
			mAdView.loadAd(adRequest);
			mAdView.setVisibility(View.VISIBLE);
		}
		else {
			// INVISIBLE rather than GONE keeps the banner's space in the layout.
			mAdView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Resets the board for this.verse and starts a countdown of time ms. Word buttons start
	 * unfocusable and options focusable: for these buttons, focusable false marks the one to be
	 * graded, and answerButEnableCheck and checkAnswer read these flags. The currentVer and verse
	 * parameters are not read here; the fields are.
	 */
	void initialiseWidgets(final String level, final int currentVer, Verse verse, long time) {

		wordButton2.setFocusable(false);
		wordButton3.setFocusable(false);
		wordButton4.setFocusable(false);
		wordButton5.setFocusable(false);
		wordButton1.setFocusable(false);
		wordButton6.setFocusable(false);
		wordButton7.setFocusable(false);
		wordButton8.setFocusable(false);
		optionButton1.setFocusable(true);
		optionButton2.setFocusable(true);
		optionButton3.setFocusable(true);
		// The question is live again, so pause is enabled and leaving the app will pause it.
		pause_quit.setEnabled(true);
		pauseOnLeave = true;
		// This call is what restarts the countdown, both for a new verse and for a retry of the
		// same one.
		startTimer(level,currentVerse,time);

		wordButton6.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_gray_button_selector));
		wordButton2.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_gray_button_selector));
		wordButton1.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_gray_button_selector));
		wordButton3.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_gray_button_selector));
		wordButton4.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_gray_button_selector));
		wordButton5.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_gray_button_selector));
		wordButton8.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_gray_button_selector));
		wordButton7.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_gray_button_selector));
		optionButton1.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_gray_button_selector));
		optionButton2.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_gray_button_selector));
		optionButton3.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_gray_button_selector));
		answer.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_gray_button_selector));
		// The answer button stays hidden until answerButEnableCheck shows it after every pair and
		// an option have been chosen.
		answer.setVisibility(View.INVISIBLE);
		verseTextView1.setText(this.verse.getT1());
		verseTextView2.setText(this.verse.getT2());
		verseTextView3.setText(this.verse.getT3());
		verseTextView4.setText(this.verse.getT4());
		wordButton2.setText(this.verse.F8_2);
		wordButton1.setText(this.verse.F8_1);
		wordButton4.setText(this.verse.F8_4);
		wordButton3.setText(this.verse.F8_3);
		wordButton6.setText(this.verse.F8_6);
		wordButton5.setText(this.verse.F8_5);
		wordButton8.setText(this.verse.F8_8);
		wordButton7.setText(this.verse.F8_7);

		Random random = new Random();
		// nextInt(18) gives 0..17 and each of the six ranges below covers three values, so each
		// order of B1, B2 and B3 has a 1 in 6 chance. For example, 7 falls in the third range and
		// gives B2, B1, B3.
		int option_order = random.nextInt(18);

		if(option_order < 3) {
			optionButton1.setText(this.verse.B1);
			optionButton2.setText(this.verse.B2);
			optionButton3.setText(this.verse.B3);
		}
		else if(option_order < 6){
			optionButton1.setText(this.verse.B2);
			optionButton2.setText(this.verse.B3);
			optionButton3.setText(this.verse.B1);
		}
		else if(option_order < 9){
			optionButton1.setText(this.verse.B2);
			optionButton2.setText(this.verse.B1);
			optionButton3.setText(this.verse.B3);
		}
		else if(option_order < 12){
			optionButton1.setText(this.verse.B1);
			optionButton2.setText(this.verse.B3);
			optionButton3.setText(this.verse.B2);
		}
		else if(option_order < 15){
			optionButton1.setText(this.verse.B3);
			optionButton2.setText(this.verse.B2);
			optionButton3.setText(this.verse.B1);
		}
		else{
			optionButton1.setText(this.verse.B3);
			optionButton2.setText(this.verse.B1);
			optionButton3.setText(this.verse.B2);
		}

		// hide empty word boxes and mark them as already chosen.
		if (wordButton8.getText() == "") {
			wordButton8.setVisibility(View.INVISIBLE);
			// An invisible button made focusable counts as the unchosen half of its pair, so
			// answerButEnableCheck passes that pair at once and checkAnswer grades the visible
			// partner.
			wordButton8.setFocusable(true);
		} else {
			wordButton8.setVisibility(View.VISIBLE);
			wordButton8.setFocusable(false);
		}

		if (wordButton7.getText() == "") {
			wordButton7.setVisibility(View.INVISIBLE);
			wordButton7.setFocusable(true);
		} else {
			wordButton7.setVisibility(View.VISIBLE);
			wordButton7.setFocusable(false);
		}

		if (wordButton6.getText() == "") {
			wordButton6.setVisibility(View.INVISIBLE);
			wordButton6.setFocusable(true);
		} else {
			wordButton6.setVisibility(View.VISIBLE);
			wordButton6.setFocusable(false);
		}

		if (wordButton5.getText() == "") {
			wordButton5.setVisibility(View.INVISIBLE);
			wordButton5.setFocusable(true);
		} else {
			wordButton5.setVisibility(View.VISIBLE);
			wordButton5.setFocusable(false);
		}

		if (wordButton4.getText() == "") {
			wordButton4.setVisibility(View.INVISIBLE);
			wordButton4.setFocusable(true);
		} else {
			wordButton4.setVisibility(View.VISIBLE);
			wordButton4.setFocusable(false);
		}

		if (wordButton3.getText() == "") {
			wordButton3.setVisibility(View.INVISIBLE);
			wordButton3.setFocusable(true);
		} else {
			wordButton3.setVisibility(View.VISIBLE);
			wordButton3.setFocusable(false);
		}


		if (wordButton2.getText() == "") {
			wordButton2.setVisibility(View.INVISIBLE);
			wordButton2.setFocusable(true);
		} else {
			wordButton2.setVisibility(View.VISIBLE);
			wordButton2.setFocusable(false);
		}

		if (wordButton1.getText() == "") {
			wordButton1.setVisibility(View.INVISIBLE);
			wordButton1.setFocusable(true);
		} else {
			wordButton1.setVisibility(View.VISIBLE);
			wordButton1.setFocusable(false);
		}

		// Unused verse lines are hidden in the same way as the word buttons.
		if (verseTextView4.getText() == "") {
			verseTextView4.setVisibility(View.INVISIBLE);
		} else {
			verseTextView4.setVisibility(View.VISIBLE);
		}

		if (verseTextView3.getText() == "") {
			verseTextView3.setVisibility(View.INVISIBLE);
		} else {
			verseTextView3.setVisibility(View.VISIBLE);
		}

		if (verseTextView1.getText() == "") {
			verseTextView1.setVisibility(View.INVISIBLE);
		} else {
			verseTextView1.setVisibility(View.VISIBLE);
		}

		if (verseTextView2.getText() == "") {
			verseTextView2.setVisibility(View.INVISIBLE);
		} else {
			verseTextView2.setVisibility(View.VISIBLE);
		}


	}

	/**
	 * Creates and starts a countdown of time ms that ticks each second, and stores it in
	 * cDownTimer. It does not cancel a timer that is already running, so callers cancel first when
	 * one may be live. currentVer is captured for the timeout path.
	 */
	void startTimer(final String level, final int currentVer,long time){

		cDownTimer = new CountDownTimer(time, 1000) {

			public void onTick(long millisUntilFinished) {
				pause_quit.setEnabled(true);
				// Division truncates: 9600 ms left gives 9, which takes the branch below that
				// makes the digits red and larger.
				seconds_left =  millisUntilFinished / 1000;
				countDownTimer.setText(String.valueOf(seconds_left));
				if(seconds_left < 10){
					countDownTimer.setTextSize(40);
					countDownTimer.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
				}
				else {
					countDownTimer.setTextSize(30);
					countDownTimer.setTextColor(getResources().getColor(android.R.color.holo_green_light));
				}
			}

			public void onFinish() {
				// The question is over, so leaving the app no longer opens the pause dialog.
				pauseOnLeave = false;
				pause_quit.setEnabled(false);
				// The answer and the choices are frozen as after an answer, until sameVerse
				// makes them clickable again.
				answer.setEnabled(false);
				wordButton1.setClickable(false);
				wordButton2.setClickable(false);
				wordButton3.setClickable(false);
				wordButton4.setClickable(false);
				wordButton5.setClickable(false);
				wordButton6.setClickable(false);
				wordButton7.setClickable(false);
				wordButton8.setClickable(false);
				optionButton1.setClickable(false);
				optionButton2.setClickable(false);
				optionButton3.setClickable(false);
				countDownTimer.setText("0");
				countDownTimer.setTextColor(getResources().getColor(android.R.color.holo_red_dark));

				// A timeout is graded as a wrong answer: it costs a life and repeats the same
				// verse, or ends the game on the last life.
				wrongAnswerOrTimeout(level,currentVer);
			}
		}.start();
	}

	// enable the answer button once every word pair has a choice and a verse option is chosen.
	public void answerButEnableCheck(){

		// A pair passes once either of its buttons is focusable. A click on the other button of
		// the pair causes that, and so does initialiseWidgets for a hidden empty button. The
		// options pass once any one of them is unfocusable. The answer button is only ever enabled
		// here; the answer click and a timeout disable it.
		if(wordButton1.isFocusable() || wordButton2.isFocusable()){

			if(wordButton3.isFocusable() || wordButton4.isFocusable()){

				if(wordButton5.isFocusable() || wordButton6.isFocusable()){

					if(wordButton7.isFocusable() || wordButton8.isFocusable()){

						if(!optionButton1.isFocusable() || !optionButton2.isFocusable() || !optionButton3.isFocusable()){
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
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Preferences, sounds and the interstitial are set up before super.onCreate, and the
	 * interstitial must exist before onResume loads it. Later in this method nextVerse draws the
	 * first verse and starts its countdown before any button listener is attached, replacing the
	 * initial currentVerse of 0.
	 */
	@Override
	protected void onCreate(Bundle bundle) {
		prefs = getSharedPreferences("bibleVerses", Context.MODE_PRIVATE);
		editor = prefs.edit();
		stats_total_wrong_answers = 0;
		stats_total_right_answers = 0;
		stats_total_questions_answered = 0;
		right_tone = MediaPlayer.create(getApplicationContext(), R.raw.right);
		wrong_tone = MediaPlayer.create(getApplicationContext(), R.raw.wrong);
		completed_tone = MediaPlayer.create(getApplicationContext(), R.raw.levelcompleted);
		heart_tone = MediaPlayer.create(getApplicationContext(), R.raw.heart);
		animation = AnimationUtils.loadAnimation(this, R.anim.blink);

		//enable ad.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.interstitialAd));

		// Highest unlocked level, read here and read again in levelCompleted before unlocking.
		pref_userLevel = prefs.getInt("LEVELS", 0);


		super.onCreate(bundle);
		setContentView(R.layout.choose_activity_main_game);

		 // Billing setup runs asynchronously. A failed setup is only logged, and the purchase
		 // buttons still call into mHelper.
		 String base64EncodedPublicKey = getString(R.string.encodePublicCode);
		mHelper = new IabHelper(this, base64EncodedPublicKey);
		mHelper.startSetup(new
								   IabHelper.OnIabSetupFinishedListener() {
									   public void onIabSetupFinished(IabResult result)
									   {
										   Log.d(TAG, "Setup finished.");

										   if (!result.isSuccess()) {
											   // Oh noes, there was a problem.
											   Log.d(TAG, "Problem setting up in-app billing: " + result);
											   return;
										   }
									   }
								   });

		totalQue = findViewById(R.id.correct_answers);
		Intent i = getIntent();
		// The contains tests in this class check "2" to "9", then "10", then "1". The order
		// matters because "10" contains "1" but none of "2" to "9". For example, "10" gets 22
		// questions here, while "1" gets 9.
		level = i.getStringExtra(ARGS_LEVEL);
		// Starts empty for each new instance, so a recreate or a new game draws from the full set
		// of verses again.
		questions_asked = new ArrayList<Integer>();

		//define total number of questions depending on level.
		if(level.contains("2")){
			total_questions = 10;
		}
		else if(level.contains("3")){
			total_questions = 11;
		}
		else if(level.contains("4")){
			total_questions = 11;
		}
		else if(level.contains("5")){
			total_questions = 12;
		}
		else if(level.contains("6")){
			total_questions = 14;
		}
		else if(level.contains("7")){
			total_questions = 15;
		}
		else if(level.contains("8")){
			total_questions = 18;
		}
		else if(level.contains("9")){
			total_questions = 20;
		}
		else if(level.contains("10")){
			total_questions = 22;
		}
		else if(level.contains("1")){
			total_questions = 9;
		}

		// The label starts as "0 / n" and is refreshed by totalQuestions after each correct
		// answer.
		String question = String.format("%d / %d",correct_question,total_questions);
		totalQue.setText(question);

		//life on top right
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
		user_level = findViewById(R.id.user_level);

		//sets all life images to red
		life8.setColorFilter(getResources().getColor(android.R.color.holo_red_dark));
		// All lives start red. Once three or fewer remain, wrongAnswerOrTimeout turns the rest
		// white.
		life1.setColorFilter(getResources().getColor(android.R.color.holo_red_dark));
		life2.setColorFilter(getResources().getColor(android.R.color.holo_red_dark));
		life3.setColorFilter(getResources().getColor(android.R.color.holo_red_dark));
		life4.setColorFilter(getResources().getColor(android.R.color.holo_red_dark));
		life5.setColorFilter(getResources().getColor(android.R.color.holo_red_dark));
		life6.setColorFilter(getResources().getColor(android.R.color.holo_red_dark));
		life7.setColorFilter(getResources().getColor(android.R.color.holo_red_dark));

		// Shows the raw level string from the intent extra.
		user_level.setText(level);

		verseTextView1 = findViewById(R.id.stage2_textView1);
		verseTextView2 = findViewById(R.id.stage2_textView2);
		verseTextView3 = findViewById(R.id.stage2_textView3);
		verseTextView4 = findViewById(R.id.stage2_textView4);
		pause_quit = findViewById(R.id.pause_quit);
		wordButton1 = findViewById(R.id.stage2_button1);
		wordButton2 = findViewById(R.id.stage2_button2);
		wordButton3 = findViewById(R.id.stage2_button3);
		wordButton4 = findViewById(R.id.stage2_button4);
		wordButton5 = findViewById(R.id.stage2_button5);
		wordButton6 = findViewById(R.id.stage2_button6);
		wordButton7 = findViewById(R.id.stage2_button7);
		wordButton8 = findViewById(R.id.stage2_button8);
		answer = findViewById(R.id.stage2_answer_button);
		optionButton1  = findViewById(R.id.option1);
		optionButton2  = findViewById(R.id.option2);
		optionButton3  = findViewById(R.id.option3);

		//set the game pause and quiting button color to black
		pause_quit.setColorFilter(getResources().getColor(android.R.color.black));

		//get next verse from verseLab
		verse = nextVerse(level, currentVerse);

		//button listeners
		wordButton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Buttons 1–2, 3–4, 5–6 and 7–8 form pairs. Clicking one button highlights it,
				// greys its partner, makes it the unfocusable (graded) one and makes its partner
				// focusable, then rechecks the answer button.
				wordButton1.setBackgroundColor(getResources().getColor(android.R.color.holo_purple));
				wordButton2.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
				wordButton1.setFocusable(false);
				wordButton2.setFocusable(true);
				answerButEnableCheck();

			}
		});

		wordButton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wordButton2.setBackgroundColor(getResources().getColor(android.R.color.holo_purple));
				wordButton1.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
				wordButton2.setFocusable(false);
				wordButton1.setFocusable(true);
				answerButEnableCheck();
			}
		});

		wordButton3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wordButton3.setBackgroundColor(getResources().getColor(android.R.color.holo_purple));
				wordButton4.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
				wordButton3.setFocusable(false);
				wordButton4.setFocusable(true);
				answerButEnableCheck();
			}
		});

		wordButton4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wordButton4.setBackgroundColor(getResources().getColor(android.R.color.holo_purple));
				wordButton3.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
				wordButton4.setFocusable(false);
				wordButton3.setFocusable(true);
				answerButEnableCheck();
			}
		});

		wordButton5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wordButton5.setBackgroundColor(getResources().getColor(android.R.color.holo_purple));
				wordButton6.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
				wordButton5.setFocusable(false);
				wordButton6.setFocusable(true);
				answerButEnableCheck();
			}
		});

		wordButton6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wordButton6.setBackgroundColor(getResources().getColor(android.R.color.holo_purple));
				wordButton5.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
				wordButton6.setFocusable(false);
				wordButton5.setFocusable(true);
				answerButEnableCheck();
			}
		});

		wordButton7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wordButton7.setBackgroundColor(getResources().getColor(android.R.color.holo_purple));
				wordButton8.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
				wordButton7.setFocusable(false);
				wordButton8.setFocusable(true);
				answerButEnableCheck();
			}
		});

		wordButton8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wordButton8.setBackgroundColor(getResources().getColor(android.R.color.holo_purple));
				wordButton7.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
				wordButton8.setFocusable(false);
				wordButton7.setFocusable(true);
				answerButEnableCheck();
			}
		});

		// The three options act as one group: the clicked option becomes the only unfocusable one,
		// so exactly one option is graded.
		optionButton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				optionButton1.setBackgroundColor(getResources().getColor(android.R.color.holo_purple));
				optionButton2.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
				optionButton3.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
				optionButton1.setFocusable(false);
				optionButton2.setFocusable(true);
				optionButton3.setFocusable(true);
				answerButEnableCheck();
			}
		});

		optionButton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				optionButton2.setBackgroundColor(getResources().getColor(android.R.color.holo_purple));
				optionButton1.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
				optionButton3.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
				optionButton2.setFocusable(false);
				optionButton1.setFocusable(true);
				optionButton3.setFocusable(true);
				answerButEnableCheck();
			}
		});

		optionButton3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				optionButton3.setBackgroundColor(getResources().getColor(android.R.color.holo_purple));
				optionButton2.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
				optionButton1.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
				optionButton3.setFocusable(false);
				optionButton2.setFocusable(true);
				optionButton1.setFocusable(true);
				answerButEnableCheck();
			}
		});

		//the answer button
		answer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Answer and pause are disabled and the timer cancelled before checking, so
				// neither a timeout nor a pause can fire while the result is shown. pauseOnLeave
				// false keeps onPause from opening the pause dialog.
				answer.setEnabled(false);
				pause_quit.setEnabled(false);
				pauseOnLeave = false;
				cDownTimer.cancel();
				// checkAnswer runs before the buttons are disabled below. Anything it schedules
				// only comes back after a 2 s timer, so the buttons are already disabled by then,
				// and the dialog on the last life opens with them disabled too.
				checkAnswer(level, currentVerse);

				//disable the buttons
				wordButton1.setClickable(false);
				wordButton2.setClickable(false);
				wordButton3.setClickable(false);
				wordButton4.setClickable(false);
				wordButton5.setClickable(false);
				wordButton6.setClickable(false);
				wordButton7.setClickable(false);
				wordButton8.setClickable(false);
				optionButton1.setClickable(false);
				optionButton2.setClickable(false);
				optionButton3.setClickable(false);
			}
		});

		pause_quit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pauseOnLeave = false;

				// Captured before cancel. seconds_left holds the last whole second shown.
				long resume_time = seconds_left*1000;
				cDownTimer.cancel();

				// The low-life heartbeat and blink are stopped while paused. life4 being GONE
				// means three or fewer lives remain.
				if(QueryPreferences.IsTone(getApplicationContext()) && life4.getVisibility() == View.GONE){
					heart_tone.pause();
					if(life1.getVisibility() == View.VISIBLE){
						life1.clearAnimation();
					}
					if(life2.getVisibility() == View.VISIBLE){
						life2.clearAnimation();
					}
					if(life3.getVisibility() == View.VISIBLE){
						life3.clearAnimation();
					}
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(MainGameActivity.this);
				// The dialog is not cancelable, so only its buttons close it and the countdown
				// stays stopped until Resume, Quit or a purchase return.
				builder.setCancelable(false);
				builder.setMessage(getString(R.string.game_paused));
			    builder.setPositiveButtonIcon(ContextCompat.getDrawable(MainGameActivity.this.getApplicationContext(), R.drawable.ic_menu_play));
				builder.setNegativeButton("Quit", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						displayInterstitialOrRate();
					}
				});

				if(QueryPreferences.showAds(getApplicationContext())) {
					builder.setNeutralButton(" Remove \nAll Ads", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							try {
								// When the purchase result carries no pause extra,
								// onActivityResult's catch restarts the timer from seconds_left.
								// An exception because another purchase is already in progress is
								// ignored.
								mHelper.launchPurchaseFlow(MainGameActivity.this, ITEM_SKU_REMOVE_ADS, RC_REQUEST, mPurchaseFinishedListener, "myBibleVersesPurchaseToken");
							} catch (IabHelper.IabAsyncInProgressException e) {
							}
						}
					});
				}

				builder.setPositiveButton("Resume", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						pauseOnLeave = true;
						// resume_time was captured when the pause was clicked, so the countdown
						// continues from the last whole second shown.
						startTimer(level,currentVerse,resume_time);

						if(QueryPreferences.IsTone(getApplicationContext()) && life4.getVisibility() == View.GONE){
							heart_tone.start();
							heart_tone.setOnCompletionListener(
									new MediaPlayer.OnCompletionListener() {
										@Override
										public void onCompletion(MediaPlayer mp) {
											heart_tone.start();
										}
									}
							);
						}

						// The blink restarts only if the player is still alive and at three or
						// fewer lives.
						if(life4.getVisibility() == View.GONE && life1.getVisibility()!= View.GONE){

							if(life1.getVisibility() == View.VISIBLE){
								life1.startAnimation(animation);
							}
							if(life2.getVisibility() == View.VISIBLE){
								life2.startAnimation(animation);
							}
							if(life3.getVisibility() == View.VISIBLE){
								life3.startAnimation(animation);
							}
						}

					}
				});


				builder.show();
			}
		});

	}

	//check answers
	void checkAnswer(String level, int currentVer) {

		// Grades the board. In each pair the unfocusable button's text is checked, by substring
		// match, against that position's expected word (getCF8_1 to getCF8_4) and coloured green
		// or red. One option is checked against getVerse. Any red sets warning, which sends the
		// result to wrongAnswerOrTimeout; otherwise it goes to correctAnswer. For example, picking
		// 1, 4, 5, 8 and option 2 grades exactly those five buttons.
		boolean warning = false;

		// checking box 1
		if (!wordButton1.isFocusable()) {
			// The first button of a pair is graded when it is unfocusable, and otherwise its
			// partner is, so a pair whose hidden half is focusable grades the visible one.
			if (wordButton1.getText().toString().contains(verse.getCF8_1())) {
				wordButton1.setBackgroundColor(getResources().getColor(android.R.color.holo_green_dark));
			} else {
				wordButton1.setBackgroundColor(getResources().getColor(android.R.color.holo_red_dark));
				warning = true;
			}
		} else if (!wordButton2.isFocusable()) {
			if (wordButton2.getText().toString().contains(verse.getCF8_1())) {
				wordButton2.setBackgroundColor(getResources().getColor(android.R.color.holo_green_dark));
			} else {
				wordButton2.setBackgroundColor(getResources().getColor(android.R.color.holo_red_dark));
				warning = true;
			}
		}

		// checking box 2.
		if (!wordButton3.isFocusable()) {
			if (wordButton3.getText().toString().contains(verse.getCF8_2())) {
				wordButton3.setBackgroundColor(getResources().getColor(android.R.color.holo_green_dark));
			} else {
				wordButton3.setBackgroundColor(getResources().getColor(android.R.color.holo_red_dark));
				warning = true;
			}
		} else if (!wordButton4.isFocusable()) {
			if (wordButton4.getText().toString().contains(verse.getCF8_2())) {
				wordButton4.setBackgroundColor(getResources().getColor(android.R.color.holo_green_dark));
			} else {
				wordButton4.setBackgroundColor(getResources().getColor(android.R.color.holo_red_dark));
				warning = true;
			}
		}

		// checking box 3.
		if (!wordButton5.isFocusable()) {
			if (wordButton5.getText().toString().contains(verse.getCF8_3())) {
				wordButton5.setBackgroundColor(getResources().getColor(android.R.color.holo_green_dark));
			} else {
				wordButton5.setBackgroundColor(getResources().getColor(android.R.color.holo_red_dark));
				warning = true;
			}
		} else if (!wordButton6.isFocusable()) {
			if (wordButton6.getText().toString().contains(verse.getCF8_3())) {
				wordButton6.setBackgroundColor(getResources().getColor(android.R.color.holo_green_dark));
			} else {
				wordButton6.setBackgroundColor(getResources().getColor(android.R.color.holo_red_dark));
				warning = true;
			}
		}

		// checking box 4.
		if (!wordButton7.isFocusable()) {
			if (wordButton7.getText().toString().contains(verse.getCF8_4())) {
				wordButton7.setBackgroundColor(getResources().getColor(android.R.color.holo_green_dark));
			} else {
				wordButton7.setBackgroundColor(getResources().getColor(android.R.color.holo_red_dark));
				warning = true;
			}
		} else if (!wordButton8.isFocusable()) {
			if (wordButton8.getText().toString().contains(verse.getCF8_4())) {
				wordButton8.setBackgroundColor(getResources().getColor(android.R.color.holo_green_dark));
			} else {
				wordButton8.setBackgroundColor(getResources().getColor(android.R.color.holo_red_dark));
				warning = true;
			}
		}


		// check the first two verse options
		if (!optionButton1.isFocusable()) {
			// After any option click exactly one option is unfocusable, so only one of these three
			// checks grades anything.
			if (optionButton1.getText().toString().contains(verse.getVerse())) {
				optionButton1.setBackgroundColor(getResources().getColor(android.R.color.holo_green_dark));
			} else {
				optionButton1.setBackgroundColor(getResources().getColor(android.R.color.holo_red_dark));
				warning = true;
			}
		} else if (!optionButton2.isFocusable()) {
			if (optionButton2.getText().toString().contains(verse.getVerse())) {
				optionButton2.setBackgroundColor(getResources().getColor(android.R.color.holo_green_dark));
			} else {
				optionButton2.setBackgroundColor(getResources().getColor(android.R.color.holo_red_dark));
				warning = true;
			}
		}


		//check the third verse option.
		if (!optionButton3.isFocusable()) {
			if (optionButton3.getText().toString().contains(verse.getVerse())) {
				optionButton3.setBackgroundColor(getResources().getColor(android.R.color.holo_green_dark));
			} else {
				optionButton3.setBackgroundColor(getResources().getColor(android.R.color.holo_red_dark));
				warning = true;
			}
		}

		//visual responses
		if (warning) {

			// A single wrong choice fails the whole verse; the green and red colours stay up
			// during sameVerse's 2 s delay.
			answer.setBackgroundColor(getResources().getColor(android.R.color.holo_red_dark));
			wrongAnswerOrTimeout(level, currentVer);


		} else {
			answer.setBackgroundColor(getResources().getColor(android.R.color.holo_green_dark));
			total_scores = total_scores + scores_holder;
			correctAnswer(level, currentVer);

		}


	}

	@Override
	protected void onPause() {
		super.onPause();

		// Stops the heartbeat and blink when leaving the app at three or fewer lives. Resume
		// starts them again through the pause dialog.
		if(QueryPreferences.IsTone(getApplicationContext()) && life4.getVisibility() == View.GONE){
			heart_tone.pause();
			if(life1.getVisibility() == View.VISIBLE){
				life1.clearAnimation();
			}
			if(life2.getVisibility() == View.VISIBLE){
				life2.clearAnimation();
			}
			if(life3.getVisibility() == View.VISIBLE){
				life3.clearAnimation();
			}
		}

		// While a question is running, leaving the app opens the pause dialog, which also cancels
		// the timer. During result display and the end dialogs pauseOnLeave is false, so no dialog is
		// stacked.
		if(pauseOnLeave){
			pause_quit.performClick();
		}
		// Writes any pending preference edits, such as an unlock put by levelCompleted.
		editor.commit();
	}

	/**
	 * Moves to a new verse after a correct answer, once a 2 s delay has passed. The answer button
	 * stays disabled until answerButEnableCheck enables it for the new board.
	 */
	void changeAnswer(final String level, final int currentVer) {

		// A 2 s timer used only as a delay, so the green and red colours stay visible before the
		// next verse. Ticks are ignored. Kept in cDownTimer so that onDestroy cancels it.
		cDownTimer = new CountDownTimer(2000, 1000) {

			public void onTick(long millisUntilFinished) {

			}

			public void onFinish() {
				//total questions.
				totalQuestions();
				// nextVerse draws an unasked index, stores the verse in the field, and restarts
				// the board and countdown. The label is updated just before, once the colours
				// clear.
				nextVerse(level, currentVer);

				//enable the buttons again.
				wordButton1.setClickable(true);
				// The choices are made clickable again only after the new board is filled, so a
				// click cannot land on the old verse.
				wordButton2.setClickable(true);
				wordButton3.setClickable(true);
				wordButton4.setClickable(true);
				wordButton5.setClickable(true);
				wordButton6.setClickable(true);
				wordButton7.setClickable(true);
				wordButton8.setClickable(true);
				optionButton1.setClickable(true);
				optionButton2.setClickable(true);
				optionButton3.setClickable(true);


			}
		}.start();

	}


	//corect answer.
	void correctAnswer(String level, final int currentVer) {
		// Counts the answer, then either ends the level or moves on. The level is complete when
		// questions_asked holds as many indices as the level has verses. A wrong answer repeats
		// the same verse without adding to the list, so every verse must be answered correctly
		// once. For example, a level with 9 verses completes on its ninth distinct verse answered
		// correctly; before that, changeAnswer draws the next one.
		stats_total_right_answers++;   // stats - total right answers

		if(QueryPreferences.IsTone(getApplicationContext())){
			right_tone.start();
		}
		correct_question++;


		// Same contains order as in onCreate: "10" is tested after "2" to "9" and before "1".
		if (level.contains("2")) {

			if (questions_asked.size() == VerseLab.get(getApplicationContext()).getLevelVerses("2").size()) {
				levelCompleted(level);
			} else {
				changeAnswer(level, currentVer);
			}
		} else if (level.contains("3")) {

			if (questions_asked.size() == VerseLab.get(getApplicationContext()).getLevelVerses("3").size()) {
				levelCompleted(level);
			} else {
				changeAnswer(level, currentVer);
			}
		} else if (level.contains("4")) {

			if (questions_asked.size() == VerseLab.get(getApplicationContext()).getLevelVerses("4").size()) {
				levelCompleted(level);
			} else {
				changeAnswer(level, currentVer);
			}
		} else if (level.contains("5")) {

			if (questions_asked.size() == VerseLab.get(getApplicationContext()).getLevelVerses("5").size()) {
				levelCompleted(level);
			} else {
				changeAnswer(level, currentVer);
			}
		} else if (level.contains("6")) {

			if (questions_asked.size() == VerseLab.get(getApplicationContext()).getLevelVerses("6").size()) {
				levelCompleted(level);
			} else {
				changeAnswer(level, currentVer);
			}
		} else if (level.contains("7")) {

			if (questions_asked.size() == VerseLab.get(getApplicationContext()).getLevelVerses("7").size()) {
				levelCompleted(level);
			} else {
				changeAnswer(level, currentVer);
			}
		} else if (level.contains("8")) {

			if (questions_asked.size() == VerseLab.get(getApplicationContext()).getLevelVerses("8").size()) {
				levelCompleted(level);
			} else {
				changeAnswer(level, currentVer);
			}
		} else if (level.contains("9")) {

			if (questions_asked.size() == VerseLab.get(getApplicationContext()).getLevelVerses("9").size()) {
				levelCompleted(level);
			} else {
				changeAnswer(level, currentVer);
			}
		} else if (level.contains("10")) {

			if (questions_asked.size() == VerseLab.get(getApplicationContext()).getLevelVerses("10").size()) {
				levelCompleted(level);
			} else {
				changeAnswer(level, currentVer);
			}
		} else if (level.contains("1")) {

			if (questions_asked.size() == VerseLab.get(getApplicationContext()).getLevelVerses("1").size()) {
				levelCompleted(level);
			} else {
				changeAnswer(level, currentVer);
			}
		}

	}


	//update the total questions answered
	void totalQuestions(){
		String question = String.format("%d / %d",correct_question,total_questions);
		totalQue.setText(question);
	}

	//wrong answer or timeout
	public void wrongAnswerOrTimeout(String level,int currentVer) {

		// Shared by a wrong submit and a timeout. It plays a sound and vibrates if those settings
		// are on, removes one life starting from life8, and retries the same verse through
		// sameVerse; on the last life it shows the game-over dialog instead.
		stats_total_wrong_answers++;     // stats - total wrong answers

		if(QueryPreferences.IsTone(getApplicationContext())){
			wrong_tone.start();
		}

		//vibrate on wrong answer.
		if(QueryPreferences.IsVibration(getApplicationContext())){
			Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(100);  //vibrate for 100 milliseconds
		}
		//reduce lifes.
		if (life8.getVisibility() == View.VISIBLE) {
			// For example, with eight lives a first mistake hides life8 and schedules a retry; the
			// fifth mistake hides life4.
			life8.setVisibility(View.GONE);
			sameVerse(level, currentVer);

		} else if (life7.getVisibility() == View.VISIBLE) {
			life7.setVisibility(View.GONE);
			sameVerse(level, currentVer);

		} else if (life6.getVisibility() == View.VISIBLE) {
			life6.setVisibility(View.GONE);
			sameVerse(level, currentVer);

		} else if (life5.getVisibility() == View.VISIBLE) {
			life5.setVisibility(View.GONE);
			sameVerse(level, currentVer);

		} else if (life4.getVisibility() == View.VISIBLE) {
			// Dropping to three lives turns the rest white. This is also the state the heartbeat
			// and blink below are keyed on.
			life4.setVisibility(View.GONE);
			life1.setColorFilter(getResources().getColor(android.R.color.white));
			life2.setColorFilter(getResources().getColor(android.R.color.white));
			life3.setColorFilter(getResources().getColor(android.R.color.white));
			sameVerse(level, currentVer);

		} else if (life3.getVisibility() == View.VISIBLE) {
			life3.setVisibility(View.GONE);
			life1.setColorFilter(getResources().getColor(android.R.color.white));
			life2.setColorFilter(getResources().getColor(android.R.color.white));
			sameVerse(level, currentVer);

		} else if (life2.getVisibility() == View.VISIBLE) {
			life2.setVisibility(View.GONE);
			life1.setColorFilter(getResources().getColor(android.R.color.white));
			sameVerse(level, currentVer);

		} else {
			// On the last life no retry is scheduled; the current timer, whether a countdown or
			// already stopped, is cancelled after the dialog opens.
			life1.setVisibility(View.GONE);
			showAlertDialog(null);
			cDownTimer.cancel();
		}

		//heart_rate checker.
		if(QueryPreferences.IsTone(getApplicationContext()) && life4.getVisibility() == View.GONE && life1.getVisibility()!= View.GONE){
			// The completion listener restarts the sound, so the heartbeat loops until pause,
			// onPause, game over or level completion pauses it.
			heart_tone.start();
			heart_tone.setOnCompletionListener(
					new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							heart_tone.start();
						}
					}
			);
		}

		// Blinks each remaining life while the player is alive at three or fewer lives.
		if(life4.getVisibility() == View.GONE && life1.getVisibility()!= View.GONE){

			if(life1.getVisibility() == View.VISIBLE){
				life1.startAnimation(animation);
			}
			if(life2.getVisibility() == View.VISIBLE){
				life2.startAnimation(animation);
			}
			if(life3.getVisibility() == View.VISIBLE){
				life3.startAnimation(animation);
			}
		}

	}

	//game over dialog.
	void showAlertDialog(String high_sc) {

		// Game-over dialog. It stops the heartbeat and blink, plays the completion tone, and
		// clears pauseOnLeave so leaving the app opens no pause dialog on top. It is not
		// cancelable: TRY AGAIN recreates the activity, MAIN MENU leaves through
		// displayInterstitialOrRate, and with ads on a button starts the remove-ads purchase,
		// whose return opens this dialog again through onActivityResult. Any exception while
		// building or showing it is swallowed.
		if(QueryPreferences.IsTone(getApplicationContext()) && life4.getVisibility() == View.GONE){
			heart_tone.pause();
			if(life1.getVisibility() == View.VISIBLE){
				life1.clearAnimation();
			}
			if(life2.getVisibility() == View.VISIBLE){
				life2.clearAnimation();
			}
			if(life3.getVisibility() == View.VISIBLE){
				life3.clearAnimation();
			}
		}

		if(QueryPreferences.IsTone(getApplicationContext())){
			completed_tone.start();
		}
		pauseOnLeave = false;


		try {

			AlertDialog.Builder builder = new AlertDialog.Builder(MainGameActivity.this);
			builder.setTitle(getString(R.string.gameOver));
			builder.setIcon(R.drawable.ic_sad_face_white);

			builder.setPositiveButton("TRY AGAIN", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					pauseOnLeave = false;
					recreate();
				}
			});

			if(QueryPreferences.showAds(getApplicationContext())) {
				builder.setNeutralButton(" Remove \nAll Ads", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							mHelper.launchPurchaseFlow(MainGameActivity.this, ITEM_SKU_REMOVE_ADS, RC_REQUEST, mPurchaseFinishedListener, "myBibleVersesPurchaseToken");
						} catch (IabHelper.IabAsyncInProgressException e) {
						}
					}
				});
			}

			builder.setNegativeButton("MAIN MENU", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					pauseOnLeave = false;
					displayInterstitialOrRate();
				}
			});

			builder.setCancelable(false);
			builder.show();

		}

		catch (Exception e){
		}
	}

	//records the question as asked if it was not asked before.
	void check_random_question(int question_no){

		// Sets new_question_drawn to true only when question_no was not yet in questions_asked
		// and has just been appended. A repeat leaves it false, and nextVerse keeps drawing until
		// it sees true.
		int i;
		for(i = 0; i < questions_asked.size(); i ++){

			if(question_no == questions_asked.get(i)){
				new_question_drawn = false;
				break;
			}


		}

		// The loop reaches the list size only when no entry matched, so i equal to the size means
		// question_no is new.
		if(i == questions_asked.size()){
			questions_asked.add(question_no);
			new_question_drawn = true;
		}

	}

	/**
	 * Counts a presentation, sets the level's countdown and draws a random unasked index by
	 * rejection: draws repeat until check_random_question records a new one, and then the flag is
	 * reset for the next call. The loop needs at least one unasked index, which correctAnswer
	 * keeps by going to levelCompleted once all are asked. The chosen verse is then loaded, and
	 * initialiseWidgets fills the board and starts the timer.
	 */
	Verse nextVerse(String level, int currentVer) {

		stats_total_questions_answered++; // stats - total questions answered


		Random random = new Random();
		VerseLab lab = VerseLab.get(getApplicationContext());


		if (level.contains("2")) {

			// Times are in ms and fall by level, from 61000 for "1" and 56000 for "2" down to
			// 21000 for "10". sameVerse keeps a matching table that has to change together with
			// this one.
			countDownTime = 56000;

			//for random questions.

			while(!new_question_drawn){
				// nextInt(size) gives 0 to size-1. With k of n indices asked, each draw succeeds
				// with chance (n-k)/n, for example 1 in 9 for the last of nine.
				currentVerse =  random.nextInt(lab.getLevelVerses("2").size());
				check_random_question(currentVerse);

			}
			new_question_drawn = false;

		} else if (level.contains("3")) {

			countDownTime = 51000;
			//for random questions.
			while(!new_question_drawn){
				currentVerse =  random.nextInt(lab.getLevelVerses("3").size());
				check_random_question(currentVerse);

			}
			new_question_drawn = false;

		} else if (level.contains("4")) {

			countDownTime = 51000;
			//for random questions.
			while(!new_question_drawn){
				currentVerse =  random.nextInt(lab.getLevelVerses("4").size());
				check_random_question(currentVerse);
			}
			new_question_drawn = false;

		} else if (level.contains("5")) {

			countDownTime = 46000;
			//for random questions.
			while(!new_question_drawn){
				currentVerse =  random.nextInt(lab.getLevelVerses("5").size());
				check_random_question(currentVerse);
			}
			new_question_drawn = false;

		} else if (level.contains("6")) {

			countDownTime = 41000;
			//for random questions.
			while(!new_question_drawn){
				currentVerse =  random.nextInt(lab.getLevelVerses("6").size());
				check_random_question(currentVerse);
			}
			new_question_drawn = false;

		} else if (level.contains("7")) {

			countDownTime = 36000;
			//for random questions.
			while(!new_question_drawn){
				currentVerse =  random.nextInt(lab.getLevelVerses("7").size());
				check_random_question(currentVerse);
			}
			new_question_drawn = false;

		} else if (level.contains("8")) {

			countDownTime = 31000;
			//for random questions.
			while(!new_question_drawn){
				currentVerse =  random.nextInt(lab.getLevelVerses("8").size());
				check_random_question(currentVerse);
			}
			new_question_drawn = false;

		} else if (level.contains("9")) {

			countDownTime = 26000;
			//for random questions.
			while(!new_question_drawn){
				currentVerse =  random.nextInt(lab.getLevelVerses("9").size());
				check_random_question(currentVerse);
			}
			new_question_drawn = false;

		} else if (level.contains("10")) {

			countDownTime = 21000;
			//for random questions.
			while(!new_question_drawn){
				currentVerse =  random.nextInt(lab.getLevelVerses("10").size());
				check_random_question(currentVerse);
			}
			new_question_drawn = false;

		} else if (level.contains("1")) {

			countDownTime = 61000;
			//for random questions.
			while(!new_question_drawn){
				currentVerse =  random.nextInt(lab.getLevelVerses("1").size());
				check_random_question(currentVerse);
			}
			new_question_drawn = false;

		}

		// The index is passed as a string. This sets the verse field that initialiseWidgets reads.
		verse = lab.getLearn_Verse_number(level, String.valueOf(currentVerse));
		initialiseWidgets(level, currentVer, verse, countDownTime);

		return verse;
	}

	//give different answer on the same verse
	Verse sameVerse(final String level, final int currentVer) {

		// Retry after a wrong answer or timeout. It reloads the verse at currentVer and, after a 2
		// s delay that keeps the colours visible, restarts the board with the level's full time.
		// The index is not added to questions_asked again. The delay timer replaces cDownTimer, so
		// cancelling it on game over or in onDestroy also stops the retry.
		stats_total_questions_answered++;  // stats - total questions answered
		verse = VerseLab.get(getApplicationContext()).getLearn_Verse_number(level, String.valueOf(currentVer));


		//change the countdownTime
		cDownTimer = new CountDownTimer(2000, 1000) {

			public void onTick(long millisUntilFinished) {

			}

			public void onFinish() {

				if (level.contains("2")) {

					countDownTime = 56000;

				} else if (level.contains("3")) {

					countDownTime = 51000;

				} else if (level.contains("4")) {

					countDownTime = 51000;

				} else if (level.contains("5")) {

					countDownTime = 46000;

				} else if (level.contains("6")) {

					countDownTime = 41000;

				} else if (level.contains("7")) {

					countDownTime = 36000;

				} else if (level.contains("8")) {

					countDownTime = 31000;

				} else if (level.contains("9")) {

					countDownTime = 26000;

				} else if (level.contains("10")) {

					countDownTime = 21000;

				} else if (level.contains("1")) {

					countDownTime = 61000;

				}

				// An error while rebuilding the board is printed, and the buttons below are still
				// made clickable again.
				try {
					initialiseWidgets(level, currentVer, verse, countDownTime);
				} catch (Exception e) {
					e.printStackTrace();
				}
				wordButton1.setClickable(true);
				wordButton2.setClickable(true);
				wordButton3.setClickable(true);
				wordButton4.setClickable(true);
				wordButton5.setClickable(true);
				wordButton6.setClickable(true);
				wordButton7.setClickable(true);
				wordButton8.setClickable(true);
				optionButton1.setClickable(true);
				optionButton2.setClickable(true);
				optionButton3.setClickable(true);

			}
		}.start();

		return verse;
	}

	//update the user's level
	public  void levelCompleted(String level){

		//pause all music noise.
		if(QueryPreferences.IsTone(getApplicationContext()) && life4.getVisibility() == View.GONE){
			heart_tone.pause();
			if(life1.getVisibility() == View.VISIBLE){
				life1.clearAnimation();
			}
			if(life2.getVisibility() == View.VISIBLE){
				life2.clearAnimation();
			}
			if(life3.getVisibility() == View.VISIBLE){
				life3.clearAnimation();
			}
		}

		if(QueryPreferences.IsTone(getApplicationContext())){
			completed_tone.start();
		}
		// Ends a won level. It stops the heartbeat, plays the tone and clears pauseOnLeave. Level
		// "10" shows a final stats dialog; any other level unlocks the next one and offers main
		// menu, replay or next level.
		pauseOnLeave = false;
		// "10" is tested first because it also contains "1".
		if(level.contains("10")){

			AlertDialog.Builder builder = new AlertDialog.Builder(MainGameActivity.this);
			builder.setIcon(getResources().getDrawable(R.drawable.ic_happy_face));
			builder.setTitle(getString(R.string.congratulations));
			builder.setCancelable(false);
			// The performance figure is computed as (right - wrong) * 100 / right in integers. For
			// example, 22 right and 4 wrong give 1800 / 22, shown as 81%.
			builder.setMessage(getString(R.string.allLevelsCompleted)+"\nQuestions Answered: "+stats_total_questions_answered+"\nCorrect Answers: "+stats_total_right_answers+"\nWrong Answers: "+stats_total_wrong_answers+"\nGeneral Performance: "+((stats_total_right_answers - stats_total_wrong_answers)*100/(stats_total_right_answers))+"%");

			builder.setNegativeButton("MAIN MENU", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					pauseOnLeave = false;
					displayInterstitialOrRate();
				}
			});

			builder.setNeutralButton("START OVER", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					pauseOnLeave = false;
					finish();
					// Starts a new game of this class at level "1".
					Intent intent = new Intent(MainGameActivity.this, MainGameActivity.class);
					String default_level = "1";
					intent.putExtra(ARGS_LEVEL, default_level);
					startActivity(intent);
				}
			});

			builder.setPositiveButton("START ADVENTURE", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					pauseOnLeave = false;
					finish();
					Intent intent = new Intent(MainGameActivity.this, AdventureActivity.class);
					startActivity(intent);
				}
			});

			builder.show();

		}

		else {
			// The stored level is read again so that a higher unlock already saved is not lowered.
			pref_userLevel = prefs.getInt("LEVELS",0);
			//unlock the next level unless a higher one is already unlocked.
			if (level.contains("2")) {
				// Unlocking only raises the stored level: finishing level 2 writes 3 when the
				// stored value is at most 2, while a stored 7 stays 7.
				if(pref_userLevel <= 2) {
						editor.putInt("LEVELS", 3);
				}
			} else if (level.contains("3")) {
				if(pref_userLevel <= 3) {
						editor.putInt("LEVELS", 4);
				}
			} else if (level.contains("4")) {
				if(pref_userLevel <= 4) {
						editor.putInt("LEVELS", 5);
				}
			} else if (level.contains("5")) {
				if(pref_userLevel <= 5) {
						editor.putInt("LEVELS", 6);
				}
			} else if (level.contains("6")) {
				if(pref_userLevel <= 6) {
						editor.putInt("LEVELS", 7);
				}
			} else if (level.contains("7")) {
				if(pref_userLevel <= 7) {
						editor.putInt("LEVELS", 8);
				}
			} else if (level.contains("8")) {
				if(pref_userLevel <= 8) {
						editor.putInt("LEVELS", 9);
				}
			} else if (level.contains("9")) {
				if(pref_userLevel <= 9) {
						editor.putInt("LEVELS", 10);
				}
			} else if (level.contains("1")) {
				if(pref_userLevel <= 1) {
						editor.putInt("LEVELS", 2);
				}
			}

			//display stats
			double general_performance = ((stats_total_questions_answered - stats_total_wrong_answers)*100)/stats_total_questions_answered;
			// Integer division runs before the conversion to double. At this point presentations
			// equal right plus wrong answers, so 9 right and 2 wrong give (11 - 2) * 100 / 11 =
			// 81, shown as 81.0%.
			AlertDialog.Builder builder = new AlertDialog.Builder(MainGameActivity.this);
			builder.setIcon(getResources().getDrawable(R.drawable.ic_happy_face));
			builder.setTitle(getString(R.string.levelCompleted));
			builder.setMessage("\nQuestions Answered: "+stats_total_questions_answered+"\nCorrect Answers: "+stats_total_right_answers+"\nWrong Answers: "+stats_total_wrong_answers+"\nGeneral Performance: "+general_performance+"%");
			builder.setCancelable(false);
			builder.setNegativeButton("MAIN MENU", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					pauseOnLeave = false;
					displayInterstitialOrRate();
				}
			});

			builder.setNeutralButton("PLAY AGAIN", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					pauseOnLeave = false;
					finish();
					Intent intent = new Intent(MainGameActivity.this, MainGameActivity.class);
					intent.putExtra(ARGS_LEVEL, level);
					startActivity(intent);
				}
			});

			builder.setPositiveButton("NEXT LEVEL", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					pauseOnLeave = false;
					finish();
					String default_level = "1";
					// Only levels "1" to "9" reach this branch, each mapped to the next level up.
					if (level.contains("2")) {
						default_level = "3";
					} else if (level.contains("3")) {
						default_level = "4";
					} else if (level.contains("4")) {
						default_level = "5";
					} else if (level.contains("5")) {
						default_level = "6";
					} else if (level.contains("6")) {
						default_level = "7";
					} else if (level.contains("7")) {
						default_level = "8";
					} else if (level.contains("8")) {
						default_level = "9";
					} else if (level.contains("9")) {
						default_level = "10";
					} else if (level.contains("1")) {
						default_level = "2";
					}

					// The next level goes through PlayOrLearn rather than straight into a new
					// game.
					Intent intent = new Intent(MainGameActivity.this,PlayOrLearn.class);
					intent.putExtra(PlayOrLearn.ARGS_LEVEL,default_level);
					startActivity(intent);
				}
			});

			builder.show();
			// Commits the unlock once the dialog is shown; onPause also commits.
			editor.commit();
		}

	}

	/**
	 * After a successful purchase, either product starts consumeItem and sets a preference flag,
	 * and remove-ads turns ads off at once. Failures, and results arriving after onDestroy has
	 * nulled mHelper, are ignored.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener =
			new IabHelper.OnIabPurchaseFinishedListener() {
				public void onIabPurchaseFinished(IabResult result, Purchase purchase)
				{
					Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

					if (mHelper == null) return;

					if (result.isFailure()) {
						return;
					}

					if (purchase.getSku().equals(ITEM_SKU_REMOVE_ADS)) {
						consumeItem();
						QueryPreferences.setShowAds(getApplicationContext(),false);
					}
					else if(purchase.getSku().equals(ITEM_SKU_SUPPORT_DEVELOPER)){
						consumeItem();
						Toast.makeText(getApplicationContext(),getString(R.string.support_thank_you),Toast.LENGTH_LONG).show();
						QueryPreferences.setSupportedDeveloper(getApplicationContext(),true);
					}
				}
			};


	IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener
			= new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

			if (result.isFailure()) {
				return;
			}
			else {
				    // try to consume the two items in the inventory, without checking if we own them
					try {
						// If the first call throws, the second is skipped and only the toast is
						// shown.
						mHelper.consumeAsync(inventory.getPurchase(ITEM_SKU_REMOVE_ADS), mConsumeFinishedListener);
						mHelper.consumeAsync(inventory.getPurchase(ITEM_SKU_SUPPORT_DEVELOPER), mConsumeFinishedListener);

					}
					catch (Exception e){
						Toast.makeText(getApplicationContext(),"An error occurred,please restart the App and try again!",Toast.LENGTH_LONG).show();
					}
			}
		}
	};

	/**
	 * Any successful consume turns ads off, whichever product it was for.
	 */
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener =
			new IabHelper.OnConsumeFinishedListener() {
				public void onConsumeFinished(Purchase purchase, IabResult result) {

					if (result.isSuccess()) {
						QueryPreferences.setShowAds(getApplicationContext(),false);
					}
				}
			};

	/**
	 * Starts the consume chain: the inventory query leads to mReceivedInventoryListener, which
	 * consumes both products and reports to mConsumeFinishedListener. A failure to start the query
	 * only shows a toast.
	 */
	public void consumeItem(){
		try {
			mHelper.queryInventoryAsync(mReceivedInventoryListener);
		}
		catch (Exception e){
			Toast.makeText(this,"An error occurred,please restart the App and try again!",Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Disposes the billing helper and nulls it, which the purchase listener and onActivityResult
	 * check before using it.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "Destroying helper.");
		if (mHelper != null) {
			mHelper.disposeWhenFinished();
			mHelper = null;
		}
		// No timer may play a tone once the players are released.
		cDownTimer.cancel();
		// The null check covers a tone whose MediaPlayer.create returned null.
		for (MediaPlayer tone : new MediaPlayer[]{right_tone, wrong_tone, completed_tone, heart_tone}) {
			if (tone != null) tone.release();
		}
	}

}

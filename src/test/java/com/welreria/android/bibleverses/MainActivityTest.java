/*
 * Robolectric tests of the main menu: score and level display, new game, continue, adventure,
 * about, rate, share, remove ads and support. Progress is seeded straight into the bibleVerses
 * preferences before each start, and IabHelper's static paid flag is reset after every test.
 */
package com.welreria.android.bibleverses;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.welreria.android.bibleverses.util.IabHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The same preferences file the app reads for LEVELS and HIGHSCORE, so tests can seed and
     * inspect progress.
     */
    static SharedPreferences progress() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("bibleVerses", Context.MODE_PRIVATE);
    }

    /**
     * Seeds the level count and a high score of 57 before building, then starts MainActivity the
     * way a launcher would.
     */
    static ActivityController<MainActivity> start(int levels) {
        progress().edit().putInt("LEVELS", levels).putLong("HIGHSCORE", 57).commit();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(MainActivity.class, launcher).setup();
    }

    static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks a button of the newest dialog, cast to the support AlertDialog, then idles so the
     * result of the click lands.
     */
    static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Class name of the next started activity, or null when nothing has been started since the
     * last check.
     */
    static String nextStarted(MainActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @After
    public void unpay() {
        IabHelper.setPaid(false);
    }

    @Test
    public void startShowsHighScoreAndLevel() {
        MainActivity activity = start(0).get();
        assertEquals("57", activity.high_score.getText().toString());
        assertEquals("0", activity.user_level.getText().toString());
        // The continue row is hidden at level 0 and shown at level 3.
        assertEquals(View.GONE, activity.findViewById(R.id.continue_linearLayout).getVisibility());

        activity = start(3).get();
        assertEquals("3", activity.user_level.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.continue_linearLayout).getVisibility());
    }

    @Test
    public void newGameWithoutProgressOpensLevels() {
        MainActivity activity = start(0).get();
        click(activity, R.id.newGame);
        assertEquals(Levels.class.getName(), nextStarted(activity));
    }

    @Test
    public void newGameWithProgressAsksFirst() {
        ActivityController<MainActivity> controller = start(4);
        MainActivity activity = controller.get();
        click(activity, R.id.newGame);
        // The positive choice starts nothing and leaves LEVELS at 4. The negative one opens
        // Levels, and its reset to 0 is only stored once the activity pauses.
        press(Dialog.BUTTON_POSITIVE);
        assertNull(nextStarted(activity));
        assertEquals(4, progress().getInt("LEVELS", -1));

        click(activity, R.id.newGame);
        press(Dialog.BUTTON_NEGATIVE);
        assertEquals(Levels.class.getName(), nextStarted(activity));
        assertEquals(4, progress().getInt("LEVELS", -1));
        controller.pause();
        assertEquals(0, progress().getInt("LEVELS", -1));
    }

    @Test
    public void continueOpensLevelsAndAdventureOpensPlayOrLearnWithNoLevel() {
        MainActivity activity = start(2).get();
        click(activity, R.id.continueGame);
        assertEquals(Levels.class.getName(), nextStarted(activity));
        click(activity, R.id.adventure);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayOrLearn.class.getName(), next.getComponent().getClassName());
        // Adventure is PlayOrLearn with no level extra.
        assertNull(next.getStringExtra(PlayOrLearn.ARGS_LEVEL));
    }

    @Test
    public void aboutOpensItsDialogWhichCloses() {
        MainActivity activity = start(0).get();
        click(activity, R.id.about);
        // The about dialog is shown under the tag "LEVEL_COMPLETED". It is a framework
        // AlertDialog, not the support one that press() casts to.
        DialogFragment about = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("LEVEL_COMPLETED");
        assertTrue(about instanceof AboutActivity);
        android.app.AlertDialog dialog = (android.app.AlertDialog) about.getDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rateWithoutStoreAppShowsToast() {
        // checkActivities makes starting an intent that no activity resolves throw, so the store
        // intent fails and the toast is shown.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MainActivity activity = start(0).get();
        click(activity, R.id.rate_me);
        assertEquals("Unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareStartsAChooserOverPlainText() {
        MainActivity activity = start(0).get();
        click(activity, R.id.shareApp);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent as EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
    }

    @Test
    public void removeAdsUnpaidChangesNothingAndPaidHidesTheButton() {
        ActivityController<MainActivity> controller = start(0);
        MainActivity activity = controller.get();
        // Unpaid, the click leaves ads on and the button visible after resume.
        click(activity, R.id.remove_ads);
        assertTrue(QueryPreferences.showAds(activity));
        controller.pause().resume();
        assertEquals(View.VISIBLE, activity.remove_ads.getVisibility());

        // Paid, the same click turns ads off for the whole app: the button is gone after resume
        // and both game screens hide their ad view.
        IabHelper.setPaid(true);
        click(activity, R.id.remove_ads);
        assertFalse(QueryPreferences.showAds(activity));
        controller.pause().resume();
        assertEquals(View.GONE, activity.remove_ads.getVisibility());
        assertEquals(View.INVISIBLE, MainGameActivityTest.play("1").get().findViewById(R.id.adView).getVisibility());
        assertEquals(View.INVISIBLE, Robolectric.buildActivity(AdventureActivity.class).setup().get()
                .findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void supportPaidThanksAndHidesTheIcon() {
        ActivityController<MainActivity> controller = start(0);
        MainActivity activity = controller.get();
        // Paying first makes the support click show the thanks toast, store the supported flag and
        // hide the donate icon on the next resume.
        IabHelper.setPaid(true);
        click(activity, R.id.support_developer);
        assertEquals(activity.getString(R.string.support_thank_you), ShadowToast.getTextOfLatestToast());
        assertTrue(QueryPreferences.supportedDeveloper(activity));
        controller.pause().resume();
        assertEquals(View.GONE, activity.donate.getVisibility());
    }
}

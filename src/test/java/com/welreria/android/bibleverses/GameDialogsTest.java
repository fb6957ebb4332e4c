/*
 * Robolectric tests of the settings, pause, quit and rating dialogs. Dialog fragments are shown
 * through fragment transactions that run on the main looper, so every helper idles the looper
 * before looking a dialog up or after clicking inside one.
 */
package com.welreria.android.bibleverses;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.welreria.android.bibleverses.MainActivityTest.click;
import static com.welreria.android.bibleverses.MainActivityTest.press;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameDialogsTest {

    /**
     * Returns the Dialog of the fragment under the tag, or null when no fragment has that tag;
     * idling first commits any pending show.
     */
    static Dialog shown(FragmentManager fm, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) fm.findFragmentByTag(tag);
        return fragment == null ? null : fragment.getDialog();
    }

    /**
     * Clicks the view with this id inside the dialog, then idles so that any dialog or dismissal
     * started by the click has taken effect.
     */
    static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsSwitchesStoreTheirFlagsAndDefaultClearsThem() {
        MainActivity activity = MainActivityTest.start(0).get();
        click(activity, R.id.settings);
        Dialog settings = shown(activity.getSupportFragmentManager(), "GAME_SETTINGS");
        // The tone switch starts off with fresh preferences.
        assertFalse(((Switch) settings.findViewById(R.id.tones)).isChecked());
        tap(settings, R.id.tones);
        tap(settings, R.id.vibration);
        assertTrue(QueryPreferences.IsTone(activity));
        assertTrue(QueryPreferences.IsVibration(activity));
        // The default button clears both flags that the two taps above had set.
        tap(settings, R.id.default_btn);
        assertFalse(QueryPreferences.IsTone(activity));
        assertFalse(QueryPreferences.IsVibration(activity));
        tap(settings, R.id.ok_btn);
        assertFalse(settings.isShowing());
    }

    @Test
    public void pauseDialogResumesOpensSoundAndQuitWhoseCancelCloses() {
        Intent intent = new Intent().putExtra(MainGameActivity.ARGS_LEVEL, "1");
        MainGameActivity game = Robolectric.buildActivity(MainGameActivity.class, intent).setup().get();
        FragmentManager fm = game.getSupportFragmentManager();
        // The pause dialog is built here with both argument flags true; arguments have to be set
        // before the fragment is shown.
        Bundle args = new Bundle();
        args.putBoolean("NORMAL_GAME", true);
        args.putBoolean("ACTIVITY", true);
        FragmentGamePaused paused = new FragmentGamePaused();
        paused.setArguments(args);
        paused.show(fm, "PAUSED");
        Dialog pausedDialog = shown(fm, "PAUSED");

        // Sound and quit each open another dialog. Cancelling the quit dialog returns to the pause
        // dialog, which stays up throughout.
        tap(pausedDialog, R.id.sound);
        assertTrue(shown(fm, "GAME_PAUSED_SETTINGS").isShowing());
        tap(pausedDialog, R.id.quit);
        Dialog quit = shown(fm, "GAME_QUIT");
        assertTrue(quit.isShowing());
        tap(quit, R.id.cancel);
        assertFalse(quit.isShowing());
        assertTrue(pausedDialog.isShowing());

        // Resume dismisses the pause dialog and removes its fragment, so the tag no longer finds
        // it.
        tap(pausedDialog, R.id.resume);
        assertFalse(pausedDialog.isShowing());
        assertNull(fm.findFragmentByTag("PAUSED"));
    }

    /** Quits fresh games until the rating prompt comes (it comes at random); back leaves it up, then rates. */
    static void rateFrom(Class<? extends Activity> game, Intent intent) {
        // Whether the prompt appears varies from game to game, so up to 100 fresh games are tried.
        // A game that is not finishing after the quit confirmation is one that shows the prompt.
        for (int tries = 0; tries < 100; tries++) {
            Activity activity = Robolectric.buildActivity(game, intent).setup().get();
            activity.findViewById(R.id.pause_quit).performClick();
            press(Dialog.BUTTON_NEGATIVE);
            if (!activity.isFinishing()) {
                Dialog prompt = ShadowDialog.getLatestDialog();
                // Back must neither dismiss the prompt nor mark the game rated; only the positive
                // button stores the rated flag and finishes the game.
                prompt.onBackPressed();
                assertTrue(prompt.isShowing());
                assertFalse(QueryPreferences.isRated(activity));
                press(Dialog.BUTTON_POSITIVE);
                assertTrue(QueryPreferences.isRated(activity));
                assertTrue(activity.isFinishing());
                return;
            }
        }
        throw new AssertionError("the rating prompt never came");
    }

    @Test
    public void ratingPromptStoresRatedFromTheLevelGame() {
        rateFrom(MainGameActivity.class, new Intent().putExtra(MainGameActivity.ARGS_LEVEL, "1"));
    }

    @Test
    public void ratingPromptStoresRatedFromAdventure() {
        rateFrom(AdventureActivity.class, new Intent());
    }
}

package com.welreria.android.bibleverses;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import static com.welreria.android.bibleverses.Games.answer;
import static com.welreria.android.bibleverses.Games.choose;
import static com.welreria.android.bibleverses.Games.idle;
import static com.welreria.android.bibleverses.Games.lives;
import static com.welreria.android.bibleverses.Games.loseTheOtherLives;
import static com.welreria.android.bibleverses.Games.text;
import static com.welreria.android.bibleverses.Games.touch;
import static com.welreria.android.bibleverses.MainActivityTest.press;
import static com.welreria.android.bibleverses.MainActivityTest.progress;
import static com.welreria.android.bibleverses.LevelsTest.assertStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainGameActivityTest {

    static ActivityController<MainGameActivity> play(String level) {
        Intent intent = new Intent().putExtra(MainGameActivity.ARGS_LEVEL, level);
        return Robolectric.buildActivity(MainGameActivity.class, intent).setup();
    }

    static String buttonText(int which) {
        return ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(which).getText().toString();
    }

    @Test
    public void rightAnswerCountsAndWrongAnswerCostsALifeOnTheSameVerse() {
        MainGameActivity game = play("2").get();
        assertEquals("0 / 10", text(game, R.id.correct_answers));
        Verse first = game.verse;
        answer(game, first, true);
        idle(2000);
        assertEquals("1 / 10", text(game, R.id.correct_answers));
        assertNotEquals(first.getVerse(), game.verse.getVerse());

        Verse second = game.verse;
        answer(game, second, false);
        assertEquals(7, lives(game));
        idle(2000);
        assertEquals(second.getVerse(), game.verse.getVerse());
        assertEquals(View.INVISIBLE, game.findViewById(R.id.stage2_answer_button).getVisibility());
    }

    @Test
    public void timeoutCostsALifeAndEightLossesEndTheGame() {
        MainGameActivity game = play("1").get();
        View answer = choose(game, game.verse, false);
        idle(60000);
        assertEquals(8, lives(game));
        idle(1500);
        assertEquals("0", text(game, R.id.countDownTimer));
        assertEquals(7, lives(game));
        // A word and the answer tapped after the timeout are not judged again.
        touch(game.findViewById(R.id.stage2_button1));
        touch(answer);
        assertEquals(7, lives(game));
        idle(2000);
        loseTheOtherLives(game, () -> game.verse);
        assertEquals("MAIN MENU", buttonText(Dialog.BUTTON_NEGATIVE));
        assertTrue(buttonText(Dialog.BUTTON_NEUTRAL).contains("Remove"));
    }

    /** Answers every verse of the level right, with LEVELS stored as the level itself. */
    static MainGameActivity complete(int level, int verses) {
        progress().edit().putInt("LEVELS", level).commit();
        MainGameActivity game = play(String.valueOf(level)).get();
        for (int k = 1; k <= verses; k++) {
            answer(game, game.verse, true);
            idle(2000);
        }
        return game;
    }

    @Test
    public void completingALevelUnlocksTheNextAndNextLevelOpensIt() {
        MainGameActivity game = complete(1, 9);
        assertEquals(2, progress().getInt("LEVELS", 0));
        assertEquals("NEXT LEVEL", buttonText(Dialog.BUTTON_POSITIVE));
        press(Dialog.BUTTON_POSITIVE);
        assertStarted(game, PlayOrLearn.class, "2");
    }

    @Test
    public void levelTenEndsInCongratulations() {
        MainGameActivity game = complete(10, 22);
        assertEquals(10, progress().getInt("LEVELS", 0));
        assertEquals("START ADVENTURE", buttonText(Dialog.BUTTON_POSITIVE));
        assertEquals("START OVER", buttonText(Dialog.BUTTON_NEUTRAL));
        press(Dialog.BUTTON_NEUTRAL);
        assertStarted(game, MainGameActivity.class, "1");
    }

    @Test
    public void pauseStopsTheTimerAndResumeGoesOnFromTheSecondsLeft() {
        MainGameActivity game = play("1").get();
        idle(10500);
        game.findViewById(R.id.pause_quit).performClick();
        String left = text(game, R.id.countDownTimer);
        idle(20000);
        assertEquals(left, text(game, R.id.countDownTimer));
        assertEquals(8, lives(game));
        press(Dialog.BUTTON_POSITIVE);
        idle(3000);
        assertEquals(Integer.parseInt(left) - 3, Integer.parseInt(text(game, R.id.countDownTimer)));

        // A purchase from the pause dialog that the store returns cancelled, with no intent,
        // also resumes the game.
        game.findViewById(R.id.pause_quit).performClick();
        press(Dialog.BUTTON_NEUTRAL);
        game.onActivityResult(MainGameActivity.RC_REQUEST, Activity.RESULT_CANCELED, null);
        idle(3000);
        assertEquals(Integer.parseInt(left) - 6, Integer.parseInt(text(game, R.id.countDownTimer)));
    }

    @Test
    public void toneAndVibrationMarkAWrongAnswerAndTheHeartbeatStartsAtThreeLives() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MainGameActivity game = play("1").get();
        QueryPreferences.setTone(game, true);
        QueryPreferences.setVibration(game, true);
        answer(game, game.verse, false);
        assertTrue(game.wrong_tone.isPlaying());
        assertEquals(100, shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        for (int lost = 2; lost <= 5; lost++) {
            idle(2000);
            assertFalse(game.heart_tone.isPlaying());
            answer(game, game.verse, false);
        }
        assertEquals(3, lives(game));
        assertTrue(game.heart_tone.isPlaying());
    }
}

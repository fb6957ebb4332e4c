/*
 * Robolectric tests of the timed adventure game. Each test plays real answers through the Games
 * helpers and advances the main looper clock to drive the countdown, the pause after an answer and
 * the heartbeat. It then reads lives, scores and stored progress.
 */
package com.welreria.android.bibleverses;

import android.app.Activity;
import android.app.Dialog;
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
import static com.welreria.android.bibleverses.MainGameActivityTest.buttonText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdventureActivityTest {

    @Test
    public void rightAnswerScoresTheSecondsLeftAndANewHighScoreGivesBackALife() {
        // Seeded low so that the seconds left at answer time become the new high score.
        progress().edit().putLong("HIGHSCORE", 20).commit();
        ActivityController<AdventureActivity> controller = Robolectric.buildActivity(AdventureActivity.class).setup();
        AdventureActivity game = controller.get();
        answer(game, game.verse, false);
        // The 2000 ms wait lets the shown wrong answer clear, as in Games.loseTheOtherLives; lives
        // drop from 8 to 7.
        idle(2000);
        assertEquals(7, lives(game));

        idle(5500);
        String secondsLeft = text(game, R.id.countDownTimer);
        // A right answer scores the seconds still on the timer. Because that beats 20, it also
        // shows as the high score and restores the lost life.
        answer(game, game.verse, true);
        assertEquals(secondsLeft, text(game, R.id.adventure_main_score));
        assertEquals(secondsLeft, text(game, R.id.adventure_high_score));
        assertEquals(8, lives(game));
        // The stored high score is not written before the pause, so it still reads 20 until
        // controller.pause().
        assertEquals(20, progress().getLong("HIGHSCORE", 0));
        controller.pause();
        assertEquals(Long.parseLong(secondsLeft), progress().getLong("HIGHSCORE", 0));
    }

    @Test
    public void aLifeGivenBackAtThreeLivesStopsTheHeartbeatAndBlinking() {
        // Gives every media source a 1000 ms duration and no preparation delay, so the heartbeat
        // player can start under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        AdventureActivity game = Robolectric.buildActivity(AdventureActivity.class).setup().get();
        QueryPreferences.setTone(game, true);
        // Five wrong answers take lives from 8 down to 3, where the heartbeat must be playing.
        for (int lost = 1; lost <= 5; lost++) {
            answer(game, game.verse, false);
            idle(2000);
        }
        assertEquals(3, lives(game));
        assertTrue(game.heart_tone.isPlaying());
        answer(game, game.verse, true);
        assertEquals(4, lives(game));
        assertFalse(game.heart_tone.isPlaying());
        assertNull(game.life1.getAnimation());
    }

    @Test
    public void aPurchaseCancelledFromThePauseDialogResumesTheTimer() {
        AdventureActivity game = Robolectric.buildActivity(AdventureActivity.class).setup().get();
        idle(5500);
        game.findViewById(R.id.pause_quit).performClick();
        String left = text(game, R.id.countDownTimer);
        press(Dialog.BUTTON_NEUTRAL);
        // The cancelled result under RC_REQUEST must set the countdown running again: if it read
        // 24 when paused, it reads 21 three seconds later.
        game.onActivityResult(AdventureActivity.RC_REQUEST, Activity.RESULT_CANCELED, null);
        idle(3000);
        assertEquals(Integer.parseInt(left) - 3, Integer.parseInt(text(game, R.id.countDownTimer)));
    }

    @Test
    public void aGameDestroyedWhileShowingAnAnswerPlaysNoFurther() {
        ActivityController<AdventureActivity> controller = Robolectric.buildActivity(AdventureActivity.class).setup();
        AdventureActivity game = controller.get();
        answer(game, game.verse, false);
        // Destroying the game while the wrong answer is shown, then idling 40 seconds (past the
        // whole countdown), must not cost another life.
        controller.pause().stop().destroy();
        idle(40000);
        assertEquals(7, lives(game));
    }

    @Test
    public void timeoutCostsALifeAndTheLastLifeEndsTheGame() {
        AdventureActivity game = Robolectric.buildActivity(AdventureActivity.class).setup().get();
        View answer = choose(game, game.verse, false);
        // 31.5 seconds runs the countdown out, and the timeout alone takes a life.
        idle(31500);
        assertEquals("0", text(game, R.id.countDownTimer));
        assertEquals(7, lives(game));
        // Unlike performClick, touches are ignored by disabled views, so this checks that the
        // board takes no input after the timeout.
        touch(game.findViewById(R.id.stage2_button1));
        touch(answer);
        assertEquals(7, lives(game));
        idle(2000);
        loseTheOtherLives(game, () -> game.verse);
        assertTrue(buttonText(Dialog.BUTTON_NEGATIVE).contains("MAIN MENU"));
    }
}

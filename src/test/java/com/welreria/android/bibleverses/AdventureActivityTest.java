package com.welreria.android.bibleverses;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.welreria.android.bibleverses.Games.answer;
import static com.welreria.android.bibleverses.Games.idle;
import static com.welreria.android.bibleverses.Games.lives;
import static com.welreria.android.bibleverses.Games.loseTheOtherLives;
import static com.welreria.android.bibleverses.Games.text;
import static com.welreria.android.bibleverses.MainActivityTest.progress;
import static com.welreria.android.bibleverses.MainGameActivityTest.buttonText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdventureActivityTest {

    @Test
    public void rightAnswerScoresTheSecondsLeftAndANewHighScoreGivesBackALife() {
        progress().edit().putLong("HIGHSCORE", 20).commit();
        ActivityController<AdventureActivity> controller = Robolectric.buildActivity(AdventureActivity.class).setup();
        AdventureActivity game = controller.get();
        answer(game, game.verse, false);
        idle(2000);
        assertEquals(7, lives(game));

        idle(5500);
        String secondsLeft = text(game, R.id.countDownTimer);
        answer(game, game.verse, true);
        assertEquals(secondsLeft, text(game, R.id.adventure_main_score));
        assertEquals(secondsLeft, text(game, R.id.adventure_high_score));
        assertEquals(8, lives(game));
        assertEquals(20, progress().getLong("HIGHSCORE", 0));
        controller.pause();
        assertEquals(Long.parseLong(secondsLeft), progress().getLong("HIGHSCORE", 0));
    }

    @Test
    public void timeoutCostsALifeAndTheLastLifeEndsTheGame() {
        AdventureActivity game = Robolectric.buildActivity(AdventureActivity.class).setup().get();
        idle(31500);
        assertEquals("0", text(game, R.id.countDownTimer));
        assertEquals(7, lives(game));
        idle(2000);
        loseTheOtherLives(game, () -> game.verse);
        assertTrue(buttonText(Dialog.BUTTON_NEGATIVE).contains("MAIN MENU"));
    }
}

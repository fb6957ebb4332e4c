/*
 * Test helpers that drive a game screen with clicks. For each pair of word buttons one word is
 * chosen, then a reference option, which makes the answer button visible; answering colours it
 * green or red. The helpers share the fixed id tables below and idle the main looper so that
 * posted work runs.
 */
package com.welreria.android.bibleverses;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Plays the game screens as a player does: picks words and a reference, reads the board. */
class Games {
    /**
     * Word buttons come in pairs: WORDS[2k] and WORDS[2k+1] hold the two candidates for word k.
     */
    static final int[] WORDS = {R.id.stage2_button1, R.id.stage2_button2, R.id.stage2_button3, R.id.stage2_button4,
            R.id.stage2_button5, R.id.stage2_button6, R.id.stage2_button7, R.id.stage2_button8};
    static final int[] OPTIONS = {R.id.option1, R.id.option2, R.id.option3};
    static final int[] LIVES = {R.id.life_1, R.id.life_2, R.id.life_3, R.id.life_4,
            R.id.life_5, R.id.life_6, R.id.life_7, R.id.life_8};

    /**
     * Advances the main looper's clock by millis, running every task that falls due, such as
     * countdown ticks and delayed steps.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the first visible button whose text equals text when equal is true, or differs from
     * it when equal is false; throws when no button matches.
     */
    static void pick(Activity activity, int[] ids, String text, boolean equal) {
        for (int id : ids) {
            Button button = activity.findViewById(id);
            if (button.getVisibility() == View.VISIBLE && button.getText().toString().equals(text) == equal) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no button for " + text);
    }

    /** Taps a view as a finger does, so a disabled or unclickable view takes no click. */
    static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks each pair's right word (or a wrong first word) and the right reference. */
    static View choose(Activity activity, Verse verse, boolean right) {
        String[] rights = VerseLabTest.rightWords(verse);
        // A null entry ends the words early, so verses with fewer than four pairs work. With right
        // false, only pair 0 gets a wrong word: equal is false for k = 0 and true from k = 1
        // onward.
        for (int k = 0; k < 4 && rights[k] != null; k++) {
            pick(activity, new int[]{WORDS[2 * k], WORDS[2 * k + 1]}, rights[k], right || k > 0);
        }
        View answer = activity.findViewById(R.id.stage2_answer_button);
        assertEquals(View.INVISIBLE, answer.getVisibility());
        pick(activity, OPTIONS, verse.getVerse(), true);
        assertEquals(View.VISIBLE, answer.getVisibility());
        return answer;
    }

    /** Chooses as above, then answers. */
    static void answer(Activity activity, Verse verse, boolean right) {
        View answer = choose(activity, verse, right);
        answer.performClick();
        // The colours come from the platform's holo resources, and the cast expects the answer
        // background to be a plain ColorDrawable.
        int colour = right ? android.R.color.holo_green_dark : android.R.color.holo_red_dark;
        assertEquals(activity.getResources().getColor(colour), ((ColorDrawable) answer.getBackground()).getColor());
    }

    /**
     * Counts the visible heart views, from 0 to 8.
     */
    static int lives(Activity activity) {
        int lives = 0;
        for (int id : LIVES) {
            if (activity.findViewById(id).getVisibility() == View.VISIBLE) {
                lives++;
            }
        }
        return lives;
    }

    /** With one life lost, answers wrong until the game-over dialog comes. */
    static void loseTheOtherLives(Activity activity, Supplier<Verse> verse) {
        // Seven wrong answers, numbered 2 to 8 as lives lost, each followed by 2000 ms. The
        // supplier is read anew each round because the verse on the board changes.
        for (int lost = 2; lost <= 8; lost++) {
            answer(activity, verse.get(), false);
            idle(2000);
        }
        assertEquals(0, lives(activity));
        assertEquals("TRY AGAIN", MainGameActivityTest.buttonText(Dialog.BUTTON_POSITIVE));
    }
}

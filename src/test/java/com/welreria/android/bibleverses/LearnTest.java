/*
 * Robolectric tests of the learning screen, which steps through a level's verses one card at a
 * time and then hands on to the matching game.
 */
package com.welreria.android.bibleverses;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.welreria.android.bibleverses.Games.text;
import static com.welreria.android.bibleverses.LevelsTest.assertStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LearnTest {

    /**
     * Walks the whole deck. It starts at "1 / size" with previous disabled, clicks next size - 1
     * times, checks the last card's counter and buttons, then skips to play, which must finish the
     * activity. For level "3" with 11 verses, that is ten clicks.
     */
    static Learn learn(String level, int size) {
        Intent intent = new Intent().putExtra(Learn.ARGS_LEVEL, level);
        Learn learn = Robolectric.buildActivity(Learn.class, intent).setup().get();
        assertEquals("1 / " + size, text(learn, R.id.number));
        assertFalse(learn.findViewById(R.id.previous).isEnabled());
        for (int k = 2; k <= size; k++) {
            learn.findViewById(R.id.next).performClick();
        }
        assertEquals(size + " / " + size, text(learn, R.id.number));
        assertFalse(learn.findViewById(R.id.next).isEnabled());
        assertTrue(learn.findViewById(R.id.previous).isEnabled());
        learn.findViewById(R.id.skipToPlay).performClick();
        assertTrue(learn.isFinishing());
        return learn;
    }

    @Test
    public void learnStepsThroughALevelAndPlaysIt() {
        Learn learn = learn("3", 11);
        assertEquals("LEVEL 3", text(learn, R.id.level));
        // The eleventh card shows the lab's verse number "10".
        assertEquals(VerseLabTest.lab().getLearn_Verse_number("3", "10").getVerse(), text(learn, R.id.verse));
        learn.findViewById(R.id.previous).performClick();
        assertEquals("10 / 11", text(learn, R.id.number));
        assertTrue(learn.findViewById(R.id.next).isEnabled());
        // The started game was queued by the skip inside learn(), so it can still be checked after
        // the later clicks.
        assertStarted(learn, MainGameActivity.class, "3");
    }

    @Test
    public void learnWithNoLevelStepsThroughAllVersesAndPlaysAdventure() {
        Learn learn = learn(null, 142);
        assertEquals("ADVENTURE", text(learn, R.id.level));
        assertStarted(learn, AdventureActivity.class, null);
    }
}

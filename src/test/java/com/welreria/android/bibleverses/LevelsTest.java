/*
 * Robolectric tests of level choice and of PlayOrLearn routing: which level buttons are enabled
 * for a stored LEVELS value, and which activity each button starts with which level extra.
 */
package com.welreria.android.bibleverses;

import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LevelsTest {

    /**
     * Takes the next started intent off Robolectric's queue, so successive calls check successive
     * starts in order. It compares the intent's class and its level extra, read under
     * PlayOrLearn.ARGS_LEVEL; a null level expects no extra.
     */
    static void assertStarted(android.app.Activity activity, Class<?> cls, String level) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        assertEquals(level, next.getStringExtra(PlayOrLearn.ARGS_LEVEL));
    }

    @Test
    public void levelsUnlockUpToStoredLevelAndHandOnTheLevel() {
        // With no progress, only the first button is enabled.
        MainActivityTest.progress().edit().putInt("LEVELS", 0).commit();
        ActivityController<Levels> controller = Robolectric.buildActivity(Levels.class).setup();
        LinearLayout levels = controller.get().findViewById(R.id.levels);
        assertEquals(10, levels.getChildCount());
        assertEquals(true, levels.getChildAt(0).isEnabled());
        assertEquals(false, levels.getChildAt(1).isEnabled());

        MainActivityTest.progress().edit().putInt("LEVELS", 3).commit();
        // Pause and resume re-read LEVELS without rebuilding the buttons: with 3, indexes 0 to 2
        // are open and index 3 is closed.
        controller.pause().resume();
        assertEquals(true, levels.getChildAt(2).isEnabled());
        assertEquals(false, levels.getChildAt(3).isEnabled());
        assertEquals("LEVEL 10", ((Button) levels.getChildAt(9)).getText().toString());

        // Index 2 is level 3, so the string "3" is handed on.
        levels.getChildAt(2).performClick();
        assertStarted(controller.get(), PlayOrLearn.class, "3");
    }

    @Test
    public void playOrLearnRoutesWithALevel() {
        Intent intent = new Intent().putExtra(PlayOrLearn.ARGS_LEVEL, "4");
        PlayOrLearn activity = Robolectric.buildActivity(PlayOrLearn.class, intent).setup().get();
        assertEquals("LEVEL 4", ((TextView) activity.findViewById(R.id.level)).getText().toString());
        activity.findViewById(R.id.play).performClick();
        assertStarted(activity, MainGameActivity.class, "4");
        // Each click starts one activity, and the assertStarted before it has already taken the
        // previous one off the queue.
        activity.findViewById(R.id.learn).performClick();
        assertStarted(activity, Learn.class, "4");
    }

    @Test
    public void playOrLearnRoutesAdventureWithNoLevel() {
        PlayOrLearn activity = Robolectric.buildActivity(PlayOrLearn.class).setup().get();
        assertEquals("ADVENTURE", ((TextView) activity.findViewById(R.id.level)).getText().toString());
        activity.findViewById(R.id.play).performClick();
        assertStarted(activity, AdventureActivity.class, null);
        // Learn also gets no level, the same as play.
        activity.findViewById(R.id.learn).performClick();
        assertStarted(activity, Learn.class, null);
    }
}

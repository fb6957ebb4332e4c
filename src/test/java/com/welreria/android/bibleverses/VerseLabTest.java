package com.welreria.android.bibleverses;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VerseLabTest {

    static VerseLab lab() {
        return VerseLab.get(RuntimeEnvironment.getApplication());
    }

    @Test
    public void tableHoldsAllVersesAndTheLevelSizes() {
        assertEquals(142, lab().getVerses().size());
        int[] sizes = {9, 10, 11, 11, 12, 14, 15, 18, 20, 22};
        for (int level = 1; level <= 10; level++) {
            List<Verse> verses = lab().getLevelVerses(String.valueOf(level));
            assertEquals(sizes[level - 1], verses.size());
            for (Verse verse : verses) {
                assertEquals(String.valueOf(level), verse.getLEVEL());
            }
        }
    }

    @Test
    public void lookupsFindTheirRowOrNull() {
        Verse byNumber = lab().getVerse_number("20");
        assertEquals("20", byNumber.getNumber());
        assertEquals(byNumber.getId(), lab().getVerse_id(byNumber.getId()).getId());
        assertEquals(byNumber.getVerse(), lab().getVerse_id(byNumber.getId()).getVerse());
        assertNull(lab().getVerse_number("142"));
        assertNull(lab().getVerse_id(UUID.randomUUID()));

        Verse learn = lab().getLearn_Verse_number("3", "10");
        assertEquals("3", learn.getLEVEL());
        assertEquals("10", learn.getLevel_number());
        assertEquals("29", learn.getNumber());
        assertNull(lab().getLearn_Verse_number("3", "11"));

        assertEquals("4", lab().getVerse_level("4").getLEVEL());
        assertNull(lab().getVerse_level("11"));
    }

    static String[] pairs(Verse v) {
        return new String[]{v.getF8_1(), v.getF8_2(), v.getF8_3(), v.getF8_4(), v.getF8_5(), v.getF8_6(), v.getF8_7(), v.getF8_8()};
    }

    static String[] rightWords(Verse v) {
        return new String[]{v.getCF8_1(), v.getCF8_2(), v.getCF8_3(), v.getCF8_4()};
    }

    @Test
    public void everyRowFollowsTheGameRules() {
        List<Verse> verses = lab().getVerses();
        List<String> references = new ArrayList<>();
        int levelNumber = 0;
        for (int n = 0; n < verses.size(); n++) {
            Verse v = verses.get(n);
            String where = v.getVerse();
            assertEquals(where, String.valueOf(n), v.getNumber());
            if (n > 0 && !v.getLEVEL().equals(verses.get(n - 1).getLEVEL())) {
                assertEquals(where, Integer.parseInt(verses.get(n - 1).getLEVEL()) + 1, Integer.parseInt(v.getLEVEL()));
                levelNumber = 0;
            }
            assertEquals(where, String.valueOf(levelNumber++), v.getLevel_number());
            assertFalse(where, references.contains(v.getVerse()));
            references.add(v.getVerse());
            assertNotNull(where, v.getContent());

            String[] options = {v.getB1(), v.getB2(), v.getB3()};
            int right = 0;
            for (String option : options) {
                if (option.equals(v.getVerse())) {
                    right++;
                } else {
                    assertFalse(where, option.contains(v.getVerse()));
                }
            }
            assertEquals(where, 1, right);
            assertFalse(where, options[0].equals(options[1]) || options[1].equals(options[2]) || options[0].equals(options[2]));

            StringBuilder lines = new StringBuilder();
            for (String t : new String[]{v.getT1(), v.getT2(), v.getT3(), v.getT4()}) {
                assertTrue(where, t == null || !t.trim().isEmpty());
                lines.append(t == null ? "" : t + " ");
            }
            int blanks = lines.toString().split("____", -1).length - 1;
            assertTrue(where, blanks >= 2);
            String[] words = pairs(v);
            String[] rights = rightWords(v);
            for (int k = 0; k < 4; k++) {
                String a = words[2 * k], b = words[2 * k + 1];
                if (k >= blanks) {
                    assertNull(where, a);
                    assertNull(where, b);
                    assertNull(where, rights[k]);
                    continue;
                }
                assertTrue(where, rights[k].equals(a) ^ rights[k].equals(b));
                assertFalse(where, a.toLowerCase().contains(b.toLowerCase()) || b.toLowerCase().contains(a.toLowerCase()));
            }
            // Each blank filled with its pair's right word, in reading order, gives the verse text.
            String filled = lines.toString().trim();
            for (int k = 0; k < blanks; k++) {
                filled = filled.replaceFirst("____", rights[k]);
            }
            assertEquals(where, v.getContent(), filled);
        }
    }
}

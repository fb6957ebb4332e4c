/*
 * Holds the string constants that give the verse table's schema, for code that reads or writes it.
 * The column constants under VerseTable.Cols are the keys VerseCursorWrapper passes to
 * getColumnIndex. Any column renamed here must also be renamed in the stored data, or those
 * lookups fail.
 */
package com.welreria.android.bibleverses.Database;

public class VerseDbSchema {
    public static final class VerseTable{
        /**
         * This constant holds the literal "name"; the cursor wrapper reads only the Cols
         * constants, not this one.
         */
        public static final String NAME = "name";

        /**
         * Each value here is the exact column name in the table, so the strings matter more than
         * the Java names.
         */
        public static final class Cols{
            public static final String ID = "id";
            public static final String VERSE = "verse";
            public static final String CONTENT = "content";
            public static final String NUMBER = "number";
            public static final String LEVEL_NUMBER = "level_number";
            public static final String B1 = "b1";
            public static final String B2 = "b2";
            public static final String B3 = "b3";
            public static final String T1 = "t1";
            public static final String T2 = "t2";
            public static final String T3 = "t3";
            public static final String T4 = "t4";
            public static final String F8_1 = "f8_1";
            public static final String F8_2 = "f8_2";
            public static final String F8_3 = "f8_3";
            public static final String F8_4 = "f8_4";
            public static final String F8_5 = "f8_5";
            public static final String F8_6 = "f8_6";
            public static final String F8_7 = "f8_7";
            public static final String F8_8 = "f8_8";
            public static final String LEVEL = "level";
            /**
             * These constant names carry a "CF8_" prefix while their values use "c8_", and callers
             * must use the constant.
             */
            public static final String CF8_1 = "c8_1";
            public static final String CF8_2 = "c8_2";
            public static final String CF8_3 = "c8_3";
            public static final String CF8_4 = "c8_4";
        }
    }
}

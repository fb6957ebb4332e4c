/*
 * Maps one row of a verse query result onto a Verse object. The class wraps an existing Cursor, so
 * the caller positions that cursor on a row first and then calls getVerse once per row. The column
 * names come from VerseDbSchema.VerseTable.Cols, and each name is resolved to an index every time
 * getVerse runs.
 */
package com.welreria.android.bibleverses.Database;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.welreria.android.bibleverses.Database.VerseDbSchema.VerseTable;
import com.welreria.android.bibleverses.Verse;

import java.util.UUID;

public class VerseCursorWrapper extends CursorWrapper{
    public VerseCursorWrapper(Cursor cursor){
        super(cursor);
    }
    /**
     * Builds a Verse from the cursor's current row. Every column is read as a String, whatever
     * type is stored, and the UUID key is parsed before any setter runs.
     */
    public Verse getVerse(){
        // getColumnIndex returns -1 when a name is absent, so the schema constants must match the
        // queried columns exactly.
        String id = getString(getColumnIndex(VerseTable.Cols.ID));
        String verse = getString(getColumnIndex(VerseTable.Cols.VERSE));
        String content = getString(getColumnIndex(VerseTable.Cols.CONTENT));
        String number = getString(getColumnIndex(VerseTable.Cols.NUMBER));
        String level_number = getString(getColumnIndex(VerseTable.Cols.LEVEL_NUMBER));
        String b1 = getString(getColumnIndex(VerseTable.Cols.B1));
        String b2 = getString(getColumnIndex(VerseTable.Cols.B2));
        String b3 = getString(getColumnIndex(VerseTable.Cols.B3));
        String t1 = getString(getColumnIndex(VerseTable.Cols.T1));
        String t2 = getString(getColumnIndex(VerseTable.Cols.T2));
        String t3 = getString(getColumnIndex(VerseTable.Cols.T3));
        String t4 = getString(getColumnIndex(VerseTable.Cols.T4));
        String f8_1 = getString(getColumnIndex(VerseTable.Cols.F8_1));
        String f8_2 = getString(getColumnIndex(VerseTable.Cols.F8_2));
        String f8_3 = getString(getColumnIndex(VerseTable.Cols.F8_3));
        String f8_4 = getString(getColumnIndex(VerseTable.Cols.F8_4));
        String f8_5 = getString(getColumnIndex(VerseTable.Cols.F8_5));
        String f8_6 = getString(getColumnIndex(VerseTable.Cols.F8_6));
        String f8_7 = getString(getColumnIndex(VerseTable.Cols.F8_7));
        String f8_8 = getString(getColumnIndex(VerseTable.Cols.F8_8));
        String level =getString(getColumnIndex(VerseTable.Cols.LEVEL));
        // The CF8_* constants resolve to column names starting with "c8_", not "cf8_".
        String c8_1 =getString(getColumnIndex(VerseTable.Cols.CF8_1));
        String c8_2 =getString(getColumnIndex(VerseTable.Cols.CF8_2));
        String c8_3 =getString(getColumnIndex(VerseTable.Cols.CF8_3));
        String c8_4 =getString(getColumnIndex(VerseTable.Cols.CF8_4));
        // UUID.fromString throws on a null or malformed id, so a row without a valid id stops the
        // whole build.
        Verse verse_lesson = new Verse(UUID.fromString(id));
        verse_lesson.setVerse(verse);
        verse_lesson.setContent(content);
        verse_lesson.setNumber(number);
        verse_lesson.setLevel_number(level_number);
        verse_lesson.setB1(b1);
        verse_lesson.setB2(b2);
        verse_lesson.setB3(b3);
        verse_lesson.setT1(t1);
        verse_lesson.setT2(t2);
        verse_lesson.setT3(t3);
        verse_lesson.setT4(t4);
        verse_lesson.setF8_1(f8_1);
        verse_lesson.setF8_2(f8_2);
        verse_lesson.setF8_3(f8_3);
        verse_lesson.setF8_4(f8_4);
        verse_lesson.setF8_5(f8_5);
        verse_lesson.setF8_6(f8_6);
        verse_lesson.setF8_7(f8_7);
        verse_lesson.setF8_8(f8_8);
        verse_lesson.setLEVEL(level);
        verse_lesson.setCF8_1(c8_1);
        verse_lesson.setCF8_2(c8_2);
        verse_lesson.setCF8_3(c8_3);
        verse_lesson.setCF8_4(c8_4);
        // A new Verse is returned on each call; nothing is cached between rows.
        return verse_lesson;
    }
}

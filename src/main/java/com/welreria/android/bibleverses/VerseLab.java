/*
 * Single shared access point to the verse database: the first get call opens a writable database
 * through VerseBaseHelper, and later calls return the same instance. Each public lookup queries
 * the "name" table with bound ? arguments, wraps the cursor in VerseCursorWrapper to turn rows
 * into Verse objects, and closes the cursor in a finally block. List lookups return every matching
 * row, possibly none; single lookups return the first match or null.
 */
package com.welreria.android.bibleverses;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welreria.android.bibleverses.Database.VerseBaseHelper;
import com.welreria.android.bibleverses.Database.VerseCursorWrapper;

import java.util.ArrayList;
import java.util.UUID;

public class VerseLab {

    /**
     * Holds only the application context, so the singleton does not keep an activity alive.
     */
    private Context context;
    private SQLiteDatabase sqLiteDatabase;
    /**
     * Created on the first get call and kept for as long as the class stays loaded.
     */
    private static VerseLab mVerseLab;

    private VerseLab(Context c) {
        context = c.getApplicationContext();
        sqLiteDatabase = new VerseBaseHelper(context)
                .getWritableDatabase();
    }

    /**
     * Later calls ignore their context argument and return the existing instance.
     */
    public static VerseLab get(Context c) {
        if (mVerseLab == null) {
            mVerseLab = new VerseLab(c);
        }
        return mVerseLab;
    }

    /**
     * A null whereClause and whereArgs select every row; orderBy is null, so rows come back in no
     * set order.
     */
    private VerseCursorWrapper queryVerse(String whereClause, String[] whereArgs) {
        Cursor cursor = sqLiteDatabase.query(
                "name",
                null, // columns - null selects all columns
                whereClause,
                whereArgs,
                null, // groupBy
                null, // having
                null// orderBy
        );
        return new VerseCursorWrapper(cursor);
    }

    private VerseCursorWrapper queryLevelVerse(String level) {
        Cursor cursor = sqLiteDatabase.query(
                "name",
                null, // columns - null selects all columns
                "level=?", new String[]{level},
                null, // groupBy
                null, // having
                null// orderBy
        );
        return new VerseCursorWrapper(cursor);
    }

    /**
     * On an empty table moveToFirst fails and isAfterLast is already true, so the loop is skipped
     * and an empty list is returned.
     */
    public ArrayList<Verse> getVerses() {
        ArrayList<Verse> verses = new ArrayList<>();
        VerseCursorWrapper cursor = queryVerse(null, null);
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                verses.add(cursor.getVerse());
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
        return verses;
    }

    /**
     * Returns an empty list, not null, when no row has this level.
     */
    public ArrayList<Verse> getLevelVerses(String level) {
        ArrayList<Verse> verses = new ArrayList<>();
        VerseCursorWrapper cursor = queryLevelVerse(level);
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                verses.add(cursor.getVerse());
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
        return verses;
    }

    /**
     * id.toString() throws NullPointerException for a null id; when several rows match, only the
     * first is returned.
     */
    public Verse getVerse_id(UUID id) {
        VerseCursorWrapper cursor = queryVerse(
                "id=?",
                new String[]{id.toString()});
        try {
            if (cursor.getCount() == 0) {
                return null;
            }
            cursor.moveToFirst();
            return cursor.getVerse();
        } finally {
            cursor.close();
        }
    }
    /**
     * Returns null when no row matches; finally still closes the cursor on that early return.
     */
    public Verse getVerse_number(String number) {
        VerseCursorWrapper cursor = queryVerse(
                "number=?",
                new String[]{number});
        try {
            if (cursor.getCount() == 0) {
                return null;
            }
            cursor.moveToFirst();
            return cursor.getVerse();
        } finally {
            cursor.close();
        }
    }
    /**
     * Both level and level_number must match, joined with AND; returns null when no row does.
     */
    public Verse getLearn_Verse_number(String level,String levelNumber) {
        VerseCursorWrapper cursor = queryVerse(
                "level=? "
                        + " AND " + "level_number=?",
                new String[]{level,levelNumber});
        try {
            if (cursor.getCount() == 0) {
                return null;
            }
            cursor.moveToFirst();
            return cursor.getVerse();
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns the first row of the level, which with no orderBy depends on the order SQLite
     * yields.
     */
    public Verse getVerse_level(String level) {
        VerseCursorWrapper cursor = queryVerse(
                "level=?",
                new String[]{level});
        try {
            if (cursor.getCount() == 0) {
                return null;
            }
            cursor.moveToFirst();
            return cursor.getVerse();
        } finally {
            cursor.close();
        }
    }
}

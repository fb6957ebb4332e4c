/*
 * Builds and seeds the verse database. SQLiteOpenHelper calls onCreate only when the database file
 * does not exist yet, so the table is created and every line of the raw resource is inserted once.
 * Later opens reuse the stored rows and their UUIDs.
 */
package com.welreria.android.bibleverses.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welreria.android.bibleverses.Database.VerseDbSchema.VerseTable;
import com.welreria.android.bibleverses.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.UUID;

/**
 * Creates the verse table on first use and fills it from res/raw/verses: one row a line,
 * tab-separated, under a header line naming the columns. Each row gets a random UUID as its id,
 * and an empty field is stored as NULL.
 */
public class VerseBaseHelper extends SQLiteOpenHelper {
    private static final int VERSION = 1;
    private static final String DATABASE_NAME = "verseBase.db";
    /**
     * Kept because onCreate runs later, at the first database open, and needs it to reach the raw
     * resource.
     */
    private Context context;

    public VerseBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Columns are declared without types, which SQLite allows, and every value put below is a
        // String, so each field is stored as text or NULL. The resource's header must use these
        // same column names, because the loop keys each value by its header name.
        db.execSQL("create table " + VerseTable.NAME + "(" +
                " _id integer primary key autoincrement, " +
                VerseTable.Cols.ID + ", " + VerseTable.Cols.VERSE + ", " + VerseTable.Cols.CONTENT + ", " +
                VerseTable.Cols.NUMBER + ", " + VerseTable.Cols.LEVEL_NUMBER + ", " + VerseTable.Cols.LEVEL + ", " +
                VerseTable.Cols.B1 + ", " + VerseTable.Cols.B2 + ", " + VerseTable.Cols.B3 + ", " +
                VerseTable.Cols.T1 + ", " + VerseTable.Cols.T2 + ", " + VerseTable.Cols.T3 + ", " + VerseTable.Cols.T4 + ", " +
                VerseTable.Cols.F8_1 + ", " + VerseTable.Cols.F8_2 + ", " + VerseTable.Cols.F8_3 + ", " + VerseTable.Cols.F8_4 + ", " +
                VerseTable.Cols.F8_5 + ", " + VerseTable.Cols.F8_6 + ", " + VerseTable.Cols.F8_7 + ", " + VerseTable.Cols.F8_8 + ", " +
                VerseTable.Cols.CF8_1 + ", " + VerseTable.Cols.CF8_2 + ", " + VerseTable.Cols.CF8_3 + ", " + VerseTable.Cols.CF8_4 +
                ")"
        );
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getResources().openRawResource(R.raw.verses), "UTF-8"));
            String[] columns = reader.readLine().split("\t");
            String line;
            while ((line = reader.readLine()) != null) {
                // The limit of -1 keeps trailing empty fields: a line of "x", a tab and a tab
                // splits into "x", "" and "", not just "x". The empty last columns are then stored
                // as NULL and the row is not left short.
                String[] fields = line.split("\t", -1);
                ContentValues values = new ContentValues();
                values.put(VerseTable.Cols.ID, UUID.randomUUID().toString());
                for (int i = 0; i < columns.length; i++) {
                    if (fields[i].isEmpty()) {
                        values.putNull(columns[i]);
                    } else {
                        values.put(columns[i], fields[i]);
                    }
                }
                db.insert(VerseTable.NAME, null, values);
            }
            reader.close();
        } catch (IOException e) {
            // Wrapping the IOException lets it leave onCreate, which cannot throw checked
            // exceptions, so the database open fails instead of carrying on.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

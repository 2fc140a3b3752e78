/*
 * Stores push messages in a single-table SQLite database and reads them back newest first. Callers
 * must call open before insert or get, and close afterwards; the helper creates the table on first
 * open. Arrival time is stored as an INTEGER, so ordering is numeric rather than textual.
 */
package com.mobile.onepayexpress.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mobile.onepayexpress.model.FcmMessage;

import java.util.ArrayList;
import java.util.List;

// The stored push messages
public class GcmMessageDataSource {
    private static final String DATABASE_NAME = "messages.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "messages";

    private final SQLiteOpenHelper helper;
    private SQLiteDatabase database;

    public GcmMessageDataSource(Context context) {
        // The application context keeps the helper from holding on to a short-lived activity.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, "
                        + "message TEXT, sender TEXT, date_time INTEGER, icon TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void open() {
        database = helper.getWritableDatabase();
    }

    public void close() {
        // Closes the database the helper opened; database still refers to it, so open must be
        // called again before reuse.
        helper.close();
    }

    public void insert(FcmMessage message) {
        ContentValues values = new ContentValues();
        values.put("title", message.getTitle());
        values.put("message", message.getMessage());
        values.put("sender", message.getSender());
        // Throws NumberFormatException before anything is written if the time is not a plain
        // number.
        values.put("date_time", Long.parseLong(message.getDateTime()));
        values.put("icon", message.getIcon());
        database.insert(TABLE, null, values);
    }

    // At most limit messages, newest first
    public List<FcmMessage> get(String limit) {
        List<FcmMessage> messages = new ArrayList<>();
        // limit is bound as a parameter, so "20" yields at most 20 rows; _id breaks ties within
        // the same millisecond, putting the later insert first.
        Cursor cursor = database.rawQuery("SELECT title, message, sender, date_time, icon FROM " + TABLE
                + " ORDER BY date_time DESC, _id DESC LIMIT ?", new String[]{limit});
        try {
            while (cursor.moveToNext()) {
                messages.add(new FcmMessage(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        String.valueOf(cursor.getLong(3)), cursor.getString(4)));
            }
        } finally {
            cursor.close();
        }
        return messages;
    }
}

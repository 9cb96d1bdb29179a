/*
 * Stores received push messages in one SQLite table and reads them back as FcmMessage objects. The
 * constructor only builds an SQLiteOpenHelper. The database is opened lazily by db(), which
 * insert, get, deletemsg and deleteall all go through, so callers need not call open() first, and
 * a handle shut by close() is reopened on the next call. Rows come back ordered by descending id,
 * which is insertion order reversed because the id autoincrements.
 */
package com.talrino.mobilerecharge;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The received push messages, kept in SQLite: MyFirebaseMessagingService adds each one,
 * FCMmessageActivity lists them (newest first) and deletes one or all.
 */
public class FcmMessageDataSource {

    private static final String DATABASE_NAME = "fcmmessages.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "messages";
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_TITLE = "title";
    private static final String COLUMN_MESSAGE = "message";
    private static final String COLUMN_SENDER = "sender";
    private static final String COLUMN_DATETIME = "datetime";
    /**
     * This order fixes the cursor indexes 0 to 4 that get() reads by position, so reordering the
     * array would shift every field read there.
     */
    private static final String[] ALL_COLUMNS = {COLUMN_ID, COLUMN_TITLE, COLUMN_MESSAGE, COLUMN_SENDER, COLUMN_DATETIME};

    private final SQLiteOpenHelper dbHelper;
    private SQLiteDatabase database;

    public FcmMessageDataSource(Context context) {
        // Passing the application context means the helper does not keep the calling activity's
        // context.
        dbHelper = new SQLiteOpenHelper(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // AUTOINCREMENT keeps ids from being reused after deletes, so a higher id always
                // means a later insert and the DESC order in get() stays newest first.
                db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + COLUMN_TITLE + " TEXT, " + COLUMN_MESSAGE + " TEXT, " + COLUMN_SENDER + " TEXT, "
                        + COLUMN_DATETIME + " TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Any version change discards all stored messages and recreates an empty table; no
                // rows are carried over.
                db.execSQL("DROP TABLE IF EXISTS " + TABLE);
                onCreate(db);
            }
        };
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /** Stores the message and gives it its id. */
    public FcmMessage insert(FcmMessage message) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_TITLE, message.getTitle());
        values.put(COLUMN_MESSAGE, message.getMessage());
        values.put(COLUMN_SENDER, message.getSender());
        values.put(COLUMN_DATETIME, message.getDateTime());
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, so a failed
        // insert leaves the message with id -1; the long is narrowed to int.
        message.setId((int) db().insert(TABLE, null, values));
        return message;
    }

    /** At most {@code limit} messages, newest first. */
    public List<FcmMessage> get(String limit) {
        List<FcmMessage> messages = new ArrayList<FcmMessage>();
        // The limit string becomes the SQL LIMIT: null returns every row, and "20" returns the 20
        // rows with the highest ids.
        Cursor cursor = db().query(TABLE, ALL_COLUMNS, null, null, null, null, COLUMN_ID + " DESC", limit);
        try {
            while (cursor.moveToNext()) {
                FcmMessage message = new FcmMessage();
                message.setId(cursor.getInt(0));
                message.setTitle(text(cursor.getString(1)));
                message.setMessage(text(cursor.getString(2)));
                message.setSender(text(cursor.getString(3)));
                message.setDateTime(text(cursor.getString(4)));
                messages.add(message);
            }
        } finally {
            cursor.close();
        }
        return messages;
    }

    public void deletemsg(int id) {
        db().delete(TABLE, COLUMN_ID + " = ?", new String[]{String.valueOf(id)});
    }

    public void deleteall() {
        db().delete(TABLE, null, null);
    }

    private SQLiteDatabase db() {
        // Opens when no handle exists yet or when close() has closed the helper's database.
        if (database == null || !database.isOpen()) {
            open();
        }
        return database;
    }

    // The list shows and filters on every text, so none is null.
    private static String text(String s) {
        return s == null ? "" : s;
    }
}

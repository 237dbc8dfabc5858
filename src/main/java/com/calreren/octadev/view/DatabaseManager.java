/*
 * Keeps the account server's playlists in an SQLite table, one row per playlist keyed by its id.
 * writeUsers swaps the whole table in a single transaction, and readUsers rebuilds Playlist
 * objects from the columns by their position, ordered by id. Schema version 1; an upgrade drops
 * and recreates the table.
 */
package com.calreren.octadev.view;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calreren.octadev.model.pojo.Playlist;

import java.util.ArrayList;
import java.util.List;

/**
 * The playlists that the account server handed to this device.
 */
public class DatabaseManager extends SQLiteOpenHelper {
    private static final String TABLE_PLAYLIST = "playlist";

    public DatabaseManager(Context context) {
        // Changing this version number makes onUpgrade run, which deletes every stored playlist.
        super(context, "playlists.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // readUsers reads the columns by index, so their order here fixes the indices 0 to 5.
        db.execSQL("CREATE TABLE " + TABLE_PLAYLIST + " (id INTEGER PRIMARY KEY, profile_name TEXT,"
                + " host TEXT, username TEXT, password TEXT, is_xs TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Stored rows are not migrated; they come back only through the next writeUsers.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PLAYLIST);
        onCreate(db);
    }

    /** Replaces the stored playlists with the given ones. */
    public void writeUsers(List<Playlist> playlists) {
        SQLiteDatabase db = getWritableDatabase();
        // Delete and inserts form one unit: if anything throws before setTransactionSuccessful,
        // endTransaction rolls back and the old rows stay.
        db.beginTransaction();
        try {
            // Null selection removes every row, so the table ends up holding exactly the given
            // list. An empty list leaves it empty.
            db.delete(TABLE_PLAYLIST, null, null);
            for (Playlist playlist : playlists) {
                ContentValues values = new ContentValues();
                values.put("id", playlist.getId());
                values.put("profile_name", playlist.getProfileName());
                values.put("host", playlist.getHost());
                values.put("username", playlist.getUsername());
                values.put("password", playlist.getPassword());
                values.put("is_xs", playlist.getIsXS());
                // A repeated id breaks the primary key; insert then returns -1 instead of
                // throwing, and that playlist is dropped.
                db.insert(TABLE_PLAYLIST, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public List<Playlist> readUsers() {
        List<Playlist> playlists = new ArrayList<>();
        // Null columns selects all of them in table order, matching the indices below; rows come
        // back sorted by id. The cursor closes even if reading throws.
        try (Cursor cursor = getReadableDatabase().query(TABLE_PLAYLIST, null, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                Playlist playlist = new Playlist();
                playlist.setId(cursor.getInt(0));
                playlist.setProfileName(cursor.getString(1));
                playlist.setHost(cursor.getString(2));
                playlist.setUsername(cursor.getString(3));
                playlist.setPassword(cursor.getString(4));
                playlist.setIsXS(cursor.getString(5));
                playlists.add(playlist);
            }
        }
        // Empty list, never null, when nothing is stored.
        return playlists;
    }
}

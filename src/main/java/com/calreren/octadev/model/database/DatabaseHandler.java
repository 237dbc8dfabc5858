/*
 * Keeps per-type favourites, a list of recently played streams and a list of recently played
 * series episodes in a local SQLite database managed through SQLiteOpenHelper. Write methods open
 * the writable database, insert or delete rows matched on stream ID, category ID and type, then
 * close it. Read methods open the readable database and map each cursor row to a FavouriteDBModel
 * by column position. The two recent-add methods replace any matching entry and then trim that
 * type's list to ten rows by deleting the smallest id. Every method reassigns the shared db field,
 * including the reads that the recent-add methods call before they close it.
 */
package com.calreren.octadev.model.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class DatabaseHandler extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 6;

    // Database Name
    private static final String DATABASE_NAME = "iptv_smarters.db";

    // Table names
    private static final String TABLE_IPTV_FAVOURITES = "iptv_favourites";
    private static final String TABLE_IPTV_Recent = "iptv_recent";
    private static final String TABLE_IPTV_Recent_Serie = "iptv_recent_serie";
    // Table column names
    private static final String KEY_ID = "id";
    private static final String KEY_TYPE = "type";
    private static final String KEY_STREAM_ID = "streamID";
    private static final String KEY_SERIE_ID = "serieID";
    private static final String KEY_SEASON = "season";
    private static final String KEY_Length = "length";
    private static final String KEY_EPI_NUM = "epinum";
    private static final String KEY_CATEGORY_ID = "categoryID";
    /**
     * Shared connection handle; each public method overwrites it, so its value only reflects the
     * most recent call.
     */
    SQLiteDatabase db;


    /**
     * An INTEGER PRIMARY KEY column aliases the SQLite rowid, so each insert normally gets an id
     * above the current maximum. That is why the smallest id marks the oldest surviving row.
     * Columns are read back by position: 0 id, 1 type, 2 streamID, 3 categoryID.
     */
    String CREATE_PRODUCTS_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_IPTV_FAVOURITES + "("
            + KEY_ID + " INTEGER PRIMARY KEY," + KEY_TYPE + " TEXT,"
            + KEY_STREAM_ID + " TEXT," + KEY_CATEGORY_ID + " TEXT)";
    /**
     * Same column layout as the favourites table, so the same cursor indexes apply when reading
     * it.
     */
    String CREATE_Recent_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_IPTV_Recent + "("
            + KEY_ID + " INTEGER PRIMARY KEY," + KEY_TYPE + " TEXT,"
            + KEY_STREAM_ID + " TEXT," + KEY_CATEGORY_ID + " TEXT)";
    /**
     * Column positions are 0 id, 1 type, 2 streamID, 3 serieID, 4 season, 5 length, 6 epinum, 7
     * categoryID. getAllRecentSerie reads them by these indexes, so reordering them here breaks
     * that method.
     */
    String CREATE_Recent_TABLE_Serie = "CREATE TABLE IF NOT EXISTS " + TABLE_IPTV_Recent_Serie + "("
            + KEY_ID + " INTEGER PRIMARY KEY," + KEY_TYPE + " TEXT," + KEY_STREAM_ID + " TEXT,"
            + KEY_SERIE_ID + " INTEGER,"
            + KEY_SEASON + " INTEGER,"
            + KEY_Length + " INTEGER,"
            + KEY_EPI_NUM + " INTEGER,"
            + KEY_CATEGORY_ID + " TEXT)";

    Context context;
    /**
     * The context is kept for use inside getAllRecentSerie; the database file is only opened on
     * the first get*Database call.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context=context;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets this run after onUpgrade's drops and is harmless if a table is
        // already present.
        db.execSQL(CREATE_PRODUCTS_TABLE);
        db.execSQL(CREATE_Recent_TABLE);
        db.execSQL(CREATE_Recent_TABLE_Serie);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version numbers are ignored: any upgrade, and deleteAndRecreateAllTables, wipes all rows
        // and rebuilds an empty schema.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_IPTV_FAVOURITES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_IPTV_Recent);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_IPTV_Recent_Serie);
        // Create tables again
        onCreate(db);
    }

    /**
     * No existing-row check is made, so adding the same stream, category and type twice stores two
     * rows; checkFavourite tells whether a match already exists.
     */
    public void addToFavourite(FavouriteDBModel favouriteDBModel, String type) {
        db =this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_TYPE, type);
        values.put(KEY_STREAM_ID, favouriteDBModel.getStreamID());
        values.put(KEY_CATEGORY_ID,favouriteDBModel.getCategoryID());

// Inserting Row
        db.insert(TABLE_IPTV_FAVOURITES, null, values);
        db.close(); // Closing database connection

        Log.d("allFavourites_", "");

    }

    public void addRecent(FavouriteDBModel favouriteDBModel, String type) {
        db =this.getWritableDatabase();
            // Removing an earlier copy first means a re-played stream is inserted again with a
            // fresh, higher id, so it moves to the newest position instead of being listed twice.
            db.delete(TABLE_IPTV_Recent,KEY_STREAM_ID + "=? AND " + KEY_CATEGORY_ID + "=? AND " + KEY_TYPE + "=?"
                    ,new String[]{String.valueOf(favouriteDBModel.getStreamID()),
                            String.valueOf(favouriteDBModel.getCategoryID()), String.valueOf(type)});
        ContentValues values = new ContentValues();
        values.put(KEY_TYPE, type);
        values.put(KEY_STREAM_ID, favouriteDBModel.getStreamID());
        values.put(KEY_CATEGORY_ID,favouriteDBModel.getCategoryID());


// Inserting Row
        db.insert(TABLE_IPTV_Recent, null, values);
        // Keep at most 10 entries by removing the oldest one
        ArrayList<FavouriteDBModel> ll=this.getAllRecent(type);
        // The cap is counted per type. Example: ids 1 to 10 exist for a type, the new row gets id
        // 11, the list holds 11 rows, getmin returns 1, and that row is deleted, leaving 10. Only
        // one row is removed per call, so a list already above the cap shrinks by one at a time.
        if(ll !=null && ll.size()>10){
            int min=this.getmin(ll);
            db.delete(TABLE_IPTV_Recent,KEY_ID + "=" + min,null);
        }
        db.close(); // Closing database connection
    }

    /**
     * Works like addRecent on the series table, also storing the series id, season and episode
     * number. The length column always starts at 0 here.
     */
    public void addRecentSerie(FavouriteDBModel favouriteDBModel, String type, int serie,int season) {
        db =this.getWritableDatabase();
        // The match covers stream, category and type only, so season or series id play no part in
        // replacing the earlier entry.
        db.delete(TABLE_IPTV_Recent_Serie,KEY_STREAM_ID + "=? AND " + KEY_CATEGORY_ID + "=? AND " + KEY_TYPE + "=?"
               ,new String[]{String.valueOf(favouriteDBModel.getStreamID()),
                        String.valueOf(favouriteDBModel.getCategoryID()), String.valueOf(type)});
        ContentValues values = new ContentValues();
        values.put(KEY_TYPE, type);
        values.put(KEY_STREAM_ID, favouriteDBModel.getStreamID());
        values.put(KEY_CATEGORY_ID, favouriteDBModel.getCategoryID());
        values.put(KEY_SERIE_ID, serie);
        values.put(KEY_SEASON, season);
        values.put(KEY_Length, 0);
        values.put(KEY_EPI_NUM, favouriteDBModel.getEpinum());

// Inserting Row
        db.insert(TABLE_IPTV_Recent_Serie, null, values);
        // Keep at most 10 entries by removing the oldest one
        ArrayList<FavouriteDBModel> ll=this.getAllRecentSerie(type);
        if(ll !=null && ll.size()>10){
            int min=this.getmin(ll);
            db.delete(TABLE_IPTV_Recent_Serie, KEY_ID + "=" + min, null);
        }
        db.close(); // Closing database connection

    }
    /**
     * Deletes every row matching all three values; when none match, nothing changes and no error
     * is raised.
     */
    public void deleteFavourite(int streamID, String categoryID, String type) {
        db =this.getWritableDatabase();
        db.delete(TABLE_IPTV_FAVOURITES,KEY_STREAM_ID + "=? AND " + KEY_CATEGORY_ID + "=? AND " + KEY_TYPE + "=?"
                ,new String[]{String.valueOf(streamID), String.valueOf(categoryID), String.valueOf(type)});
        db.close(); // Closing database connection
    }
    public void deleteRecent(int streamID, String categoryID, String type) {
        db =this.getWritableDatabase();
        db.delete(TABLE_IPTV_Recent,KEY_STREAM_ID + "=? AND " + KEY_CATEGORY_ID + "=? AND " + KEY_TYPE + "=?"
                ,new String[]{String.valueOf(streamID), String.valueOf(categoryID), String.valueOf(type)});
        db.close(); // Closing database connection
    }

    /**
     * The 0, 0 arguments have no effect because onUpgrade does not look at version numbers.
     */
    public void deleteAndRecreateAllTables(){
        db = this.getWritableDatabase();
        this.onUpgrade(db, 0, 0);
        db.close();
    }

    /**
     * Returns an empty list when no rows match. With no ORDER BY clause, row order is left to
     * SQLite.
     */
    public ArrayList<FavouriteDBModel> getAllFavourites(String type) {
        ArrayList<FavouriteDBModel> favouriteList = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_IPTV_FAVOURITES+" WHERE "+KEY_TYPE+"=?";
        db =this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(type)});
        Log.d("allFavourites",selectQuery);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                FavouriteDBModel favouriteDBModel = new FavouriteDBModel();
                // Values are read as strings and parsed, so a non-numeric id or stream ID would
                // throw NumberFormatException.
                favouriteDBModel.setId(Integer.parseInt(cursor.getString(0)));
                favouriteDBModel.setType(cursor.getString(1));
                favouriteDBModel.setStreamID(Integer.parseInt(cursor.getString(2)));
                favouriteDBModel.setCategoryID(cursor.getString(3));



                favouriteList.add(favouriteDBModel);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return favouriteList;
    }

    public ArrayList<FavouriteDBModel> getAllRecent(String type) {
        ArrayList<FavouriteDBModel> favouriteList = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_IPTV_Recent+" WHERE "+KEY_TYPE+"=?";
        db =this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(type)});
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                FavouriteDBModel favouriteDBModel = new FavouriteDBModel();
                favouriteDBModel.setId(Integer.parseInt(cursor.getString(0)));
                favouriteDBModel.setType(cursor.getString(1));
                favouriteDBModel.setStreamID(Integer.parseInt(cursor.getString(2)));
                favouriteDBModel.setCategoryID(cursor.getString(3));
                favouriteList.add(favouriteDBModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return favouriteList;
    }
    public ArrayList<FavouriteDBModel> getAllRecentSerie(String type) {
        // This creates another database helper and discards it without using the result.
        new LiveStreamDBHandler(context);
        ArrayList<FavouriteDBModel> favouriteList = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_IPTV_Recent_Serie+" WHERE "+KEY_TYPE+"=?";
        db =this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(type)});
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                FavouriteDBModel favouriteDBModel = new FavouriteDBModel();
                favouriteDBModel.setId(Integer.parseInt(cursor.getString(0)));
                favouriteDBModel.setType(cursor.getString(1));
                favouriteDBModel.setStreamID(Integer.parseInt(cursor.getString(2)));
                // Indexes 3 to 7 follow the CREATE_Recent_TABLE_Serie column order, so the
                // category ID comes last at index 7.
                favouriteDBModel.setSerieId(Integer.parseInt(cursor.getString(3)));
                favouriteDBModel.setSeason(Integer.parseInt(cursor.getString(4)));
                favouriteDBModel.setLength(Integer.parseInt(cursor.getString(5)));
                favouriteDBModel.setLength(Integer.parseInt(cursor.getString(5)));
                favouriteDBModel.setEpinum(Integer.parseInt(cursor.getString(6)));
                favouriteDBModel.setCategoryID(cursor.getString(7));
                favouriteList.add(favouriteDBModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return favouriteList;

    }

    /**
     * Callers treat a non-empty result as "already a favourite"; more than one element appears
     * only if addToFavourite stored duplicates.
     */
    public ArrayList<FavouriteDBModel> checkFavourite(int streamID, String categoryID, String type) {
        ArrayList<FavouriteDBModel> favouriteList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_IPTV_FAVOURITES+" WHERE "
                +KEY_STREAM_ID+"=? AND "
                +KEY_CATEGORY_ID+"=? AND "
                +KEY_TYPE+"=?";
        db =this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,
                new String[]{String.valueOf(streamID), String.valueOf(categoryID), String.valueOf(type)});
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                FavouriteDBModel favouriteDBModel = new FavouriteDBModel();
                favouriteDBModel.setId(Integer.parseInt(cursor.getString(0)));
                favouriteDBModel.setType(cursor.getString(1));
                favouriteDBModel.setStreamID(Integer.parseInt(cursor.getString(2)));
                favouriteDBModel.setCategoryID(cursor.getString(3));
                favouriteList.add(favouriteDBModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return favouriteList;
    }

    /**
     * Same lookup as checkFavourite, run against the recent table.
     */
    public ArrayList<FavouriteDBModel> checkRecent(int streamID, String categoryID, String type) {
        ArrayList<FavouriteDBModel> favouriteList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_IPTV_Recent+" WHERE "
                +KEY_STREAM_ID+"=? AND "
                +KEY_CATEGORY_ID+"=? AND "
                +KEY_TYPE+"=?";
        db =this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,
                new String[]{String.valueOf(streamID), String.valueOf(categoryID), String.valueOf(type)});
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                FavouriteDBModel favouriteDBModel = new FavouriteDBModel();
                favouriteDBModel.setId(Integer.parseInt(cursor.getString(0)));
                favouriteDBModel.setType(cursor.getString(1));
                favouriteDBModel.setStreamID(Integer.parseInt(cursor.getString(2)));
                favouriteDBModel.setCategoryID(cursor.getString(3));
                favouriteList.add(favouriteDBModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return favouriteList;
    }


    /**
     * Any SQLiteException, including the locked-database subclass, is swallowed and reported as 0,
     * so a failure looks like an empty list.
     */
    public int getFavouriteCount(String type) {
        String countQuery = "SELECT  COUNT(*) FROM " + TABLE_IPTV_FAVOURITES+" WHERE "+KEY_TYPE+"=?";
        int count=0;
        try {
            // This local variable shadows the field, so this method leaves the shared db field
            // untouched.
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(type)});
            // COUNT(*) always yields exactly one row, so no emptiness check is needed before
            // reading column 0.
            cursor.moveToFirst();
            count=cursor.getInt(0);
            cursor.close();
        } catch (SQLiteDatabaseLockedException sqLiteDatabaseLockedException){
        } catch (SQLiteException sqLiteException){

        }
        // return count

        return count;
    }
    /**
     * Same behaviour as getFavouriteCount but counts the recent table; failures also return 0.
     */
    public int getRecentCount(String type) {
        String countQuery = "SELECT  COUNT(*) FROM " + TABLE_IPTV_Recent+" WHERE "+KEY_TYPE+"=?";
        int count=0;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(type)});
            cursor.moveToFirst();
            count=cursor.getInt(0);
            cursor.close();
        } catch (SQLiteDatabaseLockedException sqLiteDatabaseLockedException){
        } catch (SQLiteException sqLiteException){

        }
        // return count
        return count;
    }

    /**
     * Linear scan for the smallest id. It requires a non-empty list, because get(0) throws on an
     * empty one; both callers only reach it when the size exceeds 10. Example: ids [5, 3, 9] give
     * 5, then 3 replaces it, 9 does not, and the method returns 3.
     */
    public int getmin(ArrayList<FavouriteDBModel> ll) {
        int min=ll.get(0).getId();
        for(int i=1;i<ll.size();i++){
           int id= ll.get(i).getId();
            if (id < min) {
                min = id;
            }


        }
        return min;
    }

}

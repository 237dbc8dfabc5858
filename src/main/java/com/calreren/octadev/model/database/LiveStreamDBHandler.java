package com.calreren.octadev.model.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.calreren.octadev.model.pojo.PanelAvailableChannelsPojo;
import com.calreren.octadev.model.pojo.PanelLivePojo;
import com.calreren.octadev.model.pojo.Serie;
import com.calreren.octadev.model.pojo.XMLTVProgrammePojo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The SQLite store of what is imported from the IPTV panel: live, movie and series categories,
 * the available channels and films, the series, the guide's programmes, the import's status
 * rows, and the parental passwords and locked categories.
 */
public class LiveStreamDBHandler extends SQLiteOpenHelper {

    /**
     * onUpgrade only re-runs onCreate, and CREATE TABLE IF NOT EXISTS leaves existing tables
     * untouched. Raising the version therefore adds new tables but never changes columns of
     * existing ones.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "iptv_live_streams.db";

    private static final String TABLE_LIVE_CATEGORY = "live_category";
    private static final String TABLE_MOVIE_CATEGORY = "movie_category";
    private static final String TABLE_SERIE_CATEGORY = "serie_category";
    private static final String TABLE_AVAILABLE_CHANNELS = "available_channels";
    private static final String TABLE_SERIES = "series";
    private static final String TABLE_EPG = "epg";
    private static final String TABLE_DB_STATUS = "db_status";
    private static final String TABLE_PASSWORD = "password";
    private static final String TABLE_PASSWORD_STATUS = "password_status";

    /**
     * The three category tables share these columns. parent_id 0 marks a top-level category. id
     * grows with each insert and gives the import order that getCategories sorts by.
     */
    private static final String CATEGORY_COLUMNS = "(id INTEGER PRIMARY KEY, category_id TEXT,"
            + " category_name TEXT, parent_id INTEGER)";

    /**
     * Kept to read the "sort" preference in getStreams.
     */
    private final Context context;

    public LiveStreamDBHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_LIVE_CATEGORY + CATEGORY_COLUMNS);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_MOVIE_CATEGORY + CATEGORY_COLUMNS);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_SERIE_CATEGORY + CATEGORY_COLUMNS);
        // Ids are TEXT and lookups bind strings, so matching is by exact text: "012" does not find
        // "12".
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_AVAILABLE_CHANNELS + "(id INTEGER PRIMARY KEY,"
                + " num TEXT, name TEXT, stream_type TEXT, stream_id TEXT, stream_icon TEXT,"
                + " epg_channel_id TEXT, added TEXT, category_id TEXT, container_extension TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_SERIES + "(id INTEGER PRIMARY KEY, num TEXT,"
                + " name TEXT, series_id TEXT, cover TEXT, plot TEXT, serie_cast TEXT, director TEXT, genre TEXT,"
                + " release_date TEXT, last_modified TEXT, rating TEXT, category_id TEXT, youtube_trailer TEXT)");
        // start and stop are stored as text. ORDER BY start is time order only while every value
        // has the same fixed-width format and offset.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_EPG + "(id INTEGER PRIMARY KEY, channel_id TEXT,"
                + " start TEXT, stop TEXT, title TEXT, description TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_DB_STATUS + "(id INTEGER PRIMARY KEY,"
                + " category TEXT, category_id TEXT, status TEXT, last_updated TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_PASSWORD + "(id INTEGER PRIMARY KEY,"
                + " user_detail TEXT, password TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_PASSWORD_STATUS + "(id INTEGER PRIMARY KEY,"
                + " category_id TEXT, user_detail TEXT, status TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    /**
     * Rows are only inserted and never matched, so tables must be emptied before a fresh import. A
     * null list does nothing. insert returns -1 instead of throwing, so a failed row is skipped
     * and the rest still commit.
     */
    private void addCategories(String table, List<? extends PanelLivePojo> categories) {
        if (categories == null) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (PanelLivePojo category : categories) {
                ContentValues values = new ContentValues();
                values.put("category_id", category.getCategoryId());
                values.put("category_name", category.getCategoryName());
                // A missing parent becomes 0, so the category shows up as top-level in the
                // ParentIdZero queries.
                values.put("parent_id", category.getParentId() == null ? 0 : category.getParentId());
                db.insert(table, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void addLiveCategories(ArrayList<? extends PanelLivePojo> categories) {
        addCategories(TABLE_LIVE_CATEGORY, categories);
    }

    public void addMovieCategories(ArrayList<? extends PanelLivePojo> categories) {
        addCategories(TABLE_MOVIE_CATEGORY, categories);
    }

    public void addSerieCategories(ArrayList<? extends PanelLivePojo> categories) {
        addCategories(TABLE_SERIE_CATEGORY, categories);
    }

    /** Stores every live channel and film of the panel's available channels. */
    public void addAllAvailableChannel(Map<String, PanelAvailableChannelsPojo> availableChannels) {
        // A null map does nothing.
        if (availableChannels == null) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (PanelAvailableChannelsPojo channel : availableChannels.values()) {
                ContentValues values = new ContentValues();
                values.put("num", channel.getNum());
                values.put("name", channel.getName());
                values.put("stream_type", channel.getStreamType());
                values.put("stream_id", channel.getStreamId());
                values.put("stream_icon", channel.getStreamIcon());
                values.put("epg_channel_id", channel.getEpgChannelId());
                // Stored as text. The "last added" sort casts it to an integer.
                values.put("added", channel.getAdded());
                values.put("category_id", channel.getCategoryId());
                values.put("container_extension", channel.getContainerExtension());
                db.insert(TABLE_AVAILABLE_CHANNELS, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * series must not be null, because this method does not check it.
     */
    public void addAllAvailableSerie(List<Serie> series) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (Serie serie : series) {
                ContentValues values = new ContentValues();
                values.put("num", serie.getNum());
                values.put("name", serie.getName());
                values.put("series_id", serie.getSeriesId());
                values.put("cover", serie.getCover());
                values.put("plot", serie.getPlot());
                values.put("serie_cast", serie.getCast());
                values.put("director", serie.getDirector());
                values.put("genre", serie.getGenre());
                values.put("release_date", serie.getReleaseDate());
                values.put("last_modified", serie.getLastModified());
                values.put("rating", serie.getRating());
                values.put("category_id", serie.getCategoryId());
                values.put("youtube_trailer", serie.getYoutubeTrailer());
                db.insert(TABLE_SERIES, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Old programmes are deleted inside the same transaction. If anything throws before the
     * commit, the delete is rolled back and the previous guide stays. programmes must not be null.
     */
    public void addEPG(List<XMLTVProgrammePojo> programmes) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(TABLE_EPG, null, null);
            for (XMLTVProgrammePojo programme : programmes) {
                ContentValues values = new ContentValues();
                values.put("channel_id", programme.getChannel());
                values.put("start", programme.getStart());
                values.put("stop", programme.getStop());
                values.put("title", programme.getTitle());
                values.put("description", programme.getDesc());
                db.insert(TABLE_EPG, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Always adds a row. A second call for the same category and id leaves two rows, and
     * updateDBStatusAndDate then changes both.
     */
    public void addDBUpdatedStatus(DatabaseUpdatedStatusDBModel status) {
        ContentValues values = new ContentValues();
        values.put("category", status.getDbCategory());
        values.put("category_id", status.getDbCategoryID());
        values.put("status", status.getDbUpadatedStatusState());
        values.put("last_updated", status.getDbLastUpdatedDate());
        getWritableDatabase().insert(TABLE_DB_STATUS, null, values);
    }

    /** Sets the state of a status row, adding the row when there is none yet. */
    public void updateDBStatus(String category, String categoryId, String state) {
        updateDBStatusAndDate(category, categoryId, state, null);
    }

    /**
     * The update runs first, and a row is inserted only when none matched. A null date leaves an
     * existing row's date unchanged and gives a new row no date.
     */
    public void updateDBStatusAndDate(String category, String categoryId, String state, String date) {
        ContentValues values = new ContentValues();
        values.put("status", state);
        if (date != null) {
            values.put("last_updated", date);
        }
        SQLiteDatabase db = getWritableDatabase();
        // Bound arguments can't be null, so category and categoryId must both be set.
        String[] args = {category, categoryId};
        if (db.update(TABLE_DB_STATUS, values, "category=? AND category_id=?", args) == 0) {
            values.put("category", category);
            values.put("category_id", categoryId);
            db.insert(TABLE_DB_STATUS, null, values);
        }
    }

    /**
     * -1 means the query failed, for example because a table is missing. Callers must not read it
     * as zero, and the sub-category list would display "-1".
     */
    private int count(String sql, String... args) {
        try {
            return (int) DatabaseUtils.longForQuery(getReadableDatabase(), sql, args);
        } catch (SQLiteException e) {
            return -1;
        }
    }

    public int getDBStatusCount() {
        return count("SELECT COUNT(*) FROM " + TABLE_DB_STATUS);
    }

    public int getAvailableChannelsCount() {
        return count("SELECT COUNT(*) FROM " + TABLE_AVAILABLE_CHANNELS);
    }

    /** The streams of a type ("live", "movie") in a category. */
    public int getSubCatMovieCount(String categoryId, String type) {
        // Both arguments are bound and so must be non-null.
        return count("SELECT COUNT(*) FROM " + TABLE_AVAILABLE_CHANNELS + " WHERE category_id=? AND stream_type=?", categoryId, type);
    }

    public int getStreamsCount(String type) {
        return count("SELECT COUNT(*) FROM " + TABLE_AVAILABLE_CHANNELS + " WHERE stream_type=?", type);
    }

    public int getSeriecount(String categoryId) {
        return count("SELECT COUNT(*) FROM " + TABLE_SERIES + " WHERE category_id=?", categoryId);
    }

    public int getParentalStatusCount() {
        return count("SELECT COUNT(*) FROM " + TABLE_PASSWORD_STATUS);
    }

    /**
     * where is appended straight after the table name, so it must be empty or start with a space,
     * for example " WHERE parent_id=0".
     */
    private ArrayList<LiveStreamCategoryIdDBModel> getCategories(String table, String where, String... args) {
        ArrayList<LiveStreamCategoryIdDBModel> categories = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT category_id, category_name FROM "
                + table + where + " ORDER BY id", args)) {
            while (cursor.moveToNext()) {
                LiveStreamCategoryIdDBModel category = new LiveStreamCategoryIdDBModel();
                category.setLiveStreamCategoryID(cursor.getString(0));
                category.setLiveStreamCategoryName(cursor.getString(1));
                categories.add(category);
            }
        }
        return categories;
    }

    public ArrayList<LiveStreamCategoryIdDBModel> getAllliveCategories() {
        return getCategories(TABLE_LIVE_CATEGORY, "");
    }

    public ArrayList<LiveStreamCategoryIdDBModel> getAllMovieCategoriesHavingParentIdZero() {
        return getCategories(TABLE_MOVIE_CATEGORY, " WHERE parent_id=0");
    }

    public ArrayList<LiveStreamCategoryIdDBModel> getAllMovieCategoriesHavingParentIdNotZero(String parentId) {
        // parentId is bound as text. The INTEGER affinity of parent_id makes SQLite compare "5" as
        // the number 5.
        return getCategories(TABLE_MOVIE_CATEGORY, " WHERE parent_id=?", parentId);
    }

    public ArrayList<LiveStreamCategoryIdDBModel> getAllSerieCategoriesHavingParentIdZero() {
        return getCategories(TABLE_SERIE_CATEGORY, " WHERE parent_id=0");
    }

    /** The streams in the order chosen in the lists' sort popup: last added, A-Z, Z-A, or as imported. */
    private ArrayList<LiveStreamsDBModel> getStreams(String where, String... args) {
        // A missing or unknown preference falls back to import order by id.
        String sort = context.getSharedPreferences("sort", Context.MODE_PRIVATE).getString("sort", "0");
        // In the "last added" order, a null added sorts last and non-numeric text counts as 0.
        // NOCASE folds ASCII letters only. Only these four fixed orders ever reach the query.
        String order = sort.equals("1") ? "CAST(added AS INTEGER) DESC" : sort.equals("2") ? "name COLLATE NOCASE"
                : sort.equals("3") ? "name COLLATE NOCASE DESC" : "id";
        ArrayList<LiveStreamsDBModel> streams = new ArrayList<>();
        // where follows " WHERE " directly, and args bind to its ? marks in order.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT id, num, name, stream_type, stream_id, stream_icon,"
                + " epg_channel_id, added, category_id, container_extension FROM " + TABLE_AVAILABLE_CHANNELS
                + " WHERE " + where + " ORDER BY " + order, args)) {
            while (cursor.moveToNext()) {
                LiveStreamsDBModel stream = new LiveStreamsDBModel();
                stream.setIdAuto(cursor.getInt(0));
                stream.setNum(cursor.getString(1));
                stream.setName(cursor.getString(2));
                stream.setStreamType(cursor.getString(3));
                stream.setStreamId(cursor.getString(4));
                stream.setStreamIcon(cursor.getString(5));
                stream.setEpgChannelId(cursor.getString(6));
                stream.setCategoryId(cursor.getString(8));
                stream.setContainerExtension(cursor.getString(9));
                streams.add(stream);
            }
        }
        return streams;
    }

    /** The streams of a type ("live", "movie") in a category, of all categories for "0", of none for no category. */
    public ArrayList<LiveStreamsDBModel> getAllLiveStreasWithCategoryId(String categoryId, String type) {
        // "0" selects every category. It does not mean a category whose id is "0".
        if ("0".equals(categoryId)) {
            return getStreams("stream_type=?", type);
        }
        // String.valueOf turns a null id into the text "null", which matches no row.
        return getStreams("stream_type=? AND category_id=?", type, String.valueOf(categoryId));
    }

    /** The stream of a favourite or recent, or null when it is no longer stored. */
    public LiveStreamsDBModel getLiveStreamFavouriteRow(String categoryId, String streamId) {
        // Matching needs both category and stream id. A stream that has moved to another category
        // on the panel is no longer found.
        ArrayList<LiveStreamsDBModel> streams = getStreams("category_id=? AND stream_id=?", categoryId, streamId);
        // If an import left duplicates, the first row in the chosen sort order is taken.
        return streams.isEmpty() ? null : streams.get(0);
    }

    private ArrayList<Serie> getSeries(String where, String... args) {
        ArrayList<Serie> series = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT num, name, series_id, cover, plot, serie_cast, director,"
                + " genre, release_date, last_modified, rating, category_id, youtube_trailer FROM " + TABLE_SERIES
                + where + " ORDER BY id", args)) {
            while (cursor.moveToNext()) {
                Serie serie = new Serie();
                serie.setNum(cursor.getString(0));
                serie.setName(cursor.getString(1));
                serie.setSeriesId(cursor.getString(2));
                serie.setCover(cursor.getString(3));
                serie.setPlot(cursor.getString(4));
                serie.setCast(cursor.getString(5));
                serie.setDirector(cursor.getString(6));
                serie.setGenre(cursor.getString(7));
                serie.setReleaseDate(cursor.getString(8));
                serie.setLastModified(cursor.getString(9));
                serie.setRating(cursor.getString(10));
                serie.setCategoryId(cursor.getString(11));
                serie.setYoutubeTrailer(cursor.getString(12));
                series.add(serie);
            }
        }
        return series;
    }

    /** The series of a category, or all series for "0". */
    public ArrayList<Serie> getAllSerieStreasWithCategoryId(String categoryId) {
        // categoryId must not be null, because equals is called on it.
        if (categoryId.equals("0")) {
            return getSeries("");
        }
        return getSeries(" WHERE category_id=?", categoryId);
    }

    /**
     * Matched by category and series id together. Returns null when no row matches.
     */
    public Serie getSerieStreamFavouriteRow(String categoryId, String seriesId) {
        ArrayList<Serie> series = getSeries(" WHERE category_id=? AND series_id=?", categoryId, seriesId);
        return series.isEmpty() ? null : series.get(0);
    }

    /** The guide's programmes of one channel, in time order. */
    public ArrayList<XMLTVProgrammePojo> getEPG(String channelId) {
        ArrayList<XMLTVProgrammePojo> programmes = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT channel_id, start, stop, title, description FROM "
                + TABLE_EPG + " WHERE channel_id=? ORDER BY start", new String[]{String.valueOf(channelId)})) {
            while (cursor.moveToNext()) {
                XMLTVProgrammePojo programme = new XMLTVProgrammePojo();
                programme.setChannel(cursor.getString(0));
                programme.setStart(cursor.getString(1));
                programme.setStop(cursor.getString(2));
                programme.setTitle(cursor.getString(3));
                programme.setDesc(cursor.getString(4));
                programmes.add(programme);
            }
        }
        return programmes;
    }

    public ArrayList<PasswordDBModel> getAllPassword() {
        ArrayList<PasswordDBModel> passwords = new ArrayList<>();
        // With no ORDER BY, rows come back in no set order.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT user_detail, password FROM " + TABLE_PASSWORD, null)) {
            while (cursor.moveToNext()) {
                PasswordDBModel password = new PasswordDBModel();
                password.setUserDetail(cursor.getString(0));
                password.setUserPassword(cursor.getString(1));
                passwords.add(password);
            }
        }
        return passwords;
    }

    public ArrayList<PasswordStatusDBModel> getAllPasswordStatus() {
        ArrayList<PasswordStatusDBModel> statuses = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT category_id, status FROM "
                + TABLE_PASSWORD_STATUS, null)) {
            while (cursor.moveToNext()) {
                PasswordStatusDBModel status = new PasswordStatusDBModel();
                status.setPasswordStatusCategoryId(cursor.getString(0));
                status.setPasswordStatus(cursor.getString(1));
                statuses.add(status);
            }
        }
        return statuses;
    }

    /** Empties the imported channels, films and their categories, so that they can be imported again. */
    public void makeEmptyAllChannelsVODTablesRecords() {
        SQLiteDatabase db = getWritableDatabase();
        // Each table is emptied by its own statement, outside a transaction.
        for (String table : new String[]{TABLE_LIVE_CATEGORY, TABLE_MOVIE_CATEGORY, TABLE_SERIE_CATEGORY,
                TABLE_AVAILABLE_CHANNELS, TABLE_SERIES}) {
            db.delete(table, null, null);
        }
    }

    /** Empties everything imported from a playlist's panel, for another playlist to be imported. */
    public void makeEmptyAllTablesRecords() {
        makeEmptyAllChannelsVODTablesRecords();
        SQLiteDatabase db = getWritableDatabase();
        for (String table : new String[]{TABLE_EPG, TABLE_DB_STATUS}) {
            db.delete(table, null, null);
        }
    }
}

package com.calreren.octadev.miscelleneious.common;

import com.calreren.octadev.model.Category;

import java.util.ArrayList;

/**
 * The app's shared constants and settings. The account and category servers' addresses can be
 * pointed elsewhere (a local stand-in, say) with the system property "octadev.servers".
 */
public class AppConst {
    /**
     * This is null when the property is unset, and then each server keeps its own default. When
     * the property is set, both servers share that one address.
     */
    public static final String SERVERS = System.getProperty("octadev.servers");
    public static final String ACCOUNT_URL = SERVERS != null ? SERVERS : "https://account.example/";
    public static final String CATEGORY_URL = SERVERS != null ? SERVERS : "http://media.example/tornado_api/";
    public static final String IDSERVER = "1";
    public static final String ALLOWED_FORMAT = "ts";
    /**
     * 24-hour clock pattern, for example 21:05.
     */
    public static final String TIME_24 = "HH:mm";
    public static final String STREAM_ID = "streamID";

    /** The chosen playlist's panel, without a trailing slash. */
    public static String BASE_URL = "";
    public static String password_category = "0000";
    public static int LIVE_FLAG = 0;
    public static int LIVE_FLAG_VOD = 0;

    /** The category server's flags and icons for live, film and series categories. */
    public static final ArrayList<Category> LiveCat = new ArrayList<>();
    /**
     * final fixes only which list object these are, not what they hold.
     */
    public static final ArrayList<Category> VodCat = new ArrayList<>();
    public static final ArrayList<Category> SeriesCat = new ArrayList<>();
}

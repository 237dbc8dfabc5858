/*
 * Stores the chosen playlist as a Gson JSON string under one key in the "appPref" preferences and
 * turns it back into a Playlist on read.
 */
package com.calreren.octadev.view;

import android.content.Context;
import android.content.SharedPreferences;

import com.calreren.octadev.model.pojo.Playlist;
import com.google.gson.Gson;

/**
 * Keeps the chosen playlist in the app's preferences.
 */
public class AppPref {
    private final SharedPreferences preferences;

    private AppPref(Context context) {
        // The application context keeps this object from holding on to an activity.
        preferences = context.getApplicationContext().getSharedPreferences("appPref", Context.MODE_PRIVATE);
    }

    /**
     * Builds a new wrapper on every call; no state lives in it apart from the preferences it
     * reads.
     */
    public static AppPref getInstance(Context context) {
        return new AppPref(context);
    }

    public Playlist getplaylist() {
        // Gson turns the null default into a null Playlist, so callers get null when nothing has
        // been stored.
        return new Gson().fromJson(preferences.getString("playlist", null), Playlist.class);
    }

    public void setplaylist(Playlist playlist) {
        // apply writes to disk in the background; the new value is readable from the in-memory
        // preferences right away.
        preferences.edit().putString("playlist", new Gson().toJson(playlist)).apply();
    }
}

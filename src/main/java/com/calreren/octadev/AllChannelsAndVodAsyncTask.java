/*
 * Stores the panel's available-channel map in the database on a background thread, then, on the
 * main thread, marks the "Channels" status row (id "1") Finished with the current date and asks
 * the activity to request the full series list. It is the last link of the category chain that
 * LiveAsyncTask and SerieAsyncTask start. It reaches the database handler, preferences and context
 * through the owning ImportStreamsActivity.
 */
package com.calreren.octadev;

import android.content.Context;

import java.util.Map;

class AllChannelsAndVodAsyncTask extends android.os.AsyncTask<String, Integer, Boolean> {
    final ImportStreamsActivity owner;
    final int finalTotalLiveAndVod;
    final Map availableChanelsList;
    final int ITERATIONS;

    Context mcontext = null;

    AllChannelsAndVodAsyncTask(ImportStreamsActivity owner, Context mcontext, int finalTotalLiveAndVod, Map availableChanelsList) {
        this.owner = owner;
        this.finalTotalLiveAndVod = finalTotalLiveAndVod;
        this.availableChanelsList = availableChanelsList;
        this.ITERATIONS = finalTotalLiveAndVod;
        this.mcontext = mcontext;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        publishProgress(0);
        if (owner.liveStreamDBHandler != null) {
            owner.liveStreamDBHandler.addAllAvailableChannel(availableChanelsList);
        }
        return true;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {

    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected void onPostExecute(Boolean result) {

        // When currentDateValue returns null, the Finished update is skipped but the series
        // request still goes out. The credentials are read again from preferences because this
        // task carries none of its own.
        String currentDate = owner.currentDateValue();
        if (currentDate != null) {
            if (owner.liveStreamDBHandler != null) {
                owner.liveStreamDBHandler.updateDBStatusAndDate("Channels", "1", "Finished", currentDate);
            }
        }
        if (owner.context != null) {
            owner.loginPreferencesAfterLogin = owner.getSharedPreferences("loginPrefIPTV", Context.MODE_PRIVATE);
            String username = owner.loginPreferencesAfterLogin.getString("usernameIPTV", "");
            String password = owner.loginPreferencesAfterLogin.getString("passwordIPTV", "");
            owner.getChannelsSerie(owner.context, owner.liveStreamDBHandler, username, password);
        }
    }
}

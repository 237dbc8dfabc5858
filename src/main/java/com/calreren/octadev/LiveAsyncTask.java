/*
 * Stores the live categories from the panel answer in the database on a background thread, then
 * starts the top-level SerieAsyncTask with the serie list, the channel map and its count. It
 * carries those later inputs only to pass them on, and it reaches the database handler and context
 * through the owning ImportStreamsActivity.
 */
package com.calreren.octadev;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.Map;

class LiveAsyncTask extends android.os.AsyncTask<String, Integer, Boolean> {

    final ImportStreamsActivity owner;
    final int finalTotalLive;
    final ArrayList liveList;
    final int finalTotalLiveAndVod;
    final Map availableChanelsList;
    final ArrayList serieList;
    final int finalTotalSerie;
    final int ITERATIONS;

    Context mcontext = null;

    LiveAsyncTask(ImportStreamsActivity owner, Context mcontext, int finalTotalLive, ArrayList liveList, int finalTotalLiveAndVod,
                  Map availableChanelsList, ArrayList serieList, int finalTotalSerie) {
        this.owner = owner;
        this.finalTotalLive = finalTotalLive;
        this.liveList = liveList;
        this.finalTotalLiveAndVod = finalTotalLiveAndVod;
        this.availableChanelsList = availableChanelsList;
        this.serieList = serieList;
        this.finalTotalSerie = finalTotalSerie;
        // ITERATIONS copies the live category count; for example, 40 live categories give 40.
        this.ITERATIONS = finalTotalLive;
        this.mcontext = mcontext;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        publishProgress(0);
        if (owner.liveStreamDBHandler != null) {
            owner.liveStreamDBHandler.addLiveCategories(liveList);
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
        // The serie and channel steps start only after the live categories are written, and while
        // owner.context is null none of them run, so the Channels row is never marked Finished.
        if (owner.context != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                SerieAsyncTask ourAsyncTask = new SerieAsyncTask(owner, owner.context, finalTotalSerie, serieList, availableChanelsList, finalTotalLiveAndVod);
                ourAsyncTask.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                SerieAsyncTask ourAsyncTask = new SerieAsyncTask(owner, owner.context, finalTotalSerie, serieList, availableChanelsList, finalTotalLiveAndVod);
                ourAsyncTask.execute();
            }
        }
    }
}

/*
 * Stores the serie categories in the database on a background thread, then starts
 * AllChannelsAndVodAsyncTask with the available-channel map and its count. It is the third link of
 * the chain started from ImportStreamsActivity.panelAPI, and it uses the owner's
 * liveStreamDBHandler and context.
 */
package com.calreren.octadev;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.Map;

class SerieAsyncTask extends android.os.AsyncTask<String, Integer, Boolean> {
    final ImportStreamsActivity owner;
    final int finalTotalSerie;
    final ArrayList serieList;
    final Map availableChanelsList;
    final int finalTotalLiveAndVod;
    final int ITERATIONS;

    Context mcontext = null;

    SerieAsyncTask(ImportStreamsActivity owner, Context mcontext, int finalTotalSerie, ArrayList serieList, Map availableChanelsList,
                   int finalTotalLiveAndVod) {
        this.owner = owner;
        this.finalTotalSerie = finalTotalSerie;
        this.serieList = serieList;
        this.availableChanelsList = availableChanelsList;
        this.finalTotalLiveAndVod = finalTotalLiveAndVod;
        this.ITERATIONS = finalTotalSerie;
        this.mcontext = mcontext;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        publishProgress(0);
        if (owner.liveStreamDBHandler != null) {
            owner.liveStreamDBHandler.addSerieCategories(serieList);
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

        // The channel import starts only after the serie categories are written, because
        // onPostExecute runs once doInBackground has returned. With owner.context null, the chain
        // stops here and the Channels row is never marked Finished.
        if (owner.context != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                AllChannelsAndVodAsyncTask ourAsyncTask = new AllChannelsAndVodAsyncTask(owner, owner.context, finalTotalLiveAndVod, availableChanelsList);
                ourAsyncTask.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                AllChannelsAndVodAsyncTask ourAsyncTask = new AllChannelsAndVodAsyncTask(owner, owner.context, finalTotalLiveAndVod, availableChanelsList);
                ourAsyncTask.execute();
            }
        }
    }
}

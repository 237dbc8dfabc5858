/*
 * Callbacks through which live-TV data reaches a screen: the progress pair atStart and onFinish, a
 * failure message, and the category, channel and short-guide results.
 */
package com.calreren.octadev.view.interfaces;

import android.widget.TextView;

import com.calreren.octadev.model.callback.LiveStreamCategoriesCallback;
import com.calreren.octadev.model.callback.LiveStreamsCallback;
import com.calreren.octadev.model.callback.LiveStreamsEpgCallback;
import com.calreren.octadev.model.database.FavouriteDBModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives live categories, channels and a channel's short guide.
 */
public interface LiveStreamsInterface {
    void atStart();

    void onFinish();

    void onFailed(String message);

    void liveStreamCategories(List<LiveStreamCategoriesCallback> liveStreamCategoriesCallback);

    /**
     * Favourites arrive with the channel list, so the implementer can mark favourite channels in
     * the same pass.
     */
    void liveStreams(List<LiveStreamsCallback> liveStreamsCallback, ArrayList<FavouriteDBModel> allFavourites);

    /**
     * The two TextViews travel with the guide answer, so the implementer knows which views that
     * answer is for.
     */
    void liveStreamsEpg(LiveStreamsEpgCallback liveStreamsEpgCallback, TextView tvActiveChannel, TextView tvNextChannel);
}

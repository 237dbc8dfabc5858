/*
 * Fetches one series' info asynchronously and reports to the SerieInterface in the same order as
 * the other presenters: atStart, then onFinish, then serieInfo or onFailed. A null Retrofit from
 * Utils.retrofitObjectIPTV ends the call before any request. Callbacks arrive on Android's main
 * thread.
 */
package com.calreren.octadev.presenter;

import android.content.Context;

import com.calreren.octadev.miscelleneious.common.Utils;
import com.calreren.octadev.model.pojo.serie.SerieInfo;
import com.calreren.octadev.model.webrequest.RetrofitPost;
import com.calreren.octadev.view.interfaces.SerieInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Asks the IPTV panel for the info of one series: its details and its episodes by season.
 */
public class SeriePresenter {
    private final SerieInterface serieInterface;

    public SeriePresenter(SerieInterface serieInterface, Context context) {
        this.serieInterface = serieInterface;
    }

    public void serieinfo(String username, String password, int seriesId) {
        serieInterface.atStart();
        Retrofit retrofit = Utils.retrofitObjectIPTV();
        if (retrofit == null) {
            serieInterface.onFinish();
            serieInterface.onFailed("Invalid server URL");
            return;
        }
        // get_series_info is the action that selects series info; seriesId is sent as the
        // series_id query.
        retrofit.create(RetrofitPost.class).serieInfo(username, password, "get_series_info", seriesId).enqueue(new Callback<SerieInfo>() {
            @Override
            public void onResponse(Call<SerieInfo> call, Response<SerieInfo> response) {
                serieInterface.onFinish();
                // Only info is checked, so a delivered SerieInfo can still have null episodes and
                // the view must allow for that.
                if (response.isSuccessful() && response.body() != null && response.body().getInfo() != null) {
                    serieInterface.serieInfo(response.body());
                } else {
                    serieInterface.onFailed("Invalid request");
                }
            }

            @Override
            public void onFailure(Call<SerieInfo> call, Throwable t) {
                // Covers network errors and answers whose JSON does not convert to SerieInfo.
                serieInterface.onFinish();
                serieInterface.onFailed("Network error occured! Please try again");
            }
        });
    }
}

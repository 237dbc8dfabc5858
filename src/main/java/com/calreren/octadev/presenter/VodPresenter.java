/*
 * Fetches one film's info asynchronously and reports to the VodInterface in a fixed order:
 * atStart, then onFinish, then vodInfo or onFailed. A null Retrofit from Utils.retrofitObjectIPTV
 * fails at once with no request sent. Callbacks arrive on Android's main thread.
 */
package com.calreren.octadev.presenter;

import android.content.Context;

import com.calreren.octadev.miscelleneious.common.Utils;
import com.calreren.octadev.model.callback.VodInfoCallback;
import com.calreren.octadev.model.webrequest.RetrofitPost;
import com.calreren.octadev.view.interfaces.VodInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Asks the IPTV panel for the info of one film.
 */
public class VodPresenter {
    private final VodInterface vodInterface;

    public VodPresenter(VodInterface vodInterface, Context context) {
        this.vodInterface = vodInterface;
    }

    /**
     * streamId is sent to the panel as the vod_id query together with the get_vod_info action.
     */
    public void vodInfo(String username, String password, int streamId) {
        vodInterface.atStart();
        Retrofit retrofit = Utils.retrofitObjectIPTV();
        if (retrofit == null) {
            vodInterface.onFinish();
            vodInterface.onFailed("Invalid server URL");
            return;
        }
        retrofit.create(RetrofitPost.class).vodInfo(username, password, "get_vod_info", streamId).enqueue(new Callback<VodInfoCallback>() {
            @Override
            public void onResponse(Call<VodInfoCallback> call, Response<VodInfoCallback> response) {
                vodInterface.onFinish();
                // An answer without info is treated like a bad request even when the status is
                // 2xx.
                if (response.isSuccessful() && response.body() != null && response.body().getInfo() != null) {
                    vodInterface.vodInfo(response.body());
                } else {
                    vodInterface.onFailed("Invalid request");
                }
            }

            @Override
            public void onFailure(Call<VodInfoCallback> call, Throwable t) {
                vodInterface.onFinish();
                vodInterface.onFailed("Network error occured! Please try again");
            }
        });
    }
}

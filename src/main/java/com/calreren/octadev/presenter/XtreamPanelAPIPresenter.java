/*
 * Fetches the panel's bulk data and its series list with two independent asynchronous calls, each
 * reporting to the XtreamPanelAPIInterface as atStart, then onFinish, then a result or its own
 * failure callback. The username is handed back with each result. Callbacks arrive on Android's
 * main thread.
 */
package com.calreren.octadev.presenter;

import android.content.Context;

import com.calreren.octadev.miscelleneious.common.Utils;
import com.calreren.octadev.model.callback.XtreamPanelAPICallback;
import com.calreren.octadev.model.pojo.Serie;
import com.calreren.octadev.model.webrequest.RetrofitPost;
import com.calreren.octadev.view.interfaces.XtreamPanelAPIInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Asks the IPTV panel for its data (categories and available channels) and for its series.
 * A failure is reported as "Failed".
 */
public class XtreamPanelAPIPresenter {
    private final XtreamPanelAPIInterface panelInterface;

    public XtreamPanelAPIPresenter(XtreamPanelAPIInterface panelInterface, Context context) {
        this.panelInterface = panelInterface;
    }

    /**
     * username is final because the anonymous callback reads it when the answer arrives.
     */
    public void panelAPI(final String username, String password) {
        panelInterface.atStart();
        Retrofit retrofit = Utils.retrofitObjectIPTV();
        if (retrofit == null) {
            panelInterface.onFinish();
            panelInterface.panelApiFailed("Failed");
            return;
        }
        retrofit.create(RetrofitPost.class).panelAPI(username, password).enqueue(new Callback<XtreamPanelAPICallback>() {
            @Override
            public void onResponse(Call<XtreamPanelAPICallback> call, Response<XtreamPanelAPICallback> response) {
                panelInterface.onFinish();
                // A body is accepted only when it has categories; anything else is reported as
                // "Failed".
                if (response.isSuccessful() && response.body() != null && response.body().getCategories() != null) {
                    panelInterface.panelAPI(response.body(), username);
                } else {
                    panelInterface.panelApiFailed("Failed");
                }
            }

            @Override
            public void onFailure(Call<XtreamPanelAPICallback> call, Throwable t) {
                panelInterface.onFinish();
                // t.getMessage() can be null. This path calls both onFailed and panelApiFailed,
                // whereas serieAPI's failure path calls only serieApiFailed.
                panelInterface.onFailed(t.getMessage());
                panelInterface.panelApiFailed("Failed");
            }
        });
    }

    public void serieAPI(final String username, String password) {
        panelInterface.atStart();
        Retrofit retrofit = Utils.retrofitObjectIPTV();
        if (retrofit == null) {
            panelInterface.onFinish();
            panelInterface.serieApiFailed("Failed");
            return;
        }
        // get_series makes player_api.php answer with a JSON array of series.
        retrofit.create(RetrofitPost.class).allSeries(username, password, "get_series").enqueue(new Callback<List<Serie>>() {
            @Override
            public void onResponse(Call<List<Serie>> call, Response<List<Serie>> response) {
                panelInterface.onFinish();
                // Any non-null list is accepted, so an empty array is delivered as a successful
                // result.
                if (response.isSuccessful() && response.body() != null) {
                    panelInterface.serieAPI(response.body(), username);
                } else {
                    panelInterface.serieApiFailed("Failed");
                }
            }

            @Override
            public void onFailure(Call<List<Serie>> call, Throwable t) {
                panelInterface.onFinish();
                panelInterface.serieApiFailed("Failed");
            }
        });
    }
}

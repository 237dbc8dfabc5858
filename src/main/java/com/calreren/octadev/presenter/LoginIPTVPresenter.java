/*
 * Runs one asynchronous login request against the IPTV panel and reports to the LoginIPTVInterface
 * in a fixed order: atStart first, then onFinish, then either validateLogin or onFailed. When
 * Utils.retrofitObjectIPTV gives no Retrofit object, no request is sent. Retrofit delivers the
 * callbacks on Android's main thread, so the view can update itself inside them.
 */
package com.calreren.octadev.presenter;

import android.content.Context;

import com.calreren.octadev.miscelleneious.common.Utils;
import com.calreren.octadev.model.callback.ValidationIPTVCallback;
import com.calreren.octadev.model.webrequest.RetrofitPost;
import com.calreren.octadev.view.interfaces.LoginIPTVInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Logs in to the IPTV panel at AppConst.BASE_URL.
 */
public class LoginIPTVPresenter {
    private final LoginIPTVInterface loginInterface;

    public LoginIPTVPresenter(LoginIPTVInterface loginInterface, Context context) {
        this.loginInterface = loginInterface;
    }

    public void validateLogin(String username, String password) {
        loginInterface.atStart();
        Retrofit retrofit = Utils.retrofitObjectIPTV();
        // onFinish comes before onFailed, so whatever atStart began on the view is ended on this
        // path as on the network paths.
        if (retrofit == null) {
            loginInterface.onFinish();
            loginInterface.onFailed("Invalid server URL");
            return;
        }
        retrofit.create(RetrofitPost.class).validateLogin(username, password).enqueue(new Callback<ValidationIPTVCallback>() {
            @Override
            public void onResponse(Call<ValidationIPTVCallback> call, Response<ValidationIPTVCallback> response) {
                loginInterface.onFinish();
                // A 2xx status is not enough: the body must parse and carry user login info,
                // otherwise the login counts as failed.
                if (response.isSuccessful() && response.body() != null && response.body().getUserLoginInfo() != null) {
                    // The second argument reaches the view as urlFrom and names the request this
                    // answer belongs to.
                    loginInterface.validateLogin(response.body(), "getIPTVDetails");
                } else {
                    loginInterface.onFailed("Invalid request");
                }
            }

            @Override
            public void onFailure(Call<ValidationIPTVCallback> call, Throwable t) {
                // Transport errors and bodies that cannot be converted both land here with the
                // same message.
                loginInterface.onFinish();
                loginInterface.onFailed("Network error occured! Please try again");
            }
        });
    }
}

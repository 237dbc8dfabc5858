package com.calreren.octadev.view.interfaces;

import com.calreren.octadev.model.callback.ValidationIPTVCallback;

/**
 * Receives LoginIPTVPresenter's progress and the panel's answer to a login.
 */
public interface LoginIPTVInterface {
    void atStart();

    void onFinish();

    void onFailed(String message);

    /**
     * The panel's answer comes back together with urlFrom.
     */
    void validateLogin(ValidationIPTVCallback validateLoginCallback, String urlFrom);
}

package com.calreren.octadev.view.interfaces;

import com.calreren.octadev.model.callback.VodInfoCallback;

/**
 * Receives VodPresenter's progress and the panel's info about a film.
 */
public interface VodInterface {
    void atStart();

    void onFinish();

    void onFailed(String message);

    /**
     * Called only after onFinish and only with a non-null info.
     */
    void vodInfo(VodInfoCallback vodInfoCallback);
}

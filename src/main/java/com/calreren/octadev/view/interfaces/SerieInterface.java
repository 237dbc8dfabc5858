package com.calreren.octadev.view.interfaces;

import com.calreren.octadev.model.pojo.serie.SerieInfo;

/**
 * Receives SeriePresenter's progress and the panel's info about a series.
 */
public interface SerieInterface {
    /**
     * atStart and onFinish bracket a request; serieInfo or onFailed carries its outcome.
     */
    void atStart();

    void onFinish();

    void onFailed(String message);

    void serieInfo(SerieInfo serieInfo);
}

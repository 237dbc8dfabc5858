/*
 * Callbacks for XtreamPanelAPIPresenter. Each result comes with the username it was fetched for,
 * and each of the two requests has its own failure callback.
 */
package com.calreren.octadev.view.interfaces;

import com.calreren.octadev.model.callback.XtreamPanelAPICallback;
import com.calreren.octadev.model.pojo.Serie;

import java.util.List;

/**
 * Receives XtreamPanelAPIPresenter's progress, the panel's data and its series.
 */
public interface XtreamPanelAPIInterface {
    void atStart();

    void onFinish();

    void onFailed(String message);

    void panelAPI(XtreamPanelAPICallback xtreamPanelAPICallback, String username);

    /**
     * On a network error in panelAPI, onFailed is called first with the error's message, then
     * this.
     */
    void panelApiFailed(String updateDBFailed);

    void serieAPI(List<Serie> serie, String username);

    void serieApiFailed(String updateDBFailed);
}

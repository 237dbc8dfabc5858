package com.calreren.octadev.view.interfaces;

import com.calreren.octadev.model.callback.XMLTVCallback;

/**
 * Receives XMLTVPresenter's progress and the panel's XMLTV guide.
 */
public interface XMLTVInterface {
    void atStart();

    void onFinish();

    /**
     * XMLTVPresenter never calls this. Its failures come only through epgXMLTVUpdateFailed, always
     * as "Failed".
     */
    void onFailed(String message);

    void epgXMLTV(XMLTVCallback xmltvCallback);

    void epgXMLTVUpdateFailed(String failedUpdate);
}

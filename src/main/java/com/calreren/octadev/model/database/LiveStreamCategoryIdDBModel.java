/*
 * Holds a category's id and name as strings. It is Serializable, and both fields are Strings, so
 * the whole object can go into an Intent or Bundle.
 */
package com.calreren.octadev.model.database;

import java.io.Serializable;

/**
 * A live, movie or series category as stored by LiveStreamDBHandler.
 */
public class LiveStreamCategoryIdDBModel implements Serializable {
    private String liveStreamCategoryID;
    private String liveStreamCategoryName;

    public String getLiveStreamCategoryID() {
        return liveStreamCategoryID;
    }

    public void setLiveStreamCategoryID(String liveStreamCategoryID) {
        this.liveStreamCategoryID = liveStreamCategoryID;
    }

    public String getLiveStreamCategoryName() {
        return liveStreamCategoryName;
    }

    public void setLiveStreamCategoryName(String liveStreamCategoryName) {
        this.liveStreamCategoryName = liveStreamCategoryName;
    }
}

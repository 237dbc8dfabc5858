package com.calreren.octadev.model.database;

import java.io.Serializable;

/**
 * A live, movie or series category as stored by LiveStreamDBHandler.
 */
public class LiveStreamCategoryIdDBModel implements Serializable {
    private int id;
    private String liveStreamCategoryID;
    private String liveStreamCategoryName;
    private int parentId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }
}

/*
 * Mutable holder for one stored row. Which fields matter depends on the kind of row, and a field
 * that was never set reads back as Java's default (0 or null). type and length have setters but no
 * getters, so they can be set but not read back through this class.
 */
package com.calreren.octadev.model.database;

import com.calreren.octadev.model.pojo.Serie;

/**
 * One row of DatabaseHandler's favourites, recents or series recents.
 */
public class FavouriteDBModel {
    private int id;
    private String type;
    private int streamID;
    private String categoryID;
    private int serieId;
    private int season;
    private int length;
    private int epinum;
    /**
     * Holds a whole Serie beside serieId; the two are set separately and nothing keeps them
     * matching.
     */
    private Serie serie;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getStreamID() {
        return streamID;
    }

    public void setStreamID(int streamID) {
        this.streamID = streamID;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public int getSerieId() {
        return serieId;
    }

    public void setSerieId(int serieId) {
        this.serieId = serieId;
    }

    public int getSeason() {
        return season;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getEpinum() {
        return epinum;
    }

    public void setEpinum(int epinum) {
        this.epinum = epinum;
    }

    public Serie getSerie() {
        return serie;
    }

    public void setSerie(Serie serie) {
        this.serie = serie;
    }
}

/*
 * Gson model read only through getters: each field is filled from the JSON key named in its
 * SerializedName, and there are no setters, so an episode is never changed after parsing.
 */
package com.calreren.octadev.model.pojo.serie;

import com.google.gson.annotations.SerializedName;

/**
 * One episode of a series' info.
 */
public class SerieEpi {
    /**
     * Kept as a String while episodeNum and season are ints; Gson leaves an int at 0 when its key
     * is missing.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("episode_num")
    private int episodeNum;
    @SerializedName("title")
    private String title;
    @SerializedName("container_extension")
    private String containerExtension;
    @SerializedName("season")
    private int season;

    public String getId() {
        return id;
    }

    public int getEpisodeNum() {
        return episodeNum;
    }

    public String getTitle() {
        return title;
    }

    public String getContainerExtension() {
        return containerExtension;
    }

    public int getSeason() {
        return season;
    }
}

package com.calreren.octadev.model.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * One listing of a channel's short guide; the title is Base64-encoded.
 */
public class EpgListingPojo {
    @SerializedName("title")
    private String title;
    /**
     * This is boxed so that a missing now_playing stays null rather than 0. Unboxing it then
     * throws.
     */
    @SerializedName("now_playing")
    private Integer nowPlaying;

    public String getTitle() {
        return title;
    }

    public Integer getNowPlaying() {
        return nowPlaying;
    }
}

/*
 * Gson maps one entry of the panel's available channels onto these read-only string fields. Every
 * value, numbers and times included, stays as the text that was sent, and a missing key leaves its
 * field null. The same class holds live channels and films, and streamType carries the entry's
 * kind as text.
 */
package com.calreren.octadev.model.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the panel's available channels: a live channel or a film.
 */
public class PanelAvailableChannelsPojo {
    @SerializedName("num")
    private String num;
    @SerializedName("name")
    private String name;
    @SerializedName("stream_type")
    private String streamType;
    @SerializedName("stream_id")
    private String streamId;
    @SerializedName("stream_icon")
    private String streamIcon;
    @SerializedName("epg_channel_id")
    private String epgChannelId;
    /**
     * added is the only field here with no matching field in LiveStreamsDBModel.
     */
    @SerializedName("added")
    private String added;
    @SerializedName("category_id")
    private String categoryId;
    @SerializedName("container_extension")
    private String containerExtension;

    public String getNum() {
        return num;
    }

    public String getName() {
        return name;
    }

    public String getStreamType() {
        return streamType;
    }

    public String getStreamId() {
        return streamId;
    }

    public String getStreamIcon() {
        return streamIcon;
    }

    public String getEpgChannelId() {
        return epgChannelId;
    }

    public String getAdded() {
        return added;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getContainerExtension() {
        return containerExtension;
    }
}

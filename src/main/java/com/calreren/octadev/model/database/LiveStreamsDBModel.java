/*
 * Mutable holder that mirrors the fields of PanelAvailableChannelsPojo plus idAuto. Values are
 * kept as the text the panel sent, with no parsing. Getters return null, or 0 for idAuto, until
 * their field is set.
 */
package com.calreren.octadev.model.database;

/**
 * A channel or film of the panel's available channels, as stored by LiveStreamDBHandler.
 */
public class LiveStreamsDBModel {
    /**
     * idAuto is the only int field; the rest, streamId and num included, are strings, so numeric
     * sorting or comparison needs a conversion.
     */
    private int idAuto;
    private String num;
    private String name;
    private String streamType;
    private String streamId;
    private String streamIcon;
    private String epgChannelId;
    private String categoryId;
    private String containerExtension;

    public int getIdAuto() {
        return idAuto;
    }

    public void setIdAuto(int idAuto) {
        this.idAuto = idAuto;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStreamType() {
        return streamType;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public String getStreamIcon() {
        return streamIcon;
    }

    public void setStreamIcon(String streamIcon) {
        this.streamIcon = streamIcon;
    }

    public String getEpgChannelId() {
        return epgChannelId;
    }

    public void setEpgChannelId(String epgChannelId) {
        this.epgChannelId = epgChannelId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getContainerExtension() {
        return containerExtension;
    }

    public void setContainerExtension(String containerExtension) {
        this.containerExtension = containerExtension;
    }
}

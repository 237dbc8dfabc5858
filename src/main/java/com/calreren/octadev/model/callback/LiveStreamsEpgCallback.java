/*
 * Gson reads the "epg_listings" array into a list of listings; the getter returns null when the
 * answer has no such field.
 */
package com.calreren.octadev.model.callback;

import com.calreren.octadev.model.pojo.EpgListingPojo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A channel's short guide.
 */
public class LiveStreamsEpgCallback {
    @SerializedName("epg_listings")
    private List<EpgListingPojo> epgListingPojos;

    public List<EpgListingPojo> getEpgListingPojos() {
        return epgListingPojos;
    }
}

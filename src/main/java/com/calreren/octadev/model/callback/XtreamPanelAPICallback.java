/*
 * Gson maps the panel's "categories" object into three lists (live, movie and series) and
 * "available_channels" into a map of entries. Each getter returns null when its key is missing
 * from the answer.
 */
package com.calreren.octadev.model.callback;

import com.calreren.octadev.model.pojo.PanelAvailableChannelsPojo;
import com.calreren.octadev.model.pojo.PanelLivePojo;
import com.calreren.octadev.model.pojo.PanelMoviePojo;
import com.calreren.octadev.model.pojo.PanelSeriePojo;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Map;

/**
 * The panel's data: its live, film and series categories and its available channels and films
 * keyed by stream id.
 */
public class XtreamPanelAPICallback {
    @SerializedName("categories")
    private Categories categories;
    /**
     * The JSON object's member names become the map keys, and each value is one channel or film.
     */
    @SerializedName("available_channels")
    private Map<String, PanelAvailableChannelsPojo> availableChannels;

    public Categories getCategories() {
        return categories;
    }

    public Map<String, PanelAvailableChannelsPojo> getAvailableChannels() {
        return availableChannels;
    }

    public static class Categories {
        @SerializedName("live")
        private ArrayList<PanelLivePojo> live;
        @SerializedName("movie")
        private ArrayList<PanelMoviePojo> movie;
        /**
         * The JSON key is "series", while the field and getter use serie.
         */
        @SerializedName("series")
        private ArrayList<PanelSeriePojo> serie;

        public ArrayList<PanelLivePojo> getLive() {
            return live;
        }

        public ArrayList<PanelMoviePojo> getMovie() {
            return movie;
        }

        public ArrayList<PanelSeriePojo> getSerie() {
            return serie;
        }
    }
}

/*
 * Gson reads the panel's film info, whose fields sit in a nested "info" object. Callers go through
 * getInfo() first, which returns null if the answer lacks that object. Every value except the
 * backdrops is a plain string, the rating and release date included.
 */
package com.calreren.octadev.model.callback;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The panel's info about one film.
 */
public class VodInfoCallback {
    @SerializedName("info")
    private Info info;

    public Info getInfo() {
        return info;
    }

    public static class Info {
        @SerializedName("movie_image")
        private String movieImage;
        @SerializedName("director")
        private String director;
        @SerializedName("cast")
        private String cast;
        @SerializedName("releasedate")
        private String releasedate;
        @SerializedName("rating")
        private String rating;
        @SerializedName("plot")
        private String plot;
        @SerializedName("genre")
        private String genre;
        /**
         * Holds whatever the panel sends under "youtube_trailer", unchecked.
         */
        @SerializedName("youtube_trailer")
        private String youtube_trailer;
        /**
         * A JSON array of image addresses; null when absent and possibly empty.
         */
        @SerializedName("backdrop_path")
        private ArrayList<String> backdrop_path;

        public String getMovieImage() {
            return movieImage;
        }

        public String getDirector() {
            return director;
        }

        public String getCast() {
            return cast;
        }

        public String getReleasedate() {
            return releasedate;
        }

        public String getRating() {
            return rating;
        }

        public String getPlot() {
            return plot;
        }

        public String getGenre() {
            return genre;
        }

        public String getYoutube_trailer() {
            return youtube_trailer;
        }

        public ArrayList<String> getBackdrop_path() {
            return backdrop_path;
        }
    }
}

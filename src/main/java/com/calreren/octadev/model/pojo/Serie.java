/*
 * Gson maps one series entry onto these fields, whether it comes from the series list or from the
 * info part of a series' details. Most fields are strings kept as the text that was sent, and
 * rating5based is a Float. Every field except rating5based has a setter, so callers can also fill
 * or change a Serie by hand.
 */
package com.calreren.octadev.model.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * A series of the panel's series list, also the "info" part of its series info.
 */
public class Serie {
    @SerializedName("num")
    private String num;
    @SerializedName("name")
    private String name;
    /**
     * seriesId is text, while FavouriteDBModel keeps a series id as an int, so matching the two
     * needs a conversion.
     */
    @SerializedName("series_id")
    private String seriesId;
    @SerializedName("cover")
    private String cover;
    @SerializedName("plot")
    private String plot;
    @SerializedName("cast")
    private String cast;
    @SerializedName("director")
    private String director;
    @SerializedName("genre")
    private String genre;
    /**
     * The JSON key is camel-case "releaseDate", unlike the snake-case keys around it; an answer
     * that spells it "release_date" leaves this null.
     */
    @SerializedName("releaseDate")
    private String releaseDate;
    @SerializedName("last_modified")
    private String lastModified;
    /**
     * rating and rating5based are read independently, and nothing converts one into the other.
     */
    @SerializedName("rating")
    private String rating;
    /**
     * A boxed Float with no setter, so only Gson fills it: it is null when absent, and unboxing it
     * unchecked throws NullPointerException.
     */
    @SerializedName("rating_5based")
    private Float rating5based;
    @SerializedName("category_id")
    private String categoryId;
    @SerializedName("youtube_trailer")
    private String youtubeTrailer;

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

    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getPlot() {
        return plot;
    }

    public void setPlot(String plot) {
        this.plot = plot;
    }

    public String getCast() {
        return cast;
    }

    public void setCast(String cast) {
        this.cast = cast;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getLastModified() {
        return lastModified;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public Float getRating5based() {
        return rating5based;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getYoutubeTrailer() {
        return youtubeTrailer;
    }

    public void setYoutubeTrailer(String youtubeTrailer) {
        this.youtubeTrailer = youtubeTrailer;
    }
}

package com.calreren.octadev.model;

import com.google.gson.annotations.SerializedName;

/**
 * A category as the category server flags it: its id, whether it is adult ("1") and its icon.
 */
public class Category {
    /**
     * Gson fills these fields by their JSON names. A key missing from the answer leaves its field
     * null.
     */
    @SerializedName("id_cat")
    private String idCat;
    @SerializedName("is_adult")
    private String is_adult;
    @SerializedName("icon")
    private String icon;

    public String getIdCat() {
        return idCat;
    }

    public String getIs_adult() {
        return is_adult;
    }

    public String getIcon() {
        return icon;
    }
}

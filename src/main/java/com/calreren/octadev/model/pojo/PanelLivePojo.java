package com.calreren.octadev.model.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * A category of the panel's data (live; films and series share its fields).
 */
public class PanelLivePojo {
    /**
     * The id is a string. The film and series subclasses reuse all three fields unchanged.
     */
    @SerializedName("category_id")
    private String categoryId;
    @SerializedName("category_name")
    private String categoryName;
    /**
     * This is boxed, so a missing parent_id stays null. Unboxing it to int then throws.
     */
    @SerializedName("parent_id")
    private Integer parentId;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public Integer getParentId() {
        return parentId;
    }
}

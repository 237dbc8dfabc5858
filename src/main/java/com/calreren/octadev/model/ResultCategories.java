/*
 * Gson fills data from the JSON field named "data"; getData returns null when the answer lacks it.
 */
package com.calreren.octadev.model;

import java.util.List;

/**
 * The category server's answer.
 */
public class ResultCategories {
    private List<Category> data;

    public List<Category> getData() {
        return data;
    }
}

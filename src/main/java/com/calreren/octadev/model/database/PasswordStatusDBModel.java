/*
 * Holds one category id and its lock status as strings. The class does not define which status
 * values mean locked, so callers decide, and both getters return null until set.
 */
package com.calreren.octadev.model.database;

/**
 * The parental lock status of one category for one user.
 */
public class PasswordStatusDBModel {
    private String passwordStatusCategoryId;
    private String passwordStatus;

    public String getPasswordStatusCategoryId() {
        return passwordStatusCategoryId;
    }

    public void setPasswordStatusCategoryId(String passwordStatusCategoryId) {
        this.passwordStatusCategoryId = passwordStatusCategoryId;
    }

    public String getPasswordStatus() {
        return passwordStatus;
    }

    public void setPasswordStatus(String passwordStatus) {
        this.passwordStatus = passwordStatus;
    }
}

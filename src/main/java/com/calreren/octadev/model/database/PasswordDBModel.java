/*
 * Pairs a user key with that user's password, stored exactly as set, with no checking or
 * conversion.
 */
package com.calreren.octadev.model.database;

/**
 * The parental password of one user.
 */
public class PasswordDBModel {
    private String userDetail;
    private String userPassword;

    public String getUserDetail() {
        return userDetail;
    }

    public void setUserDetail(String userDetail) {
        this.userDetail = userDetail;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }
}

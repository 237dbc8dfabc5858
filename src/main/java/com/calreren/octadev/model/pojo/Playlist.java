package com.calreren.octadev.model.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * A playlist that the account server hands to the device: an IPTV panel and its login. With
 * isXS "0" the host is a full URL whose query holds the user name and password.
 */
public class Playlist {
    /**
     * This is a primitive, so a missing id reads as 0.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("profile_name")
    private String profileName;
    @SerializedName("host")
    private String host;
    @SerializedName("username")
    private String username;
    @SerializedName("password")
    private String password;
    /**
     * This is a string, not a boolean, and is compared as text. "0" means the host already carries
     * the login in its query.
     */
    @SerializedName("is_xs")
    private String isXS;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getIsXS() {
        return isXS;
    }

    public void setIsXS(String isXS) {
        this.isXS = isXS;
    }
}

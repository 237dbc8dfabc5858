package com.calreren.octadev.model.pojo;

import java.util.List;

/**
 * The account server's answer for a device: its status (1 active, 0 not active, -1 trial
 * expired) and its playlists.
 */
public class UserInfo {
    /**
     * This is a primitive, so a missing status reads as 0, the same as not active.
     */
    private int status;
    private List<Playlist> playlist;

    public int getStatus() {
        return status;
    }

    public List<Playlist> getPlaylist() {
        return playlist;
    }
}

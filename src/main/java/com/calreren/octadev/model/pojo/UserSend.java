package com.calreren.octadev.model.pojo;

/**
 * What the device sends the account server: its MAC address, the password derived from it and
 * whether it is a TV (1).
 */
public class UserSend {
    /**
     * The fields are final and have no getters. The object only serves as a request body.
     */
    private final String mac;
    private final String password;
    private final int tv;

    public UserSend(String mac, String password, int tv) {
        this.mac = mac;
        this.password = password;
        this.tv = tv;
    }
}

/*
 * Gson maps a login answer's "user_info" and "server_info" objects onto two nested holders of
 * read-only fields. Nothing here checks the values, so each getter returns null when its field is
 * missing. Most values, including dates, counts and the port, arrive as strings that callers must
 * convert themselves; auth is the only single value held as a number.
 */
package com.calreren.octadev.model.callback;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The panel's answer to a login: the user's details and the server's address.
 */
public class ValidationIPTVCallback {
    @SerializedName("user_info")
    private UserLoginInfo userLoginInfo;
    @SerializedName("server_info")
    private ServerInfo serverInfo;

    public UserLoginInfo getUserLoginInfo() {
        return userLoginInfo;
    }

    public ServerInfo getServerInfo() {
        return serverInfo;
    }

    public static class UserLoginInfo {
        @SerializedName("username")
        private String username;
        @SerializedName("password")
        private String password;
        /**
         * Boxed Integer, so a missing auth is null rather than 0, and unboxing it unchecked throws
         * NullPointerException.
         */
        @SerializedName("auth")
        private Integer auth;
        @SerializedName("status")
        private String status;
        /**
         * Kept as the text the panel sends; nothing here parses it as a date.
         */
        @SerializedName("exp_date")
        private String expDate;
        @SerializedName("is_trial")
        private String isTrial;
        @SerializedName("active_cons")
        private String activeCons;
        @SerializedName("created_at")
        private String createdAt;
        @SerializedName("max_connections")
        private String maxConnections;
        /**
         * A JSON array of format names; null when the key is absent, empty when the panel sends an
         * empty array.
         */
        @SerializedName("allowed_output_formats")
        private List<String> allowedOutputFormats;

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }

        public Integer getAuth() {
            return auth;
        }

        public String getStatus() {
            return status;
        }

        public String getExpDate() {
            return expDate;
        }

        public String getIsTrial() {
            return isTrial;
        }

        public String getActiveCons() {
            return activeCons;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getMaxConnections() {
            return maxConnections;
        }

        public List<String> getAllowedOutputFormats() {
            return allowedOutputFormats;
        }
    }

    public static class ServerInfo {
        @SerializedName("url")
        private String url;
        /**
         * The port is text, so an address is built by joining the url and port strings.
         */
        @SerializedName("port")
        private String port;

        public String getUrl() {
            return url;
        }

        public String getPort() {
            return port;
        }
    }
}

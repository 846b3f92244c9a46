/*
 * The outer object holds the result code and message, and data wraps the single avatar string.
 */
package com.solvodor.screen.entity;

/**
 * The answer to an avatar upload: the URL the new avatar is served at.
 */
public class Avatar {
    private int code;
    private String message;
    /**
     * Null until it is set, so data must be checked before reading the avatar URL from it.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String avatar;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}

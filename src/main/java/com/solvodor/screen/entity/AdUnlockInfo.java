/*
 * A code and message with no payload and no logic; if unset, code is 0 and message is null.
 */
package com.solvodor.screen.entity;

/**
 * The answer to /api/ad/unlockVip; callers only look at its code and message.
 */
public class AdUnlockInfo {
    private int code;
    private String message;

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
}

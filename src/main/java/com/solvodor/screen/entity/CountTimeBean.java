/*
 * The label and the length are set separately, and nothing here checks that they agree, e.g. "6s"
 * with 6000.
 */
package com.solvodor.screen.entity;

/**
 * One countdown choice before recording: its label (such as "6s") and its length in milliseconds.
 */
public class CountTimeBean {
    private String timeStr;
    private long time;

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}

/*
 * Gathers one recording setup: silence and free-trial flags, orientation and countdown each as
 * text plus a number, and quality, rate and fps as labels with seek bar positions. Quality and
 * rate also carry an int value while fps has only its label, matching the parameters
 * ScreenParamsCallback passes. Unlike RecodeFile it is not Serializable and holds no logic, only
 * accessors.
 */
package com.solvodor.screen.entity;

public class ScreenParams {
    private boolean isSilence;
    private String orientationStr;
    private int orientation;
    /**
     * A long paired with its text form countTimeStr, like the time string and long milliseconds
     * CountTimeCallback delivers. The two are set separately and nothing keeps them in step.
     */
    private long countTime;
    private String countTimeStr;
    private float fpsSeekBar;
    private float qualitySeekBar;
    private float rateSeekBar;
    private String qualityStr;
    private int quality;
    private String rateStr;
    private int rate;
    private String fpsStr;
    private boolean isFreeTryByAd;//广告体验vip

    /**
     * These boolean accessors use isX and setX without the "is" prefix
     * (isFreeTryByAd/setFreeTryByAd, isSilence/setSilence), unlike RecodeFile's getIsX style.
     * Name-based bean property mapping therefore sees the properties as freeTryByAd and silence.
     */
    public boolean isFreeTryByAd() {
        return isFreeTryByAd;
    }

    public void setFreeTryByAd(boolean freeTryByAd) {
        isFreeTryByAd = freeTryByAd;
    }

    public float getQualitySeekBar() {
        return qualitySeekBar;
    }

    public void setQualitySeekBar(float qualitySeekBar) {
        this.qualitySeekBar = qualitySeekBar;
    }

    public float getRateSeekBar() {
        return rateSeekBar;
    }

    public void setRateSeekBar(float rateSeekBar) {
        this.rateSeekBar = rateSeekBar;
    }

    public float getFpsSeekBar() {
        return fpsSeekBar;
    }

    public void setFpsSeekBar(float fpsSeekBar) {
        this.fpsSeekBar = fpsSeekBar;
    }

    public String getCountTimeStr() {
        return countTimeStr;
    }

    public void setCountTimeStr(String countTimeStr) {
        this.countTimeStr = countTimeStr;
    }

    public long getCountTime() {
        return countTime;
    }

    public void setCountTime(long countTime) {
        this.countTime = countTime;
    }

    public String getOrientationStr() {
        return orientationStr;
    }

    public void setOrientationStr(String orientationStr) {
        this.orientationStr = orientationStr;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public boolean isSilence() {
        return isSilence;
    }

    public void setSilence(boolean silence) {
        isSilence = silence;
    }

    public String getQualityStr() {
        return qualityStr;
    }

    public void setQualityStr(String qualityStr) {
        this.qualityStr = qualityStr;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public String getRateStr() {
        return rateStr;
    }

    public void setRateStr(String rateStr) {
        this.rateStr = rateStr;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public String getFpsStr() {
        return fpsStr;
    }

    public void setFpsStr(String fpsStr) {
        this.fpsStr = fpsStr;
    }
}

/*
 * Holds an orientation as a display string plus an int code, the same pair OrientationCallback
 * passes.
 */
package com.solvodor.screen.entity;

public class OrientationBean {
    private String orientationStr;
    private int orientation;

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
}

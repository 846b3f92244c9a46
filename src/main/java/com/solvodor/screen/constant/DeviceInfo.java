/*
 * Both values are computed once, when the class is first loaded, by passing the Build fields
 * through ascii.
 */
package com.solvodor.screen.constant;

import android.os.Build;

/**
 * The device's OS version and model, sent in every request's headers. Header values must be
 * printable ASCII, so any other character is left out; a missing value is "".
 */
public class DeviceInfo {
    public static final String systemVersion = ascii(Build.VERSION.RELEASE);
    public static final String phoneName = ascii(Build.MODEL);

    private static String ascii(String value) {
        StringBuilder sb = new StringBuilder();
        if (value != null) {
            for (char c : value.toCharArray()) {
                // Keeps 0x20 (space) through 0x7e. For example, a model "Mi 11 ✓" keeps "Mi 11 "
                // and loses the mark.
                if (c >= 0x20 && c < 0x7f) {
                    sb.append(c);
                }
            }
        }
        // trim removes spaces left at the ends; the "Mi 11 " above becomes "Mi 11".
        return sb.toString().trim();
    }
}

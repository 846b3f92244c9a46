/*
 * Holds one static check, isMobileNO, backed by a precompiled pattern.
 */
package com.solvodor.screen.utils;

import java.util.regex.Pattern;

/**
 * Checks user input against the formats the server accepts.
 */
public class InfoMatcherUtils {
    /** A mainland mobile number: 11 digits, "1" then 3-9. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static InfoMatcherUtils instance;

    private InfoMatcherUtils() {
    }

    public static InfoMatcherUtils getInstance() {
        if (instance == null) {
            instance = new InfoMatcherUtils();
        }
        return instance;
    }

    public static boolean isMobileNO(String mobile) {
        // A null number is rejected before matching. matches() needs the whole string, so
        // "13812345678" passes, while the same number with a leading space, or a 12-digit number,
        // fails.
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}

/*
 * Looks up one application meta-data entry by key through PackageManager and turns its value into
 * text.
 */
package com.solvodor.screen.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the manifest's application meta-data (channel and SDK keys).
 */
public class MetaUtil {
    private static MetaUtil instance;

    private MetaUtil() {
    }

    public static MetaUtil getInstance() {
        if (instance == null) {
            instance = new MetaUtil();
        }
        return instance;
    }

    /**
     * The value under key as text, or "" when the manifest has none.
     */
    public String getAppMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Values that are not strings go through String.valueOf, so a numeric meta-data value
            // of 100 returns "100". A missing key, an absent meta-data block and an unknown
            // package name all fall through to "".
            if (metaData != null && metaData.get(key) != null) {
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}

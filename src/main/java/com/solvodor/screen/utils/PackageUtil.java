/*
 * Two PackageManager lookups: isInstall is static and needs no instance, while getAppName is
 * reached through getInstance.
 */
package com.solvodor.screen.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Package lookups: whether an app is installed, and this app's name.
 */
public class PackageUtil {
    private static PackageUtil instance;

    private PackageUtil() {
    }

    public static PackageUtil getInstance() {
        if (instance == null) {
            instance = new PackageUtil();
        }
        return instance;
    }

    public static boolean isInstall(Context context, String packageName) {
        try {
            // Flags 0 ask only whether the package exists. A name the PackageManager cannot see
            // throws NameNotFoundException, which reads as not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public String getAppName(Context context) {
        // loadLabel falls back to the package name when the app has no label.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}

/*
 * Static permission checks for recording: each collects the missing permissions in a list and
 * returns true only when that list is empty, logging its size.
 */
package com.solvodor.screen.screen_recode;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.solvodor.screen.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class TalAllow {



    public static boolean hasPermissions(Context context, int code) {
        List<String> permissions = new ArrayList<String>();

        // Only external-storage write access is checked, so the list holds zero or one entry.
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        LogUtils.d("recode---requestPermissions:ps=" + permissions.size());
        return permissions.size() == 0;
    }

    public static boolean hasMicPermissions(Context context, int code) {
        List<String> permissions = new ArrayList<>();

        // Only microphone access is checked; true means RECORD_AUDIO is granted.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.RECORD_AUDIO);
        }


        LogUtils.d("recode---requestPermissions:麦克风权限=" + permissions.size());
        return permissions.size() == 0;

    }
}

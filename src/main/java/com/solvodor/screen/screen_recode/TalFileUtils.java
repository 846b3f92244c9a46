package com.solvodor.screen.screen_recode;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class TalFileUtils {

    /**
     * The app's own folder for recordings: external Movies, or the internal files folder when no
     * external storage is mounted.
     */
    static File getRecordDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) dir = context.getFilesDir();
        dir.mkdirs();
        return dir;
    }

    /**
     * Free space, in MB, where recordings are saved.
     */
    public static long getFreeMem(Context context) {
        return getRecordDir(context).getUsableSpace() / (1024 * 1024);
    }

    /**
     * Deletes one file; true only when it existed and is gone.
     */
    public static boolean deleteSDFile(String path) {
        if (TextUtils.isEmpty(path)) return false;
        File file = new File(path);
        return file.isFile() && file.delete();
    }
}

/*
 * Asks the system media scanner to index one exported MP4 so that the gallery lists it; a path
 * that is not a regular file is only logged.
 */
package com.solvodor.screen.utils

import android.content.Context
import android.media.MediaScannerConnection
import java.io.File

/**
 * Puts an exported video into the phone's gallery. The export copies the video into shared
 * storage (FileUtil.getExportRootPath); the media scanner then indexes it there, so it shows in the
 * album without a second copy.
 */
object FileSaveUtils {

    fun saveVideo(context: Context, file: File) {
        if (!file.isFile) {
            LogUtils.e("saveVideo: no file at " + file.absolutePath)
            return
        }
        // The application context keeps the pending scan from holding an activity. The callback
        // only logs the path and the resulting content Uri, which is null if the scan did not
        // insert the file.
        MediaScannerConnection.scanFile(
            context.applicationContext ?: context,
            arrayOf(file.absolutePath),
            arrayOf("video/mp4")
        ) { path, uri -> LogUtils.d("saveVideo: $path -> $uri") }
    }
}

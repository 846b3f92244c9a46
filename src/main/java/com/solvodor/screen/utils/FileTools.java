/*
 * Keeps one lazily created shared instance whose two folder fields drive the cache clearing,
 * lookup and path-building methods: the app's internal files folder, which stays empty until init
 * is given a Context, and the external storage root. Clearing lists each folder's top-level entry
 * names, optionally keeps only those with a given suffix, and deletes them one at a time. Lookups
 * try the app folder before external storage. The other members read files into byte arrays, parse
 * JSON files with Gson, write byte arrays (SaveToFile goes through a ".temp" sibling and a
 * rename), copy asset trees to disk, measure folders and audio durations, and format sizes and
 * times as text.
 */
package com.solvodor.screen.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.solvodor.screen.entity.RecodeFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Type;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;

/**
 * 文件处理工具类
 */
public class FileTools {
    /**
     * Created by the first getInstance call and returned by every later one.
     */
    private static FileTools instance;
    /**
     * Set by init to the absolute internal files path. Until then it is empty, so init must run
     * before any method that combines paths with it.
     */
    public String APP_FILES = "";
    /**
     * Read once, when the instance is created.
     */
    public String SD_PATH = Environment.getExternalStorageDirectory().getPath();
    /**
     * Ends with a separator, and PathCombine adds another, so combined paths contain two
     * separators in a row; java.io.File collapses these.
     */
    public String SD_FILES = SD_PATH + File.separator;

    public static FileTools getInstance() {
        if (instance == null) {
            instance = new FileTools();
        }
        return instance;
    }

    /// <summary>
    /// 清理SD卡和程序内存的缓存文件
    /// </summary>
    public void ClearCache() {
        // Covers only top-level names ending in ".xml" in the two folders. Subfolders are not
        // entered.
        String[] fileFolders = new String[2];
        fileFolders[0] = APP_FILES;
        fileFolders[1] = SD_FILES;
        ClearFiles(fileFolders, ".xml");
    }

    public void ClearTempFiles() {
        // An empty extension makes ClearFiles take every top-level entry in both folders.
        // Directories among them are removed only if they are empty, because File.delete does not
        // remove a non-empty directory.
        String[] fileFolders = new String[2];
        fileFolders[0] = APP_FILES;
        fileFolders[1] = SD_FILES;
        ClearFiles(fileFolders, "");
    }

    /**
     * Turns each folder into its path string and passes the result to the String overload. A null
     * element throws NullPointerException.
     */
    public void ClearFiles(File[] fileFolders, String fileExt) {
        String[] arrays = new String[fileFolders.length];
        for (int i = 0; i < fileFolders.length; i++) {
            arrays[i] = fileFolders[i].getPath();
        }
        ClearFiles(arrays, fileExt);
    }

    /// <summary>
    /// 删除指定目录下所有指定文件
    /// </summary>
    private void ClearFiles(String[] fileFolders, String fileExt) {
        // Folders that don't exist are skipped. A path that exists but is a plain file lists as
        // null, so nothing is deleted there. Each delete failure is swallowed and the loop goes on
        // to the next name.
        for (String fileFolder : fileFolders) {
            if (DirectoryExists(fileFolder)) {
                // A null or empty fileExt lists every name. Any other value keeps only the names
                // that end with it.
                String[] fpaths = StringIsNullOrEmpty(fileExt) ? DirectoryGetFiles(fileFolder) : DirectoryGetFiles(fileFolder, fileExt);
                if (fpaths != null) {
                    for (String fpath : fpaths) {
                        // list returns bare names, so each one is joined back onto its folder
                        // before deleting.
                        String fp = PathCombine(fileFolder, fpath);
                        try {
                            File f = new File(fp);
                            if (f.exists()) {
                                f.delete();
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }
    }

    /**
     * 取指定目录下的文件大小总数
     *
     * @param dir
     * @return
     */
    public long getDirectorySize(File dir) {
        // Returns 0 for null, for something that is not a directory, or when the listing can't be
        // read.
        if (dir == null) {
            return 0;
        }
        if (!dir.isDirectory()) {
            return 0;
        }
        long dirSize = 0;
        File[] files = dir.listFiles();
        if (files == null) {
            return 0;
        }
        for (File file : files) {
            if (file.isFile()) {
                dirSize += file.length();
            } else if (file.isDirectory()) {
                // For a subdirectory, the length of the directory entry itself, whose value
                // depends on the platform, is added before the recursive total of its contents.
                dirSize += file.length();
                dirSize += getDirectorySize(file);
            }
        }
        return dirSize;
    }

    public String FormatFileSize(long fileS) {
        // The "#.00" pattern always prints two decimals. For example, 512 gives "512.00B" and 1536
        // gives 1536/1024 = 1.5, shown as "1.50KB". The thresholds are 1024, 1024² and 1024³, and
        // "G" is the largest unit.
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format(fileS / 1024.0) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format(fileS / ((double) 1024 * 1024)) + "MB";
        } else {
            fileSizeString = df.format(fileS / ((double) 1024 * 1024 * 1024)) + "G";
        }
        return fileSizeString;
    }

    private String[] DirectoryGetFiles(String path) {
        // Returns bare names rather than paths, or null when the path is not a readable directory.
        return new File(path).list();
    }

    private String[] DirectoryGetFiles(final String path, final String ext) {
        return new File(path).list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // The suffix match is case-sensitive, so ".XML" does not match ".xml".
                if (name.endsWith(ext)) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    private void FileTools() {
    }

    /// <summary>
    /// 应用程序内部存储文件夹路径
    /// </summary>
    /// <param name="fileName">文件名</param>
    /// <returns>文件路径</returns>
    public String FindFilePathInner(String fileName) {
        // Returns the first existing path of APP_FILES/fileName and SD_FILES/fileName, or "" when
        // neither exists. Callers should test for the empty string, not for null.
        String realPath = "";
        String path = PathCombine(APP_FILES, fileName);
        if (FileExists(path)) {
            realPath = path;
        } else {
            try {
                path = PathCombine(SD_FILES, fileName);
                if (FileExists(path)) {
                    realPath = path;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return realPath;
    }

    /// <summary>
    /// 应用程序内部存储文件夹路径
    /// </summary>
    /// <param name="fileName">文件名</param>
    /// <returns>文件路径</returns>
    public String GenFilePathInner(String fileName) {
        // Only builds the path. It does not check that the file exists or create parent folders.
        return PathCombine(APP_FILES, fileName);
    }

    private String PathCombine(String parent, String child) {
        // Plain concatenation with one separator and no normalization, so a child that starts with
        // a separator produces a doubled one.
        return parent + File.separator + child;
    }

    protected byte[] ReadFileBytes(File destFile) throws IOException {
        byte[] buffer;
        RandomAccessFile file = new RandomAccessFile(destFile, "r");
        try {
            long stackLongSize = file.length();
            // Casting a length of 2^31 bytes or more wraps it. Comparing the cast value back with
            // the long catches this before the array is allocated.
            int stackIntSize = (int) stackLongSize;
            if (stackIntSize != stackLongSize) {
                throw new IOException("File size >= 2 GB");
            }
            buffer = new byte[stackIntSize];
            // readFully throws EOFException if the file shrinks between the length call and the
            // read.
            file.readFully(buffer);
        } finally {
            file.close();
        }
        return buffer;
    }

    /// <summary>
    /// 读取文件
    /// </summary>
    /// <param name="name"></param>
    /// <returns></returns>
    public byte[] ReadFileBytes(String name) throws IOException {
        return ReadFileBytes(new File(name));
    }

    /// <summary>
    /// 读取文件
    /// </summary>
    /// <param name="fileName"></param>
    /// <returns></returns>
    public InputStream ReadFileInputStream(String fileName) throws IOException {
        InputStream fis = null;
        try {
            // Returns null instead of throwing when the file can't be opened. The caller owns any
            // returned stream and must close it.
            fis = new FileInputStream(fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fis;

    }

    /// <summary>
    /// 读取Json数据源（从文件）
    /// </summary>
    /// <param name="path"></param>
    public Object ReadFromJsonFile(String path, Class clas) {
        JsonReader reader = null;
        try {
            // A missing file returns null before Gson is involved.
            reader = new JsonReader(new FileReader(path));
        } catch (FileNotFoundException e) {
            return null;
        }
        Gson gson = new Gson();
        try {
            // Returns null, after printing the trace, for read errors or malformed JSON.
            return gson.fromJson(reader, clas);
        } catch (JsonIOException e) {
            e.printStackTrace();
            return null;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                // Closing the JsonReader also closes the FileReader it wraps.
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /// <summary>
    /// 读取Json数据源（从文件）
    /// </summary>
    /// <param name="path"></param>
    public Object ReadFromJsonFile(String path, Type type) {
        // Same flow as the Class overload, but it takes a Type so generic targets such as lists
        // can be parsed.
        JsonReader reader = null;
        try {
            reader = new JsonReader(new FileReader(path));
        } catch (FileNotFoundException e) {
            return null;
        }
        Gson gson = new Gson();
        try {
            return gson.fromJson(reader, type);
        } catch (JsonIOException e) {
            e.printStackTrace();
            return null;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void SaveJson(byte[] data, String path) {
        // Null data writes nothing and leaves any existing file as it is. Otherwise the file is
        // overwritten in place, and errors are only printed.
        if (data != null) {
            try {
                FileOutputStream fos = new FileOutputStream(path);
                try {
                    fos.write(data);
                    fos.flush();
                } finally {
                    fos.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean StringIsNullOrEmpty(String value) {
        return null == value || value.length() == 0;
    }

    private boolean DirectoryCreateDirectory(String path) {
        return new File(path).mkdirs();
    }

    private boolean DirectoryExists(String path) {
        // Returns true for plain files as well as directories.
        return new File(path).exists();
    }

    public boolean FileExists(String filePath) {
        // Returns true for directories as well as plain files.
        return new File(filePath).exists();
    }

    public void init(Context context) {
        // getFilesDir gives the app's internal folder. Everything that builds paths from APP_FILES
        // depends on this call.
        APP_FILES = context.getFilesDir().getAbsolutePath();
    }

    /// <summary>
    /// 保存二进制流
    /// </summary>
    /// <param name="dataToSave"></param>
    /// <param name="fileName"></param>
    public void SaveToFile(byte[] dataToSave, String fileName) {

        // Writing to fileName + ".temp" first means the destination changes only through the
        // rename below, never by a half-finished write.
        String path2 = fileName + ".temp";
        try {
            FileOutputStream fos = new FileOutputStream(path2);
            try {
                fos.write(dataToSave);
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // a partly written temp file must not replace the destination
            new File(path2).delete();
        }
        // Renames only if a temp file exists. The boolean returned by renameTo is not checked.
        if (FileExists(path2)) {
            new File(path2).renameTo(new File(fileName));
        }
    }

    public void CopyAssets(Context mContext, String assetDir, String dir) {
        String[] files;
        try {
            // If assetDir can't be listed, the method returns without copying anything.
            files = mContext.getResources().getAssets().list(assetDir);
        } catch (IOException e1) {
            return;
        }
        File mWorkingPath = new File(dir);
        // if this directory does not exists, make one.
        if (!mWorkingPath.exists()) {
            // If the first mkdirs fails it is called once more, and the second result is ignored.
            if (!mWorkingPath.mkdirs()) {
                mWorkingPath.mkdirs();
            }
        }

        for (int i = 0; i < files.length; i++) {
            try {
                String fileName = files[i];
                // Names that contain a dot are copied as files and all other names are recursed
                // into as folders. For an asset file with no dot, the asset list call returns an
                // empty array, so nothing is copied for it.
                if (fileName.contains(".")) {
                    File outFile = new File(mWorkingPath, fileName);
                    // Any existing copy is deleted first, so the asset always replaces it.
                    if (outFile.exists()) {
                        outFile.delete();
                    }
                    InputStream in = null;
                    // Asset paths always use "/", whatever the platform's separator is.
                    if (assetDir.length() != 0) {
                        in = mContext.getAssets().open(assetDir + "/" + fileName);
                    } else {
                        in = mContext.getAssets().open(fileName);
                    }
                    OutputStream out = new FileOutputStream(outFile);
                    byte[] buf = new byte[1024];
                    int len;
                    // Copies in 1 KB chunks until read returns -1.
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                    in.close();
                    out.close();
                } else {
                    if (assetDir.length() == 0) {
                        // The nested target is built by appending the name and "/" to dir, so dir
                        // must end with a separator for the nested path to come out right.
                        CopyAssets(mContext, fileName, dir + fileName + "/");
                    } else {
                        CopyAssets(mContext, assetDir + "/" + fileName, dir + fileName + "/");
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    public Long getAudieDuration(Context context, String url) {
        long duration = 0;
        // The file is opened through its descriptor and MediaPlayer is prepared synchronously.
        // getDuration gives milliseconds, and any failure returns 0.
        MediaPlayer mp = new MediaPlayer();
        FileInputStream fis = null;
        try {
            File file = new File(url);
            fis = new FileInputStream(file);
            mp.setDataSource(fis.getFD());
            mp.prepare();
            duration = mp.getDuration();
            LogUtils.e("--tag 获取音频文件时长：" + mp.getDuration());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("--tag 获取音频文件时长err：" + e.toString());
        } finally {
            // The player is released and the stream closed on every path, success or failure.
            mp.release();
            if (null != fis) {
                try {
                    fis.close();
                } catch (IOException e) {
                    LogUtils.e(e.getMessage());
                }
            }
        }

        return duration;
    }

    /**
     * @param ms
     * @return String
     * @Title: formatTime
     * @Description: 时间转为固定格式：00：00
     */
    public String formatTime(long ms) {
        // Drops the leftover milliseconds, then splits into minutes and seconds, padding each to
        // two digits. For example, 65432 ms becomes 65 s, shown as "01:05". Minutes are not
        // capped, so 3,600,000 ms gives "60:00".
        long ss = ms / 1000;
        int mm = (int) (ss / 60);
        ss = ss % 60;
        if (mm < 10) {
            if (ss < 10) {
                return "0" + mm + ":0" + ss;
            } else {
                return "0" + mm + ":" + ss;
            }
        } else {
            if (ss < 10) {
                return mm + ":0" + ss;
            } else {
                return mm + ":" + ss;
            }
        }
    }

    /**
     * 取得文件大小
     *
     * @param filePath
     * @return
     */
    public long getFileSize(String filePath) {
        long size = 0;
        File file = new File(filePath);
        FileInputStream fis = null;
        FileChannel f = null;

        try {
            // Returns 0 when the path is missing or is not a regular file, or on an I/O error.
            if (file.exists() && file.isFile()) {
                fis = new FileInputStream(file);
                f = fis.getChannel();
                size = f.size();
            } else {
                LogUtils.i("file doesn't exist or is not a file");
            }

        } catch (FileNotFoundException e) {
            LogUtils.e(e.getMessage());
        } catch (IOException e) {
            LogUtils.e(e.getMessage());
        } finally {
            // Closing the channel also closes the FileInputStream it came from.
            if (null != f) {
                try {
                    f.close();
                } catch (IOException e) {
                    LogUtils.e(e.getMessage());
                }
            }
        }
        return size;
    }

    public String formatFileSize(long p_size) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        // Unlike FormatFileSize, 0 gives "0B" and the largest unit is "GB". Other sizes print two
        // decimals, for example 2048 gives "2.00KB".
        if (p_size == 0) {
            return "0B";
        }
        if (p_size < 1024) {
            fileSizeString = df.format((double) p_size) + "B";
        } else if (p_size < 1048576) {
            fileSizeString = df.format((double) p_size / 1024) + "KB";
        } else if (p_size < 1073741824) {
            fileSizeString = df.format((double) p_size / (1024 * 1024)) + "MB";
        } else {
            fileSizeString = df.format((double) p_size / (1024 * 1024 * 1024)) + "GB";
        }
        return fileSizeString;
    }

    public boolean deleteFile(RecodeFile mFile) {
        String filePath = mFile.getPath();
        String fileName = mFile.getName();
        boolean flag = false;
        // Treats mFile's path as a directory and deletes the direct child whose name equals
        // mFile's name. Returns false for an empty path or name, or a directory that is missing or
        // empty.
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(fileName)) {
            return flag;
        }
        File fi_file = new File(filePath);
        LogUtils.e("--recode2txt--需要删除的文件的路径：" + fi_file.getPath() + "|" + fi_file.getAbsolutePath());
        if (!fi_file.exists()) {
            Log.e("tag", "文件不存在！");
            return flag;
        }
        // listFiles returns null when filePath is a regular file, so that case also returns false.
        File[] file = fi_file.listFiles();
        if (file == null || file.length == 0) {
            return flag;
        }
        for (File ff : file) {
            LogUtils.e("--recode2txt--遍历到的文件名称：" + ff.getName());
            LogUtils.e("script--删除的的文件名称：" + fileName);
            if (fileName.equals(ff.getName())) {
                // Names are unique within a directory, so at most one entry matches and the result
                // is that delete's outcome.
                flag = ff.delete();
            }
        }
        return flag;
    }

    /**
     * 分割String，获取后缀名
     */
    public String getFormatName(String fileName) {
        // Splits on literal dots after trimming and returns the last part. For example, "a.tar.gz"
        // gives "gz". Trailing empty parts are dropped by split, so both "a" and "a." give "".
        String[] namePlusFormat = fileName.trim().split("\\.");
        if (namePlusFormat.length < 2) {
            return "";
        } else {
            return namePlusFormat[namePlusFormat.length - 1];
        }
    }

    /**
     * android系统中下载文件的字节单位转换从字节数 /1024 得到KB为单位的数字，KB数/1024得到MB为单位的数字，
     *
     * @param l
     * @return
     */
    public static String bytes2kb(long l) {
        // Picks the largest unit whose value is at least 1 and prints one decimal. For example,
        // 1536 gives "1.5KB" and 1048576 gives "1.0MB". Below 1024 it returns the raw count with
        // "B".
        DecimalFormat df = new DecimalFormat("###.0");
        double gb = l / (1024.0 * 1024 * 1024);
        if (gb >= 1) {
            return df.format(gb) + "GB";
        }
        double mb = l / (1024.0 * 1024);
        if (mb >= 1) {
            return df.format(mb) + "MB";
        }
        double kb = l / 1024.0;
        if (kb >= 1) {
            return df.format(kb) + "KB";
        }
        return l + "B";
    }

    /**
     * 格式化文件大小
     *
     * @param context
     * @param size
     * @return
     */
    private static String formatSize(Context context, long size) {
        // Android's Formatter chooses the unit and rounding from the context's locale.
        return Formatter.formatFileSize(context, size);
    }
}

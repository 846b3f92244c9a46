/*
 * Collects file helpers behind one lazily created instance: copying by byte stream, listing names
 * in a folder, deleting a named entry, renaming, and locating an export folder on external
 * storage. Failures come back as false, an empty list or null, with a log line, rather than as
 * exceptions.
 */
package com.solvodor.screen.utils.record;

import android.os.Environment;
import android.util.Log;

import com.solvodor.screen.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class FileUtil {

    private static FileUtil instance;

    private FileUtil() {

    }

    public static FileUtil getInstance() {
        if (instance == null) {
            instance = new FileUtil();
        }
        return instance;
    }

    /**
     * 复制文件
     *
     * @param srcFileName 源文件完整路径
     * @param destFileName 目的文件完整路径
     * @return 文件复制成功返回true，否则返回false
     */
    public boolean copyFile(String srcFileName, String destFileName) {
        // Stays false unless every byte was copied and both streams closed; any exception is
        // logged and leaves it false.
        boolean flag = false;
        try {
            File srcFile = new File(srcFileName);
            // Missing, non-regular or unreadable sources are refused before any stream opens, so
            // the destination is untouched in these cases.
            if (!srcFile.exists()) {
                Log.e("tag", "copyFile:  oldFile not exist.");
                return false;
            } else if (!srcFile.isFile()) {
                Log.e("tag", "copyFile:  oldFile not file.");
                return false;
            } else if (!srcFile.canRead()) {
                Log.e("tag", "copyFile:  oldFile cannot read.");
                return false;
            }
            FileInputStream fIn = new FileInputStream(srcFileName);
            // FileOutputStream creates the destination or truncates an existing one; an exception
            // later can leave it partly written.
            FileOutputStream fOut = new FileOutputStream(destFileName);

            byte[] buffer = new byte[1024];

            while (true) {
                // read方法返回读取的字节数，如果已到达流的末尾，则返回-1
                int r = fIn.read(buffer);
                if (r == -1) {
                    break;
                }
                // Writes only the r bytes read, since the last chunk of a file is usually shorter
                // than 1024.
                fOut.write(buffer, 0, r);
            }
            fIn.close();
            fOut.flush();
            fOut.close();
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 遍历指定文件夹下的所有文件
     * 文件则输出文件名称；
     * 文件夹则输出文件夹名称；
     *
     * @param path 指定文件夹目录
     */
    public ArrayList<String> traverseFolder(String path) {
        ArrayList<String> fileNames = new ArrayList<>();
        File file = new File(path);
        if (file.exists()) {
            File[] files = file.listFiles();
            // listFiles gives null when path is not a directory or can't be read, so a plain file
            // path also yields an empty list.
            if (null == files || files.length == 0) {
                System.err.println("文件夹是空的!");
                return fileNames;
            } else {
                for (File file2 : files) {
                    if (file2.isDirectory()) {
                        System.err.println("文件夹:" + "路径为：" + file2.getAbsolutePath());
                        traverseFolder(file2.getAbsolutePath());
                    } else {
                        // Bare names are stored, without the folder part.
                        fileNames.add(file2.getName());
                        System.out.println("文件:" + "名称为：" + file2.getName());
                    }
                }
            }
        } else {
            System.out.println("文件不存在!");
        }
        return fileNames;
    }

    /**
     * 删除指定文件夹下的指定文件
     *
     * @param path 文件夹路径
     * @param fileName 文件名称
     * @return
     */
    public boolean DeleteFile(String path, String fileName) {
        File file = new File(path);
        File f = null;
        boolean deleteeflag = false;
        if (file.exists())//判断文件是否存在
        {
            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                Log.e("tag", "文件夹为空！");
                return deleteeflag;
            }

            for (File file1 : files) {
                // Matching is exact and case-sensitive on the name of each direct child;
                // subfolders are not searched.
                if (fileName.equals(file1.getName())) {

                    f = file1;
                    // File.delete returns false for a non-empty directory, and the flag holds the
                    // result of the last match.
                    deleteeflag = f.delete();
                }
            }
        } else {
            Log.e("tag", "文件不存在！");
        }
        return deleteeflag;
    }

    /**
     * 文件重命名
     *
     * @param srcFileName 源文件完整路径
     * @param destFileName  目的文件完整路径
     * @return true 操作成功 false 操作失败
     */
    public boolean renameFile(String srcFileName, String destFileName) {
        boolean flag = false;
        try {
            File oleFile = new File(srcFileName);
            File newFile = new File(destFileName);
            LogUtils.e("--tag 重命名操作-oleFile="+oleFile+"|newFile="+newFile);
            // renameTo reports failure by returning false rather than throwing; moves across file
            // systems may fail.
            flag = oleFile.renameTo(newFile);
        } catch (Exception e) {
            LogUtils.e("重命名文件出错--->"+e.getMessage());
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 获取外部存储的导出目录
     *
     * @return
     */
    public String getExportRootPath() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {    //判断sd卡是否存在，//获取根目录
            // The path ends with a separator, so callers can append a file name directly; the
            // folders are created if missing.
            String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                    + "ScreenRecord" + File.separator + "record" + File.separator;
            File desFile = new File(rootPath);
            if (!desFile.exists()) {
                desFile.mkdirs();
            }
            return rootPath;
        } else {
            // Null when external storage is not mounted, so callers must check before building
            // paths.
            return null;
        }
    }
}

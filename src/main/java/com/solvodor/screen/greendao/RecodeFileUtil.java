/*
 * Wraps the greenDAO session for RecodeFile rows: create-or-update, single-field updates, deletes
 * and queries. Each public method first fetches the session from MyApplication.getDaoSession() if
 * it is still null, so callers need no setup call. The update methods all share one path: load the
 * row with findRecodeFileById, change fields in memory, then write the whole entity back with
 * update.
 */
package com.solvodor.screen.greendao;

import android.util.Log;

import com.solvodor.screen.MyApplication;
import com.solvodor.screen.entity.RecodeFile;

import java.util.List;

public class RecodeFileUtil {
    /**
     * Null until the first method call; every public method fills it from MyApplication before use
     * and then keeps that session.
     */
    DaoSession daoSession = null;
    private static RecodeFileUtil instance;

    private RecodeFileUtil() {
    }

    //单例模式
    public static RecodeFileUtil getInstance() {
        if (instance == null) {
            instance = new RecodeFileUtil();
        }
        return instance;
    }


    /**
     * A null id creates a new row; a non-null id loads the existing row and overwrites every
     * field. A non-null id must name a row that exists, because the loaded record is used without
     * a null check.
     */
    public RecodeFile insert(Long id, String name, String displayName, String path, String outerPath, String duration, long numbSize, String size, String format, int width, int height, boolean isInner, int orientation, String quality) {
        Log.e("tag", "id ------" + id);
        RecodeFile recodeFile;
        if (daoSession == null) {
            daoSession = MyApplication.getDaoSession();

        }
        if (id == null) {
            recodeFile = new RecodeFile();
            recodeFile.setName(name);
            recodeFile.setDisplayName(displayName);
            recodeFile.setPath(path);
            recodeFile.setOuterPath(outerPath);
            recodeFile.setDuration(duration);
            recodeFile.setSize(size);
            recodeFile.setNumbSize(numbSize);
            recodeFile.setFormat(format);
            recodeFile.setWidth(width);
            recodeFile.setHeight(height);
            recodeFile.setIsInner(isInner);
            recodeFile.setOrientation(orientation);
            recodeFile.setQuality(quality);
            daoSession.getRecodeFileDao().insert(recodeFile);

        } else {
            // The Long id is unboxed to the long parameter of findRecodeFileById.
            recodeFile = findRecodeFileById(id);
            recodeFile.setName(name);
            recodeFile.setDisplayName(displayName);
            recodeFile.setPath(path);
            recodeFile.setOuterPath(outerPath);
            recodeFile.setDuration(duration);
            recodeFile.setSize(size);
            recodeFile.setNumbSize(numbSize);
            recodeFile.setFormat(format);
            recodeFile.setWidth(width);
            recodeFile.setHeight(height);
            recodeFile.setIsInner(isInner);
            recodeFile.setOrientation(orientation);
            recodeFile.setQuality(quality);
            daoSession.getRecodeFileDao().update(recodeFile);
        }
        return recodeFile;
    }

    public RecodeFile update(Long id, String displayName, boolean isInner) {
        Log.e("tag", "id ------" + id);
        RecodeFile recodeFile;
        if (daoSession == null) {
            daoSession = MyApplication.getDaoSession();

        }

        // id is unboxed to long here, so it must be non-null. A missing row returns null and
        // nothing is written.
        recodeFile = findRecodeFileById(id);
        if (recodeFile == null) {
            return null;
        }
        // For an inner file the stored name follows the new display name; for any other file only
        // the display name changes.
        if (isInner) {
            recodeFile.setName(displayName);
        }
        recodeFile.setDisplayName(displayName);
        daoSession.getRecodeFileDao().update(recodeFile);
        return recodeFile;
    }

    public RecodeFile updateFreeShareStatus(Long id) {

        Log.e("tag", "id ------" + id);
        if (daoSession == null) {
            daoSession = MyApplication.getDaoSession();
        }

        RecodeFile recodeFile = findRecodeFileById(id);
        if (recodeFile == null) {
            return null;
        }
        // The flag is only ever set to true here, then persisted with a full-row update.
        recodeFile.setIsFreeShared(true);
        daoSession.getRecodeFileDao().update(recodeFile);
        return recodeFile;
    }

    public RecodeFile updateFreeExportStatus(Long id) {

        if (daoSession == null) {
            daoSession = MyApplication.getDaoSession();
        }

        RecodeFile recodeFile = findRecodeFileById(id);
        if (recodeFile == null) {
            return null;
        }
        // The flag is only ever set to true here, then persisted with a full-row update.
        recodeFile.setIsFreeExport(true);
        daoSession.getRecodeFileDao().update(recodeFile);
        return recodeFile;
    }

    public RecodeFile updateOuterPath(Long id, String path, boolean isInner) {
        RecodeFile recodeFile;
        if (daoSession == null) {
            daoSession = MyApplication.getDaoSession();

        }
        recodeFile = findRecodeFileById(id);
        if (recodeFile == null) {
            return null;
        }
        // The outer path changes only when isInner is true; otherwise the unchanged row is still
        // written back.
        if (isInner) {
            recodeFile.setOuterPath(path);
        }
        daoSession.getRecodeFileDao().update(recodeFile);
        return recodeFile;
    }

    /**
     * 根据id删除录屏记录
     *
     * @param id
     */
    public void deleteById(Long id) {
        if (daoSession == null) {
            daoSession = MyApplication.getDaoSession();
        }
        // Deletes by primary key; an id with no row deletes nothing.
        daoSession.getRecodeFileDao().deleteByKey(id);
    }

    /**
     * 清除所有数据
     */
    public void deleteAll() {
        if (daoSession == null) {
            daoSession = MyApplication.getDaoSession();
        }
        daoSession.deleteAll(RecodeFile.class);
    }

    //查询所有
    public List<RecodeFile> queryAll() {
        if (daoSession == null) {
            daoSession = MyApplication.getDaoSession();
        }
        // Newest first by descending Id, so rows with ids 1, 2, 3 come back as 3, 2, 1.
        List<RecodeFile> list = daoSession.queryBuilder(RecodeFile.class).orderDesc(RecodeFileDao.Properties.Id).list();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Log.e("ccc", "name---->" + list.get(i).getName());
                Log.e("ccc", "id---->" + list.get(i).getId());
            }
        }
        Log.e("ccc", "name---->" + list);
        return list;
    }

    //根据name查询
    public List<RecodeFile> queryByName(String name) {
        if (daoSession == null) {
            daoSession = MyApplication.getDaoSession();
        }
        // The clause is appended to the entity's SELECT, and name is bound as the single
        // parameter.
        return daoSession.queryRaw(RecodeFile.class, " where name = ?", name);
    }

    //根据ID查询
    public RecodeFile findRecodeFileById(long id) {
        if (daoSession == null) {
            daoSession = MyApplication.getDaoSession();

        }
        // Id is the key, so at most one row matches; unique() returns null when none does.
        RecodeFile recodeFile = daoSession.queryBuilder(RecodeFile.class).where(RecodeFileDao.Properties.Id.eq(id)).unique();
        if (recodeFile != null) {
            Log.e("tag", "name---->" + recodeFile.getName());
            Log.e("tag", "id---->" + recodeFile.getId());
        }
        return recodeFile;
    }


    //根据name查询
    public RecodeFile findRecodeFileByName(String name) {
        if (daoSession == null) {
            daoSession = MyApplication.getDaoSession();

        }
        // unique() returns null on no match and throws if several rows share the same name.
        RecodeFile recodeFile = daoSession.queryBuilder(RecodeFile.class).where(RecodeFileDao.Properties.Name.eq(name)).unique();
        if (recodeFile != null) {
            Log.e("tag", "name---->" + recodeFile.getName());
            Log.e("tag", "id---->" + recodeFile.getId());
        }
        return recodeFile;
    }


}

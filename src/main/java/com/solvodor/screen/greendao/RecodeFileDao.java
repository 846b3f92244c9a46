package com.solvodor.screen.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.solvodor.screen.entity.RecodeFile;

/**
 * DAO for table "RECODE_FILE", in the form greenDAO's generator gives it. The id is the row key
 * and is assigned on insert.
 */
public class RecodeFileDao extends AbstractDao<RecodeFile, Long> {

    public static final String TABLENAME = "RECODE_FILE";

    /**
     * Properties of entity RecodeFile.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property DisplayName = new Property(2, String.class, "displayName", false, "DISPLAY_NAME");
        public final static Property Path = new Property(3, String.class, "path", false, "PATH");
        public final static Property OuterPath = new Property(4, String.class, "outerPath", false, "OUTER_PATH");
        public final static Property Duration = new Property(5, String.class, "duration", false, "DURATION");
        public final static Property NumbDuration = new Property(6, long.class, "numbDuration", false, "NUMB_DURATION");
        public final static Property Size = new Property(7, String.class, "size", false, "SIZE");
        public final static Property Width = new Property(8, int.class, "width", false, "WIDTH");
        public final static Property Height = new Property(9, int.class, "height", false, "HEIGHT");
        public final static Property NumbSize = new Property(10, long.class, "numbSize", false, "NUMB_SIZE");
        public final static Property Format = new Property(11, String.class, "format", false, "FORMAT");
        public final static Property IsInner = new Property(12, boolean.class, "isInner", false, "IS_INNER");
        public final static Property Orientation = new Property(13, int.class, "orientation", false, "ORIENTATION");
        public final static Property Quality = new Property(14, String.class, "quality", false, "QUALITY");
        public final static Property IsFreeExport = new Property(15, boolean.class, "isFreeExport", false, "IS_FREE_EXPORT");
        public final static Property IsFreeShared = new Property(16, boolean.class, "isFreeShared", false, "IS_FREE_SHARED");
    }


    public RecodeFileDao(DaoConfig config) {
        super(config);
    }

    public RecodeFileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"RECODE_FILE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"DISPLAY_NAME\" TEXT," + // 2: displayName
                "\"PATH\" TEXT," + // 3: path
                "\"OUTER_PATH\" TEXT," + // 4: outerPath
                "\"DURATION\" TEXT," + // 5: duration
                "\"NUMB_DURATION\" INTEGER NOT NULL ," + // 6: numbDuration
                "\"SIZE\" TEXT," + // 7: size
                "\"WIDTH\" INTEGER NOT NULL ," + // 8: width
                "\"HEIGHT\" INTEGER NOT NULL ," + // 9: height
                "\"NUMB_SIZE\" INTEGER NOT NULL ," + // 10: numbSize
                "\"FORMAT\" TEXT," + // 11: format
                "\"IS_INNER\" INTEGER NOT NULL ," + // 12: isInner
                "\"ORIENTATION\" INTEGER NOT NULL ," + // 13: orientation
                "\"QUALITY\" TEXT," + // 14: quality
                "\"IS_FREE_EXPORT\" INTEGER NOT NULL ," + // 15: isFreeExport
                "\"IS_FREE_SHARED\" INTEGER NOT NULL );"); // 16: isFreeShared
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECODE_FILE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecodeFile entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(3, displayName);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(4, path);
        }

        String outerPath = entity.getOuterPath();
        if (outerPath != null) {
            stmt.bindString(5, outerPath);
        }

        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(6, duration);
        }
        stmt.bindLong(7, entity.getNumbDuration());

        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(8, size);
        }
        stmt.bindLong(9, entity.getWidth());
        stmt.bindLong(10, entity.getHeight());
        stmt.bindLong(11, entity.getNumbSize());

        String format = entity.getFormat();
        if (format != null) {
            stmt.bindString(12, format);
        }
        stmt.bindLong(13, entity.getIsInner() ? 1L: 0L);
        stmt.bindLong(14, entity.getOrientation());

        String quality = entity.getQuality();
        if (quality != null) {
            stmt.bindString(15, quality);
        }
        stmt.bindLong(16, entity.getIsFreeExport() ? 1L: 0L);
        stmt.bindLong(17, entity.getIsFreeShared() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RecodeFile entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(3, displayName);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(4, path);
        }

        String outerPath = entity.getOuterPath();
        if (outerPath != null) {
            stmt.bindString(5, outerPath);
        }

        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(6, duration);
        }
        stmt.bindLong(7, entity.getNumbDuration());

        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(8, size);
        }
        stmt.bindLong(9, entity.getWidth());
        stmt.bindLong(10, entity.getHeight());
        stmt.bindLong(11, entity.getNumbSize());

        String format = entity.getFormat();
        if (format != null) {
            stmt.bindString(12, format);
        }
        stmt.bindLong(13, entity.getIsInner() ? 1L: 0L);
        stmt.bindLong(14, entity.getOrientation());

        String quality = entity.getQuality();
        if (quality != null) {
            stmt.bindString(15, quality);
        }
        stmt.bindLong(16, entity.getIsFreeExport() ? 1L: 0L);
        stmt.bindLong(17, entity.getIsFreeShared() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RecodeFile readEntity(Cursor cursor, int offset) {
        RecodeFile entity = new RecodeFile( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // displayName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // path
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // outerPath
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // duration
            cursor.getLong(offset + 6), // numbDuration
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // size
            cursor.getInt(offset + 8), // width
            cursor.getInt(offset + 9), // height
            cursor.getLong(offset + 10), // numbSize
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // format
            cursor.getShort(offset + 12) != 0, // isInner
            cursor.getInt(offset + 13), // orientation
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // quality
            cursor.getShort(offset + 15) != 0, // isFreeExport
            cursor.getShort(offset + 16) != 0 // isFreeShared
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RecodeFile entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDisplayName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOuterPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDuration(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNumbDuration(cursor.getLong(offset + 6));
        entity.setSize(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setWidth(cursor.getInt(offset + 8));
        entity.setHeight(cursor.getInt(offset + 9));
        entity.setNumbSize(cursor.getLong(offset + 10));
        entity.setFormat(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIsInner(cursor.getShort(offset + 12) != 0);
        entity.setOrientation(cursor.getInt(offset + 13));
        entity.setQuality(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setIsFreeExport(cursor.getShort(offset + 15) != 0);
        entity.setIsFreeShared(cursor.getShort(offset + 16) != 0);
     }

    @Override
    protected final Long updateKeyAfterInsert(RecodeFile entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RecodeFile entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RecodeFile entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

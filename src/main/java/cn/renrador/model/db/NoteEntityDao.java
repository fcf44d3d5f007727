package cn.renrador.model.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import cn.renrador.model.entity.note.NoteEntity;

/**
 * DAO for table "NOTE_ENTITY".
 */
public class NoteEntityDao extends AbstractDao<NoteEntity, Long> {

    public static final String TABLENAME = "NOTE_ENTITY";

    /**
     * Properties of entity NoteEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property NoteID = new Property(0, Long.class, "noteID", true, "_id");
        public final static Property NoteKey = new Property(1, String.class, "noteKey", false, "NOTE_KEY");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property UserId = new Property(3, long.class, "userId", false, "USER_ID");
        public final static Property DeviceType = new Property(4, int.class, "deviceType", false, "DEVICE_TYPE");
        public final static Property IsHorizontal = new Property(5, int.class, "isHorizontal", false, "IS_HORIZONTAL");
        public final static Property CreateTime = new Property(6, int.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(7, int.class, "updateTime", false, "UPDATE_TIME");
    }

    public NoteEntityDao(DaoConfig config) {
        super(config);
    }

    public NoteEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"NOTE_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: noteID
                "\"NOTE_KEY\" TEXT," + // 1: noteKey
                "\"TITLE\" TEXT," + // 2: title
                "\"USER_ID\" INTEGER NOT NULL ," + // 3: userId
                "\"DEVICE_TYPE\" INTEGER NOT NULL ," + // 4: deviceType
                "\"IS_HORIZONTAL\" INTEGER NOT NULL ," + // 5: isHorizontal
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 6: createTime
                "\"UPDATE_TIME\" INTEGER NOT NULL );"); // 7: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NoteEntity entity) {
        stmt.clearBindings();

        Long noteID = entity.getNoteID();
        if (noteID != null) {
            stmt.bindLong(1, noteID);
        }

        String noteKey = entity.getNoteKey();
        if (noteKey != null) {
            stmt.bindString(2, noteKey);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        stmt.bindLong(4, entity.getUserId());
        stmt.bindLong(5, entity.getDeviceType());
        stmt.bindLong(6, entity.getIsHorizontal());
        stmt.bindLong(7, entity.getCreateTime());
        stmt.bindLong(8, entity.getUpdateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NoteEntity entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public NoteEntity readEntity(Cursor cursor, int offset) {
        NoteEntity entity = new NoteEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NoteEntity entity, int offset) {
        entity.setNoteID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNoteKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserId(cursor.getLong(offset + 3));
        entity.setDeviceType(cursor.getInt(offset + 4));
        entity.setIsHorizontal(cursor.getInt(offset + 5));
        entity.setCreateTime(cursor.getInt(offset + 6));
        entity.setUpdateTime(cursor.getInt(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(NoteEntity entity, long rowId) {
        entity.setNoteID(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NoteEntity entity) {
        if (entity != null) {
            return entity.getNoteID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NoteEntity entity) {
        return entity.getNoteID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

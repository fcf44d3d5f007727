package cn.renrador.model.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import cn.renrador.model.entity.note.BlockEntity;

/**
 * DAO for table "BLOCK_ENTITY".
 */
public class BlockEntityDao extends AbstractDao<BlockEntity, Long> {

    public static final String TABLENAME = "BLOCK_ENTITY";

    /**
     * Properties of entity BlockEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property NoteKey = new Property(1, String.class, "noteKey", false, "NOTE_KEY");
        public final static Property BlockKey = new Property(2, String.class, "blockKey", false, "BLOCK_KEY");
        public final static Property NextBlock = new Property(3, String.class, "nextBlock", false, "NEXT_BLOCK");
        public final static Property PageNumber = new Property(4, Long.class, "pageNumber", false, "PAGE_NUMBER");
        public final static Property UpdateTime = new Property(5, Long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property UseTime = new Property(6, Long.class, "useTime", false, "USE_TIME");
        public final static Property EndTime = new Property(7, Long.class, "endTime", false, "END_TIME");
    }

    public BlockEntityDao(DaoConfig config) {
        super(config);
    }

    public BlockEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BLOCK_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NOTE_KEY\" TEXT," + // 1: noteKey
                "\"BLOCK_KEY\" TEXT," + // 2: blockKey
                "\"NEXT_BLOCK\" TEXT," + // 3: nextBlock
                "\"PAGE_NUMBER\" INTEGER," + // 4: pageNumber
                "\"UPDATE_TIME\" INTEGER," + // 5: updateTime
                "\"USE_TIME\" INTEGER," + // 6: useTime
                "\"END_TIME\" INTEGER);"); // 7: endTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BLOCK_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BlockEntity entity) {
        stmt.clearBindings();
        Object[] values = {entity.getId(), entity.getNoteKey(), entity.getBlockKey(), entity.getNextBlock(),
                entity.getPageNumber(), entity.getUpdateTime(), entity.getUseTime(), entity.getEndTime()};
        for (int i = 0; i < values.length; i++) {
            if (values[i] instanceof Long) {
                stmt.bindLong(i + 1, (Long) values[i]);
            } else if (values[i] != null) {
                stmt.bindString(i + 1, (String) values[i]);
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BlockEntity entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BlockEntity readEntity(Cursor cursor, int offset) {
        BlockEntity entity = new BlockEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BlockEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNoteKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBlockKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNextBlock(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPageNumber(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setUpdateTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setUseTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setEndTime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(BlockEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BlockEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(BlockEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

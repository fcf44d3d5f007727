/*
 * Stores and queries notes and their page blocks through greenDAO DAOs taken from one DaoSession,
 * either supplied by the caller or opened on the "defaut.db" database. Notes are keyed by a string
 * note key. Blocks point at a note by that key, and trails point at a block by block key, so
 * deleting or moving a note walks the chain from note to blocks to trails. tmpSaveToNote turns the
 * working note kept under the key "tmp" into a real note: it creates a fresh note, re-points the
 * tmp blocks at it, renames the tmp folder and removes the tmp row.
 */
package cn.renrador.views.module;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.renrador.model.db.BlockEntityDao;
import cn.renrador.model.db.DaoMaster;
import cn.renrador.model.db.DaoSession;
import cn.renrador.model.db.NoteEntityDao;
import cn.renrador.model.db.TrailsEntityDao;
import cn.renrador.model.entity.note.BlockEntity;
import cn.renrador.model.entity.note.NoteEntity;
import cn.renrador.model.symbol.DeviceType;
import cn.renrador.utils.FileUtils;

import java.io.File;
import java.util.List;

/**
 * 笔记管理类
 */

public class NoteManageModule {

    private DaoSession mDaoSession;
    private NoteEntityDao mNoteEntityDao;

    /**
     * Opens its own database session; the second constructor lets callers share one session, and
     * so its entity cache, with other modules.
     */
    public NoteManageModule(Context context) {
        initModule(context, null);
    }

    public NoteManageModule(Context context, DaoSession session) {
        initModule(context, session);
    }

    private void initModule(Context context, DaoSession session) {
        if (session == null) {
            // Opening the helper and calling getWritableDatabase happen synchronously here, so
            // construction itself does disk I/O.
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "defaut.db");
            SQLiteDatabase db = helper.getWritableDatabase();
            DaoMaster daoMaster = new DaoMaster(db);
            mDaoSession = daoMaster.newSession();
        } else {
            mDaoSession = session;
        }
        mNoteEntityDao = mDaoSession.getNoteEntityDao();
    }

    public NoteEntity createNote(String title, boolean isHorizontal, long userId) {
        return createNote(title,isHorizontal,userId,DeviceType.TOUCH.getValue());
    }

    public NoteEntity createNote(String title, boolean isHorizontal, long userId, String noteKey, boolean force){
        return createNote(title,isHorizontal,userId,DeviceType.TOUCH.getValue(),noteKey,force);
    }

    /**
     * A new note key is always generated, so the insert only fails if that key is already taken.
     * The row id returned by the insert becomes the note ID, and 0 means nothing was stored.
     */
    public NoteEntity createNote(String title, boolean isHorizontal, long userId, int deviceType) {
        NoteEntity entity = new NoteEntity();
        entity.setTitle(title);
        entity.setNoteKey(NoteEntity.newNoteKey());
        entity.setIsHorizontal(isHorizontal ? 1 : 0);
        entity.setUserId(userId);
        entity.setDeviceType(deviceType);
        entity.setNoteID(createNote(entity));
        return entity;
    }

    public NoteEntity createNote(String title, boolean isHorizontal, long userId, int deviceType, String noteKey, boolean force){
        NoteEntity entity = new NoteEntity();
        entity.setTitle(title);
        // With force the caller's key is kept. If a note with that key already exists, nothing is
        // inserted and the returned entity carries note ID 0; forcing key "k1" twice yields an ID
        // above 0 the first time and 0 the second.
        if(force) {
            entity.setNoteKey(noteKey);
        }else{
            entity.setNoteKey(NoteEntity.newNoteKey());
        }
        entity.setIsHorizontal(isHorizontal ? 1 : 0);
        entity.setUserId(userId);
        entity.setDeviceType(deviceType);
        entity.setNoteID(createNote(entity));
        return entity;
    }


    /**
     * Returns the new row id, or 0 when entity is null or its key is already in use, which keeps
     * note keys unique at this layer; the existing note is left untouched.
     */
    public long createNote(NoteEntity entity) {
        if (entity != null){
            NoteEntity resEntity = getNoteEntity(entity.getNoteKey());
            if(resEntity == null) {
                return mNoteEntityDao.insert(entity);
            }
        }
        return 0;
    }

    /**
     * 将笔记sd卡上的dat缓存文件变成笔记
     */
    public NoteEntity tmpSaveToNote(String title, long userId, String trailsPath) {
        // When the "tmp" note exists with an ID above 0, its user and device type win over the
        // argument; otherwise userId and device type 0 are used.
        long noteUserId = userId;
        int type = 0;
        NoteEntity tmpNote = getNoteEntity("tmp");
        if(tmpNote != null && tmpNote.getNoteID() > 0 ){
            noteUserId = tmpNote.getUserId();
            type = tmpNote.getDeviceType();
        }
        NoteEntity entity = createNote(title, false, noteUserId,type);
        if (entity != null && entity.getNoteID() > 0) {
            // Blocks are re-pointed before "tmp" is deleted; in the reverse order the delete would
            // remove the tmp blocks and their trails instead of keeping them.
            moveNoteTrails("tmp",entity.getNoteKey());
            // The folder names are plain concatenations, so trailsPath must end with a separator;
            // for example "notes/" renames "notes/tmp/" to "notes/<newKey>/".
            if(!TextUtils.isEmpty(trailsPath))
                FileUtils.fileRename(trailsPath+"tmp"+ File.separator,trailsPath+entity.getNoteKey()+File.separator);
            deleteNote("tmp");
        } else {
            return null;
        }
        return entity;
    }

    /**
     * 删除笔记
     *
     * @param noteKey 笔记key
     * @return true or false
     */
    public boolean deleteNote(String noteKey) {
        // An empty key is treated as already deleted and touches nothing.
        if (TextUtils.isEmpty(noteKey)) {
            return true;
        }

        // Deletes the note row with a bulk query that leaves any NoteEntity objects cached in the
        // session attached.
        mNoteEntityDao.queryBuilder().where(NoteEntityDao.Properties.NoteKey.eq(noteKey)).buildDelete().executeDeleteWithoutDetachingEntities();
        BlockEntityDao blockEntity = mDaoSession.getBlockEntityDao();
        TrailsEntityDao trailsDao = mDaoSession.getTrailsEntityDao();
        // Trails are removed per block key before the blocks themselves, because once the blocks
        // are gone their keys can no longer be found through the note key.
        List<BlockEntity> list = blockEntity.queryBuilder().where(BlockEntityDao.Properties.NoteKey.eq(noteKey)).list();
        for (BlockEntity bentity : list) {
            trailsDao.queryBuilder().where(TrailsEntityDao.Properties.Block.eq(bentity.getBlockKey())).buildDelete().executeDeleteWithoutDetachingEntities();
        }
        blockEntity.deleteInTx(list);

        // Reports true whenever a non-empty key was given, whether or not any row matched.
        return true;
    }

    public void moveNoteTrails(String oldNoteKey, String newNoteKey){
        if (TextUtils.isEmpty(oldNoteKey) || TextUtils.isEmpty(newNoteKey)){
            return;
        }

        // Updates the column directly in SQL, so BlockEntity objects already cached in the session
        // keep the old note key. Trails need no change because they reference block keys, not note
        // keys.
        mDaoSession.getBlockEntityDao().getDatabase().execSQL("update BLOCK_ENTITY set "+ BlockEntityDao.Properties.NoteKey.columnName+"=? where "+ BlockEntityDao.Properties.NoteKey.columnName+"=?",new Object[]{newNoteKey,oldNoteKey});
    }

    /**
     * 获取一篇笔记
     *
     * @param noteKey notekey
     * @return entity
     */
    public NoteEntity getNoteEntity(String noteKey) {
       // limit(1) makes duplicates harmless: the first match is returned, or null when none
       // exists.
       return mNoteEntityDao.queryBuilder().where(NoteEntityDao.Properties.NoteKey.eq(noteKey)).limit(1).unique();
    }


    /**
     * 最近的20条笔记
     */
    public List<NoteEntity> getNoteLately() {
        // Uses the current time in seconds, matching the 10-digit timestamps in UpdateTime, so
        // this returns the 20 most recently updated notes.
        return getNotes((int) (System.currentTimeMillis() / 1000));
    }


    public List<NoteEntity> getNotes(int endTime) {
        return getNotes(endTime, 20);
    }

    /**
     * 从时间查询笔记
     *
     * @param endTimeStamp 时间10位时间戳
     * @param limit        最多取多少条
     */
    public List<NoteEntity> getNotes(int endTimeStamp, int limit) {
        // Only notes strictly older than endTimeStamp are returned, newest first; passing the
        // update time of the last note received fetches the next page.
        return mNoteEntityDao.queryBuilder().where(NoteEntityDao.Properties.UpdateTime.lt(endTimeStamp)).orderDesc(NoteEntityDao.Properties.UpdateTime).limit(limit).list();
    }

    /**
     * 获取所有笔记
     */
    public List<NoteEntity> getAllNotes(){
        return mNoteEntityDao.queryBuilder().orderDesc(NoteEntityDao.Properties.UpdateTime).list();
    }


    /**
     * 打开一篇笔记block
     */
    public List<BlockEntity> getNoteBlockList(String noteKey) {
        if(!TextUtils.isEmpty(noteKey)) {
            // Blocks come back with the highest page number first; an empty or null key returns
            // null rather than an empty list.
            return mDaoSession.getBlockEntityDao().queryBuilder().where(BlockEntityDao.Properties.NoteKey.eq(noteKey)).orderDesc(BlockEntityDao.Properties.PageNumber).list();
        }
        return null;
    }

    public boolean checkCategoryhaving(String noteKey) {
        // Returns true when no note has this key. Without limit(1), greenDAO's unique() throws if
        // two notes share the key.
        NoteEntity ncyEntity = mNoteEntityDao.queryBuilder().where(NoteEntityDao.Properties.NoteKey.eq(noteKey)).unique();
        return ncyEntity == null;
    }

    /**
     * 查询页面是否存在，不判断用户是否相同
     *
     * @param noteKey     笔记本序号
     * @param pageNumber   页码
     */
    public BlockEntity getBlockByNoteKeyAndPageNumber(String noteKey, int pageNumber){
        // Matches on note key and page number only, ignoring the user; returns null when no such
        // page exists.
        return mDaoSession.getBlockEntityDao().queryBuilder().where(BlockEntityDao.Properties.NoteKey.eq(noteKey),BlockEntityDao.Properties.PageNumber.eq(pageNumber)).limit(1).unique();
    }
}

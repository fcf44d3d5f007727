/*
 * Stores one note in a greenDAO database: the note row, an ordered chain of blocks (pages) linked
 * through each block's nextBlock key, and the trails (pen strokes, photos, background and command
 * records) saved per block. Callers set title, user, device type, orientation and creation time
 * first, then call setup(noteKey) to load or create the note, then initBlock to rebuild
 * mBlockIndex. mBlockIndex is the in-memory copy of the chain, head first, and the block methods
 * update it alongside the database rows. Points collect in mTrailsEntity through putTrail until
 * endTrails hands the stroke to the listener. putTrails writes records inline, or on a single
 * background thread once asyncSave(true) has run.
 */
package cn.renrador.views.module;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.renrador.model.DevicePoint;
import cn.renrador.model.db.BlockEntityDao;
import cn.renrador.model.db.DaoMaster;
import cn.renrador.model.db.DaoSession;
import cn.renrador.model.db.NoteEntityDao;
import cn.renrador.model.db.TrailsEntityDao;
import cn.renrador.model.entity.note.BlockEntity;
import cn.renrador.model.entity.note.NoteEntity;
import cn.renrador.model.entity.note.PhotoEntity;
import cn.renrador.model.entity.note.PointEntity;
import cn.renrador.model.entity.note.TrailsEntity;
import cn.renrador.model.symbol.DeviceType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.greendao.query.WhereCondition;

public class TrailsManageModule {
    public static final String TAG = "TrailsManageModule";
    /**
     * Note loaded or created by setup; null before setup and after dispose, and most writers
     * return early while it is null.
     */
    private NoteEntity mNoteEntity;

    private DaoSession mDaoSession;
    private NoteEntityDao mNoteEntityDao;
    private BlockEntityDao mBlockEntityDao;
    private TrailsEntityDao mTrailsEntityDao;

    /**
     * Stroke being collected: created by the first putTrail call, handed out and cleared by
     * endTrails.
     */
    private TrailsEntity mTrailsEntity;
    /**
     * Stamped on every trail built here and appended to the extInfo of pen strokes.
     */
    private long mUserId;
    private String mTitle;
    /**
     * Applied to a newly created note only when positive; otherwise the entity keeps its own
     * defaults.
     */
    private int mCreateTime;
    private boolean mIsHorizontal;
    private DeviceType mDeviceType = DeviceType.TOUCH;
    /**
     * Block keys in chain order, head first. It is rebuilt by initBlock, grown by the append and
     * insert methods and shrunk by delBlock, and must match the nextBlock links in the database.
     */
    private List<String> mBlockIndex;

    /**
     * Non-null only after asyncSave(true); putTrails checks it to choose between queued and inline
     * writes.
     */
    private ExecutorService mCacheThreadExecutor;

    private OnReportTrailsListener mOnReportTrailsListener;

    /**
     * Page number given to the single block that initBlock creates for a note with no blocks.
     */
    private int pagerNumber;
    /**
     * Number of blocks initBlock creates for a note with no blocks; 0 creates one block instead.
     */
    private int loadFristblocks=0;

    /**
     * Set when initBlock has just created loadFristblocks blocks, so the next getLastBlock or
     * getLastBlockNum returns the first block once and then clears it.
     */
    private boolean loadFrist=false;

    public TrailsManageModule(Context context) {
        initModule(context,null);
    }

    public TrailsManageModule(Context context,DaoSession daoSession) {
        initModule(context,daoSession);
    }

    /**
     * With no session given, opens a writable database named "defaut.db" through DevOpenHelper and
     * starts its own session. Otherwise it reuses the caller's session, so both share that
     * session's entity cache. The three DAOs come from whichever session is chosen.
     */
    private void initModule(Context context,DaoSession daoSession) {
        if (daoSession==null){
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "defaut.db");
            SQLiteDatabase db = helper.getWritableDatabase();
            DaoMaster mDaoMaster = new DaoMaster(db);

            mDaoSession = mDaoMaster.newSession();
        }else{
            mDaoSession=daoSession;
        }
        mNoteEntityDao = mDaoSession.getNoteEntityDao();
        mBlockEntityDao = mDaoSession.getBlockEntityDao();
        mTrailsEntityDao = mDaoSession.getTrailsEntityDao();
    }

    public void setOnReportTrailsListener(OnReportTrailsListener listener) {
        mOnReportTrailsListener = listener;
    }

    /**
     * Looks up the note by key. A missing note is inserted using the title, device type,
     * orientation and creation time set earlier, so those setters must run before setup to affect
     * a new note. An existing note is returned unchanged; only checkNoteDeviceType or the update
     * methods change it later. The row id returned by insert is stored back as the note ID.
     */
    public TrailsManageModule setup(String noteKey) {
        mNoteEntity = mNoteEntityDao.queryBuilder().where(NoteEntityDao.Properties.NoteKey.eq(noteKey)).limit(1).unique();
        if (mNoteEntity == null) {
            mNoteEntity = new NoteEntity();
            mNoteEntity.setTitle(mTitle);
            mNoteEntity.setNoteKey(noteKey);
            mNoteEntity.setDeviceType(mDeviceType.getValue());
            mNoteEntity.setIsHorizontal(mIsHorizontal ? 1 : 0);
            if (mCreateTime > 0) {
                mNoteEntity.setCreateTime(mCreateTime);
                mNoteEntity.setUpdateTime(mCreateTime);
            }
            long noteId = mNoteEntityDao.insert(mNoteEntity);
            mNoteEntity.setNoteID(noteId);
        }

        return this;
    }

    public TrailsManageModule setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    public TrailsManageModule setUserId(long userId) {
        this.mUserId = userId;
        return this;
    }

    public TrailsManageModule setIsHorizontal(boolean isHorizontal) {
        this.mIsHorizontal = isHorizontal;
        return this;
    }

    public TrailsManageModule setDeviceType(DeviceType deviceType) {
        this.mDeviceType = deviceType;
        return this;
    }

    public TrailsManageModule setCreateTime(int mCreateTime) {
        this.mCreateTime = mCreateTime;
        return this;
    }
    public TrailsManageModule setPageNumber(int pagerNumber) {
        this.pagerNumber = pagerNumber;
        return this;
    }

    /**
     * Replaces every block row of the note with the given keys, linked in array order. For example
     * {"a","b","c"} gives a->b, b->c and c with no next. Trail rows are untouched, so trails keyed
     * to dropped blocks stay stored. A null or empty array, or no note, falls back to initBlock(),
     * which rebuilds the index from the stored rows.
     */
    public TrailsManageModule initBlock(String[] blocks) {
        if (mNoteEntity != null && blocks != null && blocks.length > 0) {
            mBlockIndex = new ArrayList<>();

            BlockEntityDao blockEntityDao = mBlockEntityDao;
            // Deletes the note's rows directly without detaching entities already cached in the
            // session.
            blockEntityDao.queryBuilder()
                    .where(
                            BlockEntityDao.Properties.NoteKey.eq(mNoteEntity.getNoteKey()))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();

            for (int i = 0; i < blocks.length; i++) {
                BlockEntity blockEntity = new BlockEntity();
                blockEntity.setNoteKey(mNoteEntity.getNoteKey());
                blockEntity.setBlockKey(blocks[i]);

                // The last key gets no nextBlock, which marks it as the chain tail.
                if (i < blocks.length - 1) {
                    blockEntity.setNextBlock(blocks[i + 1]);
                }

                mBlockIndex.add(blockEntity.getBlockKey());
                blockEntityDao.insert(blockEntity);
            }
        } else {
            initBlock();
        }
        return this;
    }

    /**
     * Creates number blocks with random keys after the current tail and links the old tail to the
     * first of them. It returns the key of the last new block. initBlock must have built a
     * non-empty index first, and number must be at least 1 because blocks.get(0) needs an element.
     */
    public String appendBlocks(int number) {
        if (mBlockIndex != null && mBlockEntityDao != null && mBlockIndex.size() != 0) {
            List<String> blocks = new ArrayList<>();
            for (int i = 0; i < number; i++)
                blocks.add(UUID.randomUUID().toString());

            BlockEntityDao blockEntityDao = mBlockEntityDao;
            // The tail is reloaded from the database by key so that its nextBlock can be rewritten
            // and saved.
            String last = mBlockIndex.get(mBlockIndex.size() - 1);
            BlockEntity lastBlockEntity = blockEntityDao.queryBuilder()
                    .where(
                            BlockEntityDao.Properties.BlockKey.eq(last))
                    .limit(1)
                    .unique();

            lastBlockEntity.setNextBlock(blocks.get(0));
            blockEntityDao.update(lastBlockEntity);

            for (int i = 0; i < number; i++) {
                BlockEntity blockEntity = new BlockEntity();
                blockEntity.setNoteKey(mNoteEntity.getNoteKey());
                blockEntity.setBlockKey(blocks.get(i));

                if (i < number - 1) {
                    blockEntity.setNextBlock(blocks.get(i + 1));
                }
                mBlockIndex.add(blockEntity.getBlockKey());
                blockEntityDao.insert(blockEntity);
            }

            return blocks.get(blocks.size() - 1);
        } else
            return null;
    }

    /**
     * Has no bounds check, so index must lie within the index list; getBlockForIndex returns null
     * instead.
     */
    public String getBlock(int index) {
        if (mBlockIndex != null && mBlockEntityDao != null && mBlockIndex.size() != 0) {
            return mBlockIndex.get(index);
        } else
            return null;
    }

    /**
     * Returns the block's stored page number, or 0 when the row is missing or has no page set.
     * unique() without limit(1) expects at most one row per block key.
     */
    public Long getPageFromDB(String blockid) {
        BlockEntityDao blockEntityDao = mBlockEntityDao;
        BlockEntity lastBlockEntity = blockEntityDao.queryBuilder()
                .where(
                        BlockEntityDao.Properties.BlockKey.eq(blockid))
                .unique();

        if (lastBlockEntity!=null&&lastBlockEntity.getPageNumber()!=null)
            return lastBlockEntity.getPageNumber();
        else
            return 0l;

    }

    /**
     * Returns the block row with this key, or null when there is none.
     */
    public BlockEntity getBlockEntity(String blockid){
        BlockEntityDao blockEntityDao = mBlockEntityDao;
        BlockEntity lastBlockEntity = blockEntityDao.queryBuilder()
                .where(
                        BlockEntityDao.Properties.BlockKey.eq(blockid))
                .unique();

        if (lastBlockEntity!=null)
            return lastBlockEntity;
        else
            return null;
    }

    /**
     * Maps page number to block key for the current note, skipping pages of 0 or below. Every row
     * must have a non-null page number because the Long is unboxed. When two blocks share a page,
     * the one later in the query result wins.
     */
    public HashMap<Integer,String> getBlockAndPageHm(){
        BlockEntityDao blockEntityDao = mBlockEntityDao;
        List<BlockEntity> list = blockEntityDao.queryBuilder()
                .where(
                        BlockEntityDao.Properties.NoteKey.eq(mNoteEntity.getNoteKey()))
                .list();


        HashMap<Integer,String> pageIndex=new HashMap<>();
        for (int i=0;i<list.size();i++){
            BlockEntity blockEntity=list.get(i);
            if (blockEntity.getPageNumber()>0)
            pageIndex.put(blockEntity.getPageNumber().intValue(),blockEntity.getBlockKey());
        }
        return pageIndex;
    }

    /**
     * Same mapping as above but for any note key, so it does not need setup to have run.
     */
    public HashMap<Integer,String> getBlockAndPageHm(String noteKey){
        BlockEntityDao blockEntityDao = mBlockEntityDao;
        List<BlockEntity> list = blockEntityDao.queryBuilder()
                .where(
                        BlockEntityDao.Properties.NoteKey.eq(noteKey))
                .list();


        HashMap<Integer,String> pageIndex=new HashMap<>();
        for (int i=0;i<list.size();i++){
            BlockEntity blockEntity=list.get(i);
            if (blockEntity.getPageNumber()>0)
                pageIndex.put(blockEntity.getPageNumber().intValue(),blockEntity.getBlockKey());
        }
        return pageIndex;
    }

    /**
     * Reverse mapping, block key to page, for every block of the note including pages of 0 or
     * below. Page numbers are cut to int, and each must be non-null.
     */
    public HashMap<String,Integer> getPagerKeyBlockKeyValue(String noteKey){
        BlockEntityDao blockEntityDao = mBlockEntityDao;
        List<BlockEntity> list = blockEntityDao.queryBuilder()
                .where(
                        BlockEntityDao.Properties.NoteKey.eq(noteKey))
                .list();


        HashMap<String,Integer> pageIndex=new HashMap<>();
        for (int i=0;i<list.size();i++){
            BlockEntity blockEntity=list.get(i);
                pageIndex.put(blockEntity.getBlockKey(),blockEntity.getPageNumber().intValue());
        }
        return pageIndex;
    }

    /**
     * Counts the blocks whose page number is 0; for example pages [0, 3, 0] give 2. Every page
     * number must be non-null because it is unboxed to long.
     */
    public int getNullPagerNumber(List<BlockEntity> blocks){
        int NullPagerNumber=0;
        for (BlockEntity blockEntity : blocks) {
            long pageNumber = blockEntity.getPageNumber();
            if (pageNumber==0){
                NullPagerNumber++;
            }
        }
        return NullPagerNumber;
    }

    /**
     * Rebuilds mBlockIndex from the stored blocks. For the listed pen models it first relinks the
     * chain in page order, and for a second list it reloads only rows with page 0 or above. It
     * then finds the tail and walks back to the head. A note with no blocks gets loadFristblocks
     * new blocks, or else one block on pagerNumber.
     */
    public TrailsManageModule initBlock() {
        if (mNoteEntity != null) {
            BlockEntityDao blockEntityDao = mBlockEntityDao;

            List<BlockEntity> blocks = blockEntityDao.queryBuilder()
                    .where(
                            BlockEntityDao.Properties.NoteKey.eq(mNoteEntity.getNoteKey()))
                    .orderAsc(BlockEntityDao.Properties.PageNumber)
                    .list();

            String startBlock = null;

            if (mDeviceType == DeviceType.T9A || mDeviceType == DeviceType.T9W
             ||  mDeviceType == DeviceType.X9|| mDeviceType == DeviceType.T9W_TY
             ||  mDeviceType == DeviceType.T9W_TW
                    || mDeviceType==DeviceType.T9W_QX  || mDeviceType==DeviceType.T9A_EN || mDeviceType==DeviceType.T9W_TAL || mDeviceType==DeviceType.T9W_H
                    || mDeviceType==DeviceType.T9W_H_TAL
                    || mDeviceType==DeviceType.Y9W_A_XF || mDeviceType==DeviceType.T9W_YJ|| mDeviceType==DeviceType.T9W_B
                    || mDeviceType==DeviceType.T9B_ZXB|| mDeviceType==DeviceType.W9_XF|| mDeviceType==DeviceType.T9W_B_KZ
                    || mDeviceType==DeviceType.T9W_A_TY|| mDeviceType==DeviceType.X9_TAL||mDeviceType==DeviceType.T9W_ZHL
            ) {
                    // Relink the blocks in ascending page order
                    List<Integer> pageNumberList = new ArrayList<>();
                    // Keyed by page number, so each page maps to one block entity.
                    HashMap<Integer, BlockEntity> pages = new HashMap<>();
                    Iterator<BlockEntity> iterator = blocks.iterator();
                    while (iterator.hasNext()) {
                        BlockEntity blockEntity = iterator.next();

                        pageNumberList.add(blockEntity.getPageNumber().intValue());
                        pages.put(blockEntity.getPageNumber().intValue(), blockEntity);
                    }

                    // Sorts page numbers ascending. For pages [3, 1, 2] the loop below links
                    // 1->2->3 and gives page 3 a null next.
                    Collections.sort(pageNumberList, new Comparator<Integer>() {
                        @Override
                        public int compare(Integer o1, Integer o2) {
                            return o1.compareTo(o2);
                        }
                    });
                    for (int i = 0; i < pageNumberList.size(); i++) {
                        BlockEntity currentBlock = pages.get(pageNumberList.get(i));
                        // The highest page becomes the tail, with no next block.
                        if (i + 1 == pageNumberList.size())
                            currentBlock.setNextBlock(null);
                        else {
                            BlockEntity nextBlick = pages.get(pageNumberList.get(i + 1));
                            currentBlock.setNextBlock(nextBlick.getBlockKey());
                        }
                        blockEntityDao.update(currentBlock);
                    }
            }

            // For these models the list is reloaded with page >= 0, so rows with negative pages
            // are left out of the index. Models relinked above but not named here (T9W_TAL,
            // X9_TAL, T9W_ZHL) keep the unfiltered list.
            if (mDeviceType == DeviceType.T9A || mDeviceType == DeviceType.T9W|| mDeviceType == DeviceType.X9 || mDeviceType==DeviceType.T9W_QX
                    || mDeviceType==DeviceType.T9A_EN || mDeviceType == DeviceType.T9W_TY || mDeviceType == DeviceType.T9W_TW
                    || mDeviceType ==DeviceType.T9W_A_TY
                    || mDeviceType==DeviceType.T9W_B || mDeviceType==DeviceType.T9B_ZXB || mDeviceType ==DeviceType.Y9W_A_XF || mDeviceType ==DeviceType.W9_XF||
                    mDeviceType == DeviceType.T9W_H|| mDeviceType == DeviceType.T9W_H_TAL|| mDeviceType == DeviceType.T9W_YJ|| mDeviceType == DeviceType.T9W_B_KZ){
                blocks = mBlockEntityDao.queryBuilder()
                        .where(
                                BlockEntityDao.Properties.NoteKey.eq(mNoteEntity.getNoteKey())
                                ,BlockEntityDao.Properties.PageNumber.ge(0)
                        )
                        .orderAsc(BlockEntityDao.Properties.PageNumber)
                        .list();
            }

            mBlockIndex = new ArrayList<>();
            // Reset to an empty list here; nothing in this class fills it.
            mPageIndex=new ArrayList<>();

            if (blocks.size() > 0) {
                // prevs maps a block key to the key of the block whose nextBlock names it, so the
                // walk below can go from tail to head.
                HashMap<String, String> prevs = new HashMap<>(blocks.size());

                if (mDeviceType==DeviceType.T9A || mDeviceType==DeviceType.T9W || mDeviceType == DeviceType.T9W_QX || mDeviceType==DeviceType.X9
                        || mDeviceType==DeviceType.T9A_EN || mDeviceType == DeviceType.T9W_TY || mDeviceType == DeviceType.T9W_TW
                        || mDeviceType==DeviceType.T9W_H|| mDeviceType==DeviceType.T9W_H_TAL
                        || mDeviceType ==DeviceType.T9W_A_TY
                        || mDeviceType == DeviceType.Y9W_A_XF || mDeviceType ==DeviceType.W9_XF
                        || mDeviceType==DeviceType.T9W_B|| mDeviceType==DeviceType.T9B_ZXB
                        || mDeviceType==DeviceType.T9W_YJ|| mDeviceType==DeviceType.T9W_B_KZ
                        ) {
                    // A block with an empty nextBlock is taken as the tail (startBlock); if
                    // several have none, the last one in page order wins.
                    for (BlockEntity blockEntity : blocks) {
                        if (TextUtils.isEmpty(blockEntity.getNextBlock()))
                            startBlock = blockEntity.getBlockKey();
                        else
                            prevs.put(blockEntity.getNextBlock(), blockEntity.getBlockKey());
                    }
                }else {
                    for (BlockEntity blockEntity : blocks) {
                        if (TextUtils.isEmpty(blockEntity.getNextBlock()))
                            startBlock = blockEntity.getBlockKey();
                        else
                            prevs.put(blockEntity.getNextBlock(), blockEntity.getBlockKey());
                    }
                }

                // When every loaded block has a next, the tail is the block whose next names a key
                // outside the loaded set, such as a deleted block or one filtered out above. For
                // A->B and B->X with X not loaded, prevs is {B:A, X:B}; X is no value, so the tail
                // is B.
                if (TextUtils.isEmpty(startBlock)) {
                    Iterator<String> iterator = prevs.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        if (!prevs.containsValue(key)) {
                            startBlock = prevs.get(key);
                            break;
                        }
                    }
                }

                // Prepends predecessors starting from the tail. With prevs {B:A, C:B} and tail C,
                // the index grows [C] -> [B,C] -> [A,B,C]. The size bound stops the walk on a
                // cycle, and blocks not reachable from the tail are left out.
                if (startBlock != null) {

                    mBlockIndex.add(startBlock);

                    while (mBlockIndex.size() < blocks.size()) {
                        String prev = prevs.get(mBlockIndex.get(0));
                        if (prev == null)
                            break;
                        mBlockIndex.add(0, prev);
                    }
                }
            } else if (loadFristblocks>0){
                List<String> blocks1 = new ArrayList<>();
                for (int i = 0; i < loadFristblocks; i++)
                    blocks1.add(UUID.randomUUID().toString());

                for (int i = 0; i < loadFristblocks; i++) {
                    BlockEntity blockEntity = new BlockEntity();
                    blockEntity.setNoteKey(mNoteEntity.getNoteKey());
                    blockEntity.setBlockKey(blocks1.get(i));

                    if (i < loadFristblocks - 1) {
                        blockEntity.setNextBlock(blocks1.get(i + 1));
                    }
                    mBlockIndex.add(blockEntity.getBlockKey());
                    blockEntityDao.insert(blockEntity);
                }
                loadFrist=true;
            } else {
                BlockEntity blockEntity = new BlockEntity();
                blockEntity.setNoteKey(mNoteEntity.getNoteKey());
                blockEntity.setBlockKey(UUID.randomUUID().toString());
                blockEntity.setPageNumber((long) pagerNumber);
                // For T9W_B_KZ the block's useTime is the note's creation time, and its endTime is
                // the second dot-separated part of the title, so "x.1234" gives 1234. A null
                // title, a title without a dot or a non-numeric part is caught and leaves 0.
                if (mDeviceType==DeviceType.T9W_B_KZ){
                    blockEntity.setUseTime((long) mNoteEntity.getCreateTime());
                    String title = mNoteEntity.getTitle();
                    long time=0;
                    try {
                        time = Long.valueOf(title.split("\\.")[1]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    blockEntity.setEndTime(time);
                }

                blockEntityDao.insert(blockEntity);
                mBlockIndex.add(blockEntity.getBlockKey());
            }
        }

        return this;
    }

    /**
     * Takes effect only if called before initBlock().
     */
    public void setLoadFristblocks(int loadFristCount){
        loadFristblocks=loadFristCount;
    }

    /**
     * Clears the note, the open stroke and the index, and resets the setter values to their
     * defaults. pagerNumber, loadFristblocks and the listener keep their values. asyncSave(false)
     * calls shutdownNow, so queued saves that have not started are dropped.
     */
    public TrailsManageModule dispose() {
        if (mNoteEntity != null) {
            mNoteEntity = null;
        }

        if (mTrailsEntity != null) {
            mTrailsEntity = null;
        }

        if (mBlockIndex != null) {
            mBlockIndex.clear();
            mBlockIndex = null;
        }

        mUserId = 0;
        mTitle = null;
        mCreateTime = 0;
        mIsHorizontal = false;
        mDeviceType = DeviceType.TOUCH;
        asyncSave(false);
        return this;
    }

    /**
     * Returns the internal list itself, so changes made by callers change this module's index.
     */
    public List<String> getBlockList() {
        return mBlockIndex;
    }

    public int getBlockCount() {
        if (mBlockIndex != null) {
            return mBlockIndex.size();
        }

        return 0;
    }

    /**
     * Returns -1 for an empty key, a key not in the index, or before initBlock has run.
     */
    public int getBlockIndex(String block) {
        if (mBlockIndex != null && !TextUtils.isEmpty(block)) {
            return mBlockIndex.indexOf(block);
        }

        return -1;
    }

    public String getBlockForIndex(int index) {
        if (mBlockIndex != null && index >= 0 && index < mBlockIndex.size()) {
            return mBlockIndex.get(index);
        }

        return null;
    }

    /**
     * Returns null for the head block or for a key not in the index.
     */
    public String getFrontBlock(String block) {
        int prevIndex = getBlockIndex(block);
        if (prevIndex > 0) {
            return mBlockIndex.get(prevIndex - 1);
        }

        return null;
    }

    /**
     * Returns null for the tail. initBlock must have run, because the index is not null-checked
     * here.
     */
    public String getNextBlock(String block) {
        int nextIndex = getBlockIndex(block);
        if (nextIndex < mBlockIndex.size() - 1) {
            return mBlockIndex.get(nextIndex + 1);
        }
        return null;
    }

    public String getStartBlock() {
        if (mBlockIndex != null && mBlockIndex.size() > 0) {
            return mBlockIndex.get(0);
        }

        return null;
    }

    public String getEndBlock() {
        if (mBlockIndex != null) {
            int size = mBlockIndex.size();
            if (size > 0) {
                return mBlockIndex.get(size - 1);
            }
        }

        return null;
    }

    /**
     * A note still stored as TOUCH is switched to the module's device type and orientation and
     * saved. The method then reports whether the stored type equals the module's type. A TOUCH
     * note opened as T9W becomes T9W and returns true; an X9 note opened as T9W stays X9 and
     * returns false.
     */
    public boolean checkNoteDeviceType() {
        if (mNoteEntity != null) {
            if (mNoteEntity.getDeviceType() == DeviceType.TOUCH.getValue() && mDeviceType != DeviceType.TOUCH) {
                mNoteEntity.setDeviceType(mDeviceType.getValue());
                mNoteEntity.setIsHorizontal(mIsHorizontal ? 1 : 0);

                updateNoteEntity();
            }

            return DeviceType.toDeviceType(mNoteEntity.getDeviceType()) == mDeviceType;
        }

        return false;
    }

    /**
     * A stored value above 0 counts as horizontal and 0 as vertical; negative stored values never
     * match.
     */
    public boolean checkNoteDirection() {
        return mNoteEntity != null
                && (mNoteEntity.getIsHorizontal() > 0 && mIsHorizontal
                || mNoteEntity.getIsHorizontal() == 0 && !mIsHorizontal);
    }

    public String getNoteKey() {
        return mNoteEntity != null ? mNoteEntity.getNoteKey() : null;
    }

    public NoteEntity getNoteEntity() {
        return mNoteEntity;
    }

    /**
     * Writes the change to the database at once.
     */
    public void updateNoteTitle(String title) {
        if (mNoteEntity != null) {
            mNoteEntity.setTitle(title);
            updateNoteEntity();
        }
    }

    public void updateNoteIsHorizontal(boolean horizontal) {
        if (mNoteEntity != null) {
            mNoteEntity.setIsHorizontal(horizontal ? 1 : 0);
            updateNoteEntity();
        }
    }

    /**
     * 更新笔记数据
     */
    public void updateNoteEntity() {
        if (mNoteEntity != null)
            mNoteEntityDao.update(mNoteEntity);
    }

    /**
     * Turns a pen sample into a PointEntity using the device's original coordinates. extInfo joins
     * the device ident and user id, so ident "ABC" and user 42 give "ABC_42".
     */
    public void putTrail(DevicePoint point, String block, int color, float width, float speed, int time) {
        PointEntity p = new PointEntity();
        p.setX(point.getOriginalX());
        p.setY(point.getOriginalY());
        p.setWidth(width);
        p.setSpeed(speed);
        p.setTime(time);

        String extInfo = point.getDeviceType().getDeviceIdent() + "_" + mUserId;

        putTrail(p, block, color, extInfo);
    }

    /**
     * The first point after endTrails starts a type-0 stroke and fixes its block, color, extInfo
     * and start time. Later points only append, so their block, color and extInfo are ignored.
     * Nothing is saved here.
     */
    public void putTrail(PointEntity point, String block, int color, String extInfo) {
        if (mNoteEntity == null)
            return;

        if (mTrailsEntity == null) {
            mTrailsEntity = new TrailsEntity();
            mTrailsEntity.setUserId(mUserId);
            mTrailsEntity.setBlock(block);
            mTrailsEntity.setColor(color);
            mTrailsEntity.setTrailType(0);
            mTrailsEntity.setStartTime(System.currentTimeMillis());
            mTrailsEntity.setExtInfo(extInfo);
        }

        mTrailsEntity.addTrail(point);
    }

    /**
     * Stamps the end time, passes the stroke to the listener and returns it, leaving the module
     * ready for a new stroke. Saving is left to the caller, through putTrails. Returns null when
     * no stroke is open.
     */
    public TrailsEntity endTrails() {
        TrailsEntity trails = null;
        if (mTrailsEntity != null) {
            mTrailsEntity.setEndTime(System.currentTimeMillis());

            if (mOnReportTrailsListener != null)
                mOnReportTrailsListener.sendTrails(mTrailsEntity);

            trails = mTrailsEntity;
            mTrailsEntity = null;
        }

        return trails;
    }

    /**
     * Chooses the block to resume on. With exactly one indexed block, or right after initBlock
     * created loadFristblocks blocks, it returns the first index entry. Otherwise it returns the
     * note's block with the latest UpdateTime, creating and indexing a new block when the note has
     * none. mBlockIndex must exist for that case. loadFrist is cleared on both paths so the
     * shortcut works only once.
     */
    public String getLastBlock(){
        String lastBlock=null;
        if (mNoteEntity != null) {
            if ( mBlockIndex != null && mBlockIndex.size() == 1 || loadFrist && mBlockIndex != null && mBlockIndex.size() > 0 && loadFristblocks>0) {
                lastBlock= mBlockIndex.get(0);
                loadFrist=false;
            } else {
                loadFrist=false;
                BlockEntity blockEntity = mBlockEntityDao.queryBuilder()
                        .where(
                                BlockEntityDao.Properties.NoteKey.eq(mNoteEntity.getNoteKey())
                        )
                        .orderDesc(BlockEntityDao.Properties.UpdateTime)
                        .limit(1)
                        .unique();

                if (blockEntity == null) {
                    blockEntity = new BlockEntity();
                    blockEntity.setNoteKey(mNoteEntity.getNoteKey());
                    blockEntity.setBlockKey(UUID.randomUUID().toString());

                    mBlockEntityDao.insert(blockEntity);
                    if (!TextUtils.isEmpty(blockEntity.getBlockKey())) {
                        mBlockIndex.add(blockEntity.getBlockKey());
                    }
                }
                lastBlock= blockEntity.getBlockKey();
            }
        }
        return lastBlock;
    }


    /**
     * Uses the same choice as getLastBlock but returns a page number. It returns 0 when the
     * first-block shortcut applies or when there is no note.
     */
    public long getLastBlockNum(){
        long lastblick=0;
        if (mNoteEntity!=null){
            if ( mBlockIndex != null && mBlockIndex.size() == 1 || loadFrist && mBlockIndex != null && mBlockIndex.size() > 0 && loadFristblocks>0) {
                String  block= mBlockIndex.get(0);
                loadFrist=false;
            }else {
                loadFrist=false;
                BlockEntity blockEntity = mBlockEntityDao.queryBuilder()
                        .where(
                                BlockEntityDao.Properties.NoteKey.eq(mNoteEntity.getNoteKey())
                        )
                        .orderDesc(BlockEntityDao.Properties.UpdateTime)
                        .limit(1)
                        .unique();

                if (blockEntity == null) {
                    blockEntity = new BlockEntity();
                    blockEntity.setNoteKey(mNoteEntity.getNoteKey());
                    blockEntity.setBlockKey(UUID.randomUUID().toString());

                    mBlockEntityDao.insert(blockEntity);
                    if (!TextUtils.isEmpty(blockEntity.getBlockKey())) {
                        mBlockIndex.add(blockEntity.getBlockKey());
                    }
                }
                lastblick= blockEntity.getPageNumber();
            }
        }
        return lastblick;
    }

    /**
     * Returns the block's trails in EndTime order: every type-0 stroke, plus only the newest
     * type-1 row (highest TrailID) for each extInfo. For example, photo rows with extInfo "p" and
     * ids 5 and 9 return only 9. Other trail types are not returned.
     */
    public List<TrailsEntity> getTrails(String block) {
        List<TrailsEntity> trailsList = new ArrayList<>();
        List<TrailsEntity> list = mTrailsEntityDao.queryBuilder()
                .where(
                        TrailsEntityDao.Properties.Block.eq(block))
                .whereOr(new WhereCondition.StringCondition(
                        TrailsEntityDao.Properties.TrailID.columnName + " in (select MAX(" + TrailsEntityDao.Properties.TrailID.columnName + ") from TRAILS_ENTITY where " + TrailsEntityDao.Properties.TrailType.columnName + "=1 and " + TrailsEntityDao.Properties.Block.columnName + "=? group by " + TrailsEntityDao.Properties.ExtInfo.columnName + ")", block),
                        TrailsEntityDao.Properties.TrailType.eq(0))
                .orderAsc(TrailsEntityDao.Properties.EndTime)
                .list();

        // Copies the result into a new list owned by the caller.
        if (list.size() > 0)
            trailsList.addAll(list);
        return trailsList;
    }


    /**
     * Uses the same filter as getTrails, deletes the last entry of the result list and returns its
     * TrailID. Returns -1 when the block has no matching trails.
     */
    public long delOneBlcokTrail(String block) {
        List<TrailsEntity> list = mTrailsEntityDao.queryBuilder()
                .where(
                        TrailsEntityDao.Properties.Block.eq(block)
                )
                .whereOr(new WhereCondition.StringCondition(TrailsEntityDao.Properties.TrailID.columnName + " in (select MAX(" + TrailsEntityDao.Properties.TrailID.columnName + ") from TRAILS_ENTITY where " + TrailsEntityDao.Properties.TrailType.columnName + "=1 and " + TrailsEntityDao.Properties.Block.columnName + "=? group by " + TrailsEntityDao.Properties.ExtInfo.columnName + ")", block), TrailsEntityDao.Properties.TrailType.eq(0))
                .orderAsc(TrailsEntityDao.Properties.EndTime)
                .orderDesc()
                .list();

        if (list.size() >0) {
            TrailsEntity trailsEntity=list.get(list.size()-1);
            mTrailsEntityDao.delete(trailsEntity);
            return trailsEntity.getTrailID();
        }

        return -1l;

    }


    /**
     * Newest trail of any type in the block, by TrailID; null when the block has none.
     */
    public TrailsEntity getLastTrails(String block) {
        return mTrailsEntityDao.queryBuilder()
                .where(
                        TrailsEntityDao.Properties.Block.eq(block)
                )
                .orderDesc(TrailsEntityDao.Properties.TrailID)
                .limit(1)
                .unique();
    }


    /**
     * Returns the newest pageSize trails of the block by descending TrailID, of every type.
     */
    public List<TrailsEntity> getTimeTrails(String block,int pageSize) {
        List<TrailsEntity> trailsList = new ArrayList<>();
        List<TrailsEntity> list = mTrailsEntityDao.queryBuilder()
                .where(
                        TrailsEntityDao.Properties.Block.eq(block))
                .orderDesc(TrailsEntityDao.Properties.TrailID)
                .limit(pageSize)
                .list();

        if (list.size() > 0)
            trailsList.addAll(list);

        return trailsList;
    }

    /**
     * Newest trail across every block and note in the table.
     */
    public TrailsEntity getLastTrails() {
        return mTrailsEntityDao.queryBuilder().orderDesc(TrailsEntityDao.Properties.TrailID).limit(1).unique();
    }

    /**
     * Emptiness is judged with the getTrails filter. A block holding only rows it skips, such as
     * type 3 or 21, is deleted along with those rows when isDel is true.
     */
    public List<TrailsEntity> checkBlockIsEmpty(String block, boolean isDel) {
        List<TrailsEntity> trailsList = getTrails(block);
        if (trailsList.size() == 0 && isDel) {
            delBlock(block);
        }

        return trailsList;
    }

    /**
     * Moves the source block's trails with EndTime <= time into target using raw SQL, and touches
     * target's update time. It then deletes source if no visible trails remain, returning source's
     * remaining trails.
     */
    public List<TrailsEntity> mergeBlock(String target, String source, long time) {
        String sql = "update TRAILS_ENTITY set " + TrailsEntityDao.Properties.Block.columnName + " = ? where " + TrailsEntityDao.Properties.Block.columnName + " = ? and " + TrailsEntityDao.Properties.EndTime.columnName + " <= ?";
        mTrailsEntityDao.getDatabase().execSQL(sql, new Object[]{target, source, time});

        updateBlockLastTime(target);

        return checkBlockIsEmpty(source, true);
    }

    /**
     * Adds a block right after block (no page number, since 0 is not positive) and moves the
     * trails with EndTime > time into it. With time T, a stroke ending at T stays and one ending
     * at T+1 moves. Returns what is left in the original block, which is deleted if empty.
     */
    public List<TrailsEntity> divideBlock(String block, long time) {
        String newBlock = appendBlock(block,0l);
        if (!TextUtils.isEmpty(newBlock)) {
            String sql = "update TRAILS_ENTITY set " + TrailsEntityDao.Properties.Block.columnName + " = ? where " + TrailsEntityDao.Properties.Block.columnName + " = ? and " + TrailsEntityDao.Properties.EndTime.columnName + " > ?";
            mTrailsEntityDao.getDatabase().execSQL(sql, new Object[]{newBlock, block, time});

            updateBlockLastTime(block);
        }

        return checkBlockIsEmpty(block, true);
    }

    /**
     * Uses a random key and page 0.
     */
    public String insertBlock(String before) {
        return insertBlock(before, UUID.randomUUID().toString(),0);
    }
    public String insertBlock(String before,int pageNumber) {
        return insertBlock(before, UUID.randomUUID().toString(),pageNumber);
    }

    public String insertSpecifyBlock(String before, String blockKey,int pageNumber) {
        return insertBlock(before, blockKey,pageNumber);
    }

    /**
     * Puts a new block in front of before. The new block's next is before, and the row whose
     * nextBlock named before is relinked to the new one. A->B with insertBlock(B) becomes A->N->B
     * and index [A,N,B]. When before is the head, N becomes the new head. Returns null when before
     * does not exist.
     */
    public String insertBlock(String before, String blockKey,int pageNumber) {
        BlockEntity current = mBlockEntityDao.queryBuilder()
                .where(
                        BlockEntityDao.Properties.BlockKey.eq(before)
                )
                .limit(1)
                .unique();
        if (current != null) {
            BlockEntity newBlock = new BlockEntity();
            newBlock.setNoteKey(mNoteEntity.getNoteKey());
            newBlock.setBlockKey(blockKey);
            newBlock.setPageNumber((long) pageNumber);
            newBlock.setNextBlock(current.getBlockKey());

            // Despite its name, next is the predecessor, the row whose nextBlock equals before.
            BlockEntity next = mBlockEntityDao.queryBuilder()
                    .where(
                            BlockEntityDao.Properties.NextBlock.eq(current.getBlockKey())
                    )
                    .limit(1)
                    .unique();
            if (next != null) {
                next.setNextBlock(newBlock.getBlockKey());
                mBlockEntityDao.update(next);
            }

            mBlockEntityDao.insert(newBlock);

            int index = getBlockIndex(before);
            if (index >= 0) {
                mBlockIndex.add(index, newBlock.getBlockKey());
            }
            return newBlock.getBlockKey();
        }

        return null;
    }

    /**
     * Appends a block with a random key and no end or use time.
     */
    public String appendBlock(String before, Long pageNumbe) {
        return appendBlock(before, UUID.randomUUID().toString(), pageNumbe,null,null);
    }


    public String appendSpecifyBlock(String before, String blockKey,Long pageNumbe) {
        return appendBlock(before, blockKey, pageNumbe,null,null);
    }

    public String appendBlock(String before,Long pageNumbe,Long endTime,Long useTime) {
        return appendBlock(before, UUID.randomUUID().toString(), pageNumbe,endTime,useTime);
    }

    /**
     * Puts a new block after before. It takes over before's old next, and before now points to it,
     * so A->B with appendBlock(A) becomes A->N->B. Page, use time and end time are set only when
     * positive. Returns null when before does not exist.
     */
    public String appendBlock(String before, String blockKey, Long pageNumber,Long endTime,Long useTime) {
        BlockEntity current = mBlockEntityDao.queryBuilder()
                .where(
                        BlockEntityDao.Properties.BlockKey.eq(before)
                )
                .limit(1)
                .unique();
        if (current != null) {
            BlockEntity newBlock = new BlockEntity();
            newBlock.setNoteKey(mNoteEntity.getNoteKey());
            newBlock.setBlockKey(blockKey);
            if (!TextUtils.isEmpty(current.getNextBlock()))
                newBlock.setNextBlock(current.getNextBlock());
            if (pageNumber != null  && pageNumber>0) {
                newBlock.setPageNumber(pageNumber);
            }
            if (useTime!=null &&useTime>0)
                newBlock.setUseTime(useTime);
            if (endTime!=null &&endTime>0)
                newBlock.setEndTime(endTime);

            current.setNextBlock(newBlock.getBlockKey());
            mBlockEntityDao.insert(newBlock);
            mBlockEntityDao.update(current);

            int index = getBlockIndex(before);
            mBlockIndex.add(index + 1, newBlock.getBlockKey());

            return newBlock.getBlockKey();
        }

        return null;
    }

    /**
     * Creates a standalone block for any note with a random key. It is not linked into any chain
     * and not added to mBlockIndex.
     */
    public String createBlock(String noteKey,long pageNumber){
        BlockEntity newBlock=new BlockEntity();
        newBlock.setNoteKey(noteKey);
        newBlock.setBlockKey(UUID.randomUUID().toString());
        newBlock.setPageNumber(pageNumber);
        mBlockEntityDao.insert(newBlock);
        return newBlock.getBlockKey();
    }


    /**
     * Removes a block from the chain. Every row whose next was this block now points to its next,
     * so A->B->C becomes A->C. Its trails and its row are then deleted, and it is dropped from the
     * index.
     */
    public void delBlock(String block) {
        BlockEntity targetBlock = mBlockEntityDao.queryBuilder()
                .where(
                        BlockEntityDao.Properties.BlockKey.eq(block)
                )
                .limit(1)
                .unique();
        if (targetBlock != null) {
            String sql = "update BLOCK_ENTITY set " + BlockEntityDao.Properties.NextBlock.columnName + "=? where " + BlockEntityDao.Properties.NextBlock.columnName + "=?";
            mBlockEntityDao.getDatabase().execSQL(sql, new Object[]{targetBlock.getNextBlock(), block});

            delBlockTrails(block);

            mBlockEntityDao.delete(targetBlock);
            // The raw update bypassed cached entities, so the whole session cache is cleared and
            // later queries reload current rows.
            mDaoSession.clear();
            mBlockIndex.remove(block);
        }
    }


    /**
     * Deletes every trail of the block, of any type; a null or empty key deletes nothing.
     */
    public void delBlockTrails(String block) {
        if (!TextUtils.isEmpty(block))
            mTrailsEntityDao.queryBuilder()
                    .where(
                            TrailsEntityDao.Properties.Block.eq(block)
                    )
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
    }

    /**
     * Deletes only the block's trails of the given type.
     */
    public void delBlockTrails(String block, int trailType) {
        if (!TextUtils.isEmpty(block))
            mTrailsEntityDao.queryBuilder()
                    .where(
                            TrailsEntityDao.Properties.Block.eq(block),
                            TrailsEntityDao.Properties.TrailType.eq(trailType)
                    )
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
    }

    public void updateBlockLastTime(String block) {
        updateBlockLastTime(block, System.currentTimeMillis());
    }

    /**
     * Stores a millisecond time on the block, unlike the note's update time, which
     * putTrailsHandler keeps in seconds.
     */
    public void updateBlockLastTime(String block, long time) {
        String sql = "update BLOCK_ENTITY set " + BlockEntityDao.Properties.UpdateTime.columnName + " = ? where " + BlockEntityDao.Properties.BlockKey.columnName + " = ?";
        mBlockEntityDao.getDatabase().execSQL(sql, new Object[]{time, block});
    }

    /**
     * 删除图片操作
     */
    public TrailsEntity delPhotoTrails(String block, String extInfo) {
        if (mNoteEntity == null)
            return null;

        TrailsEntity trails = new TrailsEntity();
        trails.setUserId(mUserId);
        trails.setBlock(block);
        trails.setTrailType(21);
        trails.setStartTime(System.currentTimeMillis());
        trails.setEndTime(trails.getStartTime());
        trails.setExtInfo(extInfo);

        mTrailsEntityDao.queryBuilder()
                .where(
                        TrailsEntityDao.Properties.Block.eq(block),
                        TrailsEntityDao.Properties.TrailType.eq(1),
                        TrailsEntityDao.Properties.ExtInfo.eq(extInfo)
                )
                .buildDelete().executeDeleteWithoutDetachingEntities();

        return trails;
    }

    /**
     * Builds a one-point trail whose point is a PhotoEntity holding position, size and rotation,
     * and saves it through putTrails. With async saving on, the returned record may not be in the
     * database yet.
     */
    public TrailsEntity putPhoto(int trailsType, String block,
                                 float x, float y, float width, float height, int angle,
                                 String extInfo) {
        if (mNoteEntity == null)
            return null;

        TrailsEntity trails = new TrailsEntity();
        trails.setUserId(mUserId);
        trails.setBlock(block);
        trails.setTrailType(trailsType);
        trails.setStartTime(System.currentTimeMillis());
        trails.setEndTime(trails.getStartTime());
        trails.setExtInfo(extInfo);

        PhotoEntity photo = new PhotoEntity();
        photo.setWidth(width);
        photo.setHeight(height);
        photo.setX(x);
        photo.setY(y);
        photo.setRotate(angle);

        trails.setTrails(Arrays.asList((PointEntity) photo));
        putTrails(trails);

        return trails;
    }

    public TrailsEntity putPhoto(String block,
                                 float x, float y, float width, float height, int angle,
                                 String extInfo) {
        // Type 1 is the type that getTrails reduces to one row per extInfo.
        return putPhoto(1, block, x, y, width, height, angle, extInfo);
    }

    public TrailsEntity putBgPhoto(String block, String extInfo) {
        // Saves a type-3 record with zero geometry for a background image.
        return putPhoto(3, block, 0, 0, 0, 0, 0, extInfo);
    }

    /**
     * Saves a type-3 record holding only user and color, with no block or times. It does not check
     * for a note, but the inline save path updates mNoteEntity.
     */
    public TrailsEntity putBgColor(int color) {
        TrailsEntity trails = new TrailsEntity();
        trails.setUserId(mUserId);
        trails.setColor(color);
        trails.setTrailType(3);

        putTrails(trails);
        return trails;
    }

    /**
     * Builds a command record, which it does not save, and applies its effect. Type 2 touches the
     * block time, 10 deletes all of the block's trails, 11 deletes type-1 photo rows and 13
     * deletes type-0 strokes. Any other type only yields the record.
     */
    public TrailsEntity exeCommand(String block, int trailType) {
        if (mNoteEntity == null)
            return null;

        TrailsEntity trails = new TrailsEntity();
        trails.setUserId(mUserId);
        trails.setBlock(block);
        trails.setTrailType(trailType);
        trails.setColor(0);
        trails.setStartTime(System.currentTimeMillis());
        trails.setEndTime(trails.getStartTime());

        switch (trailType) {
            case 2:
                updateBlockLastTime(block);
                break;
            case 10:
                delBlockTrails(block);
                break;
            case 11:
                delBlockTrails(block, 1);
                break;
            case 13:
                delBlockTrails(block, 0);
                break;
        }

        return trails;
    }

    /**
     * true creates a single-thread executor when none is running, so queued saves run one at a
     * time in submission order. false calls shutdownNow, which drops saves not yet started, and
     * later saves run inline.
     */
    public void asyncSave(boolean isAsync) {
        if (isAsync) {
            if (mCacheThreadExecutor == null || mCacheThreadExecutor.isShutdown()) {
                mCacheThreadExecutor = Executors.newSingleThreadExecutor();
            }
        } else {
            if (mCacheThreadExecutor != null) {
                mCacheThreadExecutor.shutdownNow();
                mCacheThreadExecutor = null;
            }
        }
    }

    /**
     * 插入一组轨迹点
     */
    public void putTrails(List<TrailsEntity> tList) {
        // Queues the list when async saving is on; otherwise writes it on the calling thread.
        if (tList == null)
            return;

        if (mCacheThreadExecutor != null)
            mCacheThreadExecutor.execute(new SaveTrailsRunnable(tList));
        else
            putTrailsHandler(tList);
    }

    /**
     * 插入一个轨迹点
     */
    public void putTrails(TrailsEntity trails) {
        if (trails == null)
            return;

        if (mCacheThreadExecutor != null) {
            mCacheThreadExecutor.execute(new SaveTrailsRunnable(trails));
        } else {
            putTrailsHandler(trails);
        }
    }

    /**
     * 同步插入一组轨迹点
     */
    public synchronized void putTrailsHandler(List<TrailsEntity> trails) {

        if (trails != null && trails.size() > 0)
        {
             mTrailsEntityDao.insertInTx(trails);
         }

    }

    /**
     * Inserts the record, then stores the note's update time in seconds and the block's in
     * milliseconds; at 5250 ms the note gets 5 and the block 5250. mNoteEntity must be non-null
     * here.
     */
    private synchronized void putTrailsHandler(TrailsEntity trails) {
        if (trails != null)
       {
             mTrailsEntityDao.insert(trails);

             long time = System.currentTimeMillis();
             mNoteEntity.setUpdateTime((int) (time / 1000));
             mNoteEntityDao.update(mNoteEntity);

             updateBlockLastTime(trails.getBlock(), time);
        }
    }

    /**
     * Carries either a list or a single record, and the list is used when set. A failed save is
     * printed and not rethrown, so the executor goes on with the next task.
     */
    private class SaveTrailsRunnable implements Runnable {
        List<TrailsEntity> trailsList;
        TrailsEntity trailsEntity;

        SaveTrailsRunnable(List<TrailsEntity> trailsList) {
            this.trailsList = trailsList;
        }

        SaveTrailsRunnable(TrailsEntity trailsEntity) {
            this.trailsEntity = trailsEntity;
        }

        @Override
        public void run() {
            try {
                if (trailsList != null)
                    putTrailsHandler(trailsList);
                else
                    putTrailsHandler(trailsEntity);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Called by endTrails with each finished stroke; endTrails does not use the returned value.
     */
    public interface OnReportTrailsListener {
        TrailsEntity sendTrails(TrailsEntity trails);
    }

    /**
     * Same lookup as getBlockEntity; it expects at most one row per block key.
     */
    public BlockEntity getblockByblockKey(String blockId){
        return mBlockEntityDao.queryBuilder().where(BlockEntityDao.Properties.BlockKey.eq(blockId)).unique();

    }

    /**
     * Writes the whole entity back, so any changed field is saved, not only the page number.
     */
    public void updateBlockPage(BlockEntity blockEntity){
        mBlockEntityDao.update(blockEntity);
    }


    /**
     * Public list reset to empty by initBlock; nothing in this class adds to it.
     */
    public ArrayList<Long> mPageIndex;

}

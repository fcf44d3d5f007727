/*
 * Holds in memory the state of one open note while it is written on: a NoteEntity built from
 * values given through the chained setters, the ordered list of its block keys, and the stroke
 * being drawn. A caller sets title, user, orientation, device type and create time, calls setup
 * with the note key, then initBlock with the block keys. Each pen point goes to putTrail, and
 * pen-up goes to endTrails, which hands the finished stroke to the registered listener. Photos,
 * backgrounds and commands are built as separate TrailsEntity records and returned to the caller.
 * dispose resets the note, block and stroke state so the object can be set up for another note.
 */
package cn.renrador.views.module;

import android.content.Context;
import android.text.TextUtils;

import cn.renrador.model.DevicePoint;
import cn.renrador.model.db.DaoSession;
import cn.renrador.model.entity.note.BlockEntity;
import cn.renrador.model.entity.note.NoteEntity;
import cn.renrador.model.entity.note.PhotoEntity;
import cn.renrador.model.entity.note.PointEntity;
import cn.renrador.model.entity.note.TrailsEntity;
import cn.renrador.model.symbol.DeviceType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 笔迹缓存管理器
 */


public class TrailsManageSimplifyModule {
    public final static String TAG = "TrailsManageSimplifyModule";
    private NoteEntity mNoteEntity;
    /**
     * Block keys in page order; null until initBlock receives a non-empty array for a set-up note,
     * and the position of a key is its block index.
     */
    private List<String> mBlockIndex;

    private HashMap<java.lang.Long,java.lang.String> pageKeyMap;
    public ArrayList<java.lang.Long> mPageIndex;
    /**
     * Stroke in progress: created by the first putTrail and cleared by endTrails or dispose.
     */
    private TrailsEntity mTrailsEntity;
    /**
     * Stamped onto every record built here, and part of the extInfo built by the DevicePoint
     * overload of putTrail.
     */
    private long mUserId;
    private String mTitle;
    private int mCreateTime;
    private boolean mIsHorizontal;
    /**
     * Defaults to TOUCH, which checkNoteDeviceType treats as "no pen type chosen"; dispose
     * restores this default.
     */
    private DeviceType mDeviceType = DeviceType.TOUCH;

    private OnReportTrailsListener mOnReportTrailsListener;
    /**
     * Created only by asyncSave(true) and shut down by asyncSave(false), which dispose also calls.
     */
    private ExecutorService mCacheThreadExecutor;

    private int pagerNumber;

    private int loadFristblocks;// 首次加载BLOCK的数量
    private boolean loadFrist = false;

    /**
     * Called synchronously from endTrails on the caller's thread; the returned entity is ignored.
     */
    public interface OnReportTrailsListener {
        TrailsEntity sendTrails(TrailsEntity trailsEntity);
    }

    public TrailsManageSimplifyModule(Context context) {
        initModule(context, null);
    }

    private void initModule(Context context, DaoSession session) {
    }

    public void setOnReportTrailsListener(OnReportTrailsListener l) {
        mOnReportTrailsListener = l;
    }

    /**
     * Reads the setter fields at the moment of the call, so the setters must run first. Once a
     * note exists, further calls change nothing, even with another key, until dispose clears it.
     */
    public TrailsManageSimplifyModule setup(String noteKey) {
        if (mNoteEntity == null) {
            //构建notekey
            mNoteEntity = new NoteEntity();
            mNoteEntity.setTitle(mTitle);
            mNoteEntity.setNoteKey(noteKey);
            mNoteEntity.setDeviceType(mDeviceType.getValue());
            mNoteEntity.setIsHorizontal(mIsHorizontal ? 1 : 0);

            // A zero create time leaves the entity's own timestamps; otherwise the note is stamped
            // as last updated at the moment it was created.
            if (mCreateTime > 0) {
                mNoteEntity.setCreateTime(mCreateTime);
                mNoteEntity.setUpdateTime(mCreateTime);
            }
        }
        return this;
    }

    public TrailsManageSimplifyModule setTitle(String title) {
        mTitle = title;
        return this;
    }

    public TrailsManageSimplifyModule setUserId(long userId) {
        mUserId = userId;
        return this;
    }

    public TrailsManageSimplifyModule setIsHorizontal(boolean isHorizontal) {
        mIsHorizontal = isHorizontal;
        return this;
    }

    public TrailsManageSimplifyModule setDeviceType(DeviceType type) {
        mDeviceType = type;
        return this;
    }

    public TrailsManageSimplifyModule setCreateTime(int createTime) {
        mCreateTime = createTime;
        return this;
    }

    public TrailsManageSimplifyModule setPageNumber(int pagerNumber){
        this.pagerNumber = pagerNumber;
        return this;
    }

    public TrailsManageSimplifyModule initBlock(){
        return this;
    }

    public BlockEntity getBlockEntity(String blockKey){
        return null;
    }

    /**
     * 初始化block区块
     */
    public TrailsManageSimplifyModule initBlock(String[] blocks) {
        // Each valid call replaces the whole block list; with no note or an empty array the
        // current list is kept. For example, {"a","b","c"} gives index 0 "a", 1 "b" and 2 "c";
        // duplicate keys are kept, and lookups find the first.
        if (mNoteEntity != null && blocks != null && blocks.length > 0) {
            //实例化索引集合
            mBlockIndex = new ArrayList<>();

            for (int i = 0; i < blocks.length; i++) {
                //实例化实体类

                BlockEntity item = new BlockEntity();
                item.setNoteKey(mNoteEntity.getNoteKey());
                item.setBlockKey(blocks[i]);
                if (i < blocks.length - 1)
                    item.setNextBlock(blocks[i + 1]);
                //block添加到缓存数组
                mBlockIndex.add(item.getBlockKey());
            }
        } else {
            initBlock();
        }
        return this;
    }

    /**
     * 追加block
     *
     * @param count 追加的数量
     * @return 返回追加block最后一个id
     */
    public String appendBlocks(int count) {
        // Needs an initialised, non-empty list. New keys are random UUIDs appended in order, so
        // [a,b] with count 2 becomes [a,b,u1,u2] and u2 is returned. count must be at least 1,
        // because with 0 the final get(-1) throws IndexOutOfBoundsException.
        if (mBlockIndex == null || mBlockIndex.size() == 0) {
            return null;
        }
        ArrayList<String> tmpBlocks = new ArrayList<>();
        BlockEntity item;
        for (int i = 0; i < count; i++) {
            tmpBlocks.add(UUID.randomUUID().toString());
        }
        for (int i = 0; i < count; i++) {
            item = new BlockEntity();
            item.setNoteKey(mNoteEntity.getNoteKey());
            item.setBlockKey(tmpBlocks.get(i));
            if (i < count - 1)
                item.setNextBlock(tmpBlocks.get(i + 1));

            //block添加到缓存数组
            mBlockIndex.add(item.getBlockKey());
        }
        return tmpBlocks.get(tmpBlocks.size() - 1);
    }

    public String getBlock(int postion) {
        if (mBlockIndex == null || mBlockIndex.size() == 0)
            return null;
        // Unlike getBlockForIndex, the position is not range-checked, so an index outside the list
        // throws from ArrayList.
        return mBlockIndex.get(postion);
    }

    /**
     * Counts blocks whose page number is 0; page numbers 0, 3, 0 give 2.
     */
    public int getNullPagerNumber(List<BlockEntity> list){
        int i = 0;
        for (BlockEntity entity : list) {
            if (entity.getPageNumber() == 0) {
                i++;
            }
        }
        return i;
    }

    /**
     * 设置首次加载block的数量
     * @param number 加载数量
     */
    public void setLoadFristblocks(int number) {
        loadFristblocks = number;
    }

    /**
     * 资源释放
     */
    public TrailsManageSimplifyModule dispose() {

        // Drops the stroke in progress without passing it to the listener; the listener itself
        // stays registered.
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

        // The cache executor is stopped here as well, so asyncSave(true) must be called again
        // after the next setup.
        asyncSave(false);

        return this;
    }

    public List<String> getBlockList() {
        return mBlockIndex;
    }

    public int getBlockCount() {
        return mBlockIndex != null ? mBlockIndex.size() : 0;
    }

    /**
     * -1 covers a missing list, an empty key and an unknown key alike.
     */
    public int getBlockIndex(String blockKey) {
        if (mBlockIndex == null || TextUtils.isEmpty(blockKey)) {
            return -1;
        } else {
            return mBlockIndex.indexOf(blockKey);
        }
    }

    public String getBlockForIndex(int index) {
        if (mBlockIndex == null || index < 0 || index >= mBlockIndex.size()) {
            return null;
        } else {
            return mBlockIndex.get(index);
        }
    }

    public String getFrontBlock(String blockKey) {
        int index = getBlockIndex(blockKey);
        // index > 0 rejects both the first block and an unknown key (-1), returning null for each.
        if (index > 0) {
            return mBlockIndex.get(index - 1);
        } else {
            return null;
        }
    }

    public String getNextBlock(String blockKey) {
        int index = getBlockIndex(blockKey);
        // An unknown key gives -1, which passes this test on a non-empty list, so the first block
        // is returned; the last block gives null.
        if (index < mBlockIndex.size() - 1) {
            return mBlockIndex.get(index + 1);
        } else {
            return null;
        }
    }

    public String getStartBlock() {
        return mBlockIndex == null || mBlockIndex.size() <= 0 ? null : mBlockIndex.get(0);
    }

    public String getEndBlock() {
        if (mBlockIndex == null) {
            return null;
        } else {
            int count = mBlockIndex.size();
            return count > 0 ? mBlockIndex.get(count - 1) : null;
        }
    }

    public boolean checkNoteDeviceType() {
        if (mNoteEntity != null) {
            // A TOUCH value on the note counts as unset: if the module now has another device
            // type, the note takes that type and the module's orientation before the comparison
            // below.
            if (mNoteEntity.getDeviceType() == DeviceType.TOUCH.getValue() && mDeviceType != DeviceType.TOUCH) {
                //笔记本没有设置笔的类型，这里设置
                mNoteEntity.setDeviceType(mDeviceType.getValue());
                mNoteEntity.setIsHorizontal(mIsHorizontal ? 1 : 0);
                updateNoteEntity();
            }

            // For a note set to TOUCH and a module set to pen type P, the note adopts P and this
            // returns true. For a note set to P and a module set to TOUCH it returns false, since
            // the note is never changed back to TOUCH.
            if (DeviceType.toDeviceType(mNoteEntity.getDeviceType()) == mDeviceType) {
                return true;
            }
        }
        return false;
    }

    public boolean checkNoteDirection() {
        // Orientation is stored as an int where any positive value means horizontal; true when
        // note and module agree, false when there is no note.
        return mNoteEntity != null && (mNoteEntity.getIsHorizontal() > 0 && mIsHorizontal || mNoteEntity.getIsHorizontal() == 0 && !mIsHorizontal);
    }

    public String getNoteKey() {
        return mNoteEntity != null ? mNoteEntity.getNoteKey() : null;
    }

    public NoteEntity getNoteEntity() {
        return mNoteEntity;
    }

    public void updateNoteTitle(String title) {
        if (mNoteEntity != null) {
            mNoteEntity.setTitle(title);
            updateNoteEntity();
        }
    }

    public void updateNoteIsHorizontal(boolean isHorizontal) {
        if (mNoteEntity != null) {
            mNoteEntity.setIsHorizontal(isHorizontal ? 1 : 0);
            updateNoteEntity();
        }
    }

    public void updateNoteEntity() {
    }

    /**
     * 新增笔迹
     * @param devicePoint 不带mac地址点坐标
     * @param blockKey bolock_key
     * @param color 画线颜色
     * @param width 粗细
     * @param speed 速度
     * @param time 画线时间
     */
    public void putTrail(DevicePoint devicePoint, String blockKey, int color, float width, float speed, int time) {
        // Uses the point's original coordinates and tags the stroke as device ident, underscore,
        // user id; ident "D" and user 42 give "D_42".
        PointEntity pe = new PointEntity();
        pe.setX(devicePoint.getOriginalX());
        pe.setY(devicePoint.getOriginalY());
        pe.setWidth(width);
        pe.setSpeed(speed);
        pe.setTime(time);
        putTrail(pe,blockKey,color,devicePoint.getDeviceType().getDeviceIdent()+"_"+mUserId);
    }

    /**
     * 新增笔迹
     *
     * @param pe        点实体为网格点实体
     * @param blockKey  bolock_key
     * @param color     画线颜色
     * @param extInfo 附加信息
     */
    public void putTrail(PointEntity pe, String blockKey, int color, String extInfo) {
        // Points arriving before setup are dropped silently.
        if (mNoteEntity == null){
            return;
        }

        // Only the first point of a stroke sets block, colour, start time and extInfo; the values
        // passed with later points are ignored until endTrails closes the stroke.
        if (mTrailsEntity == null) {
            mTrailsEntity = new TrailsEntity();
            mTrailsEntity.setUserId(mUserId);
            mTrailsEntity.setBlock(blockKey);
            mTrailsEntity.setColor(color);
            mTrailsEntity.setTrailType(0);
            mTrailsEntity.setStartTime(System.currentTimeMillis());
            mTrailsEntity.setExtInfo(extInfo);
        }

        //点集合添加
        mTrailsEntity.addTrail(pe);
    }

    /**
     * 结束当前笔迹
     */
    public TrailsEntity endTrails() {
        TrailsEntity trailsEntity = null;
        if (mTrailsEntity != null) {
            // End time is in milliseconds, like the start time set by putTrail.
            mTrailsEntity.setEndTime(System.currentTimeMillis());

            if (mOnReportTrailsListener != null)
                mOnReportTrailsListener.sendTrails(mTrailsEntity);

            trailsEntity = mTrailsEntity;
            // Clearing the field makes the next putTrail start a new stroke; with no open stroke
            // this returns null and the listener is not called.
            mTrailsEntity = null;
        }
        return trailsEntity;
    }

    /**
     * 插入照片
     *
     * @param blockKey 所属区块号
     * @param x        网格横坐标
     * @param y        网格纵坐标
     * @param w        网格宽
     * @param h        网格高
     * @param rotate   旋转角度
     * @param pid      照片ID
     */
    public TrailsEntity putPhoto(int type, String blockKey, float x, float y, float w, float h, int rotate, String pid) {
        // Returns null before setup. The record is not stored in the stroke field and not sent to
        // the listener, so an open stroke is unaffected; start and end times are equal because a
        // photo is placed in one step.
        if (mNoteEntity != null) {
            TrailsEntity trailItem = new TrailsEntity();
            trailItem.setUserId(mUserId);
            trailItem.setBlock(blockKey);
            trailItem.setTrailType(type);
            trailItem.setStartTime(System.currentTimeMillis());
            trailItem.setEndTime(trailItem.getStartTime());
            trailItem.setExtInfo(pid);

            // The photo's position, size and rotation travel as the record's single point, in grid
            // coordinates.
            PhotoEntity photoItem = new PhotoEntity();  //照片坐标为大点
            photoItem.setWidth(w);
            photoItem.setHeight(h);
            photoItem.setX(x);
            photoItem.setY(y);
            photoItem.setRotate(rotate);

            trailItem.setTrails(Arrays.asList(new PointEntity[]{photoItem}));
            return trailItem;
        }
        return null;
    }

    public TrailsEntity putPhoto(String blockKey, float x, float y, float w, float h, int rotate, String pid) {
        // Type 1 marks an ordinary photo; putBgPhoto uses 3 for the same kind of record.
        return putPhoto(1, blockKey, x, y, w, h, rotate, pid);
    }

    /**
     * 插入背景
     *
     * @param blockKey 所属区块号
     * @param pid      照片ID
     */
    public TrailsEntity putBgPhoto(String blockKey, String pid) {
        // A background carries only the photo ID; all geometry and rotation are zero.
        return putPhoto(3, blockKey, 0, 0, 0, 0, 0, pid);
    }

    /**
     * 背景色
     */
    public TrailsEntity putBgColor(int color){
        // Unlike the other builders this needs no set-up note and sets no block or times. It
        // shares trail type 3 with putBgPhoto and carries a colour instead of a photo ID.
        TrailsEntity trailsEntity = new TrailsEntity();
        trailsEntity.setUserId(mUserId);
        trailsEntity.setColor(color);
        trailsEntity.setTrailType(3);
        return trailsEntity;
    }

    public TrailsEntity exeCommand(String blockKey, int execute) {
        if (mNoteEntity != null) {
            TrailsEntity trailItem = new TrailsEntity();
            trailItem.setUserId(mUserId);
            trailItem.setBlock(blockKey);
            // The command code is stored directly as the trail type, with colour 0 and equal start
            // and end times; the method returns null before setup.
            trailItem.setTrailType(execute);
            trailItem.setColor(0);
            trailItem.setStartTime(System.currentTimeMillis());
            trailItem.setEndTime(trailItem.getStartTime());
            switch (execute) {
                case 2:
                    break;
                default:
                    break;
            }
            return trailItem;
        }
        return null;
    }

    /**
     * 启动或停止缓存线程池
     */
    public void asyncSave(boolean start) {
        if (start) {
            // Repeated starts reuse a live executor; a new single-thread executor is made only
            // when none exists or the last one was shut down.
            if (mCacheThreadExecutor == null || mCacheThreadExecutor.isShutdown()) {
                mCacheThreadExecutor = Executors.newSingleThreadExecutor();
            }
        } else {
            if (mCacheThreadExecutor != null) {
                // shutdownNow interrupts a running task and discards queued ones; the field is
                // nulled so the next start makes a new executor.
                mCacheThreadExecutor.shutdownNow();
                mCacheThreadExecutor = null;
            }
        }
    }
}

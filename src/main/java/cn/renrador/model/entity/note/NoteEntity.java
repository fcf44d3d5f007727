package cn.renrador.model.entity.note;

import java.util.UUID;

/**
 * 笔记，createTime、updateTime 为 10 位秒时间戳
 */
public class NoteEntity {
    private Long noteID;
    private String noteKey;
    private String title;
    private long userId;
    private int deviceType;
    private int isHorizontal;
    private int createTime = (int) (System.currentTimeMillis() / 1000);
    private int updateTime = createTime;

    public NoteEntity() {
    }

    public static String newNoteKey() {
        return UUID.randomUUID().toString();
    }

    public Long getNoteID() {
        return noteID;
    }

    public void setNoteID(Long noteID) {
        this.noteID = noteID;
    }

    public String getNoteKey() {
        return noteKey;
    }

    public void setNoteKey(String noteKey) {
        this.noteKey = noteKey;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getIsHorizontal() {
        return isHorizontal;
    }

    public void setIsHorizontal(int isHorizontal) {
        this.isHorizontal = isHorizontal;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }
}

package cn.renrador.model.entity.note;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹
 * <p>
 * trailType：0 笔迹，1 照片，3 背景，其余为命令（2 翻页，10 清屏，11 清照片，13 清笔迹，21 删照片）。
 * 点集合保存在 data 中（见 PointEntity），照片类轨迹的点为 PhotoEntity。
 */
public class TrailsEntity {
    private Long trailID;
    private long userId;
    private String block;
    private int color;
    private int trailType;
    private long startTime;
    private long endTime;
    private String extInfo;
    private byte[] data;

    private List<PointEntity> trails;

    public TrailsEntity() {
    }

    public Long getTrailID() {
        return trailID;
    }

    public void setTrailID(Long trailID) {
        this.trailID = trailID;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getTrailType() {
        return trailType;
    }

    public void setTrailType(int trailType) {
        this.trailType = trailType;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public byte[] getData() {
        if (data == null && trails != null) {
            ByteBuffer buffer = ByteBuffer.allocate(trails.size() * PointEntity.BYTES).order(ByteOrder.LITTLE_ENDIAN);
            for (PointEntity point : trails) {
                point.writeTo(buffer);
            }
            data = buffer.array();
        }
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
        this.trails = null;
    }

    public List<PointEntity> getTrails() {
        if (trails == null) {
            trails = new ArrayList<>();
            if (data != null) {
                boolean isPhoto = trailType == 1 || trailType == 3;
                byte[] record = new byte[PointEntity.BYTES];
                for (int i = 0; i + PointEntity.BYTES <= data.length; i += PointEntity.BYTES) {
                    System.arraycopy(data, i, record, 0, PointEntity.BYTES);
                    PointEntity point = isPhoto ? new PhotoEntity() : new PointEntity();
                    point.initPoint(record);
                    trails.add(point);
                }
            }
        }
        return trails;
    }

    public void setTrails(List<PointEntity> trails) {
        this.trails = trails;
        this.data = null;
    }

    public void addTrail(PointEntity point) {
        getTrails().add(point);
        data = null;
    }
}

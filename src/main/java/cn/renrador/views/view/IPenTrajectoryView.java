package cn.renrador.views.view;

import cn.renrador.model.DevicePoint;
import cn.renrador.model.entity.note.TrailsEntity;
import cn.renrador.views.utils.FrameSizeUtil;

/**
 * 画板视图（PenTrajectoryView）提供给笔迹视图的接口
 */
public interface IPenTrajectoryView {

    boolean isWrite();

    boolean isTouchWrite();

    FrameSizeUtil getFrameSizeObject();

    /**
     * 书写点加入当前轨迹；笔抬起时结束并返回该轨迹，否则返回 null
     */
    TrailsEntity devicePointToTrails(DevicePoint point, int color, float width, float speed, int time);

    void saveTrailsEntity(TrailsEntity trails);

    void reportPenRouteStatus(boolean isRoute, float x, float y);
}

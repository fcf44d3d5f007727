package cn.renrador.model.entity.note;

/**
 * 照片点：x、y 为左上角，width、height 为大小（网格坐标），rotate 为旋转角度。
 * 存储时 height 占速度位，rotate 占时间位。
 */
public class PhotoEntity extends PointEntity {

    public float getHeight() {
        return getSpeed();
    }

    public void setHeight(float height) {
        setSpeed(height);
    }

    public int getRotate() {
        return getTime();
    }

    public void setRotate(int rotate) {
        setTime(rotate);
    }
}

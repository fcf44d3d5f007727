package cn.renrador.model.entity.note;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 轨迹点：设备坐标、笔宽、速度、距笔迹开始的时间(ms)。
 * 存储时每点 20 字节，依次为 x、y、width、speed（float）和 time（int），小端。
 */
public class PointEntity {
    public static final int BYTES = 20;

    private float x;
    private float y;
    private float width;
    private float speed;
    private int time;

    public PointEntity() {
    }

    public void initPoint(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        x = buffer.getFloat();
        y = buffer.getFloat();
        width = buffer.getFloat();
        speed = buffer.getFloat();
        time = buffer.getInt();
    }

    void writeTo(ByteBuffer buffer) {
        buffer.putFloat(x).putFloat(y).putFloat(width).putFloat(speed).putInt(time);
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}

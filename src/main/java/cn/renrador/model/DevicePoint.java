package cn.renrador.model;

import android.content.res.Resources;

import cn.renrador.model.symbol.DeviceType;

/**
 * 设备点
 * <p>
 * original 为设备坐标（笔为 0.01mm，TOUCH 为屏幕像素），window 为画板窗口坐标。
 * 横向书写时设备坐标直接按比例缩放到窗口；竖向书写时设备区域转 90 度，
 * 设备 y 为窗口横向，设备 x 自右向左为窗口纵向。
 * stateValue 低 4 位为 1 表示笔尖在书写（路径上），为 0 表示悬空；0x20 位表示笔尾橡皮；整个为 0 表示笔离开。
 */
public class DevicePoint {
    private static final int A4_WIDTH = 29700;
    private static final int A4_HEIGHT = 21000;
    private static final float PEN_WIDTH = 30f;
    private static final float TOUCH_WIDTH = 3f;
    private static boolean sIsC6JH;

    private DeviceType deviceType = DeviceType.TOUCH;
    private boolean isHorizontal;
    private boolean isA4;
    private float originalX;
    private float originalY;
    private int windowWidth;
    private int windowHeight;
    private byte stateValue;
    private short pressureValue;

    public DevicePoint() {
    }

    public DevicePoint(DeviceType deviceType, boolean isHorizontal, float windowX, float windowY, int windowWidth, int windowHeight) {
        this.deviceType = deviceType;
        this.isHorizontal = isHorizontal;
        init(windowX, windowY, windowWidth, windowHeight);
    }

    /**
     * 同步数据中的一个 5 字节点：状态字节（低 2 位压力等级，0 为抬起），x、y 各 2 字节小端
     */
    public DevicePoint(DeviceType deviceType, byte[] data, int index, String multy) {
        this.deviceType = deviceType;
        this.isHorizontal = true;
        int level = data[index] & 0x03;
        this.stateValue = (byte) (level > 0 ? 0x11 : 0x10);
        this.pressureValue = (short) (level * 1023 / 3);
        this.originalX = (data[index + 1] & 0xff) | ((data[index + 2] & 0xff) << 8);
        this.originalY = (data[index + 3] & 0xff) | ((data[index + 4] & 0xff) << 8);
    }

    public static int getWidth(DeviceType type, boolean isHorizontal) {
        return isHorizontal ? sceneWidth(type, false) : sceneHeight(type, false);
    }

    public static int getHeight(DeviceType type, boolean isHorizontal) {
        return isHorizontal ? sceneHeight(type, false) : sceneWidth(type, false);
    }

    private static int sceneWidth(DeviceType type, boolean isA4) {
        if (type == null || type == DeviceType.TOUCH) {
            return Resources.getSystem().getDisplayMetrics().widthPixels;
        }
        return isA4 || sIsC6JH ? A4_WIDTH : type.getWidth();
    }

    private static int sceneHeight(DeviceType type, boolean isA4) {
        if (type == null || type == DeviceType.TOUCH) {
            return Resources.getSystem().getDisplayMetrics().heightPixels;
        }
        return isA4 || sIsC6JH ? A4_HEIGHT : type.getHeight();
    }

    /**
     * C6JH 固件的设备按 A4 书写区域上报坐标
     */
    public static void setIsC6JH(boolean isC6JH) {
        sIsC6JH = isC6JH;
    }

    public static float getPenWidth(DeviceType type) {
        return type == DeviceType.TOUCH ? TOUCH_WIDTH : PEN_WIDTH;
    }

    public static boolean isRoute(byte stateValue) {
        return (stateValue & 0x0F) == 0x01;
    }

    public static boolean isLeave(byte stateValue) {
        return stateValue == 0;
    }

    public static boolean isErasePen(byte stateValue) {
        return (stateValue & 0x20) != 0;
    }

    /**
     * 由窗口坐标换算设备坐标
     */
    public void init(float windowX, float windowY, int windowWidth, int windowHeight) {
        this.windowWidth = windowWidth;
        this.windowHeight = windowHeight;
        float w = sceneWidth(deviceType, isA4);
        float h = sceneHeight(deviceType, isA4);
        if (isHorizontal) {
            originalX = windowX * w / windowWidth;
            originalY = windowY * h / windowHeight;
        } else {
            originalY = windowX * h / windowWidth;
            originalX = w - windowY * w / windowHeight;
        }
    }

    public float getWindowX() {
        if (isHorizontal) {
            return originalX * windowWidth / sceneWidth(deviceType, isA4);
        }
        return originalY * windowWidth / sceneHeight(deviceType, isA4);
    }

    public float getWindowY() {
        if (isHorizontal) {
            return originalY * windowHeight / sceneHeight(deviceType, isA4);
        }
        return (sceneWidth(deviceType, isA4) - originalX) * windowHeight / sceneWidth(deviceType, isA4);
    }

    public float getWindowPenWidth(float width) {
        return width * windowWidth / (isHorizontal ? sceneWidth(deviceType, isA4) : sceneHeight(deviceType, isA4));
    }

    public void changeToA4(boolean isA4) {
        this.isA4 = isA4;
    }

    public boolean isRoute() {
        return isRoute(stateValue);
    }

    public boolean isLeave() {
        return isLeave(stateValue);
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public void setIsHorizontal(boolean isHorizontal) {
        this.isHorizontal = isHorizontal;
    }

    public float getOriginalX() {
        return originalX;
    }

    public void setOriginalX(float originalX) {
        this.originalX = originalX;
    }

    public float getOriginalY() {
        return originalY;
    }

    public void setOriginalY(float originalY) {
        this.originalY = originalY;
    }

    public void setWindowWidth(int windowWidth) {
        this.windowWidth = windowWidth;
    }

    public void setWindowHeight(int windowHeight) {
        this.windowHeight = windowHeight;
    }

    public void setStateValue(byte stateValue) {
        this.stateValue = stateValue;
    }

    public void setPressureValue(short pressureValue) {
        this.pressureValue = pressureValue;
    }

    public int getPressure() {
        return pressureValue;
    }
}

package cn.renrador.model.symbol;

/**
 * 设备类型
 * <p>
 * value 为设备上报的类型号，ident 为轨迹附加信息中的设备标识；
 * width、height 为横向书写区域大小，单位 0.01mm（TOUCH 为屏幕像素，见 DevicePoint）。
 */
public enum DeviceType {
    TOUCH(0, 0, 0),
    P1(53, 21000, 14800),
    K7_C5(1, 21000, 14800),
    W7(2, 21000, 14800),
    T8A(3, 21000, 14800),
    T8B(4, 21000, 14800),
    T9A(5, 29700, 21000),
    T9A_EN(6, 29700, 21000),
    T9E(7, 29700, 21000),
    T9B_ZXB(8, 29700, 21000),
    T9B_YD(9, 29700, 21000),
    T9B_YD2(10, 29700, 21000),
    T9W(11, 29700, 21000),
    T9W_A_TY(12, 29700, 21000),
    T9W_B(13, 29700, 21000),
    T9W_B_KZ(14, 29700, 21000),
    T9W_H(15, 29700, 21000),
    T9W_H_TAL(16, 29700, 21000),
    T9W_QX(17, 29700, 21000),
    T9W_TAL(18, 29700, 21000),
    T9W_TW(19, 29700, 21000),
    T9W_TY(20, 29700, 21000),
    T9W_WX(21, 29700, 21000),
    T9W_YJ(22, 29700, 21000),
    T9W_ZHL(23, 29700, 21000),
    W9_XF(24, 29700, 21000),
    X9(25, 29700, 21000),
    X9_TAL(26, 29700, 21000),
    Y9W_A_XF(27, 29700, 21000),
    J0_T9(28, 29700, 21000),
    J0_A4_P(29, 29700, 21000);

    private final int value;
    private final int width;
    private final int height;

    DeviceType(int value, int width, int height) {
        this.value = value;
        this.width = width;
        this.height = height;
    }

    public int getValue() {
        return value;
    }

    public String getDeviceIdent() {
        return String.valueOf(value);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * 未知的类型号按 TOUCH 处理
     */
    public static DeviceType toDeviceType(int value) {
        for (DeviceType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return TOUCH;
    }
}

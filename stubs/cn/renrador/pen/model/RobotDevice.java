package cn.renrador.pen.model;

/**
 * Stand-in for the smart-pen SDK's connected-device record: the device's type number.
 * The stand-in pen service has no device, so nothing creates one here.
 */
public class RobotDevice {
    private int deviceVersion;

    public int getDeviceVersion() {
        return deviceVersion;
    }
}

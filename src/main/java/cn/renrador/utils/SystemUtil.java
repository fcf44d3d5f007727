package cn.renrador.utils;

import android.content.Context;
import android.hardware.Camera;

public class SystemUtil {

    public static float dip2px(Context context, int dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * 前置摄像头序号，没有时为后置摄像头 0
     */
    public static int getFaceCameraIndex() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return 0;
    }
}

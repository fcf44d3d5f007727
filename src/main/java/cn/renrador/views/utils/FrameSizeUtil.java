/*
 * Fits a scene of known size into a frame, recording the scale, the size of the fitted window and
 * its offset inside the frame. Callers set frameWidth and frameHeight and either sceneWidth and
 * sceneHeight or the device type and orientation, then call initWindowSize. They read the results
 * afterwards from the public fields and getters. A scene side that is zero or negative falls back
 * to the DevicePoint size for the current device type and orientation.
 */
package cn.renrador.views.utils;

import android.widget.ImageView;

import cn.renrador.model.DevicePoint;
import cn.renrador.model.symbol.DeviceType;

public class FrameSizeUtil {
    public int frameHeight;
    public int frameWidth;

    public int windowWidth;
    public int windowHeight;
    public int windowTop;
    public int windowLeft;

    public int sceneWidth;
    public int sceneHeight;

    private ImageView.ScaleType mScaleType;
    private float mWindowScale;

    private boolean isHorizontal;
    private DeviceType deviceType;

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public void setIsHorizontal(boolean isHorizontal) {
        this.isHorizontal = isHorizontal;
    }

    public boolean getIsHorizontal() {
        return this.isHorizontal;
    }

    public float getSceneWidth() {
        return (sceneWidth > 0 ? sceneWidth : DevicePoint.getWidth(deviceType, getIsHorizontal()));
    }

    public float getSceneHeight() {
        return (sceneHeight > 0 ? sceneHeight : DevicePoint.getHeight(deviceType, getIsHorizontal()));
    }

    /**
     * The no-argument form crops rather than fits.
     */
    public void initWindowSize() {
        initWindowSize(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * Only FIT_CENTER and CENTER_CROP compute a layout. Any other type is recorded but leaves
     * scale, size and offsets at their earlier values, apart from the even-rounding at the end.
     */
    public void initWindowSize(ImageView.ScaleType scaleType) {
        mScaleType = scaleType;
        // The whole scene is scaled to fit inside the frame, matching the scene's longer side
        // first and rescaling to the other side if that one overflows. Example: frame 1000x600 and
        // scene 1600x900 give scale 0.625 and height 563, which fits, so windowTop = (600-563)/2 =
        // 18.
        if (scaleType == ImageView.ScaleType.FIT_CENTER) {
            if (getSceneWidth() > getSceneHeight()) {
                mWindowScale = frameWidth / getSceneWidth();
                windowWidth = frameWidth;
                windowHeight = (int) (getSceneHeight() * mWindowScale + 0.5);
                if (windowHeight > frameHeight) {
                    mWindowScale = frameHeight / getSceneHeight();
                    windowWidth = (int) (getSceneWidth() * mWindowScale + 0.5);
                    windowHeight = frameHeight;
                    windowTop = 0;
                    windowLeft = (frameWidth - windowWidth) / 2;
                } else {
                    windowLeft = 0;
                    windowTop = (frameHeight - windowHeight) / 2;
                }
            } else {
                mWindowScale = frameHeight / getSceneHeight();
                windowHeight = frameHeight;
                windowWidth = (int) (getSceneWidth() * mWindowScale + 0.5);
                if (windowWidth > frameWidth) {
                    mWindowScale = frameWidth / getSceneWidth();
                    windowHeight = (int) (getSceneHeight() * mWindowScale + 0.5);
                    windowWidth = frameWidth;
                    windowLeft = 0;
                    windowTop = (frameHeight - windowHeight) / 2;
                } else {
                    windowTop = 0;
                    windowLeft = (frameWidth - windowWidth) / 2;
                }
            }
        } else if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            // Of the two side ratios, the larger scale is chosen, so the scene covers the frame
            // and overflows on one axis. The offset on that axis is then negative. Example: frame
            // 1000x600 and scene 1600x900 give 0.5625 < 0.6, so scale = 600/900 and width 1067,
            // making windowLeft = (1000-1067)/2 = -33.
            if (getSceneWidth() > getSceneHeight()) {
                if (getSceneHeight() / getSceneWidth() > (float) frameHeight / frameWidth) {
                    mWindowScale = frameWidth / getSceneWidth();
                    windowWidth = frameWidth;
                    windowHeight = (int) (getSceneHeight() * mWindowScale + 0.5);
                    windowLeft = 0;
                    windowTop = (frameHeight - windowHeight) / 2;
                } else {
                    mWindowScale = frameHeight / getSceneHeight();
                    windowHeight = frameHeight;
                    windowWidth = (int) (getSceneWidth() * mWindowScale + 0.5);
                    windowTop = 0;
                    windowLeft = (frameWidth - windowWidth) / 2;
                }
            } else {
                if (getSceneWidth() / getSceneHeight() > (float) frameWidth / frameHeight) {
                    mWindowScale = frameHeight / getSceneHeight();
                    windowHeight = frameHeight;
                    windowWidth = (int) (getSceneWidth() * mWindowScale + 0.5);
                    windowTop = 0;
                    windowLeft = (frameWidth - windowWidth) / 2;
                } else {
                    mWindowScale = frameWidth / getSceneWidth();
                    windowWidth = frameWidth;
                    windowHeight = (int) (getSceneHeight() * mWindowScale + 0.5);
                    windowLeft = 0;
                    windowTop = (frameHeight - windowHeight) / 2;
                }
            }
        }

        // Sizes are rounded down to even after the offsets are set, so a height of 563 becomes 562
        // while windowTop stays 18.
        if (windowWidth % 2 != 0) windowWidth--;
        if (windowHeight % 2 != 0) windowHeight--;
    }

    public ImageView.ScaleType getScaleType() {
        return mScaleType;
    }

    public float getWindowScale() {
        return mWindowScale;
    }

    /**
     * The flag goes to a static DevicePoint method and is not stored in this instance.
     */
    public void setIsC6JH(boolean isC6JH){
        DevicePoint.setIsC6JH(isC6JH);
    }
}

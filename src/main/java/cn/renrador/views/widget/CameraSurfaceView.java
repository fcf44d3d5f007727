/*
 * Shows a camera preview in a SurfaceView and handles focus. Surface callbacks drive the camera
 * life cycle: creation opens and configures it, change starts autofocus, and destruction releases
 * it. A successful autofocus re-runs initCamera on the open camera, which reapplies the parameters
 * and restarts the preview. touchFocus maps a view touch into the camera's focus-area grid, and
 * changeFaceCamera switches cameras by repeating the destroy and create steps.
 */
package cn.renrador.views.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.renrador.utils.SystemUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Camera.AutoFocusCallback {

    public final static String TAG = "CameraSurfaceView";

    private SurfaceHolder mCameraHolder;
    private Camera mCamera;
    private boolean isFaceCamera;
    private int mDegrees = 0;// 图片旋转角度
    /**
     * Defaults that initCamera replaces with the chosen or original preview size.
     */
    private int mWidth = 720;
    private int mHeight = 480;
    private Camera.AutoFocusCallback onAutoFocusCallback;
    /**
     * Half the side of the focus square, in preview-frame pixels.
     */
    private final int mFocusRange;// 对焦框大小

    public CameraSurfaceView(Context context) {
        super(context);
        // Adding 0.5 before the cast rounds 80dp to the nearest pixel.
        mFocusRange = (int) (SystemUtil.dip2px(context, 80) + 0.5);
        initView(context);
    }

    private void initView(Context context) {
        // Read once, at construction. 90 here also makes touchFocus swap the frame's width and
        // height.
        mDegrees = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 90 : 0;
        mCameraHolder = getHolder();
        mCameraHolder.addCallback(this);
        mCameraHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    private void initCamera() {
        boolean isFit = false;
        // The camera is opened only when none is open. Later calls reuse it and only reapply the
        // parameters and restart the preview.
        if (mCamera == null) {
            if (isFaceCamera) {
                int cameraId = SystemUtil.getFaceCameraIndex();
                if (cameraId >= 0) {
                    mCamera = Camera.open(cameraId);
                } else {
                    // With no front camera index, falls back to the default camera and clears the
                    // flag so getIsFaceCamera reports false.
                    isFaceCamera = false;
                    mCamera = Camera.open();
                }
            } else {
                mCamera = Camera.open();
            }
            mCamera.setDisplayOrientation(mDegrees);// 旋转图片角度
        }
        // 参数
        Camera.Parameters param = mCamera.getParameters();
        param.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        int originW = param.getPreviewSize().width;
        int originH = param.getPreviewSize().height;
        // The back camera takes the first listed size with a height of 480 to 720 and an exact 2:3
        // ratio, such as 720x480. The front camera keeps its current size.
        if (!isFaceCamera) {
            // 取3:2，高度在480到720之间
            List<Camera.Size> sizes = param.getSupportedPreviewSizes();
            for (Camera.Size size : sizes) {
                if (size.height >= 480 && size.height <= 720 && (float) size.height / size.width == 2f / 3f) {
                    mWidth = size.width;
                    mHeight = size.height;
                    isFit = true;
                    break;
                }
            }
        }
        if (isFit) {
            param.setPreviewSize(mWidth, mHeight);
            try {
                mCamera.setParameters(param);
            } catch (Exception e) {
                e.printStackTrace();
                // If the camera rejects the parameters, the reported size falls back to the
                // original preview size. The continuous-focus mode set in the same parameters is
                // lost too.
                mWidth = originW;
                mHeight = originH;
            }
        } else {
            mWidth = originW;
            mHeight = originH;
        }
        // 显示
        try {
            mCamera.setPreviewDisplay(mCameraHolder);
            mCamera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void releaseCamera() {
        // Clears the preview callback before stopping and releasing. Setting mCamera to null makes
        // the next initCamera open a fresh camera.
        mCamera.setPreviewCallback(null);
        mCamera.stopPreview();
        mCamera.release();
        mCamera = null;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        autoFocus();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        initCamera();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (onAutoFocusCallback != null) {
            onAutoFocusCallback.onAutoFocus(success, camera);
        }
        // On success, initCamera runs on the open camera, which reapplies the parameters and
        // restarts the preview. The outside callback is called first, whatever the result.
        if (success) {
            camera.cancelAutoFocus();
            initCamera();
        }
    }

    public void setOnAutoFocusCallback(Camera.AutoFocusCallback cb) {
        this.onAutoFocusCallback = cb;
    }

    public boolean autoFocus() {
        if (mCamera != null) {
            mCamera.autoFocus(this);
            return true;
        }
        return false;
    }

    /**
     * 触摸对焦
     *
     * @param x
     * @param y
     */
    public boolean touchFocus(int x, int y) {
        if (mCamera == null) {
            return false;
        }
        // Focus areas need API level 14 or later. Older devices get a plain autofocus.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Camera.Parameters parameters = mCamera.getParameters();
            if (parameters.getMaxNumFocusAreas() <= 0) {
                return autoFocus();
            }
            //获取总宽高
            int frameWidth = mDegrees == 90 ? mHeight : mWidth;//预览显示得帧大小
            int frameHeight = mDegrees == 90 ? mWidth : mHeight;
            // Converts view coordinates to frame coordinates. A view 1080 wide with a frame 480
            // wide maps x = 540 to 240.
            x *= (float) frameWidth / getWidth();//注意这里是getWidth
            y *= (float) frameHeight / getHeight();
            List<Camera.Area> areas = new ArrayList<>();
            // Example: frame width 480, x = 240 and range 100 give left 140 and right 340. These
            // map to -417 and 416 on the grid.
            int left = x - mFocusRange;
            int top = y - mFocusRange;
            int right = x + mFocusRange;
            int bottom = y + mFocusRange;
            if (left < 0) left = 0;
            if (top < 0) top = 0;
            if (right > frameWidth) right = frameWidth;
            if (bottom > frameHeight) bottom = frameHeight;
            // Focus area clamped to the frame and scaled to the -1000..1000 grid, with weight 100.
            areas.add(new Camera.Area(new Rect(left * 2000 / frameWidth - 1000, top * 2000 / frameHeight - 1000,
                    right * 2000 / frameWidth - 1000, bottom * 2000 / frameHeight - 1000), 100));
            parameters.setFocusAreas(areas);
            // The preview is stopped while the parameters change and restarted in finally, even if
            // the change is rejected.
            mCamera.stopPreview();
            try {
                mCamera.setParameters(parameters);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mCamera.startPreview();
            }
            return true;
        }
        return autoFocus();
    }

    public void changeFaceCamera(boolean isFace) {
        isFaceCamera = isFace;
        // Calls the surface callbacks directly: the camera is released and then reopened with the
        // new isFaceCamera.
        surfaceDestroyed(mCameraHolder);
        surfaceCreated(mCameraHolder);
    }

    public boolean getIsFaceCamera() {
        return isFaceCamera;
    }

    /**
     * 获取对焦框大小
     *
     * @return
     */
    public int getFocusRange() {
        return mFocusRange;
    }

    public int getDegrees() {
        return mDegrees;
    }

    public int getCameraWidth() {
        return mWidth;
    }

    public int getCameraHeight() {
        return mHeight;
    }

    public boolean photograph(Camera.PreviewCallback callback) {
        if (mCamera != null) {
            // Delivers only the next preview frame to callback. Returns false when no camera is
            // open.
            mCamera.setOneShotPreviewCallback(callback);
            return true;
        }
        return false;
    }
}

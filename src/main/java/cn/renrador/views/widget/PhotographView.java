/*
 * Stacks a camera preview surface and a focus indicator, and centres the indicator when the layout
 * size changes. A finger-up triggers focus at that point and, if the surface accepts it, moves the
 * indicator there; the autofocus result is passed to the indicator. photograph() hands this view,
 * which implements Camera.PreviewCallback, to the surface view. Each frame reaching onPreviewFrame
 * is converted from NV21 to JPEG to Bitmap and rotated on a background AsyncTask, then given to
 * the listener on the main thread.
 */
package cn.renrador.views.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.renrador.utils.BitmapUtil;

import java.io.ByteArrayOutputStream;

/**
 * 拍照View
 **/
public class PhotographView  extends RelativeLayout implements Camera.PreviewCallback, Camera.AutoFocusCallback
{
    public static final String TAG = "PhotographView";
    private CameraSurfaceView mCameraSurfaceView;
    private CameraFocusView mCameraFocusView;
    private OnPhotographListener onPhotographListener;

    public PhotographView(Context context)
    {
        super(context);
        mCameraSurfaceView = new CameraSurfaceView(context);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        mCameraSurfaceView.setLayoutParams(params);
        mCameraSurfaceView.setOnAutoFocusCallback(this);

        mCameraFocusView = new CameraFocusView(context);
        // The indicator is twice the focus range on each side, so subtracting the range from a
        // point centres it there.
        mCameraFocusView.setFocusSize(
                mCameraSurfaceView.getFocusRange() * 2,mCameraSurfaceView.getFocusRange() * 2);
        setGravity(Gravity.CENTER);
        addView(mCameraSurfaceView);
        addView(mCameraFocusView);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(mCameraSurfaceView != null){
                    // Focus happens only on finger-up; every event is consumed while the surface
                    // view exists.
                    if(event.getAction() == MotionEvent.ACTION_UP){
                        int x = (int) event.getX();
                        int y = (int) event.getY();
                        if(mCameraSurfaceView.touchFocus(x,y)) {
                            mCameraFocusView.setFocusOffset(
                                    x - mCameraSurfaceView.getFocusRange(),
                                    y - mCameraSurfaceView.getFocusRange()
                            );
                        }
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public void dispose(){
        removeAllViews();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int x = w / 2 - mCameraSurfaceView.getFocusRange();
        int y = h / 2 - mCameraSurfaceView.getFocusRange();
        mCameraFocusView.setFocusOffset(x,y);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        DecodeTask task = new DecodeTask(data);
        // Task arguments are, in order: preview width, preview height and rotation degrees. The
        // front camera passes the angle negated, which also sets the flag passed to
        // rotateBitmapByDegree.
        task.execute(mCameraSurfaceView.getCameraWidth(),mCameraSurfaceView.getCameraHeight(),
                mCameraSurfaceView.getIsFaceCamera() ? - mCameraSurfaceView.getDegrees() : mCameraSurfaceView.getDegrees());
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        mCameraFocusView.focusChange(success);
    }

    public void setOnPhotographListener(OnPhotographListener listener){
        onPhotographListener = listener;
    }

    public int getCameraWidth(){
        return mCameraSurfaceView != null ? mCameraSurfaceView.getCameraWidth() : 0;
    }

    public int getCameraHeight(){
        return mCameraSurfaceView != null ? mCameraSurfaceView.getCameraHeight() : 0;
    }

    /**
     * 拍照操作
     * @return false没有成功
     */
    public boolean photograph(){
        return mCameraSurfaceView != null && mCameraSurfaceView.photograph(this);
    }

    /**
     * 旋转前后摄像头
     * @return false没有成功
     */
    public boolean rotateCamera(){
        if(mCameraSurfaceView != null){
            // Toggles between the front and back camera.
            mCameraSurfaceView.changeFaceCamera(!mCameraSurfaceView.getIsFaceCamera());
            return true;
        }else{
            return false;
        }
    }

    /**
     * 异步解码预览帧
     */
    private class DecodeTask extends AsyncTask<Integer,Void,Bitmap> {
        byte[] mData;
        DecodeTask(byte[] data){
            this.mData = data;
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            // Needs exactly three arguments; any other count, or no frame data, yields a null
            // result.
            if(mData != null && params.length == 3){
                YuvImage image = new YuvImage(mData, ImageFormat.NV21,params[0],params[1], null);
                ByteArrayOutputStream stream = new ByteArrayOutputStream(mData.length);
                // Full-quality JPEG of the whole frame. The stream is pre-sized to the raw frame
                // length.
                if (image.compressToJpeg(new Rect(0,0,params[0],params[1]), 100, stream)) {
                    byte[] bytes = stream.toByteArray();
                    Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if(params[2] != 0) {
                        bmp = BitmapUtil.rotateBitmapByDegree(bmp, params[2],params[2] < 0);
                    }
                    return bmp;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Called on the main thread, and also with null when decoding failed.
            if(onPhotographListener != null){
                onPhotographListener.onPhotographComplete(bitmap);
            }
        }
    }

    /**
     * 拍照回调接口
     */
    public interface OnPhotographListener{
        /**
         * 拍照完成，获取相片
         * @param bitmap 相片
         */
        void onPhotographComplete(Bitmap bitmap);
    }
}

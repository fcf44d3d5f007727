package com.norvario.education.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.norvario.education.entity.EventBusMsg;
import com.norvario.education.utils.DateUtils;
import com.norvario.education.utils.FileUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.Date;

/**
 * 录屏与截屏服务：用授权后的 MediaProjection 把屏幕投到虚拟显示，
 * 录屏时由 MediaRecorder 编码成 mp4，截屏时由 ImageReader 取一帧存成 png
 */
public class ScreenRecordService extends Service {

    private static final String DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/示例教育平台/";

    private MediaProjection mediaProjection;
    private MediaRecorder mediaRecorder;
    private VirtualDisplay virtualDisplay;
    private boolean running = false;
    private int width = 720;
    private int height = 1080;
    private int dpi = 1;
    private String videoPath;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public class ScreenRecordBinder extends Binder {
        public ScreenRecordService getScreenRecordService() {
            return ScreenRecordService.this;
        }
    }

    /**
     * 截屏完成，回传图片路径（主线程）
     */
    public interface onScreenShot {
        void onScreenShotPath(String path);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new ScreenRecordBinder();
    }

    public void setMediaProject(MediaProjection project) {
        mediaProjection = project;
        if (project != null) {
            // 安卓14起须先登记回调才能建虚拟显示；投影被系统停止时录屏随之结束
            project.registerCallback(new MediaProjection.Callback() {
                @Override
                public void onStop() {
                    stopRecord();
                    mediaProjection = null;
                }
            }, mainHandler);
        }
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * 没有可用的投影（未授权或已停止）
     */
    public boolean isMediaProjectStop() {
        return mediaProjection == null;
    }

    public void stopMediaProject() {
        mediaProjection = null;
    }

    /**
     * 最近一次录屏的文件
     */
    public String getVideoPath() {
        return videoPath;
    }

    public void setConfig(int width, int height, int dpi) {
        this.width = width;
        this.height = height;
        this.dpi = dpi;
    }

    public boolean startRecord() {
        if (mediaProjection == null || running) {
            return false;
        }
        try {
            FileUtils.createOrExistsDir(DIR + "ScreenRecord");
            videoPath = DIR + "ScreenRecord/" + DateUtils.formatDateToString(new Date(), "yyyyMMddHHmmss") + ".mp4";
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setOutputFile(videoPath);
            mediaRecorder.setVideoSize(width, height);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setVideoEncodingBitRate(5 * 1024 * 1024);
            mediaRecorder.setVideoFrameRate(30);
            mediaRecorder.prepare();
            virtualDisplay = mediaProjection.createVirtualDisplay("ScreenRecord", width, height, dpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mediaRecorder.getSurface(), null, null);
            mediaRecorder.start();
            running = true;
            EventBus.getDefault().post(new EventBusMsg(3008, ""));
            LogUtils.files("开始录屏：" + videoPath);
            return true;
        } catch (Exception e) {
            LogUtils.files("录屏失败：" + e.getMessage());
            releaseRecorder();
            return false;
        }
    }

    public boolean stopRecord() {
        if (!running) {
            return false;
        }
        running = false;
        try {
            mediaRecorder.stop();
            ToastUtils.showShortToast("录屏已保存：" + videoPath);
            LogUtils.files("结束录屏：" + videoPath);
        } catch (Exception e) {
            LogUtils.files("结束录屏失败：" + e.getMessage());
        }
        releaseRecorder();
        EventBus.getDefault().post(new EventBusMsg(3009, new File(videoPath).getName()));
        return true;
    }

    private void releaseRecorder() {
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    /**
     * 截取一帧屏幕
     *
     * @param type "shot" 截屏保存，"push" 截屏后推送到白板（由回调处理）
     */
    public void startScreenShot(final String type, final onScreenShot callback) {
        if (mediaProjection == null) {
            return;
        }
        final ImageReader imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
        final VirtualDisplay display = mediaProjection.createVirtualDisplay("ScreenShot", width, height, dpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, null);
        imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                Image image = reader.acquireLatestImage();
                if (image == null) {
                    return;
                }
                reader.setOnImageAvailableListener(null, null);
                final String path = save(image, type);
                image.close();
                display.release();
                reader.close();
                if (path != null) {
                    if ("shot".equals(type)) {
                        ToastUtils.showShortToast("截屏已保存：" + path);
                    }
                    callback.onScreenShotPath(path);
                }
            }
        }, mainHandler);
    }

    private String save(Image image, String type) {
        Image.Plane plane = image.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer();
        int pixelStride = plane.getPixelStride();
        int rowPadding = plane.getRowStride() - pixelStride * image.getWidth();
        Bitmap bitmap = Bitmap.createBitmap(image.getWidth() + rowPadding / pixelStride, image.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(buffer);
        Bitmap shot = Bitmap.createBitmap(bitmap, 0, 0, image.getWidth(), image.getHeight());
        FileUtils.createOrExistsDir(DIR + "ScreenShot");
        String path = DIR + "ScreenShot/" + type + DateUtils.formatDateToString(new Date(), "yyyyMMddHHmmss") + ".png";
        try {
            FileOutputStream out = new FileOutputStream(new File(path));
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return path;
        } catch (Exception e) {
            LogUtils.files("截屏保存失败：" + e.getMessage());
            return null;
        } finally {
            bitmap.recycle();
        }
    }

    @Override
    public void onDestroy() {
        stopRecord();
        super.onDestroy();
    }
}

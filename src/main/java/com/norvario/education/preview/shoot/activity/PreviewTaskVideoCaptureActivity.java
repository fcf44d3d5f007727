package com.norvario.education.preview.shoot.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvario.education.R;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.view.RecordButton;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * 心得视频拍摄：快门开始/停止录像，录完或从相册选的视频交给 VideoSelectPreviewAcitivity 确认
 */
public class PreviewTaskVideoCaptureActivity extends BaseActivity implements SurfaceHolder.Callback {

    private static final int REQUEST_ALBUM_VIDEO = 301;

    @BindView(R.id.camera_preview)
    SurfaceView mCameraPreview;
    @BindView(R.id.record_shutter)
    RecordButton mShutter;
    @BindView(R.id.timestamp_minute_prefix)
    TextView mMinutePrefix;
    @BindView(R.id.timestamp_minute_text)
    TextView mMinuteText;
    @BindView(R.id.timestamp_second_prefix)
    TextView mSecondPrefix;
    @BindView(R.id.timestamp_second_text)
    TextView mSecondText;
    @BindView(R.id.iv_back)
    ImageView mImageBack;
    @BindView(R.id.iv_flash)
    CheckBox mImageFlash;
    @BindView(R.id.iv_change)
    ImageView mImageChange;
    @BindView(R.id.iv_album_video)
    ImageView mAlbumVideo;

    private Camera mCamera;
    private MediaRecorder mRecorder;
    private int mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private boolean isRecording = false;
    private String mVideoPath;
    private int mSeconds;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mSeconds++;
            showTime(mSeconds);
            mHandler.postDelayed(this, 1000);
        }
    };

    public static Intent buildIntent(Context context) {
        return new Intent(context, PreviewTaskVideoCaptureActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_task_video_capture);
        ButterKnife.bind(this);
        mCameraPreview.getHolder().addCallback(this);
        showTime(0);
        mShutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRecording) {
                    stopRecord();
                } else {
                    startRecord();
                }
            }
        });
        mImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mImageChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRecording || Camera.getNumberOfCameras() < 2) {
                    return;
                }
                mCameraId = mCameraId == Camera.CameraInfo.CAMERA_FACING_BACK ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
                releaseCamera();
                openCamera(mCameraPreview.getHolder());
            }
        });
        mImageFlash.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mCamera == null) {
                    return;
                }
                try {
                    Camera.Parameters parameters = mCamera.getParameters();
                    parameters.setFlashMode(isChecked ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
                    mCamera.setParameters(parameters);
                } catch (RuntimeException e) {
                    LogUtils.i("闪光灯不可用：" + e.getMessage());
                }
            }
        });
        mAlbumVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRecording) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("video/*");
                startActivityForResult(intent, REQUEST_ALBUM_VIDEO);
            }
        });
    }

    private void showTime(int seconds) {
        int minute = seconds / 60;
        int second = seconds % 60;
        mMinutePrefix.setText(String.valueOf(minute / 10));
        mMinuteText.setText(String.valueOf(minute % 10));
        mSecondPrefix.setText(String.valueOf(second / 10));
        mSecondText.setText(String.valueOf(second % 10));
    }

    private void openCamera(SurfaceHolder holder) {
        try {
            mCamera = Camera.open(mCameraId);
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (Exception e) {
            LogUtils.i("打开相机失败：" + e.getMessage());
            ToastUtils.showShortToast("打开相机失败");
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private void startRecord() {
        if (mCamera == null) {
            ToastUtils.showShortToast("打开相机失败");
            return;
        }
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/示例教育/Video/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        mVideoPath = new File(dir, System.currentTimeMillis() + ".mp4").getAbsolutePath();
        mCamera.unlock();
        mRecorder = new MediaRecorder();
        mRecorder.setCamera(mCamera);
        mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        if (CamcorderProfile.hasProfile(mCameraId, CamcorderProfile.QUALITY_480P)) {
            mRecorder.setProfile(CamcorderProfile.get(mCameraId, CamcorderProfile.QUALITY_480P));
        } else {
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        }
        mRecorder.setOutputFile(mVideoPath);
        mRecorder.setPreviewDisplay(mCameraPreview.getHolder().getSurface());
        try {
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException | RuntimeException e) {
            LogUtils.i("录像失败：" + e.getMessage());
            ToastUtils.showShortToast("录像失败");
            releaseRecorder();
            return;
        }
        isRecording = true;
        mSeconds = 0;
        showTime(0);
        mHandler.postDelayed(mTick, 1000);
    }

    private void stopRecord() {
        mHandler.removeCallbacks(mTick);
        isRecording = false;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            LogUtils.i("停止录像失败：" + e.getMessage());
        }
        releaseRecorder();
        openSelect(mVideoPath);
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            mRecorder.reset();
            mRecorder.release();
            mRecorder = null;
        }
        if (mCamera != null) {
            mCamera.lock();
        }
    }

    private void openSelect(String path) {
        startActivity(VideoSelectPreviewAcitivity.buildIntent(this, path));
        finish();
    }

    /**
     * 相册返回的视频 Uri 转成文件路径
     */
    private String videoPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ALBUM_VIDEO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            openSelect(videoPath(data.getData()));
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (isRecording) {
            mHandler.removeCallbacks(mTick);
            isRecording = false;
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {
                LogUtils.i("停止录像失败：" + e.getMessage());
            }
            releaseRecorder();
        }
        releaseCamera();
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mTick);
        super.onDestroy();
    }
}

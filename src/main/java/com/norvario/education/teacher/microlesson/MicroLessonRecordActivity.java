package com.norvario.education.teacher.microlesson;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Chronometer;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvario.education.R;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.service.ScreenRecordService;
import com.norvario.education.view.DrawingView;

/**
 * 录制微课：在白板上边讲边写，录下屏幕，录完进入剪辑上传
 */
public class MicroLessonRecordActivity extends BaseActivity {

    private static final int REQUEST_RECORD = 1201;

    @BindView(R.id.drawing_view)
    DrawingView drawingView;
    @BindView(R.id.tv_record)
    TextView tvRecord;
    @BindView(R.id.chronometer)
    Chronometer chronometer;

    private int packageId;
    private ScreenRecordService screenRecordService;
    private MediaProjectionManager mediaProjectionManager;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            screenRecordService = ((ScreenRecordService.ScreenRecordBinder) binder).getScreenRecordService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            screenRecordService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_micro_lesson_record);
        ButterKnife.bind(this);
        packageId = getIntent().getIntExtra("packageId", 0);
        drawingView.initializePen();
        drawingView.setPenSize(6);
        drawingView.setPenColor(getResources().getColor(R.color.red));
        mediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        bindService(new Intent(this, ScreenRecordService.class), serviceConnection, BIND_AUTO_CREATE);
    }

    @OnClick({R.id.ll_back, R.id.tv_record, R.id.tv_undo, R.id.tv_clean})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_undo:
                drawingView.undo();
                break;
            case R.id.tv_clean:
                drawingView.clean();
                drawingView.initializePen();
                break;
            case R.id.tv_record:
                if (screenRecordService == null) {
                    showToast("录屏服务未就绪");
                } else if (screenRecordService.isRunning()) {
                    stopRecord();
                } else {
                    startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), REQUEST_RECORD);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_RECORD && resultCode == Activity.RESULT_OK && screenRecordService != null) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            screenRecordService.setMediaProject(mediaProjectionManager.getMediaProjection(resultCode, data));
            screenRecordService.setConfig(metrics.widthPixels, metrics.heightPixels, metrics.densityDpi);
            if (screenRecordService.startRecord()) {
                tvRecord.setText("结束录制");
                chronometer.setBase(SystemClock.elapsedRealtime());
                chronometer.start();
            } else {
                showToast("录制失败");
            }
        }
    }

    private void stopRecord() {
        screenRecordService.stopRecord();
        screenRecordService.stopMediaProject();
        chronometer.stop();
        tvRecord.setText("开始录制");
        Intent intent = new Intent(this, VideoTrimActivity.class);
        intent.putExtra("videoPath", screenRecordService.getVideoPath());
        intent.putExtra("packageId", packageId);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindService(serviceConnection);
    }
}

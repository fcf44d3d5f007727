/*
 * Previews a video file whose path arrives as an intent extra and lets the user cancel or confirm
 * it. On confirm, it rejects clips longer than 181 s and estimates the bitrate from the file size
 * and duration. A low-bitrate clip is passed on as is; otherwise a compressed mp4 is written under
 * external storage. Either way the chosen path is posted on EventBus as message 7002 and the
 * activity finishes. Compression callbacks drive a progress dialog, and success reaches the
 * handler one second later. Pressing back during compression asks for confirmation and cancels the
 * task.
 */
package com.norvario.education.preview.shoot.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayerStandard;

import com.vincent.videocompressor.VideoCompress;
import com.norvario.education.R;
import com.norvario.education.entity.EventBusMsg;

import java.io.File;
import java.io.FileInputStream;

import org.greenrobot.eventbus.EventBus;

public class VideoSelectPreviewAcitivity extends Activity implements View.OnClickListener {


    /**
     * Extra key written by buildIntent and read in onCreate.
     */
    public static final String VIDEOPATH = "videopath";
    JZVideoPlayerStandard preview_video_player;

    private Uri mUri;
    ProgressDialog progressDialog;

    /**
     * Set in onClick before the result is posted directly or compression starts, and read by the
     * handler on success.
     */
    String destPath;
    /**
     * Null until the first compression; used to block a second run and to choose the back-key
     * behaviour.
     */
    VideoCompress.VideoCompressTask compressTask;

    private TextView mCancle;
    private TextView mSelect;
    private static final int MSG_CODE_SCAN = 0x123;

    private static final int MSG_CODE_COMPRESS_SUCCESS = 0x231;
    private String mViewoPath;

    /**
     * Created during field setup on the main thread, so messages run there. Returning false lets
     * the Handler's own handleMessage run afterwards.
     */
    private Handler mhandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_CODE_SCAN) {
                //获取预览图
                if (mUri != null) {
                    preview_video_player.thumbImageView.setImageURI(mUri);
                }

            } else if (msg.what == MSG_CODE_COMPRESS_SUCCESS) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Asks the media scanner to index the compressed file before the path is handed
                // on.
                scanFileAsync(VideoSelectPreviewAcitivity.this, new File(destPath));
                EventBusMsg eventBusMsg = new EventBusMsg(7002, destPath);
                EventBus.getDefault().post(eventBusMsg);
                finish();
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_select_preview_acitivity);
        mViewoPath = getIntent().getStringExtra(VIDEOPATH);
        // Order matters: initView assigns preview_video_player, which initPlayer uses.
        initProgressDialog();
        initView();
        initPlayer();
        // The media scan is requested only for a path that exists on disk.
        if (mViewoPath != null && !mViewoPath.equals("")) {
            File file = new File(mViewoPath);
            if (file.exists()) {
                scanFileAsync(this, file);
            }
        }
    }

    private void initPlayer() {
        if (mViewoPath == null || TextUtils.isEmpty(mViewoPath)) {
            Toast.makeText(this, "视频路径无效", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            preview_video_player.setUp(mViewoPath
                    , 0, "");
            if (preview_video_player.background != null) {
                preview_video_player.background.setVisibility(View.GONE);
            }
            // These fields are static, so every player of this type created later in the process
            // uses landscape.
            JZVideoPlayerStandard.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE; //横向
            JZVideoPlayerStandard.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE; //横向

        }
    }

    private void initView() {
        mSelect = findViewById(R.id.tv_ok);
        mCancle = findViewById(R.id.tv_cancle);
        preview_video_player = findViewById(R.id.preview_video_player);
        mCancle.setOnClickListener(this);
        mSelect.setOnClickListener(this);
    }


    public static Intent buildIntent(Context context, String viewoPath) {
        Intent intent = new Intent(context, VideoSelectPreviewAcitivity.class);
        intent.putExtra(VIDEOPATH, viewoPath);
        return intent;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancle) {
            finish();
        } else if (v.getId() == R.id.tv_ok) {
            // Prevents starting a second compression while one is running.
            if (compressTask != null && compressTask.getStatus() == AsyncTask.Status.RUNNING) {
                Toast.makeText(VideoSelectPreviewAcitivity.this, "不能重复压缩", Toast.LENGTH_SHORT).show();
                return;
            }
            // getVedioPath returns "" when the directory can't be created, and then neither test
            // passes, so the tap does nothing.
            File file = new File(getVedioPath());
            if (file.mkdirs() || file.isDirectory()) {
                //压缩视频
                try {
                    // Returns -1 for non-mp4 paths. 181000 ms is 180 s plus one second of slack.
                    long videoTime = getVideoTime(mViewoPath);
                    if (videoTime > 181000) {
                        Toast.makeText(VideoSelectPreviewAcitivity.this, "视频时长不能大于三分钟", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    long fileSize = getFileSize(new File(mViewoPath));
                    long videoTime1 = getVideoTime(mViewoPath);
                    // 码率(kbps), from the duration in milliseconds. An unknown duration (-1, a
                    // path not ending in mp4) counts as a low rate, as it passes the limit above.
                    long l = videoTime1 > 0 ? fileSize / 1024 * 8 * 1000 / videoTime1 : 0;
                    // Example: a 31457280-byte file over 120000 ms gives 31457280/1024=30720,
                    // *8=245760, *1000=245760000, /120000=2048 kbps, which is above 1024, so it is
                    // compressed.
                    if (l <= 1024) {
                        //码率够低，不压缩，直接使用原视频
                        destPath = mViewoPath;
                        scanFileAsync(VideoSelectPreviewAcitivity.this, new File(destPath));
                        EventBusMsg eventBusMsg = new EventBusMsg(7002, destPath);
                        EventBus.getDefault().post(eventBusMsg);
                        finish();
                    } else {
                        // A timestamped name keeps earlier outputs in the directory from being
                        // overwritten.
                        destPath = getVedioPath() + System.currentTimeMillis() + ".mp4";
                        compressTask = VideoCompress.compressVideoLow(mViewoPath, destPath, compressListener);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(VideoSelectPreviewAcitivity.this, "压缩失败，请重试", Toast.LENGTH_SHORT).show();
                }


            }
        }
    }

    private String getVedioPath() {
        String jpegName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/示例教育/" + "/TaskVideo/";
        File file = new File(jpegName);
        if (!file.exists() && !file.mkdirs()) {
            return "";
        }
        return jpegName;
    }

    public void scanFileAsync(Context ctx, File file) {
        Intent io = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        io.setData(Uri.fromFile(file));
        ctx.sendBroadcast(io);
    }


    private long getVideoTime(String path) throws Exception {
        // The text after the last dot must equal mp4, ignoring case. A path with no dot compares
        // the whole path.
        if (path != null && !path.equals("") && path.substring(path.lastIndexOf(".") + 1, path.length()).toLowerCase().equals("mp4")) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();//实例化断媒体提取工具类的一个实例

            String o;
            try {
                if (path != null) {//判断源是否为空
                    //设置video文件的位置
                    retriever.setDataSource(VideoSelectPreviewAcitivity.this, Uri.fromFile(new File(path)));
                }
                //取的视频时间
                o = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            } finally {
                // Released in finally so the retriever is freed even when setDataSource throws.
                retriever.release(); //释放MediaMetadataRetriever
            }
            return Long.parseLong(o);
        }
        return -1;
    }

    // 取得文件大小
    public long getFileSize(File f) throws Exception {
        // A missing file yields 0, and the else branch also creates an empty file at that path.
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(f);
            // available() is used as the file size here.
            try {
                size = fis.available();
            } finally {
                fis.close();
            }
        } else {
            f.createNewFile();
        }
        return size;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A finished task that was never cancelled still counts here, so the dialog also appears
        // after compression ends.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (compressTask != null && !compressTask.isCancelled()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("确定要退出视频压缩吗");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only a still-running task is cancelled; either way the activity closes.
                        if (compressTask != null && compressTask.getStatus() == AsyncTask.Status.RUNNING) {
                            compressTask.cancel(true);

                        }
                        finish();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();

            } else {
                finish();
            }

        }
        // Returns false for every key, including back after it was handled above.
        return false;
    }


    /**
     * onStart locks the buttons and onFail unlocks them. onSuccess leaves them locked because the
     * activity finishes soon after.
     */
    VideoCompress.CompressListener compressListener = new VideoCompress.CompressListener() {


        @Override
        public void onStart() {
            Toast.makeText(VideoSelectPreviewAcitivity.this, "开始压缩视频,请不要退出界面!", Toast.LENGTH_SHORT).show();
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
            mCancle.setEnabled(false);
            mCancle.setVisibility(View.INVISIBLE);
            mSelect.setEnabled(false);
        }

        @Override
        public void onSuccess() {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setProgress(100);
            }
            // The one-second delay lets the full bar show before the handler dismisses it and
            // finishes.
            mhandler.sendEmptyMessageDelayed(MSG_CODE_COMPRESS_SUCCESS, 1000);
        }

        @Override
        public void onFail() {
            Toast.makeText(VideoSelectPreviewAcitivity.this, "压缩失败,请重试!", Toast.LENGTH_SHORT).show();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            mCancle.setEnabled(true);
            mCancle.setVisibility(View.VISIBLE);
            mSelect.setEnabled(true);
        }

        @Override
        public void onProgress(float percent) {
            if (progressDialog != null && progressDialog.isShowing()) {
                // The cast truncates the value, e.g. 42.9 becomes 42.
                progressDialog.setProgress((int) percent);
            }
        }

    };

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases the player whenever the screen leaves the foreground.
        cn.jzvd.JZVideoPlayerStandard.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When the player consumes the back press, the activity stays open.
        if (cn.jzvd.JZVideoPlayerStandard.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    private void initProgressDialog() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在压缩,请不要返回");
        progressDialog.setTitle("进度条");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // This last call overrides the earlier true, so the back key can't dismiss the dialog
        // during compression.
        progressDialog.setCancelable(false);
    }
}

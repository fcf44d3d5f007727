package com.norvario.education.teacher.microlesson;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.norvario.education.R;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.entity.EventBusMsg;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiGetUploadPolicy;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.httpresponse.GetUploadPolicyRespones;
import com.norvario.education.httprequest.microapi.ApiAddMicroCoursePackageResource;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.TimeUtils;
import com.norvario.education.view.AddFileDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 微课剪辑：预览录好的视频，拖动左右把手选取片段，命名后剪出片段并上传，加入微课包（EventBus 4000 刷新列表）
 */
public class VideoTrimActivity extends BaseActivity {

    @BindView(R.id.preview)
    VideoView mPreview;
    @BindView(R.id.duration)
    TextView duration;
    @BindView(R.id.video_frame_list)
    LinearLayout mFrameListView;
    @BindView(R.id.handler_left)
    View mHandlerLeft;
    @BindView(R.id.handler_right)
    View mHandlerRight;
    @BindView(R.id.range)
    TextView range;

    private static final int FRAME_COUNT = 8;
    private String videoPath;
    private int packageId;
    /**
     * 视频总长与选取的起止，毫秒
     */
    private long durationMs;
    private long startMs;
    private long endMs;
    private String endpoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_trim);
        ButterKnife.bind(this);
        videoPath = getIntent().getStringExtra("videoPath");
        packageId = getIntent().getIntExtra("packageId", 0);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            durationMs = time == null ? 0 : Long.parseLong(time);
            for (int i = 0; i < FRAME_COUNT && durationMs > 0; i++) {
                Bitmap frame = retriever.getFrameAtTime(durationMs * 1000 * i / FRAME_COUNT);
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageBitmap(frame);
                mFrameListView.addView(imageView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            }
        } catch (Exception e) {
            LogUtils.files("读取视频失败：" + e.getMessage());
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        endMs = durationMs;
        duration.setText("时长：" + TimeUtils.millis2String(durationMs, "mm:ss"));
        showRange();
        mPreview.setVideoPath(videoPath);
        mPreview.start();
        dragHandle(mHandlerLeft, true);
        dragHandle(mHandlerRight, false);
    }

    /**
     * 把手在帧条上的位置换算成起止时间，左把手不越过右把手
     */
    @SuppressLint("ClickableViewAccessibility")
    private void dragHandle(View handle, final boolean left) {
        handle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int width = mFrameListView.getWidth();
                if (width == 0 || event.getAction() == MotionEvent.ACTION_DOWN) {
                    return true;
                }
                float x = Math.max(0, Math.min(width, event.getRawX() - mFrameListView.getLeft()));
                long time = (long) (durationMs * x / width);
                if (left) {
                    startMs = Math.min(time, endMs);
                } else {
                    endMs = Math.max(time, startMs);
                }
                v.setTranslationX(x - v.getLeft());
                mPreview.seekTo((int) (left ? startMs : endMs));
                showRange();
                return true;
            }
        });
    }

    private void showRange() {
        range.setText(TimeUtils.millis2String(startMs, "mm:ss") + " - " + TimeUtils.millis2String(endMs, "mm:ss"));
    }

    @OnClick({R.id.ll_back, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_save:
                final AddFileDialog dialog = new AddFileDialog(this);
                dialog.setTitle("微课名称").setPositive("上传").setNegtive("取消").setName("").setOnClickBottomListener(new AddFileDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        if (dialog.getName() == null || dialog.getName().trim().isEmpty()) {
                            showToast("请输入名称！");
                            return;
                        }
                        dialog.dismiss();
                        upload(dialog.getName().trim());
                    }

                    @Override
                    public void onNegtiveClick() {
                        dialog.dismiss();
                    }
                }).show();
                break;
            default:
                break;
        }
    }

    /**
     * 剪出选取的片段（选取整段时直接用原视频）并截取封面，上传到对象存储后加入微课包
     */
    private void upload(final String name) {
        showLoading("上传中...");
        final File video;
        final File cover = new File(getCacheDir(), "cover_" + System.currentTimeMillis() + ".jpg");
        try {
            video = (startMs == 0 && endMs == durationMs) ? new File(videoPath) : trim();
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(video.getAbsolutePath());
            Bitmap frame = retriever.getFrameAtTime(0);
            retriever.release();
            FileOutputStream out = new FileOutputStream(cover);
            if (frame != null) {
                frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            out.close();
        } catch (Exception e) {
            hideLoading();
            showToast("视频处理失败");
            LogUtils.files("微课剪辑失败：" + e.getMessage());
            return;
        }
        new ApiGetUploadPolicy().getUploadPolicy(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), "T05", new ApiCallback<GetUploadPolicyRespones>() {
            @Override
            public void onSuccess(GetUploadPolicyRespones model) {
                endpoint = model.getData().get(0).getStsTokenInfo().getEndpoint();
                OSSStsTokenCredentialProvider provider = new OSSStsTokenCredentialProvider(model.getData().get(0).getStsTokenInfo().getAccessid(),
                        model.getData().get(0).getStsTokenInfo().getAccessSecret(), model.getData().get(0).getStsTokenInfo().getSecurity());
                OSSClient oss = new OSSClient(getApplicationContext(), endpoint, provider);
                String bucketName = model.getData().get(0).getStsTokenInfo().getBucketName();
                String dir = model.getData().get(0).getStsTokenInfo().getDir() + "/" + CommonDatas.getAccountId() + "_" + System.currentTimeMillis() / 1000;
                Map<String, String> urls = new HashMap<>();
                put(oss, bucketName, dir + ".mp4", video, "url", urls, name);
                put(oss, bucketName, dir + ".jpg", cover, "imgUrl", urls, name);
            }

            @Override
            public void onError(String msg) {
                hideLoading();
                showToast(msg);
            }

            @Override
            public void onFailure() {
                hideLoading();
                showToast("网络错误，请稍后重试！");
            }
        });
    }

    private void put(OSSClient oss, final String bucketName, final String key, File file, final String field, final Map<String, String> urls, final String name) {
        oss.asyncPutObject(new PutObjectRequest(bucketName, key, file.getAbsolutePath()), new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        urls.put(field, "http://" + bucketName + "." + endpoint + "/" + key);
                        if (urls.size() == 2) {
                            addResource(name, urls.get("url"), urls.get("imgUrl"));
                        }
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        showToast("上传失败");
                    }
                });
            }
        });
    }

    private void addResource(String name, String url, String imgUrl) {
        new ApiAddMicroCoursePackageResource().add(CommonDatas.getAccountId(), name, url, imgUrl, CommonDatas.getBelongSchoolId(),
                CommonDatas.getAreaCode(), packageId, new ApiCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse model) {
                        hideLoading();
                        showToast("上传成功");
                        EventBus.getDefault().post(new EventBusMsg(4000, ""));
                        finish();
                    }

                    @Override
                    public void onError(String msg) {
                        hideLoading();
                        showToast(msg);
                    }

                    @Override
                    public void onFailure() {
                        hideLoading();
                        showToast("网络错误，请稍后重试！");
                    }
                });
    }

    /**
     * 用 MediaExtractor 读出选取区间的音视频帧，MediaMuxer 写成新的 mp4
     */
    private File trim() throws Exception {
        File out = new File(getCacheDir(), "trim_" + System.currentTimeMillis() + ".mp4");
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(videoPath);
        MediaMuxer muxer = new MediaMuxer(out.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        int[] tracks = new int[extractor.getTrackCount()];
        int maxSize = 1024 * 1024;
        for (int i = 0; i < tracks.length; i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            extractor.selectTrack(i);
            tracks[i] = muxer.addTrack(format);
            if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                maxSize = Math.max(maxSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
            }
        }
        ByteBuffer buffer = ByteBuffer.allocate(maxSize);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        extractor.seekTo(startMs * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        muxer.start();
        while (true) {
            info.size = extractor.readSampleData(buffer, 0);
            if (info.size < 0 || extractor.getSampleTime() > endMs * 1000) {
                break;
            }
            info.offset = 0;
            info.presentationTimeUs = Math.max(0, extractor.getSampleTime() - startMs * 1000);
            info.flags = extractor.getSampleFlags();
            muxer.writeSampleData(tracks[extractor.getSampleTrackIndex()], buffer, info);
            extractor.advance();
        }
        muxer.stop();
        muxer.release();
        extractor.release();
        return out;
    }
}

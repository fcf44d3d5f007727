/*
 * Posts a comment made of text, audio, video and pictures, either as a new appraise or as an
 * append to an existing one. It fetches temporary storage credentials, uploads each local file to
 * an OSS bucket, wraps the resulting object URLs in HTML snippets, and submits the combined
 * content through one of two appraise APIs. The multi-file path is a chain in which each step
 * starts the next from its completion callback: getOssUploadPolicy, compressPicList, UploadFile,
 * then audio, video and pictures in that order. AddAppraise is called directly only when the
 * picture list is empty. The OSS client, the picture counter and the dragImages list are fields
 * shared by these steps, so a new policy fetch replaces the client used by later uploads. Separate
 * entry points upload a single audio, video or picture, and getRotate turns one picture, writes it
 * to a new file and reports the new path to the view.
 */
package com.norvario.education.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.norvario.education.base.BaseApplication;
import com.norvario.education.callback.HttpCall;
import com.norvario.education.entity.PreviewDiscussPictureMsg;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.api.ApiAddAppendV2;
import com.norvario.education.httprequest.api.ApiAddAppraiseV2;
import com.norvario.education.httprequest.api.ApiGetUploadPolicy;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.httpresponse.GetUploadPolicyRespones;
import com.norvario.education.httprequest.previewresponse.AddAppraiseResponse;
import com.norvario.education.mvp.BasePresenter;
import com.norvario.education.presenter.contract.IPreViewExperienceContract;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.FileUtils;
import com.norvario.education.utils.GzipUtil;
import com.norvario.education.utils.HttpUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.ThreadManager;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class IPreViewExperiencePresenter extends BasePresenter<IPreViewExperienceContract.View> implements IPreViewExperienceContract.Presenter {
    /**
     * Client built from the latest upload policy. Every policy fetch replaces it, and every upload
     * method below reads this field, so each upload uses whichever client was set last.
     */
    private OSSClient oss;
    /**
     * Start time of the most recent Luban compression, used only to log how long a compression
     * took.
     */
    private long startTime;
    /**
     * Prefix for the file-log lines written when an upload fails.
     */
    private String LOG_TAG = "IPreViewExperiencePresenter";
    /**
     * Completion counter for uploadPicList. It is reset to 0 at the start of a run and bumped once
     * per picture that finishes, fails or needs no upload, then compared with a list size to
     * detect the end.
     */
    private int currentNumber;
    /**
     * The view's picture list, captured in UploadFile. uploadPicList reads local paths from it and
     * writes upload results into it by the same index as the list it iterates.
     */
    private ArrayList<PreviewDiscussPictureMsg> dragImages;
    /**
     * Device type of the last picture with an uploaded URL, set while AddAppraise builds its
     * paperPenVos array.
     */
    private int deviceType;

    public IPreViewExperiencePresenter(IPreViewExperienceContract.View view) {
        super(view);
    }

    /**
     * Turns the picture at position by its EXIF angle plus 90 degrees and saves the result as a
     * new file. For example, an EXIF orientation of ROTATE_90 gives a 180 degree turn, and a
     * normal photo gives 90. Remote pictures are first downloaded to a file; local paths are
     * decoded directly. A null list, an out-of-range position or a null URL does nothing, and an
     * undecodable file is only logged.
     */
    @Override
    public void getRotate(ArrayList<PreviewDiscussPictureMsg> pictureList, int position) {
        if (pictureList != null && pictureList.size() > position)
            if (pictureList.get(position).getPictureUrl() != null) {
                // Any URL containing "http" is treated as remote and fetched with OkGo, because
                // BitmapFactory and ExifInterface need a local file.
                if (pictureList.get(position).getPictureUrl().contains("http")) {
                    OkGo.<File>get(pictureList.get(position).getPictureUrl())
                            .execute(new FileCallback() {

                                @Override
                                public void onStart(Request<File, ? extends Request> request) {
                                    super.onStart(request);
                                }

                                @Override
                                public void downloadProgress(Progress progress) {
                                    super.downloadProgress(progress);
                                }

                                @Override
                                public void onSuccess(Response<File> response) {
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    // The downloaded file's path is decoded, not the URL; a null
                                    // bitmap means the file is not a readable image.
                                    Bitmap bitmap = BitmapFactory.decodeFile(response.body().getAbsolutePath(), options); //此时返回的是原始图片
                                    if (bitmap == null) {
                                        LogUtils.fileE("图片旋转失败");
                                        return;
                                    }
                                    // The angle is read from the same downloaded file, so the EXIF
                                    // rotation is added before the extra quarter turn.
                                    int angle = readPictureDegree(response.body().getAbsolutePath());
                                    saveBitmap(rotaingImageView(angle + 90, bitmap), position);
                                }

                                // A failed download leaves the picture untouched and is only
                                // logged.
                                @Override
                                public void onError(Response<File> response) {
                                    super.onError(response);
                                    LogUtils.fileE("图片旋转失败，请检查网络");
                                }
                            });
                } else {

                    // Local path branch: the same decode, angle and save steps as the download
                    // callback, run on the caller's thread.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    Bitmap bitmap = BitmapFactory.decodeFile(pictureList.get(position).getPictureUrl(), options); //此时返回的是原始图片
                    if (bitmap == null) {
                        LogUtils.fileE("图片旋转失败");
                        return;
                    }
                    int angle = readPictureDegree(pictureList.get(position).getPictureUrl());
                    saveBitmap(rotaingImageView(angle + 90, bitmap), position);
                }

            }
    }

    /**
     * Starts the multi-file post. It shows the busy state, fetches an upload policy and builds the
     * shared OSS client from the first entry's temporary token. It then compresses the pictures,
     * or goes straight to UploadFile when there are none.
     */
    @Override
    public void getOssUploadPolicy(ArrayList<PreviewDiscussPictureMsg> localFileList) {
        mView.onUpload(true);
        new ApiGetUploadPolicy().getUploadPolicy(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(), "T06", new ApiCallback<GetUploadPolicyRespones>() {
            @Override
            public void onSuccess(GetUploadPolicyRespones response) {
                ClientConfiguration conf = new ClientConfiguration();
                conf.setConnectionTimeout(30 * 1000); // 连接超时
                conf.setSocketTimeout(30 * 1000); // socket超时
                conf.setMaxConcurrentRequest(9); // 最大并发请求数
                conf.setMaxErrorRetry(1); // 失败后最大重试次数
                // Only the first entry of the policy data is read. Its token info supplies the
                // endpoint, credentials, bucket and object directory for every upload in this run.
                String ENDPOINT = response.getData().get(0).getStsTokenInfo().getEndpoint();
                String accessKeyId = response.getData().get(0).getStsTokenInfo().getAccessid();
                String accessKeySecret = response.getData().get(0).getStsTokenInfo().getAccessSecret();
                String SecurityToken = response.getData().get(0).getStsTokenInfo().getSecurity();

                OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, SecurityToken);
                // Later steps in the chain read the client from the field set here; creating it
                // sends no request yet.
                oss = new OSSClient(BaseApplication.context, ENDPOINT, credentialProvider, conf);
                String bucket = response.getData().get(0).getStsTokenInfo().getBucketName();
                String dir = response.getData().get(0).getStsTokenInfo().getDir();
                // With pictures, UploadFile is reached from compressPicList's callbacks after
                // compression; with an empty list it runs at once.
                if (localFileList.size() > 0) {
                    compressPicList(bucket, dir, localFileList, ENDPOINT);
                } else {
                    UploadFile(bucket, dir, localFileList, ENDPOINT);
                }
            }

            @Override
            public void onError(String message) {
                // Error messages from the policy API are shown to the user, while onFailure below
                // only clears the busy state; either way nothing is uploaded.
                ToastUtils.showLongToast(message);
                mView.onUpload(false);

            }

            @Override
            public void onFailure() {
                mView.onUpload(false);
            }
        });
    }

    /**
     * Checks that the post has some content, then starts the upload chain at its first applicable
     * step: audio, else video, else pictures. Each upload step calls the next from its OSS
     * completion callback, so the steps run one after another even though every put is
     * asynchronous.
     */
    private void UploadFile(String bucket, String dir, ArrayList<PreviewDiscussPictureMsg> picList, final String ENDPOINT) {
        // The empty check includes text, which is never uploaded. A text-only post passes, goes
        // through uploadPicList with an empty list, and reaches AddAppraise.
        if (StringUtil.isEmpty(mView.getAudioPath()) && StringUtil.isEmpty(mView.getVideoPath())
                && picList.size() <= 0 && StringUtil.isEmpty(mView.getTextPath())) {
            ToastUtils.showShortToast("评论内容不能为空");
            mView.onUpload(false);
            return;
        }
        // dragImages must be taken before any picture upload starts, since uploadPicList indexes
        // it with the positions of picList.
        dragImages = mView.getDragImages();
        currentNumber = 0;
        mView.onUpload(true);
        //音频
        if (StringUtil.isNotEmpty(mView.getAudioPath()) && !mView.isAudioError()) {
            if (StringUtil.isNotEmpty(mView.getAudioPath()) && !mView.isAudioError()) {//不为空，并且音频未上传失败才自动上传。
                uploadAudioList(bucket, dir, picList, ENDPOINT);
            }
        }//如果视频的路径不为空，并且视频上传未失败过的，才进行视频的上传。
        else if (mView.getVideoPath() != null && !"".equals(mView.getVideoPath()) && !mView.isVideoError()) {
            // Video branch, taken only when there is no audio to upload. The object key is
            // dir/account_seconds_random.mp4; for example, dir "v", account "7" and 1234567 ms
            // give "v/7_1234_" followed by five random characters and ".mp4".
            String videoUrl = dir + "/" + CommonDatas.getAccountId() + "_" + System.currentTimeMillis() / 1000 + "_" + Utils.getRandomString(5) + ".mp4";
            // The video is read from the view's path when the request is built, not when it is
            // sent.
            PutObjectRequest video = new PutObjectRequest(bucket, videoUrl, mView.getVideoPath());
            video.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    LogUtils.d(currentSize + "/" + totalSize);
                    // Whole-number percentage: currentSize * 100 / totalSize is long division
                    // before rounding, so 512 of 2048 bytes gives 25.
                    int progress = Math.round(currentSize * 100 / totalSize);
                    mView.onVideoProgress(progress, byteToKB(currentSize), byteToKB(totalSize));
                }
            });
            // The pool thread only submits the request. asyncPutObject returns at once, and the
            // SDK calls back when the put finishes.
            ThreadManager.getInstance().getNewCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    oss.asyncPutObject(video, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                            String url = "<span><video controls=\"controls\" <source=\"\" src=\"http://" + bucket + "." + ENDPOINT + "/" + videoUrl + "\"" + "type=\"video/mp4\"" + " width=\"200px\"></video>" + "</span>";
                            mView.setVideoPath(url);
                            mView.onVideoSuccess();
                            // Pictures follow the video whatever their count; an empty picture
                            // list leads on to AddAppraise.
                            uploadPicList(bucket, dir, picList, ENDPOINT);
                        }

                        @Override
                        public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                            // A failed video flags the error on the view and still continues to
                            // the pictures, so the post can go ahead without it.
                            mView.onUpload(false);
                            mView.onVideoError();
                            uploadPicList(bucket, dir, picList, ENDPOINT);
                            // 请求异常
                            if (clientExcepion != null) {
                                // 本地异常如网络异常等
                                clientExcepion.printStackTrace();
                            }
                            if (serviceException != null) {
                                //服务异常
                                Log.e("ErrorCode", serviceException.getErrorCode());
                                Log.e("RequestId", serviceException.getRequestId());
                                Log.e("HostId", serviceException.getHostId());
                                Log.e("RawMessage", serviceException.getRawMessage());
                            }
                            // The file log records both exception messages, either of which may be
                            // null depending on whether the failure was local or came from the
                            // service.
                            LogUtils.file(LOG_TAG + "UploadFile() clientException:" + (clientExcepion != null ? clientExcepion.getMessage() : null)
                                    + "and ServiceException :" + (serviceException != null ? serviceException.getMessage() : null));
                        }
                    });
                }
            });

        } else
            uploadPicList(bucket, dir, picList, ENDPOINT);
    }

    /**
     * Uploads the audio and then continues the chain: a non-empty video path goes on to
     * uploadVideo, and an empty or null video path goes straight to the pictures.
     */
    private void uploadAudioList(String bucket, String dir, ArrayList<PreviewDiscussPictureMsg> picList, String ENDPOINT) {
        // Same key scheme as the video but ending in .mp3; the random suffix keeps two keys made
        // in the same second apart.
        String audioUrl = dir + "/" + CommonDatas.getAccountId() + "_" + System.currentTimeMillis() / 1000 + "_" + Utils.getRandomString(5) + ".mp3";
        // The audio file is taken from the view's path at the moment the request is built.
        PutObjectRequest audio = new PutObjectRequest(bucket, audioUrl, mView.getAudioPath());
        audio.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Whole-number percentage from long division, as in the video progress.
                int progress = Math.round(currentSize * 100 / totalSize);
                LogUtils.files("音频上传大小" + "," + "currentSize:" + byteToKB(currentSize) + "  ," + "totalSize:" + byteToKB(totalSize) + ",进度：" + progress);
                mView.onAudioProgress(progress, byteToKB(currentSize), byteToKB(totalSize));
            }
        });
        ThreadManager.getInstance().getNewCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                oss.asyncPutObject(audio, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        // The audio snippet is stored on the view as its audio URL, which
                        // AddAppraise reads when it builds the content.
                        String url = "<span><audio controls=\"controls\" <source=\"\" src=\"http://" + bucket + "." + ENDPOINT + "/" + audioUrl + "\"" + "type=\"audio/mp3\"" + ">音频</span>";
                        mView.setAudioUrl(url);
                        mView.onAudioSuccess();
                        // The next step depends on the view's video state at completion time. An
                        // unflagged, non-empty video path uploads the video first, and uploadVideo
                        // then moves on to the pictures itself.
                        if (StringUtil.isNotEmpty(mView.getVideoPath()) && !mView.isVideoError()) {
                            uploadVideo(bucket, dir, picList, ENDPOINT);
                        } else if ((mView.getVideoPath() == null || "".equals(mView.getVideoPath())) && !mView.isVideoError()) {
                            uploadPicList(bucket, dir, picList, ENDPOINT);
                        }
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        // An audio failure flags the error on the view but continues the chain
                        // with the same video-or-pictures choice as on success.
                        mView.onUpload(false);
                        mView.onAudioError();
                        if (StringUtil.isNotEmpty(mView.getVideoPath()) && !mView.isVideoError()) {
                            uploadVideo(bucket, dir, picList, ENDPOINT);
                        } else if ((mView.getVideoPath() == null || "".equals(mView.getVideoPath())) && !mView.isVideoError()) {
                            uploadPicList(bucket, dir, picList, ENDPOINT);
                        }
                        // 请求异常
                        if (clientExcepion != null) {
                            // 本地异常如网络异常等
                            clientExcepion.printStackTrace();
                        }
                        if (serviceException != null) {
                            //服务异常
                            Log.e("ErrorCode", serviceException.getErrorCode());
                            Log.e("RequestId", serviceException.getRequestId());
                            Log.e("HostId", serviceException.getHostId());
                            Log.e("RawMessage", serviceException.getRawMessage());
                        }
                        LogUtils.file(LOG_TAG + "UploadFile() clientException:" + (clientExcepion != null ? clientExcepion.getMessage() : null)
                                + "and ServiceException :" + (serviceException != null ? serviceException.getMessage() : null));
                    }
                });
            }
        });
    }

    /**
     * Uploads the video as the step after audio, using the same key and snippet format as the
     * inline video branch of UploadFile. On either outcome it continues to uploadPicList, clearing
     * the busy state first on failure.
     */
    private void uploadVideo(String bucket, String dir, ArrayList<PreviewDiscussPictureMsg> picList, String ENDPOINT) {
        String videoUrl = dir + "/" + CommonDatas.getAccountId() + "_" + System.currentTimeMillis() / 1000 + "_" + Utils.getRandomString(5) + ".mp4";
        PutObjectRequest video = new PutObjectRequest(bucket, videoUrl, mView.getVideoPath());
        video.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                LogUtils.files("视频上传大小" + "," + "currentSize:" + byteToKB(currentSize) + "  ," + "totalSize:" + byteToKB(totalSize));
                int progress = Math.round(currentSize * 100 / totalSize);

                mView.onVideoProgress(progress, byteToKB(currentSize), byteToKB(totalSize));
            }
        });
        ThreadManager.getInstance().getNewCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                oss.asyncPutObject(video, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {

                        // The snippet is stored on the view with setVideoPath, as in UploadFile.
                        String url = "<span><video controls=\"controls\" <source=\"\" src=\"http://" + bucket + "." + ENDPOINT + "/" + videoUrl + "\"" + "type=\"video/mp4\"" + " width=\"200px\"></video>" + "</span>";
                        mView.setVideoPath(url);
                        mView.onVideoSuccess();
                        uploadPicList(bucket, dir, picList, ENDPOINT);
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        mView.onUpload(false);
                        mView.onVideoError();
                        uploadPicList(bucket, dir, picList, ENDPOINT);
                        // 请求异常
                        if (clientExcepion != null) {
                            // 本地异常如网络异常等
                            clientExcepion.printStackTrace();
                        }
                        if (serviceException != null) {
                            //服务异常
                            Log.e("ErrorCode", serviceException.getErrorCode());
                            Log.e("RequestId", serviceException.getRequestId());
                            Log.e("HostId", serviceException.getHostId());
                            Log.e("RawMessage", serviceException.getRawMessage());
                        }
                        LogUtils.file(LOG_TAG + "UploadFile() clientException:" + (clientExcepion != null ? clientExcepion.getMessage() : null)
                                + "and ServiceException :" + (serviceException != null ? serviceException.getMessage() : null));
                    }
                });
            }
        });

    }

    /**
     * Uploads every picture that has no URL yet and is not flagged as failed, counting completions
     * in currentNumber. When the count reaches the list size, the view gets the whole dragImages
     * list through onPicListSuccess or onPicListError. Pictures that need no upload count at once:
     * with three pictures where the first already has a URL, the count is 1 immediately and 3
     * after the other two finish.
     */
    private void uploadPicList(String bucket, String dir, ArrayList<PreviewDiscussPictureMsg> localFileList, String ENDPOINT) {
        // Reset here as well as in UploadFile, since this step is reached after the audio and
        // video steps.
        currentNumber = 0;
        if (EmptyUtils.isNotEmpty(localFileList)) {
            for (int i = 0; i < localFileList.size(); i++) {
                // Entries with an httpUrl are already stored and entries with the error flag are
                // set aside; neither is uploaded again in this pass.
                if (StringUtil.isEmpty(localFileList.get(i).getHttpUrl()) && !localFileList.get(i).isError()) {
                    // Each picture gets its own .png key in the policy directory; fileUrl is
                    // captured by the failure callback below.
                    String fileUrl = dir + "/" + CommonDatas.getAccountId() + "_" + System.currentTimeMillis() / 1000 + "_" + Utils.getRandomString(5) + ".png";
                    // The index is copied to a final local so the callbacks update the right
                    // dragImages entry after the loop has moved on.
                    final int position = i;

                    // The local file comes from dragImages at the same index, so dragImages and
                    // localFileList must list the same pictures in the same order.
                    HttpUtils.ossAsyncPut(bucket, fileUrl, dragImages.get(i).getPictureUrl(), oss, new HttpCall.OssAsyncPutCallBack() {
                        @Override
                        public void onProgress(int progress, String currentSize, String totalSize) {
                            // currentNumber is passed along as the number of pictures finished
                            // when this progress arrives.
                            mView.onPicListProgress(progress, currentSize, totalSize, currentNumber);
                        }

                        @Override
                        public void onSuccess(String objectName) {

                            try {
                                // Counted before the URL is stored, so the check below includes
                                // this picture.
                                currentNumber++;

                                // The img snippet adds the max_width_1000 style query, so the
                                // picture is served through that OSS image-processing style.
                                String url = "<img src=" + "\"http://" + bucket + "." + ENDPOINT + "/" + objectName + "?x-oss-process=style/max_width_1000\"" + "/>";
                                Log.i("url=", url);
                                // The entry is marked done with a URL, progress 100 and the upload
                                // flag off; AddAppraise later takes every entry with a non-empty
                                // URL.
                                dragImages.get(position).setHttpUrl(url);
                                dragImages.get(position).setDownloadProgress(100);
                                dragImages.get(position).setUpload(false);
                                if (currentNumber == localFileList.size()) {
                                    mView.onUpload(false);
                                    mView.onPicListSuccess(dragImages);

                                }
                            } catch (Exception e) {
                                // Any exception while updating the entry, such as an index outside
                                // dragImages, is shown as a toast instead of leaving the SDK
                                // callback.
                                e.printStackTrace();
                                ToastUtils.showShortToast(e.getMessage());
                            }
                        }

                        @Override
                        public void onFailure() {

                            try {
                                currentNumber++;
                                // A failed picture is marked with an empty URL and the error flag,
                                // so later passes of this loop skip it, and its planned key is
                                // kept in picName.
                                dragImages.get(position).setHttpUrl("");
                                dragImages.get(position).setError(true);
                                dragImages.get(position).setDownloadProgress(0);
                                dragImages.get(position).setUpload(false);
                                dragImages.get(position).setPicName(fileUrl);
                                if (currentNumber == localFileList.size()) {
                                    mView.onUpload(false);
                                    LogUtils.files("部分图片上传成功");
                                    mView.onPicListError(dragImages);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.showShortToast(e.getMessage());
                            }
                        }
                    });
                } else {
                    // Here completion is judged against dragImages.size(), and the view is told
                    // only when that count is reached.
                    currentNumber++;
                    if (dragImages != null && currentNumber == dragImages.size()) {
                        mView.onUpload(false);
                        mView.onPicListSuccess(dragImages);
                    }
                }
            }
        } else {
            // No pictures: the post is submitted straight away.
            AddAppraise(localFileList);
        }
    }

    //发表作答记录以及回复评论
    @Override
    public void AddAppraise(ArrayList<PreviewDiscussPictureMsg> list) {
        // Builds the post content from the view's text, audio URL and video URL, followed by every
        // picture snippet in list order. It then sends the content as an append to an existing
        // appraise in revise state, or otherwise as a new appraise on the task. Pictures with an
        // uploaded URL also become paperPenVos entries carrying their gzip-compressed ppData, and
        // deviceType ends up as that of the last such picture.
        mView.onUpload(true);
        String strHtml = "";
        // Reset on every call; it is only sent when at least one picture has a URL.
        deviceType = 0;
        JSONArray objects = new JSONArray();
        // An empty list leaves both strHtml and objects empty, so paperPen is sent as false.
        if (list.size() > 0)
            try {
                for (int i = 0; i < list.size(); i++) {
                    // Pictures without a URL, such as failed uploads, are left out of both the
                    // content and paperPenVos.
                    if (StringUtil.isNotEmpty(list.get(i).getHttpUrl())) {
                        strHtml += list.get(i).getHttpUrl();
                        deviceType = list.get(i).getDeviceType();
                        JSONObject paperPenVos = new JSONObject();
                        paperPenVos.put("ppUrl", list.get(i).getHttpUrl());
                        paperPenVos.put("ppData", GzipUtil.compress(list.get(i).getPpData()));
                        objects.add(paperPenVos);

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        // The order of the parts is fixed: text, audio, video, then the picture snippets joined
        // with no separator.
        String content = mView.getTextPath() + mView.getAudioUrl() + mView.getVideoUrl() + strHtml;

        try {
            // An empty combined content sends nothing and only shows a tip.
            if (StringUtil.isNotEmpty(content))
                if (mView.isReviseState()) {
                    JSONObject params_c = new JSONObject();
                    JSONObject appendContent = new JSONObject();
                    appendContent.put("interUser", "YOUR_INTER_USER");
                    appendContent.put("interPwd", InterfaceParameters.interPwd);
                    appendContent.put("operateAccountNo", CommonDatas.getAccountId());
                    appendContent.put("belongSchoolId", CommonDatas.getPreviewSchoolId());
                    appendContent.put("appraiseId", mView.getAppraiseId());
                    appendContent.put("classId", mView.getClassId());//班级id
                    appendContent.put("appendContent", content);
                    // The current account is sent as both the appraising and the appraised account
                    // for an append.
                    appendContent.put("appraiseAccountNo", CommonDatas.getAccountId());
                    appendContent.put("appraisedAccountNo", CommonDatas.getAccountId());
                    params_c.put("appendContent", appendContent);
                    params_c.put("schoolId", CommonDatas.getPreviewSchoolId());
                    // paperPen tells the server whether paperPenVos is present; deviceType and the
                    // array are added only when at least one picture has a URL.
                    if (EmptyUtils.isNotEmpty(objects)) {
                        params_c.put("paperPen", true);
                        params_c.put("deviceType", deviceType);
                        params_c.put("paperPenVos", objects);
                    } else {
                        params_c.put("paperPen", false);
                    }

                    // 日志中不记录接口密码
                    JSONObject logContent = new JSONObject(new HashMap<String, Object>(appendContent));
                    // appendContent is copied into a new map before interPwd is removed, so the
                    // password stays in the request but is left out of the log line.
                    logContent.remove("interPwd");
                    // The outer params are copied too, and the nested appendContent is replaced
                    // with the stripped copy. Without that swap, the shallow copy would still hold
                    // the original nested object with the password.
                    JSONObject logParams = new JSONObject(new HashMap<String, Object>(params_c));
                    logParams.put("appendContent", logContent);
                    LogUtils.files("心得追加笔迹作答记录：" + logParams.toString());
                    // Success shows a tip and calls onSuccess; an error or a network failure shows
                    // a tip and clears the busy state.
                    new ApiAddAppendV2().addAppendV2(params_c.toJSONString(), new ApiCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse response) {
                            mView.onShowTip("追加成功");
                            mView.onSuccess();
                        }

                        @Override
                        public void onError(String message) {
                            mView.onShowTip(message);
                            mView.onUpload(false);
                        }

                        @Override
                        public void onFailure() {
                            mView.onShowTip("网络异常");
                            mView.onUpload(false);
                        }
                    });
                } else {
                    // A new appraise on the view's task ids, with object type A01 and an empty
                    // appraised account.
                    JSONObject params_c = new JSONObject();
                    params_c.put("interUser", "YOUR_INTER_USER");
                    params_c.put("interPwd", InterfaceParameters.interPwd);
                    params_c.put("objectTypeCd", "A01");
                    params_c.put("objectId", mView.getTaskIds());//作答任务id
                    params_c.put("appraiseAccountNo", CommonDatas.getAccountId());
                    params_c.put("appraiseContent", content);
                    params_c.put("appraisedAccountNo", "");
                    params_c.put("classId", mView.getClassId());//班级id
                    params_c.put("schoolId", CommonDatas.getPreviewSchoolId());

                    if (EmptyUtils.isNotEmpty(objects)) {
                        params_c.put("paperPen", true);
                        params_c.put("deviceType", deviceType);
                        params_c.put("paperPenVos", objects);
                    } else {
                        params_c.put("paperPen", false);
                    }

                    // 日志中不记录接口密码
                    JSONObject logParams = new JSONObject(new HashMap<String, Object>(params_c));
                    // Only the top-level copy needs stripping here, since interPwd is not nested
                    // in this body.
                    logParams.remove("interPwd");
                    LogUtils.files("笔迹作答记录：" + logParams.toString());
                    new ApiAddAppraiseV2().AddAppraise(params_c.toJSONString(), new ApiCallback<AddAppraiseResponse>() {
                        @Override
                        public void onSuccess(AddAppraiseResponse response) {
                            mView.onShowTip("发表成功");
                            mView.onSuccess();
                        }

                        @Override
                        public void onError(String message) {
                            mView.onShowTip(message);
                            mView.onUpload(false);
                        }

                        @Override
                        public void onFailure() {
                            mView.onShowTip("网络异常");
                            mView.onUpload(false);
                        }
                    });
                }
            else mView.onShowTip("评论内容不能为空");
        } catch (JSONException e) {
            // A JSON failure while building either body is only printed, and no request is sent.
            e.printStackTrace();
        }

    }

    /**
     * Fetches a fresh policy and client for one audio file, then hands off to
     * UploadSingerAudioFile. Unlike getOssUploadPolicy, the client is built without a
     * ClientConfiguration, so the SDK's default timeouts and retries apply.
     */
    @Override
    public void uploadSingeAudio() {
        mView.onUpload(true);
        new ApiGetUploadPolicy().getUploadPolicy(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(), "T06", new ApiCallback<GetUploadPolicyRespones>() {
            @Override
            public void onSuccess(GetUploadPolicyRespones response) {
                String ENDPOINT = response.getData().get(0).getStsTokenInfo().getEndpoint();
                String accessKeyId = response.getData().get(0).getStsTokenInfo().getAccessid();
                String accessKeySecret = response.getData().get(0).getStsTokenInfo().getAccessSecret();
                String SecurityToken = response.getData().get(0).getStsTokenInfo().getSecurity();
                OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, SecurityToken);
                oss = new OSSClient(BaseApplication.context, ENDPOINT, credentialProvider);
                String bucket = response.getData().get(0).getStsTokenInfo().getBucketName();
                String dir = response.getData().get(0).getStsTokenInfo().getDir();
                UploadSingerAudioFile(bucket, dir, ENDPOINT);
            }

            @Override
            public void onError(String message) {
                ToastUtils.showLongToast(message);
                mView.onUpload(false);
            }

            @Override
            public void onFailure() {
                mView.onUpload(false);
            }
        });
    }

    /**
     * Same flow as uploadSingeAudio, but for the view's video path, ending in
     * UploadSingerVideoFile.
     */
    @Override
    public void uploadSingeVideo() {
        mView.onUpload(true);
        new ApiGetUploadPolicy().getUploadPolicy(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(), "T06", new ApiCallback<GetUploadPolicyRespones>() {
            @Override
            public void onSuccess(GetUploadPolicyRespones response) {
                String ENDPOINT = response.getData().get(0).getStsTokenInfo().getEndpoint();
                String accessKeyId = response.getData().get(0).getStsTokenInfo().getAccessid();
                String accessKeySecret = response.getData().get(0).getStsTokenInfo().getAccessSecret();
                String SecurityToken = response.getData().get(0).getStsTokenInfo().getSecurity();

                OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, SecurityToken);
                oss = new OSSClient(BaseApplication.context, ENDPOINT, credentialProvider);
                String bucket = response.getData().get(0).getStsTokenInfo().getBucketName();
                String dir = response.getData().get(0).getStsTokenInfo().getDir();
                UploadSingerVideoFile(bucket, dir, ENDPOINT);
            }

            @Override
            public void onError(String message) {
                ToastUtils.showLongToast(message);
                mView.onUpload(false);
            }

            @Override
            public void onFailure() {
                mView.onUpload(false);
            }
        });
    }

    /**
     * Clears the busy state on success and on failure, like the single-audio upload.
     */
    private void UploadSingerVideoFile(String bucket, String dir, final String ENDPOINT) {
        // Key, progress and snippet handling match uploadVideo; the difference is that neither
        // callback moves on to the pictures.
        String videoUrl = dir + "/" + CommonDatas.getAccountId() + "_" + System.currentTimeMillis() / 1000 + "_" + Utils.getRandomString(5) + ".mp4";
        PutObjectRequest video = new PutObjectRequest(bucket, videoUrl, mView.getVideoPath());
        video.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                LogUtils.files("视频上传大小" + "," + "currentSize:" + byteToKB(currentSize) + "  ," + "totalSize:" + byteToKB(totalSize));
                int progress = Math.round(currentSize * 100 / totalSize);
                mView.onVideoProgress(progress, byteToKB(currentSize), byteToKB(totalSize));
            }
        });
        ThreadManager.getInstance().getNewCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                oss.asyncPutObject(video, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        String url = "<span><video controls=\"controls\" <source=\"\" src=\"http://" + bucket + "." + ENDPOINT + "/" + videoUrl + "\"" + "type=\"video/mp4\"" + " width=\"200px\"></video>" + "</span>";
                        mView.setVideoPath(url);
                        mView.onVideoSuccess();
                        mView.onUpload(false);
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        mView.onUpload(false);
                        mView.onVideoError();
                        // 请求异常
                        if (clientExcepion != null) {
                            // 本地异常如网络异常等
                            clientExcepion.printStackTrace();
                        }
                        if (serviceException != null) {
                            //服务异常
                            Log.e("ErrorCode", serviceException.getErrorCode());
                            Log.e("RequestId", serviceException.getRequestId());
                            Log.e("HostId", serviceException.getHostId());
                            Log.e("RawMessage", serviceException.getRawMessage());
                        }
                        LogUtils.file(LOG_TAG + "UploadFile() clientException:" + (clientExcepion != null ? clientExcepion.getMessage() : null)
                                + "and ServiceException :" + (serviceException != null ? serviceException.getMessage() : null));
                    }
                });
            }
        });
    }

    /**
     * Uploads the view's audio path alone and stores the snippet with setAudioUrl. It clears the
     * busy state on both outcomes and starts no further step.
     */
    private void UploadSingerAudioFile(String bucket, String dir, final String ENDPOINT) {

        String audioUrl = dir + "/" + CommonDatas.getAccountId() + "_" + System.currentTimeMillis() / 1000 + "_" + Utils.getRandomString(5) + ".mp3";
        PutObjectRequest audio = new PutObjectRequest(bucket, audioUrl, mView.getAudioPath());
        audio.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                int progress = Math.round(currentSize * 100 / totalSize);
                LogUtils.files("音频上传大小" + "," + "currentSize:" + byteToKB(currentSize) + "  ," + "totalSize:" + byteToKB(totalSize) + ",进度：" + progress);
                mView.onAudioProgress(progress, byteToKB(currentSize), byteToKB(totalSize));
            }
        });
        ThreadManager.getInstance().getNewCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                oss.asyncPutObject(audio, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        String url = "<span><audio controls=\"controls\" <source=\"\" src=\"http://" + bucket + "." + ENDPOINT + "/" + audioUrl + "\"" + "type=\"audio/mp3\"" + ">音频</span>";
                        mView.setAudioUrl(url);
                        mView.onAudioSuccess();
                        mView.onUpload(false);
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        mView.onUpload(false);
                        mView.onAudioError();
                        // 请求异常
                        if (clientExcepion != null) {
                            // 本地异常如网络异常等
                            clientExcepion.printStackTrace();
                        }
                        if (serviceException != null) {
                            //服务异常
                            Log.e("ErrorCode", serviceException.getErrorCode());
                            Log.e("RequestId", serviceException.getRequestId());
                            Log.e("HostId", serviceException.getHostId());
                            Log.e("RawMessage", serviceException.getRawMessage());
                        }
                        LogUtils.file(LOG_TAG + "UploadFile() clientException:" + (clientExcepion != null ? clientExcepion.getMessage() : null)
                                + "and ServiceException :" + (serviceException != null ? serviceException.getMessage() : null));
                    }
                });
            }
        });
    }

    //压缩图片
    private void compressPicList(String bucket, String dir, ArrayList<PreviewDiscussPictureMsg> picArray, String ENDPOINT) {


        // Compressed copies go to a temp folder under external storage, created only when missing.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/示例云-课堂教师/" + "/temp";
        File pic = new File(path);
        if (!pic.exists()) pic.mkdirs();
        // Each picture is compressed on its own, and its path in picArray is replaced by the
        // compressed file on success; UploadFile runs from the callback for the last index.
        for (int i = 0; i < picArray.size(); i++) {
            // Entries with an empty path are not compressed and get no callback.
            if (StringUtil.isNotEmpty(picArray.get(i).getPictureUrl())) {
                File file = new File(picArray.get(i).getPictureUrl());
                // The index is copied to a final local for the callbacks.
                final int counter = i;
                Luban.with(BaseApplication.context)
                        .load(picArray.get(i).getPictureUrl())
                        .ignoreBy(100)
                        .setTargetDir(path)
                        .filter(new CompressionPredicate() {
                            @Override
                            public boolean apply(String path) {
                                // Empty paths and GIFs are excluded from compression; the
                                // extension check ignores case.
                                return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                            }
                        })
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                                LogUtils.files("图片压缩前大小=" + file.length() + "文件路径：" + file.getAbsolutePath());
                                // startTime is one field shared by every picture in the loop, so
                                // the logged duration runs from the most recent onStart.
                                startTime = System.currentTimeMillis();
                            }

                            @Override
                            public void onSuccess(File file) {
                                long time = System.currentTimeMillis() - startTime;
                                LogUtils.files("图片压缩后大小=" + file.length() + "  文件名路径：" + file.getAbsolutePath() + "   图片压缩耗时：" + time + "(毫秒)");
                                // The compressed path replaces the original in picArray, so later
                                // steps reading picArray use the smaller file.
                                picArray.get(counter).setPictureUrl(file.getAbsolutePath());
                                // The trigger depends on the last index and not on a completion
                                // count; a compression error on the last picture calls UploadFile
                                // from onError with the uncompressed file.
                                if (counter == picArray.size() - 1) {
                                    UploadFile(bucket, dir, picArray, ENDPOINT);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed compression keeps the original path, so that picture is
                                // uploaded uncompressed.
                                ToastUtils.showShortToast("图片压缩出错！" + e.getMessage());
                                LogUtils.files("图片压缩出错！" + "文件名：" + file.getName() + "学生账号：" + CommonDatas.getAccountId() + "  学生姓名：" + CommonDatas.getUserName() + "  " + "err_msg:" + e.getMessage());
                                if (counter == picArray.size() - 1) {
                                    UploadFile(bucket, dir, picArray, ENDPOINT);
                                }
                            }
                        }).launch();

            }

        }
    }

    /**
     * Encodes the rotated bitmap as JPEG at quality 100 into a new file under temporaryImg,
     * recycles it, then passes the position and new path to the view with onRotaing. Any failure
     * is only logged, and the view is not told.
     */
    public void saveBitmap(Bitmap bitmap, int mPosition) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/示例云//temporaryImg";
        FileUtils.createOrExistsDir(path);
        // The name follows the account_seconds_random scheme used for upload keys, so repeated
        // rotations of one picture get distinct files.
        String fileUrl = Environment.getExternalStorageDirectory().getAbsolutePath() + "/示例云//temporaryImg/" + CommonDatas.getAccountId() + "_" + System.currentTimeMillis() / 1000 + "_" + Utils.getRandomString(5) + ".png";
        try {
            FileOutputStream fos = new FileOutputStream(fileUrl);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // The bitmap is recycled right after writing, since only the file is needed from here
            // on.
            if (!bitmap.isRecycled()) {
                // 回收并且置为null
                bitmap.recycle();
                bitmap = null;
                System.gc();
            }

            // The view is notified only after the stream is flushed and closed, so the file at the
            // path is complete.
            mView.onRotaing(mPosition, fileUrl);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.files(e.getMessage());
        }
    }


    /**
     * 旋转图片
     * @param angle
     * @param bitmap
     * @return Bitmap
     */

    public Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        //旋转图片 动作
        Matrix matrix = new Matrix();;
        // postRotate turns about the origin. createBitmap then applies the matrix and sizes the
        // result to the rotated bounds, so a 90 degree turn swaps width and height; the filter
        // flag smooths the resampling.
        matrix.postRotate(angle);
        // 创建新的图片
        return Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 读取图片旋转的角度
     *
     * @param filepath
     * @return 图片旋转的角度
     */
    public int readPictureDegree(String filepath) {
        // Defaults to 0. That is also the result for any orientation other than the three
        // rotations, including flipped ones, and when the EXIF data cannot be read.
        int degree = 0;

        try {
            ExifInterface exifInterface = new ExifInterface(filepath);
            // A missing orientation tag reads as ORIENTATION_NORMAL and so gives 0.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;

    }


    /**
     * Formats a byte count for progress display, picking GB, MB, KB or bytes. For example, 1536
     * gives "1.5 KB" and 153600 gives "150 KB", while exactly 1024 fails the strict > test and
     * prints "1024 B".
     */
    private String byteToKB(long value) {
        String uint = "";
        String ret = "";
        // The threshold products fit in an int (1073741824 for GB) and are widened to long for the
        // comparison.
        if (value >= 1 * 1024 * 1024 * 1024) {
            ret = String.format("%.1f GB", (float) value / (1 * 1024 * 1024 * 1024));
            return ret;
        } else if (value >= 1 * 1024 * 1024) {
            float f = (float) value / (1 * 1024 * 1024);
            // Values over 100 in the unit get no decimal; for example, 157286400 bytes is 150 MB
            // and prints "150 MB".
            if (f > 100) {
                uint = "%.0f MB";
            } else {
                uint = "%.1f MB";
            }
            ret = String.format(uint, (float) value / (1 * 1024 * 1024));
            return ret;
        } else if (value > 1 * 1024) {
            float f = (float) value / (1024);
            if (f > 100) {
                uint = "%.0f KB";
            } else {
                uint = "%.1f KB";
            }
            ret = String.format(uint, (float) value / (1024));
            return ret;
        } else {
            // %d formats the long directly.
            ret = String.format("%d B", value);
            return ret;
        }


    }

    /**
     * Uploads one picture under the object name picName, skipping the upload when that object
     * already exists. The policy is fetched with CommonDatas.getBelongSchoolId(), where the other
     * entry points use the preview school id, and the client gets the same ClientConfiguration as
     * getOssUploadPolicy.
     */
    public void uploadPicSinge(String picUrl, final int position, final String picName) {
        mView.onUpload(true);

        //上传学生图片到oss云上
        new ApiGetUploadPolicy().getUploadPolicy(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), "T06", new ApiCallback<GetUploadPolicyRespones>() {
            @Override
            public void onSuccess(GetUploadPolicyRespones respones) {
                ClientConfiguration conf = new ClientConfiguration();
                conf.setConnectionTimeout(30 * 1000); // 连接超时
                conf.setSocketTimeout(30 * 1000); // socket超时
                conf.setMaxConcurrentRequest(9); // 最大并发请求数
                conf.setMaxErrorRetry(1); // 失败后最大重试次数
                String ENDPOINT = respones.getData().get(0).getStsTokenInfo().getEndpoint();
                String accessKeyId = respones.getData().get(0).getStsTokenInfo().getAccessid();
                String accessKeySecret = respones.getData().get(0).getStsTokenInfo().getAccessSecret();
                String SecurityToken = respones.getData().get(0).getStsTokenInfo().getSecurity();

                OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, SecurityToken);
                // The client is kept in the shared field and also passed to doesObjectExist.
                oss = new OSSClient(Utils.getContext(), ENDPOINT, credentialProvider, conf);
                String bucket = respones.getData().get(0).getStsTokenInfo().getBucketName();
                String dir = respones.getData().get(0).getStsTokenInfo().getDir();

                // Arguments map to doesObjectExist's parameters in order: picUrl is the local
                // file, and picName is the object key, used as given with no dir prefix.
                doesObjectExist(bucket, dir, picUrl, ENDPOINT, position,oss,picName);

            }

            @Override
            public void onError(String message) {
                mView.onShowTip(message);
                mView.onUpload(false);
            }

            @Override
            public void onFailure() {
                mView.onShowTip("网络错误，上传失败");
                mView.onUpload(false);
            }
        });
    }

    /**
     * @param bucket
     * @param objectName 需要查询的OSS文件名。
     * @param localFileName 需要上传的本地图片路径
     * @param ENDPOINT
     * @param oss
     */
    private void doesObjectExist(final String bucket, String dir,String localFileName, final String ENDPOINT, final int position, OSSClient oss,String objectName) {
        LogUtils.files("单个图片上传，bucketName:" + bucket+"，objectName：/"+objectName+"，endpoint:" + ENDPOINT);
        try {
            // doesObjectExist is a blocking request to the service, made on the thread that called
            // this method.
            boolean exist = oss.doesObjectExist(bucket, objectName); // bucket是您的Bucket名字，object是您的OSS文件名
            if (exist) {
                //文件已存在oss中不再上传，直接返回原来的url
                final String url = "<img src=" + "\"http://" + bucket + "." + ENDPOINT + "/" + objectName + "?x-oss-process=style/max_width_1000\"" + "/>";
                LogUtils.files("doesObjectExistobject exist.");
                LogUtils.files("单个图片已存在oss，不再执行上传，url = " + url);
                mView.onUpload(false);
                mView.onUpdatePicSingleSuccess(url, position);
            } else {
                LogUtils.files("doesObjectExistobject does not exist.");
                //不存在的情况开始上传
                UploadPicFileSingle(bucket, dir,localFileName, ENDPOINT, position,objectName);
            }
        } catch (ClientException e) {
            // Any failure of the existence check falls back to uploading, so a lookup error does
            // not stop the picture.
            e.printStackTrace();
            LogUtils.fileE("判断oss是否存在文件异常：" + e.getMessage());
            //判断失败时直接上传
            UploadPicFileSingle(bucket, dir,localFileName, ENDPOINT, position,objectName);
        } catch (ServiceException e) {
            e.printStackTrace();
            LogUtils.fileE("判断oss是否存在服务异常：");
            //判断失败时直接上传
            UploadPicFileSingle(bucket, dir,localFileName, ENDPOINT, position,objectName);
        }

    }

    /**
     * Puts the local file under objectName and reports either the img snippet or
     * onUpdatePicSingleFailure for the given position, clearing the busy state on both outcomes.
     * This put is issued directly, not through the thread pool used by the chain uploads.
     */
    private void UploadPicFileSingle(String bucket, String dir, String filePath, final String ENDPOINT, final int position,String objectName) {
        mView.onUpload(true);
        // The key is the given objectName rather than a generated one, so a later doesObjectExist
        // with the same name finds this object.
        PutObjectRequest put = new PutObjectRequest(bucket, objectName, filePath);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                int progress = Math.round(currentSize * 100 / totalSize);
                LogUtils.files("上传进度--" + progress);
                LogUtils.files("上传大小" + "," + "currentSize:" + byteToKB(currentSize) + "  ," + "totalSize:" + byteToKB(totalSize));
                //此处实现更新UI进度
                mView.onPicSingleProgress(progress, byteToKB(currentSize), byteToKB(totalSize), position);

            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                //通知界面更新图片
                String url = "<img src=" + "\"http://" + bucket + "." + ENDPOINT + "/" + objectName + "?x-oss-process=style/max_width_1000\"" + "/>";
                mView.onUpload(false);
                mView.onUpdatePicSingleSuccess(url, position);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException e, ServiceException serviceException) {
                LogUtils.i("上传失败");
                mView.onUpload(false);
                // 请求异常
                if (e != null) {
                    // 本地异常如网络异常等
                    e.printStackTrace();
                }
                if (serviceException != null) {
                    //服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                // The view learns of the failure only through position; no error detail is passed.
                mView.onUpdatePicSingleFailure(position);
            }
        });
    }

}

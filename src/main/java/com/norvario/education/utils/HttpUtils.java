package com.norvario.education.utils;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.norvario.education.base.BaseApplication;
import com.norvario.education.callback.HttpCall;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiGetUploadPolicy;
import com.norvario.education.httprequest.httpresponse.GetUploadPolicyRespones;

import java.util.Locale;

/**
 * 上传策略（STS）与 OSS 异步上传；回调都在主线程
 */
public class HttpUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * 取上传策略并建好 OSSClient；成功时依次回传 bucket、目录、endpoint 和客户端
     */
    public static void getUploadPolicy(String type, final HttpCall.UploadPolicyCallBack callBack) {
        new ApiGetUploadPolicy().getUploadPolicy(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(), type, new ApiCallback<GetUploadPolicyRespones>() {
            @Override
            public void onSuccess(GetUploadPolicyRespones response) {
                ClientConfiguration conf = new ClientConfiguration();
                conf.setConnectionTimeout(30 * 1000);
                conf.setSocketTimeout(30 * 1000);
                conf.setMaxConcurrentRequest(9);
                conf.setMaxErrorRetry(1);
                OSSStsTokenCredentialProvider provider = new OSSStsTokenCredentialProvider(response.getData().get(0).getStsTokenInfo().getAccessid(), response.getData().get(0).getStsTokenInfo().getAccessSecret(), response.getData().get(0).getStsTokenInfo().getSecurity());
                OSSClient oss = new OSSClient(BaseApplication.context, response.getData().get(0).getStsTokenInfo().getEndpoint(), provider, conf);
                callBack.onSuccessUploadPolicy(response.getData().get(0).getStsTokenInfo().getBucketName(), response.getData().get(0).getStsTokenInfo().getDir(), response.getData().get(0).getStsTokenInfo().getEndpoint(), oss);
            }

            @Override
            public void onError(String error) {
                callBack.onErrorUploadPolicy(error);
            }

            @Override
            public void onFailure() {
                callBack.onFailureUploadPolicy("网络错误");
            }
        });
    }

    /**
     * 上传本地文件 localPath 为 objectKey；进度回传百分比、已传大小和总大小，成功回传 objectKey
     */
    public static void ossAsyncPut(String bucketName, final String objectKey, String localPath, OSSClient oss, final HttpCall.OssAsyncPutCallBack callBack) {
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, localPath);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, final long currentSize, final long totalSize) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        int progress = totalSize > 0 ? (int) (currentSize * 100 / totalSize) : 0;
                        callBack.onProgress(progress, formatSize(currentSize), formatSize(totalSize));
                    }
                });
            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(objectKey);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                LogUtils.files("OSS上传失败：" + objectKey + "," + (clientException != null ? clientException.getMessage() : serviceException != null ? serviceException.getRawMessage() : ""));
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure();
                    }
                });
            }
        });
    }

    private static String formatSize(long size) {
        if (size >= 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.2fM", size / 1024f / 1024f);
        }
        return String.format(Locale.getDefault(), "%.1fK", size / 1024f);
    }
}

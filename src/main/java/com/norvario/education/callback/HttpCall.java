/*
 * Holds two callback interfaces. The first delivers upload credentials with an OSSClient, or an
 * error or failure message. The second reports an OSS upload's URL, its progress, or a failure.
 */
package com.norvario.education.callback;

import com.alibaba.sdk.android.oss.OSSClient;

public abstract class HttpCall {
    public interface UploadPolicyCallBack {
        void onSuccessUploadPolicy(String accessKeyId, String accessKeySecret, String securityToken, OSSClient client);

        void onErrorUploadPolicy(String errorMsg);

        void onFailureUploadPolicy(String errorMsg);
    }

    public interface OssAsyncPutCallBack {
        void onSuccess(String url);

        void onProgress(int currentSize, String objectKey, String url);

        void onFailure();
    }
}

/*
 * Turns Retrofit's two-way Callback into the three-way ApiCallback by inspecting each reply. An
 * HTTP 200 whose body has flag true and an accepted code, or code "0", goes to onSuccess.
 * Otherwise a non-empty msg, and failing that message, goes to onError. Anything else, including a
 * non-200 status, goes through onFailure, which logs the request and calls ApiCallback.onFailure.
 * Every body is cast to BaseResponse, so T must be a BaseResponse subtype.
 */
package com.norvario.education.httprequest;

import android.app.Activity;

import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;

import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class YQHApiCallback<T> implements Callback<T> {

    private ApiCallback<T> mCallback;

    public YQHApiCallback(ApiCallback<T> callback) {
        this.mCallback = callback;
    }

    /**
     * 调用方同时传入所在页面的写法，回调同上
     */
    public YQHApiCallback(ApiCallback<T> callback, Activity activity) {
        this(callback);
    }

    /**
     * 成功
     */
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // With no receiver there is nothing to notify, so the reply is dropped without logging.
        if (mCallback == null) {
            return;
        }
        if (response.raw().code() == 200) {
            LogUtils.file("响应服务器成功：" + response.raw().toString());
            // Flag must be true and the code must be one of: empty, the literal text "null",
            // "0000", "75025" or "75067". For example, flag true with code "75067" succeeds, while
            // flag false with "0000" falls through to the checks below.
            if (((BaseResponse) response.body()).isFlag() && (EmptyUtils.isEmpty(((BaseResponse) response.body()).getCode()) || "".equals(((BaseResponse) response.body()).getCode()) || "0000".equals(((BaseResponse) response.body()).getCode())
                    || "null".equals(((BaseResponse) response.body()).getCode()) || "75025".equals(((BaseResponse) response.body()).getCode()) || "75067".equals(((BaseResponse) response.body()).getCode()))) {
                mCallback.onSuccess(response.body());
                LogUtils.d("api执行成功返回flag：" + ((BaseResponse) response.body()).isFlag());
            } else if ("0".equals(((BaseResponse) response.body()).getCode())) {
                mCallback.onSuccess(response.body());
            } else if (StringUtil.isNotEmpty(((BaseResponse) response.body()).getMsg())) {
                mCallback.onError(((BaseResponse) response.body()).getMsg());
                LogUtils.files("接口返回错误：" + ((BaseResponse) response.body()).getMsg());
            } else if (StringUtil.isNotEmpty(((BaseResponse) response.body()).getMessage())) {
                mCallback.onError(((BaseResponse) response.body()).getMessage());
                LogUtils.files("接口返回错误：" + ((BaseResponse) response.body()).getMessage());
            } else {
                // A 200 reply with neither an accepted code nor any error text is handled like a
                // transport failure.
                onFailure(call, new RuntimeException("response error,detail = " + response.raw().toString()));
            }
        } else {
            // The log call runs after onFailure has already notified the receiver.
            onFailure(call, new RuntimeException("response error,detail = " + response.raw().toString()));
            LogUtils.files("失败响应：" + response.raw().toString());
        }
    }

    /**
     * 失败
     */
    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Request request = call.request();
        // Unlike onResponse, a missing receiver here raises NullPointerException instead of being
        // ignored.
        if (mCallback == null)
            throw new NullPointerException("mCallback == null");
        // Produces text such as "--> GET <url>  -->" followed by the exception message.
        String url = "--> " + request.method() + " " + request.url() + "" + "  -->" + ("异常信息：" + t.getMessage());
        LogUtils.files("网络异常，请稍后重试： " + url);
        LogUtils.i("onFailure", t.getMessage());
        mCallback.onFailure();
    }
}

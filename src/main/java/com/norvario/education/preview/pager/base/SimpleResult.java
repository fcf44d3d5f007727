/*
 * Runs a Retrofit call synchronously and turns the reply into an HttpResult. Transport failures,
 * non-2xx HTTP replies and 2xx bodies that fail the flag-and-code check each become a failed
 * result with an exception. A passing 2xx body becomes a successful result carrying the body. The
 * inherited HttpResult fields are not used: getResult always builds a new object.
 */
package com.norvario.education.preview.pager.base;

import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.LogUtils;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class SimpleResult<T extends BaseResponse> extends HttpResult<T> {
    private final Call<T> taskCall;

    public SimpleResult(Call<T> taskCall) {
        this.taskCall = taskCall;
    }

    public HttpResult<T> getResult() {
        try {
            // execute blocks the calling thread until the reply arrives, and a Retrofit Call can
            // be executed only once, so getResult works once per instance and must not run on the
            // UI thread.
            Response<T> response = taskCall.execute();
            if (EmptyUtils.isEmpty(response)) {
                return new HttpResult<>(false, new Exception("请求为空"), null);
            }
            HttpResult<T> httpResult;
            if (response.isSuccessful()) {
                if (isResponseSuccess(response)) {
                    LogUtils.file("响应服务器成功：" + response.raw().toString());
                    httpResult = new HttpResult<>(true, null, response.body());
                } else {
                    // A 2xx reply whose body fails isResponseSuccess reports the body's own
                    // message in the error.
                    httpResult = new HttpResult<>(false, new Exception("接口错误:" + response.body().getMsg()), null);
                }
            } else {
                LogUtils.fileE("失败响应：" + response.raw().toString() + "  ，错误码：" + response.raw().code());
                httpResult = new HttpResult<>(false, new Exception("请求失败，请重试！"), null);
            }
            return httpResult;
        } catch (IOException e) {
            // Any IOException during the call, such as a lost connection, becomes the shared
            // network-error result instead of propagating.
            return HttpResult.networkErrorResult();
        }
    }


    private boolean isResponseSuccess(Response<T> response) {
        // A body passes when its flag is set and its code is empty or one of the listed values, or
        // when its code is "0" whatever the flag is. For example, flag false with code "0" passes,
        // but flag false with code "0000" fails.
        if (response.body().isFlag() &&
                (EmptyUtils.isEmpty(response.body().getCode()) ||
                        "".equals(response.body().getCode()) || "0000".equals(response.body().getCode())
                        || "null".equals(response.body().getCode()) || "75025".equals(response.body().getCode()) || "75067".equals(response.body().getCode())
                        || "0".equals(response.body().getCode())
                )) {
            return true;
        }

        if ("0".equals(response.body().getCode())) {
            return true;
        } else {
            return false;
        }
    }
}

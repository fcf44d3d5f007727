/*
 * Receives one request's outcome: parsed body, server error text, or transport failure.
 */
package com.norvario.education.httprequest;

public interface ApiCallback<T> {

    //成功回调接口
    void onSuccess(T data);

    //失败回调接口
    void onError(String errorMsg);

    void onFailure();
}

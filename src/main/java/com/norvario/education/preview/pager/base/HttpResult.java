/*
 * Wraps the outcome of a request as a success flag, an error and a typed payload. The static
 * factories build failed results with a null payload, one with a NetworkErrorException holding
 * Utils.getNetworkErrorText() and one with any given Throwable.
 */
package com.norvario.education.preview.pager.base;

import android.accounts.NetworkErrorException;

import com.norvario.education.utils.Utils;

public class HttpResult<T> {
    private boolean isSuccess;
    private Throwable error;
    /**
     * The payload is package-visible and, through the factories, null on failure, so callers
     * should check isSuccess before using getData.
     */
    T Data;

    public HttpResult() {
    }

    public HttpResult(boolean isSuccess, Throwable error, T data) {
        this.isSuccess = isSuccess;
        this.error = error;
        Data = data;
    }

    public static <T> HttpResult<T> networkErrorResult() {
        return new HttpResult<T>(false, new NetworkErrorException(Utils.getNetworkErrorText()), null);
    }

    public static <T> HttpResult<T> error(Throwable e) {
        return new HttpResult<T>(false, e, null);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public Throwable getError() {
        return error;
    }

    public void setError(Throwable error) {
        this.error = error;
    }

    public T getData() {
        return Data;
    }

    public void setData(T data) {
        Data = data;
    }
}

// Stand-in for OkGo's request.base.Request (not served): builder of one call (client, tag, params)
// that execute() runs asynchronously through okhttp3, delivering the callbacks on the main thread.
package com.lzy.okgo.request.base;

import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> implements Serializable {

    protected String url;
    protected transient OkHttpClient client;
    protected transient Object tag;
    protected final LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();

    public Request(String url) {
        this.url = url;
    }

    public R client(OkHttpClient client) {
        this.client = client;
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R params(String key, String value, boolean... isReplace) {
        if (key != null && value != null) {
            List<String> values = urlParamsMap.get(key);
            if (values == null || (isReplace.length == 0 || isReplace[0])) {
                values = new ArrayList<>();
                urlParamsMap.put(key, values);
            }
            values.add(value);
        }
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, long value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, float value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, double value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, boolean value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    /** The okhttp3 request this builder describes; the callback hears of upload progress. */
    protected abstract okhttp3.Request generateRequest(AbsCallback<T> callback);

    public void execute(final AbsCallback<T> callback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start(callback);
        } else {
            OkGo.getInstance().getDelivery().post(new Runnable() {
                @Override
                public void run() {
                    start(callback);
                }
            });
        }
    }

    private void start(final AbsCallback<T> callback) {
        callback.onStart(this);
        okhttp3.Request request;
        try {
            request = generateRequest(callback);
        } catch (RuntimeException e) {
            deliverError(callback, e, null);
            return;
        }
        OkHttpClient okHttpClient = client != null ? client : OkGo.getInstance().getOkHttpClient();
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, e, null);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    deliverError(callback, new IOException("HTTP " + response.code() + " " + response.message()), response);
                    return;
                }
                try {
                    final T body = callback.convertResponse(response);
                    final Response<T> success = Response.success(body, response);
                    OkGo.getInstance().getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(success);
                            callback.onFinish();
                        }
                    });
                } catch (Throwable throwable) {
                    deliverError(callback, throwable, response);
                }
            }
        });
    }

    private void deliverError(final AbsCallback<T> callback, Throwable throwable, okhttp3.Response rawResponse) {
        final Response<T> error = Response.error(throwable, rawResponse);
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(error);
                callback.onFinish();
            }
        });
    }

    /** The URL with the params added as its query. */
    protected String urlWithParams() {
        okhttp3.HttpUrl parsed = okhttp3.HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("unexpected url: " + url);
        }
        okhttp3.HttpUrl.Builder builder = parsed.newBuilder();
        for (Map.Entry<String, List<String>> entry : urlParamsMap.entrySet()) {
            for (String value : entry.getValue()) {
                builder.addQueryParameter(entry.getKey(), value);
            }
        }
        return builder.build().toString();
    }
}

// Stand-in for OkGo's request.GetRequest (not served): a GET with the params in the query string.
package com.lzy.okgo.request;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;

public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request generateRequest(AbsCallback<T> callback) {
        return new okhttp3.Request.Builder().url(urlWithParams()).get().tag(tag).build();
    }
}

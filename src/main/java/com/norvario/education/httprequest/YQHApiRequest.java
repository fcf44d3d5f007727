package com.norvario.education.httprequest;

import com.norvario.education.utils.CommonDatas;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * 后台接口的 Retrofit。地址取保存的后台地址（CommonDatas.getHttpHost，未保存时为
 * InterfaceParameters.REQUEST_HTTP_URL），地址改了就按新地址重建。
 */
public class YQHApiRequest {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    private static Retrofit retrofit;
    private static String baseUrl;

    public static synchronized Retrofit getInstance() {
        String url = CommonDatas.getHttpHost();
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        if (retrofit == null || !url.equals(baseUrl)) {
            retrofit = build(url);
            baseUrl = url;
        }
        return retrofit;
    }

    static Retrofit build(String url) {
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(CLIENT)
                .addConverterFactory(YQHApiConvertFactory.create())
                .build();
    }
}

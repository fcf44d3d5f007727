package com.norvario.education.httprequest;

import com.norvario.education.utils.CommonDatas;

import retrofit2.Retrofit;

/**
 * 主控机接口的 Retrofit，地址为搜索到的主控机（CommonDatas.getLocalHost），主控机换了就按新地址重建。
 */
public class YQHLocalApiRequest {

    private static Retrofit retrofit;
    private static String baseUrl;

    public static synchronized Retrofit getInstance() {
        String url = CommonDatas.getLocalHost();
        if (retrofit == null || !url.equals(baseUrl)) {
            retrofit = YQHApiRequest.build(url);
            baseUrl = url;
        }
        return retrofit;
    }
}

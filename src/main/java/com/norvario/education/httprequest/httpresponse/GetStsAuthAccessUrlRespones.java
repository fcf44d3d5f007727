package com.norvario.education.httprequest.httpresponse;

import java.util.List;

/**
 * 文件的签名访问地址
 */
public class GetStsAuthAccessUrlRespones extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String accessUrl;

        public String getAccessUrl() {
            return accessUrl;
        }
    }
}

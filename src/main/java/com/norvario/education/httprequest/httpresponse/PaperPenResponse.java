package com.norvario.education.httprequest.httpresponse;

import java.util.List;

/**
 * 点阵笔数据
 */
public class PaperPenResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String ppData;
        private String ppUrl;

        public String getPpData() {
            return ppData;
        }

        public String getPpUrl() {
            return ppUrl;
        }
    }
}

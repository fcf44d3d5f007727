package com.norvario.education.httprequest.httpresponse;

import java.util.List;

/**
 * 按老师分组的课堂资料
 */
public class GetClassDataGroupByTeacherResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        private String createDate;
        private String dataUrl;

        public String getName() {
            return name;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getDataUrl() {
            return dataUrl;
        }
    }
}

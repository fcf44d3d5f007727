package com.norvario.education.httprequest.previewresponse;

import com.norvario.education.httprequest.httpresponse.BaseResponse;

import java.util.List;

/**
 * 各学科错题数
 */
public class ErrorExamBySubjectTypeResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String errorCount;
        private String subjectName;
        private String subjectType;

        public String getErrorCount() {
            return errorCount;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public String getSubjectType() {
            return subjectType;
        }
    }
}

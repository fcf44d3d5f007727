package com.norvario.education.httprequest.previewresponse;

import com.norvario.education.httprequest.httpresponse.BaseResponse;

import java.util.List;

/**
 * 学科列表
 */
public class GetSubjectTypeResponse extends BaseResponse {

    private List<ResSubjectTypeInfoListBean> resSubjectTypeInfoList;

    public List<ResSubjectTypeInfoListBean> getResSubjectTypeInfoList() {
        return resSubjectTypeInfoList;
    }

    public static class ResSubjectTypeInfoListBean {

        private String subjectName;
        private String subjectType;

        public String getSubjectName() {
            return subjectName;
        }

        public String getSubjectType() {
            return subjectType;
        }
    }
}

package com.norvario.education.httprequest.previewapi;

import com.norvario.education.httprequest.httpresponse.BaseResponse;

import java.util.List;

/**
 * 年级学期列表
 */
public class GetGradeTermInfoResponse extends BaseResponse {

    private List<ResGradeTermListBean> resGradeTermList;

    public List<ResGradeTermListBean> getResGradeTermList() {
        return resGradeTermList;
    }

    public static class ResGradeTermListBean {

        private String grade;
        private int gradeTermId;
        private String term;
        private String gradeTermName;

        public String getGrade() {
            return grade;
        }

        public int getGradeTermId() {
            return gradeTermId;
        }

        public String getTerm() {
            return term;
        }

        public String getGradeTermName() {
            return gradeTermName;
        }
    }
}

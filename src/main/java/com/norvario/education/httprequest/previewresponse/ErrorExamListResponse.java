/*
 * Holds a reply listing an error count for each course, as a data list of beans with plain getters
 * and setters.
 */
package com.norvario.education.httprequest.previewresponse;

import com.norvario.education.httprequest.httpresponse.BaseResponse;

import java.util.List;

public class ErrorExamListResponse extends BaseResponse {


    /**
     * data : [{"subjectType":"001","errorCount":"7","sysCourseId":"6","courseName":"数学"}]
     */

    private List<DataBean> data;

    /**
     * Returns null, not an empty list, until data is set or filled.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * subjectType : 001
         * errorCount : 7
         * sysCourseId : 6
         * courseName : 数学
         */

        private String subjectType;
        /**
         * All four values are Strings even when numeric. errorCount "7" needs Integer.parseInt to
         * give 7, and null or non-numeric text makes that call throw. subjectType "001" keeps its
         * leading zeros.
         */
        private String errorCount;
        private String sysCourseId;
        private String courseName;

        public String getSubjectType() {
            return subjectType;
        }

        public void setSubjectType(String subjectType) {
            this.subjectType = subjectType;
        }

        public String getErrorCount() {
            return errorCount;
        }

        public void setErrorCount(String errorCount) {
            this.errorCount = errorCount;
        }

        public String getSysCourseId() {
            return sysCourseId;
        }

        public void setSysCourseId(String sysCourseId) {
            this.sysCourseId = sysCourseId;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }
    }
}

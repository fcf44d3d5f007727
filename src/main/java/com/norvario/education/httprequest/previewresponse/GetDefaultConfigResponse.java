/*
 * Holds a reply that carries a list of DataBean records, each a flat set of default settings:
 * class, course, student and teacher numbers, grade, subject and term strings, sort fields and
 * audit fields. The outer class adds only the data list to whatever BaseResponse holds. Every
 * member is a plain getter or setter with no checks, so values go in and come out unchanged. No
 * call order is required: an instance is filled through the setters and read back through the
 * getters.
 */
package com.norvario.education.httprequest.previewresponse;

import com.norvario.education.httprequest.httpresponse.BaseResponse;

import java.util.List;

public class GetDefaultConfigResponse extends BaseResponse {
    /**
     * Stays null until setData is called. getData hands back this same list reference, so changes
     * a caller makes to the returned list show up in the response object.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested class, so records can be built without an enclosing GetDefaultConfigResponse
     * instance; each element of the data list is one of these.
     */
    public static class DataBean {
        private String classGrade;
        /**
         * Typed Object, as is modifyTime, so any value can be stored; a reader has to test the
         * runtime type with instanceof before casting, or a ClassCastException follows.
         */
        private Object createTime;
        private String creater;
        /**
         * The four int fields start at 0 when never set, so a 0 read back cannot be told apart
         * from a value explicitly set to 0.
         */
        private int defaultClassId;
        private int defaultCourseId;
        private int defaultStudentNo;
        private int defaultTeacherNo;
        /**
         * descOrAsc and orderBy are free-form Strings; nothing here limits them to particular
         * values or checks them against each other.
         */
        private String descOrAsc;
        private String interPwd;
        private String interUser;
        private String modifier;
        private Object modifyTime;
        private String orderBy;
        private int seqId;
        private String statusCd;
        private String subjectType;
        private String termType;

        public String getClassGrade() {
            return classGrade;
        }

        public void setClassGrade(String classGrade) {
            this.classGrade = classGrade;
        }

        public Object getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Object createTime) {
            this.createTime = createTime;
        }

        public String getCreater() {
            return creater;
        }

        public void setCreater(String creater) {
            this.creater = creater;
        }

        public int getDefaultClassId() {
            return defaultClassId;
        }

        public void setDefaultClassId(int defaultClassId) {
            this.defaultClassId = defaultClassId;
        }

        public int getDefaultCourseId() {
            return defaultCourseId;
        }

        public void setDefaultCourseId(int defaultCourseId) {
            this.defaultCourseId = defaultCourseId;
        }

        public int getDefaultStudentNo() {
            return defaultStudentNo;
        }

        public void setDefaultStudentNo(int defaultStudentNo) {
            this.defaultStudentNo = defaultStudentNo;
        }

        public int getDefaultTeacherNo() {
            return defaultTeacherNo;
        }

        public void setDefaultTeacherNo(int defaultTeacherNo) {
            this.defaultTeacherNo = defaultTeacherNo;
        }

        public String getDescOrAsc() {
            return descOrAsc;
        }

        public void setDescOrAsc(String descOrAsc) {
            this.descOrAsc = descOrAsc;
        }

        public String getInterPwd() {
            return interPwd;
        }

        public void setInterPwd(String interPwd) {
            this.interPwd = interPwd;
        }

        public String getInterUser() {
            return interUser;
        }

        public void setInterUser(String interUser) {
            this.interUser = interUser;
        }

        public String getModifier() {
            return modifier;
        }

        public void setModifier(String modifier) {
            this.modifier = modifier;
        }

        public Object getModifyTime() {
            return modifyTime;
        }

        public void setModifyTime(Object modifyTime) {
            this.modifyTime = modifyTime;
        }

        public String getOrderBy() {
            return orderBy;
        }

        public void setOrderBy(String orderBy) {
            this.orderBy = orderBy;
        }

        public int getSeqId() {
            return seqId;
        }

        public void setSeqId(int seqId) {
            this.seqId = seqId;
        }

        public String getStatusCd() {
            return statusCd;
        }

        public void setStatusCd(String statusCd) {
            this.statusCd = statusCd;
        }

        public String getSubjectType() {
            return subjectType;
        }

        public void setSubjectType(String subjectType) {
            this.subjectType = subjectType;
        }

        public String getTermType() {
            return termType;
        }

        public void setTermType(String termType) {
            this.termType = termType;
        }
    }
}

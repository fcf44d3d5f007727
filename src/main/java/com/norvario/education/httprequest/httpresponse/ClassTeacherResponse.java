/*
 * Holds the server's reply listing class teachers. The data list holds DataBean entries, and each
 * entry wraps a list of ClassTeacherBean records. Each record is a flat getter and setter holder
 * for one teacher entry, with account, class, textbook and sequence ids, name, type, subject,
 * icon, dates and status, plus audit and query keys. No method here does more than read or write
 * one field, so a field never set stays null, or 0 for ints.
 */
package com.norvario.education.httprequest.httpresponse;

import java.util.List;

/**
 * Adds only the data list to whatever BaseResponse carries.
 */
public class ClassTeacherResponse extends BaseResponse {

    /**
     * This is null until setData runs or the response is filled in, and an empty list and a
     * missing one are separate cases for callers.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Each entry wraps a further list, so reaching one teacher takes two steps: first an element
     * of data, then an element of its classTeacher.
     */
    public static class DataBean {
        /**
         * This may be null even when the outer entry exists, so both levels need a null check.
         */
        private List<ClassTeacherBean> classTeacher;

        public List<ClassTeacherBean> getClassTeacher() {
            return classTeacher;
        }

        public void setClassTeacher(List<ClassTeacherBean> classTeacher) {
            this.classTeacher = classTeacher;
        }

        public static class ClassTeacherBean {

            /**
             * accountNo, classId, operateAccountNo, seqId and textBookId are ints, so an id
             * missing from the reply reads as 0; for example, a record without classId reports
             * class 0.
             */
            private int accountNo;
            private int classId;
            /**
             * createTime and modifyTime are typed Object while registerDate and updateDate are
             * strings, so the two Object fields need a type check before any cast.
             */
            private Object createTime;
            private String creater;
            private String descOrAsc;
            private String iconUrl;
            private String interPwd;
            private String interUser;
            private String modifier;
            private Object modifyTime;
            private int operateAccountNo;
            /**
             * operateType, statusCd, subjectType and teacherType are kept as raw strings, and no
             * code here compares them against a set of allowed values.
             */
            private String operateType;
            private String orderBy;
            private String registerDate;
            private int seqId;
            private String statusCd;
            private String subjectType;
            private String teacherName;
            private String teacherType;
            private int textBookId;
            private String updateDate;

            public int getAccountNo() {
                return accountNo;
            }

            public void setAccountNo(int accountNo) {
                this.accountNo = accountNo;
            }

            public int getClassId() {
                return classId;
            }

            public void setClassId(int classId) {
                this.classId = classId;
            }

            /**
             * Returns the stored object unchanged, and its type is whatever the setter or the
             * deserialiser put there.
             */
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

            public String getDescOrAsc() {
                return descOrAsc;
            }

            public void setDescOrAsc(String descOrAsc) {
                this.descOrAsc = descOrAsc;
            }

            public String getIconUrl() {
                return iconUrl;
            }

            public void setIconUrl(String iconUrl) {
                this.iconUrl = iconUrl;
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

            /**
             * Like getCreateTime, this hands back the raw Object without converting it to a date.
             */
            public Object getModifyTime() {
                return modifyTime;
            }

            public void setModifyTime(Object modifyTime) {
                this.modifyTime = modifyTime;
            }

            public int getOperateAccountNo() {
                return operateAccountNo;
            }

            public void setOperateAccountNo(int operateAccountNo) {
                this.operateAccountNo = operateAccountNo;
            }

            public String getOperateType() {
                return operateType;
            }

            public void setOperateType(String operateType) {
                this.operateType = operateType;
            }

            public String getOrderBy() {
                return orderBy;
            }

            public void setOrderBy(String orderBy) {
                this.orderBy = orderBy;
            }

            public String getRegisterDate() {
                return registerDate;
            }

            /**
             * Stores the string as given, with no check of its date format.
             */
            public void setRegisterDate(String registerDate) {
                this.registerDate = registerDate;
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

            public String getTeacherName() {
                return teacherName;
            }

            public void setTeacherName(String teacherName) {
                this.teacherName = teacherName;
            }

            public String getTeacherType() {
                return teacherType;
            }

            public void setTeacherType(String teacherType) {
                this.teacherType = teacherType;
            }

            public int getTextBookId() {
                return textBookId;
            }

            public void setTextBookId(int textBookId) {
                this.textBookId = textBookId;
            }

            public String getUpdateDate() {
                return updateDate;
            }

            public void setUpdateDate(String updateDate) {
                this.updateDate = updateDate;
            }
        }
    }
}

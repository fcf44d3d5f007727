/*
 * Carries a list of counter records, each a flat bean of int identifiers and values, String names,
 * codes and dates, and two Object-typed time fields. Every member is a direct getter or setter, so
 * the bean only moves values between whoever fills it and whoever reads it. The outer class stores
 * the list reference it is given and adds nothing beyond what BaseResponse provides.
 */
package com.norvario.education.httprequest.httpresponse;

import java.util.List;

public class GetUserCounterDetailResponse extends BaseResponse {

    /**
     * Null until setData runs; no empty list is created as a fallback.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Stores the passed list without copying, so the caller and this object share it.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so it needs no outer instance; every field starts at null or 0 until its
     * setter is called.
     */
    public static class DataBean {

        /**
         * The int identifiers below (accountNo, classId, operateAccountNo, originObjectId,
         * schoolId, seqId) read back as 0 when never set, so 0 cannot mark a missing value
         * distinctly.
         */
        private int accountNo;
        private String accountNoName;
        private int classId;
        private String className;
        private String counterType;
        /**
         * Primitive int, so it holds only values from -2147483648 to 2147483647.
         */
        private int counterValue;
        /**
         * createDate is a String here while createTime and modifyTime are Object, so these three
         * time-related fields need different handling when read.
         */
        private String createDate;
        private Object createTime;
        /**
         * Unlike the Object-typed creater, modifier, interUser and interPwd in the other response
         * beans, these are declared String here, so moving a value between those beans needs a
         * cast or conversion.
         */
        private String creater;
        /**
         * descOrAsc and orderBy are plain Strings, and no value set on them is checked.
         */
        private String descOrAsc;
        private String eventType;
        private String interPwd;
        private String interUser;
        private String modifier;
        private Object modifyTime;
        private String objectTypeCd;
        /**
         * operateAccountNo is a separate id from accountNo, each with its own name field, so keep
         * each id paired with its matching name when editing.
         */
        private int operateAccountNo;
        private String operateAccountNoName;
        private String orderBy;
        private String originName;
        private int originObjectId;
        private String originType;
        private int schoolId;
        private String schoolNane;
        private int seqId;
        private String statusCd;
        private String subjectType;
        private String termType;

        public int getAccountNo() {
            return accountNo;
        }

        public void setAccountNo(int accountNo) {
            this.accountNo = accountNo;
        }

        public String getAccountNoName() {
            return accountNoName;
        }

        public void setAccountNoName(String accountNoName) {
            this.accountNoName = accountNoName;
        }

        public int getClassId() {
            return classId;
        }

        public void setClassId(int classId) {
            this.classId = classId;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getCounterType() {
            return counterType;
        }

        public void setCounterType(String counterType) {
            this.counterType = counterType;
        }

        /**
         * Returns the raw stored int; no counting or adding happens in this class.
         */
        public int getCounterValue() {
            return counterValue;
        }

        public void setCounterValue(int counterValue) {
            this.counterValue = counterValue;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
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

        public String getDescOrAsc() {
            return descOrAsc;
        }

        public void setDescOrAsc(String descOrAsc) {
            this.descOrAsc = descOrAsc;
        }

        public String getEventType() {
            return eventType;
        }

        public void setEventType(String eventType) {
            this.eventType = eventType;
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

        public String getObjectTypeCd() {
            return objectTypeCd;
        }

        public void setObjectTypeCd(String objectTypeCd) {
            this.objectTypeCd = objectTypeCd;
        }

        public int getOperateAccountNo() {
            return operateAccountNo;
        }

        public void setOperateAccountNo(int operateAccountNo) {
            this.operateAccountNo = operateAccountNo;
        }

        public String getOperateAccountNoName() {
            return operateAccountNoName;
        }

        public void setOperateAccountNoName(String operateAccountNoName) {
            this.operateAccountNoName = operateAccountNoName;
        }

        public String getOrderBy() {
            return orderBy;
        }

        public void setOrderBy(String orderBy) {
            this.orderBy = orderBy;
        }



        public String getOriginName() {
            return originName;
        }

        public void setOriginName(String originName) {
            this.originName = originName;
        }

        public int getOriginObjectId() {
            return originObjectId;
        }

        public void setOriginObjectId(int originObjectId) {
            this.originObjectId = originObjectId;
        }

        public String getOriginType() {
            return originType;
        }

        public void setOriginType(String originType) {
            this.originType = originType;
        }

        public int getSchoolId() {
            return schoolId;
        }

        public void setSchoolId(int schoolId) {
            this.schoolId = schoolId;
        }

        public String getSchoolNane() {
            return schoolNane;
        }

        public void setSchoolNane(String schoolNane) {
            this.schoolNane = schoolNane;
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

        /**
         * termType, subjectType, statusCd and the other String codes are returned as stored, with
         * no check against any fixed set of values.
         */
        public String getTermType() {
            return termType;
        }

        public void setTermType(String termType) {
            this.termType = termType;
        }
    }
}

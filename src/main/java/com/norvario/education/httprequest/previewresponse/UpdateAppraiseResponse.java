/*
 * Holds the decoded body of a reply whose payload is a list of appraisal records. The outer class
 * adds a data list to what it inherits from BaseResponse, and each list element is a DataBean
 * carrying one record's flat fields. Both classes are plain getter and setter holders with no
 * checks or logic, so whatever fills them decides every value. Ids and counters are ints, while
 * date and time fields are kept as Strings, so any conversion to a date happens in the code that
 * reads them.
 */
package com.norvario.education.httprequest.previewresponse;

import com.norvario.education.httprequest.httpresponse.BaseResponse;

import java.util.List;

/**
 * Description : 点赞列表响应
 */

public class UpdateAppraiseResponse extends BaseResponse {

    /**
     * appraiseAccountNo : 1
     * appraiseContent : null
     * appraiseDate : 1492890898000
     * appraiseId : 57
     * appraisedAccountNo : 1
     * classId : 1
     * collectCount : 0
     * createTime : 1492852441000
     * creater : system_mall
     * descOrAsc : null
     * essFlag : 00X
     * interPwd : null
     * interUser : null
     * modifier : system_mall
     * modifyTime : 1492852441000
     * objectId : 39
     * objectTypeCd : C30
     * orderBy : null
     * praiseCount : 0
     * replyCount : 0
     * statusCd : 0A00
     * topDate : 1477968000000
     * topFlag : 00X
     * verifyPerson : null
     */

    private List<DataBean> data;

    /**
     * Returns the stored list itself, not a copy. It is null when nothing has been assigned, so
     * check for null before iterating; an empty list means there are no records.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Stores the given reference as is, so later changes to the caller's list show through
     * getData. Null is accepted and simply clears the list.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One record of the list. It is static, so it can be created without an outer
     * UpdateAppraiseResponse instance. Its fields match the sample keys listed above the data
     * field one to one, with names spelled as they stand.
     */
    public static class DataBean {
        /**
         * appraiseAccountNo differs from appraisedAccountNo only by one letter. They are separate
         * values, so take care not to swap them when editing the fields or their accessors.
         */
        private int appraiseAccountNo;
        private String appraiseContent;
        /**
         * Held as a String even though the sample value above is a run of digits; createTime,
         * modifyTime and topDate are stored the same way. Comparing two such Strings gives numeric
         * order only when both have the same number of digits: for example, "1492890898000" sorts
         * after "1477968000000" because at the third character '9' is greater than '7'.
         */
        private String appraiseDate;
        private int appraiseId;
        private int appraisedAccountNo;
        private int classId;
        /**
         * collectCount, praiseCount and replyCount are ints. A field that is never set reads as
         * Java's default 0 and can't be told apart from a real zero.
         */
        private int collectCount;
        private String createTime;
        private String creater;
        /**
         * descOrAsc and orderBy appear as null in the sample. Nothing here checks them or gives
         * them a default.
         */
        private String descOrAsc;
        /**
         * essFlag, statusCd, topFlag and objectTypeCd are code strings kept verbatim. No enum or
         * check limits their values in this class.
         */
        private String essFlag;
        private String interPwd;
        private String interUser;
        private String modifier;
        private String modifyTime;
        private int objectId;
        private String objectTypeCd;
        private String orderBy;
        private int praiseCount;
        private int replyCount;
        private String statusCd;
        private String topDate;
        private String topFlag;
        private String verifyPerson;

        /**
         * Each getter and setter pair below reads or writes its one field directly, with no
         * validation and no conversion.
         */
        public int getAppraiseAccountNo() {
            return appraiseAccountNo;
        }

        public void setAppraiseAccountNo(int appraiseAccountNo) {
            this.appraiseAccountNo = appraiseAccountNo;
        }

        public String getAppraiseContent() {
            return appraiseContent;
        }

        public void setAppraiseContent(String appraiseContent) {
            this.appraiseContent = appraiseContent;
        }

        public String getAppraiseDate() {
            return appraiseDate;
        }

        public void setAppraiseDate(String appraiseDate) {
            this.appraiseDate = appraiseDate;
        }

        public int getAppraiseId() {
            return appraiseId;
        }

        public void setAppraiseId(int appraiseId) {
            this.appraiseId = appraiseId;
        }

        public int getAppraisedAccountNo() {
            return appraisedAccountNo;
        }

        public void setAppraisedAccountNo(int appraisedAccountNo) {
            this.appraisedAccountNo = appraisedAccountNo;
        }

        public int getClassId() {
            return classId;
        }

        public void setClassId(int classId) {
            this.classId = classId;
        }

        public int getCollectCount() {
            return collectCount;
        }

        public void setCollectCount(int collectCount) {
            this.collectCount = collectCount;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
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

        public String getEssFlag() {
            return essFlag;
        }

        public void setEssFlag(String essFlag) {
            this.essFlag = essFlag;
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

        public String getModifyTime() {
            return modifyTime;
        }

        public void setModifyTime(String modifyTime) {
            this.modifyTime = modifyTime;
        }

        public int getObjectId() {
            return objectId;
        }

        public void setObjectId(int objectId) {
            this.objectId = objectId;
        }

        public String getObjectTypeCd() {
            return objectTypeCd;
        }

        public void setObjectTypeCd(String objectTypeCd) {
            this.objectTypeCd = objectTypeCd;
        }

        public String getOrderBy() {
            return orderBy;
        }

        public void setOrderBy(String orderBy) {
            this.orderBy = orderBy;
        }

        public int getPraiseCount() {
            return praiseCount;
        }

        public void setPraiseCount(int praiseCount) {
            this.praiseCount = praiseCount;
        }

        public int getReplyCount() {
            return replyCount;
        }

        public void setReplyCount(int replyCount) {
            this.replyCount = replyCount;
        }

        public String getStatusCd() {
            return statusCd;
        }

        public void setStatusCd(String statusCd) {
            this.statusCd = statusCd;
        }

        public String getTopDate() {
            return topDate;
        }

        public void setTopDate(String topDate) {
            this.topDate = topDate;
        }

        public String getTopFlag() {
            return topFlag;
        }

        public void setTopFlag(String topFlag) {
            this.topFlag = topFlag;
        }

        public String getVerifyPerson() {
            return verifyPerson;
        }

        public void setVerifyPerson(String verifyPerson) {
            this.verifyPerson = verifyPerson;
        }
    }
}

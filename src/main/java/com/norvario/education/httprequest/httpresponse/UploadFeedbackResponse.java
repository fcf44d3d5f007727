/*
 * Carries a list of feedback records, each a plain bean whose values go in through setters and
 * come back unchanged through getters. Fields typed Object keep whatever was assigned and must be
 * type-checked by the reader, while the int and long fields read 0 when unset.
 */
package com.norvario.education.httprequest.httpresponse;

import java.util.List;

/**
 * 反馈上传
 */
public class UploadFeedbackResponse extends BaseResponse {


    /**
     * Null until setData runs; getData returns this same list, not a copy.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One feedback record. It shares orderBy, descOrAsc, creater, modifier, interUser and interPwd
     * with the nested task record in StudentExaminationListResponse, all typed Object in both.
     */
    public static class DataBean {

        private Object orderBy;
        private Object descOrAsc;
        private Object creater;
        private Object modifier;
        /**
         * createTime and modifyTime are long here but Object in StudentExaminationListResponse's
         * nested record, so the two cannot share handling code without conversion.
         */
        private long createTime;
        private long modifyTime;
        private Object interUser;
        private Object interPwd;
        /**
         * feedbackId and accountNo are ints that read 0 until set, so an unset id looks the same
         * as id 0.
         */
        private int feedbackId;
        private int accountNo;
        /**
         * problemTitle, concatWay, problemOrigin and problemType are plain Strings with no length
         * or value checks.
         */
        private String problemTitle;
        private String concatWay;
        private String problemOrigin;
        private String problemType;
        /**
         * problemExterndId is Object, unlike the String problem fields around it, so a reader must
         * check its type.
         */
        private Object problemExterndId;
        /**
         * feedbackStatus and followStatus are free Strings; no allowed values are checked here.
         */
        private String feedbackStatus;
        /**
         * problemSolved and evaluationScore are Object, so even a numeric score must be tested and
         * cast before use.
         */
        private Object problemSolved;
        private Object evaluationScore;
        private String followStatus;
        /**
         * The follow-up fields besides followStatus are all Object and read null until set.
         */
        private Object followAccountNo;
        private Object followRecording;
        private Object followTime;
        /**
         * createDate is a long but updateDate is Object, so comparing the two needs a type check
         * and conversion of updateDate first.
         */
        private long createDate;
        private Object updateDate;

        public Object getOrderBy() {
            return orderBy;
        }

        public void setOrderBy(Object orderBy) {
            this.orderBy = orderBy;
        }

        public Object getDescOrAsc() {
            return descOrAsc;
        }

        public void setDescOrAsc(Object descOrAsc) {
            this.descOrAsc = descOrAsc;
        }

        public Object getCreater() {
            return creater;
        }

        public void setCreater(Object creater) {
            this.creater = creater;
        }

        public Object getModifier() {
            return modifier;
        }

        public void setModifier(Object modifier) {
            this.modifier = modifier;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public long getModifyTime() {
            return modifyTime;
        }

        public void setModifyTime(long modifyTime) {
            this.modifyTime = modifyTime;
        }

        public Object getInterUser() {
            return interUser;
        }

        public void setInterUser(Object interUser) {
            this.interUser = interUser;
        }

        public Object getInterPwd() {
            return interPwd;
        }

        public void setInterPwd(Object interPwd) {
            this.interPwd = interPwd;
        }

        public int getFeedbackId() {
            return feedbackId;
        }

        public void setFeedbackId(int feedbackId) {
            this.feedbackId = feedbackId;
        }

        public int getAccountNo() {
            return accountNo;
        }

        public void setAccountNo(int accountNo) {
            this.accountNo = accountNo;
        }

        public String getProblemTitle() {
            return problemTitle;
        }

        public void setProblemTitle(String problemTitle) {
            this.problemTitle = problemTitle;
        }

        public String getConcatWay() {
            return concatWay;
        }

        public void setConcatWay(String concatWay) {
            this.concatWay = concatWay;
        }

        public String getProblemOrigin() {
            return problemOrigin;
        }

        public void setProblemOrigin(String problemOrigin) {
            this.problemOrigin = problemOrigin;
        }

        public String getProblemType() {
            return problemType;
        }

        public void setProblemType(String problemType) {
            this.problemType = problemType;
        }

        public Object getProblemExterndId() {
            return problemExterndId;
        }

        public void setProblemExterndId(Object problemExterndId) {
            this.problemExterndId = problemExterndId;
        }

        public String getFeedbackStatus() {
            return feedbackStatus;
        }

        public void setFeedbackStatus(String feedbackStatus) {
            this.feedbackStatus = feedbackStatus;
        }

        public Object getProblemSolved() {
            return problemSolved;
        }

        public void setProblemSolved(Object problemSolved) {
            this.problemSolved = problemSolved;
        }

        /**
         * Returns the stored object unchanged, or null when unset; no numeric conversion happens
         * here.
         */
        public Object getEvaluationScore() {
            return evaluationScore;
        }

        public void setEvaluationScore(Object evaluationScore) {
            this.evaluationScore = evaluationScore;
        }

        public String getFollowStatus() {
            return followStatus;
        }

        public void setFollowStatus(String followStatus) {
            this.followStatus = followStatus;
        }

        public Object getFollowAccountNo() {
            return followAccountNo;
        }

        public void setFollowAccountNo(Object followAccountNo) {
            this.followAccountNo = followAccountNo;
        }

        public Object getFollowRecording() {
            return followRecording;
        }

        public void setFollowRecording(Object followRecording) {
            this.followRecording = followRecording;
        }

        public Object getFollowTime() {
            return followTime;
        }

        public void setFollowTime(Object followTime) {
            this.followTime = followTime;
        }

        public long getCreateDate() {
            return createDate;
        }

        public void setCreateDate(long createDate) {
            this.createDate = createDate;
        }

        public Object getUpdateDate() {
            return updateDate;
        }

        public void setUpdateDate(Object updateDate) {
            this.updateDate = updateDate;
        }
    }

}

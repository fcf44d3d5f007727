package com.norvario.education.httprequest.httpresponse;

import java.util.List;

public class MyFeedBackListResponse extends BaseResponse {

    /**
     * data : [{"orderBy":"orderBy","descOrAsc":"descOrAsc","creater":"creater","modifier":"modifier","createTime":"createTime","modifyTime":"modifyTime","interUser":"interUser","interPwd":"interPwd","feedbackId":1,"accountNo":1,"problemTitle":"problemTitle","concatWay":"concatWay","problemOrigin":"WEB","problemType":"CLS","problemExterndId":1,"feedbackStatus":"N","problemSolved":"N","evaluationScore":5,"followStatus":"Y","followAccountNo":3735551,"followRecording":"followRecording","followTime":"2016-01-01 12:00:00","updateDate":"updateDate"}]
     * resultCode : 0
     * resultMsg : resultMsg
     */



    private List<DataBean> data;

    /**
     * Returns the stored list itself, not a copy; null if never set.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One feedback record. Its status values are single-letter strings in the sample, not booleans
     * or enums.
     */
    public static class DataBean {
        /**
         * orderBy : orderBy
         * descOrAsc : descOrAsc
         * creater : creater
         * modifier : modifier
         * createTime : createTime
         * modifyTime : modifyTime
         * interUser : interUser
         * interPwd : interPwd
         * feedbackId : 1
         * accountNo : 1
         * problemTitle : problemTitle
         * concatWay : concatWay
         * problemOrigin : WEB
         * problemType : CLS
         * problemExterndId : 1
         * feedbackStatus : N
         * problemSolved : N
         * evaluationScore : 5
         * followStatus : Y
         * followAccountNo : 3735551
         * followRecording : followRecording
         * followTime : 2016-01-01 12:00:00
         * updateDate : updateDate
         */

        private Object orderBy;
        /**
         * descOrAsc and the other Object fields from orderBy through interPwd may each hold a
         * String, a Number or null; use instanceof before casting.
         */
        private Object descOrAsc;
        private Object creater;
        private Object modifier;
        private Object createTime;
        private Object modifyTime;
        private Object interUser;
        private Object interPwd;
        /**
         * feedbackId, accountNo, evaluationScore and followAccountNo are ints, so an absent key
         * leaves 0, which cannot be told apart from a real 0.
         */
        private int feedbackId;
        private int accountNo;
        private String problemTitle;
        private String concatWay;
        /**
         * problemOrigin and problemType hold short text codes ("WEB" and "CLS" in the sample);
         * compare them with equals, not ==.
         */
        private String problemOrigin;
        private String problemType;
        /**
         * problemExterndId is Object even though the sample gives the number 1, so read it through
         * Number or String.valueOf rather than assuming Integer.
         */
        private Object problemExterndId;
        /**
         * feedbackStatus and problemSolved are "N" in the sample and followStatus is "Y". Compare
         * them as text, e.g. "Y".equals(getFollowStatus()), which gives false for null.
         */
        private String feedbackStatus;
        private String problemSolved;
        /**
         * evaluationScore is 5 in the sample; no range is enforced here, so any int is accepted.
         */
        private int evaluationScore;
        private String followStatus;
        private int followAccountNo;
        private String followRecording;
        /**
         * followTime is Object. The sample gives date-time text, but nothing here parses or types
         * it.
         */
        private Object followTime;
        /**
         * createDate is a long and is not among the sample keys, so it reads 0L when omitted; this
         * class does not fix its unit.
         */
        private long createDate;
        /**
         * updateDate is Object, unlike the long createDate, so the two cannot be compared
         * directly.
         */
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

        public Object getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Object createTime) {
            this.createTime = createTime;
        }

        public Object getModifyTime() {
            return modifyTime;
        }

        public void setModifyTime(Object modifyTime) {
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

        public String getProblemSolved() {
            return problemSolved;
        }

        public void setProblemSolved(String problemSolved) {
            this.problemSolved = problemSolved;
        }

        public int getEvaluationScore() {
            return evaluationScore;
        }

        public void setEvaluationScore(int evaluationScore) {
            this.evaluationScore = evaluationScore;
        }

        public String getFollowStatus() {
            return followStatus;
        }

        public void setFollowStatus(String followStatus) {
            this.followStatus = followStatus;
        }

        public int getFollowAccountNo() {
            return followAccountNo;
        }

        public void setFollowAccountNo(int followAccountNo) {
            this.followAccountNo = followAccountNo;
        }

        public String getFollowRecording() {
            return followRecording;
        }

        public void setFollowRecording(String followRecording) {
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

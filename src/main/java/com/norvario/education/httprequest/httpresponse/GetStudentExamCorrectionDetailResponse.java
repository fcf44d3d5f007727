/*
 * Holds a list of result entries, each carrying a float score, an int integral, a String isMark
 * and a nested list of appraisal records, all reached through direct getters and setters with no
 * logic between them. Setting a field replaces the stored value or reference outright, and the
 * class adds this data list to whatever BaseResponse supplies. Fields left unset keep Java
 * defaults: null for references, 0 for the int and long fields and 0.0f for the score.
 */
package com.norvario.education.httprequest.httpresponse;

import java.util.List;

public class GetStudentExamCorrectionDetailResponse extends BaseResponse {

    /**
     * Null until setData is called, and nothing here creates an empty list, so readers of getData
     * must handle null as well as an empty list.
     */
    private List<DataBean> data;

    /**
     * Returns the stored list itself, so changes made through it show up in this response object.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later edits by the caller to that
     * list are seen here too.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Stored as float, which keeps about seven significant digits: 92.5 is held exactly, while
         * 0.1 is held as the nearest float and compares unequal to the double literal 0.1.
         */
        private float examScore;
        /**
         * Primitive int, so a value that was never set reads back as 0 and cannot be told apart
         * from a real 0.
         */
        private int integral;

        public int getIntegral() {
            return integral;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }

        /**
         * Kept as a String, not a boolean, so any text passes through unchanged and checks on it
         * must compare strings.
         */
        private String isMark;

        public float getExamScore() {
            return examScore;
        }

        public String getIsMark() {
            return isMark;
        }

        public void setIsMark(String isMark) {
            this.isMark = isMark;
        }


        public void setExamScore(float examScore) {
            this.examScore = examScore;
        }

        /**
         * Null unless set; holds the nested appraisal records for this entry in the order the list
         * was given.
         */
        private List<PubAppraiseListBean> pubAppraiseList;

        public List<PubAppraiseListBean> getPubAppraiseList() {
            return pubAppraiseList;
        }

        public void setPubAppraiseList(List<PubAppraiseListBean> pubAppraiseList) {
            this.pubAppraiseList = pubAppraiseList;
        }

        /**
         * Flat record with int and long identifiers, String codes and flags, and many Object-typed
         * fields with no declared shape.
         */
        public static class PubAppraiseListBean {
            private int appraiseAccountNo;
            private String appraiseContent;
            /**
             * A long rather than an int, so values past the int limit of 2147483647 fit without
             * overflow.
             */
            private long appraiseDate;
            /**
             * appraiseAccountNo and appraisedAccountNo differ by one letter, so check which one a
             * caller means when editing either.
             */
            private int appraiseId;
            private int appraisedAccountNo;
            /**
             * classId and the other Object-typed fields in this record accept any value, including
             * null; readers must cast to a concrete type, and a wrong cast fails with
             * ClassCastException where it is used.
             */
            private Object classId;
            private Object collectCount;
            private Object createTime;
            private Object creater;
            private Object descOrAsc;
            private String essFlag;
            private Object interPwd;
            private Object interUser;
            private Object modifier;
            private Object modifyTime;
            private int objectId;
            private String objectTypeCd;
            private Object orderBy;
            private Object praiseCount;
            private Object replyCount;
            private String statusCd;
            private Object topDate;
            private String topFlag;
            private Object verifyPerson;
            /**
             * Typed Object despite its list-like name, so no element type is enforced.
             */
            private Object pubAppendContentInfoList;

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


            public int getAppraiseId() {
                return appraiseId;
            }

            public void setAppraiseId(int appraiseId) {
                this.appraiseId = appraiseId;
            }

            public String getObjectTypeCd() {
                return objectTypeCd;
            }

            public void setObjectTypeCd(String objectTypeCd) {
                this.objectTypeCd = objectTypeCd;
            }

            public int getObjectId() {
                return objectId;
            }

            public void setObjectId(int objectId) {
                this.objectId = objectId;
            }

            public String getAppraiseContent() {
                return appraiseContent;
            }

            public void setAppraiseContent(String appraiseContent) {
                this.appraiseContent = appraiseContent;
            }

            public int getAppraiseAccountNo() {
                return appraiseAccountNo;
            }

            public void setAppraiseAccountNo(int appraiseAccountNo) {
                this.appraiseAccountNo = appraiseAccountNo;
            }

            public int getAppraisedAccountNo() {
                return appraisedAccountNo;
            }

            public void setAppraisedAccountNo(int appraisedAccountNo) {
                this.appraisedAccountNo = appraisedAccountNo;
            }

            public Object getVerifyPerson() {
                return verifyPerson;
            }

            public void setVerifyPerson(Object verifyPerson) {
                this.verifyPerson = verifyPerson;
            }

            public long getAppraiseDate() {
                return appraiseDate;
            }

            public void setAppraiseDate(long appraiseDate) {
                this.appraiseDate = appraiseDate;
            }

            public String getStatusCd() {
                return statusCd;
            }

            public void setStatusCd(String statusCd) {
                this.statusCd = statusCd;
            }

            public String getTopFlag() {
                return topFlag;
            }

            public void setTopFlag(String topFlag) {
                this.topFlag = topFlag;
            }

            public Object getTopDate() {
                return topDate;
            }

            public void setTopDate(Object topDate) {
                this.topDate = topDate;
            }

            public String getEssFlag() {
                return essFlag;
            }

            public void setEssFlag(String essFlag) {
                this.essFlag = essFlag;
            }

            public Object getClassId() {
                return classId;
            }

            public void setClassId(Object classId) {
                this.classId = classId;
            }

            public Object getCollectCount() {
                return collectCount;
            }

            public void setCollectCount(Object collectCount) {
                this.collectCount = collectCount;
            }

            public Object getPraiseCount() {
                return praiseCount;
            }

            public void setPraiseCount(Object praiseCount) {
                this.praiseCount = praiseCount;
            }

            public Object getReplyCount() {
                return replyCount;
            }

            public void setReplyCount(Object replyCount) {
                this.replyCount = replyCount;
            }

            public Object getPubAppendContentInfoList() {
                return pubAppendContentInfoList;
            }

            public void setPubAppendContentInfoList(Object pubAppendContentInfoList) {
                this.pubAppendContentInfoList = pubAppendContentInfoList;
            }
        }
    }
}

/*
 * Models a response that lists appraisals as three levels: a top-level data list, whose entries
 * each hold a list of appraisal records, and each record in turn holds praise, reply and
 * appended-content lists. Every level is a mutable bean with plain getters and setters and no
 * logic, so values read back are exactly what was last set, and unset fields stay null, 0 or
 * false. All four classes declared here implement Serializable. The praise and reply element types
 * are borrowed from GetPraiseResponse and GetReplyResponse rather than defined here.
 */
package com.norvario.education.httprequest.httpresponse;

import java.io.Serializable;
import java.util.List;

/**
 * Adds only the data list on top of whatever BaseResponse carries; implementing Serializable lets
 * the whole tree be written with Java serialization as long as every nested element type is
 * serializable too.
 */
public class GetAppraiseResponse extends BaseResponse implements Serializable {

    /**
     * Null until set; the setter stores the caller's list reference, so adding to that list later
     * also changes what getData returns.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One entry of the data list; its only content is the list of appraisal records, so the
     * payload nests as data, then appraiseListInfo, then each record.
     */
    public static class DataBean implements Serializable{
        private List<AppraiseListInfoBean> appraiseListInfo;

        public List<AppraiseListInfoBean> getAppraiseListInfo() {
            return appraiseListInfo;
        }

        public void setAppraiseListInfo(List<AppraiseListInfoBean> appraiseListInfo) {
            this.appraiseListInfo = appraiseListInfo;
        }

        /**
         * A single appraisal record with counters, audit fields and three nested lists; fields and
         * their accessors are interleaved rather than grouped, so look through the whole class
         * before adding a member.
         */
        public static class AppraiseListInfoBean implements Serializable{

            private String paperPenType;

            public String getPaperPenType() {
                return paperPenType;
            }

            public void setPaperPenType(String paperPenType) {
                this.paperPenType = paperPenType;
            }

            /**
             * Reads the paperPen field declared further below; Java allows a method to use a field
             * declared later in the same class, so this order is harmless.
             */
            public boolean isPaperPen() {
                return paperPen;
            }

            public void setPaperPen(boolean paperPen) {
                this.paperPen = paperPen;
            }

            /**
             * Boolean kept apart from the String paperPenType; the class never sets one from the
             * other, so the two can disagree.
             */
            private boolean paperPen;

            /**
             * Score kept as text, so any numeric comparison or sum needs parsing by the caller,
             * and an unset score is null rather than 0.
             */
            private String taskScore;

            public String getTaskScore() {
                return taskScore;
            }

            public void setTaskScore(String taskScore) {
                this.taskScore = taskScore;
            }

            /**
             * Element types are nested classes of other response types; if this object is written
             * with Java serialization, those element classes must also be Serializable or writing
             * fails with NotSerializableException.
             */
            private List<GetPraiseResponse.DataBean.PraiseListInfoBean> praiseList;
            private List<GetReplyResponse.DataBean.ReplyListInfoBean> replyList;

            public List<GetPraiseResponse.DataBean.PraiseListInfoBean> getPraiseList() {
                return praiseList;
            }

            public void setPraiseList(List<GetPraiseResponse.DataBean.PraiseListInfoBean> praiseList) {
                this.praiseList = praiseList;
            }

            public List<GetReplyResponse.DataBean.ReplyListInfoBean> getReplyList() {
                return replyList;
            }

            public void setReplyList(List<GetReplyResponse.DataBean.ReplyListInfoBean> replyList) {
                this.replyList = replyList;
            }

            /**
             * Plain flag independent of praiseList; nothing here sets it from the list contents or
             * from praiseCount.
             */
            private boolean praiseFlag;

            public boolean isPraiseFlag() {
                return praiseFlag;
            }

            public void setPraiseFlag(boolean praiseFlag) {
                this.praiseFlag = praiseFlag;
            }

            /**
             * Account number on the appraising side; the appended-content bean below keeps both
             * this and a separate appraisedAccountNo, whose name differs by one letter.
             */
            private int appraiseAccountNo;
            private String appraiseContent;
            private String appraiseDate;

            /**
             * Shares its name with appraiseId in each appended item; both are plain ints, so any
             * link between a record and its items rests only on the values the caller sets.
             */
            private int appraiseId;
            private int classId;
            /**
             * Collect, praise and reply counts are primitive ints set independently; for example a
             * record with praiseCount 3 may still have a null praiseList, because no code here
             * ties a count to a list size.
             */
            private int collectCount;
            private String createTime;
            private String creater;
            /**
             * Ordering hints stored as free text; this class applies no sort itself, so descOrAsc
             * and orderBy have no effect on the order of the lists it holds.
             */
            private String descOrAsc;
            private String essFlag;
            private String interPwd;
            private String interUser;
            private String modifier;
            private String modifyTime;
            /**
             * Stored as given; an unset objectId reads as 0 and an unset objectTypeCd as null.
             */
            private int objectId;
            private String objectTypeCd;
            private String orderBy;
            private int praiseCount;
            private int replyCount;
            /**
             * Status, top date and top flag are Strings with no allowed values enforced here, so
             * any text, including null, is accepted.
             */
            private String statusCd;
            private String topDate;
            private String topFlag;
            private String verifyPerson;
            /**
             * Extra content appended to this appraisal; each element repeats appraiseId and
             * classId, and nothing checks that they match this record's values.
             */
            private List<PubAppendContentInfoListBean> pubAppendContentInfoList;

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

            public List<PubAppendContentInfoListBean> getPubAppendContentInfoList() {
                return pubAppendContentInfoList;
            }

            /**
             * Stores the reference without copying, so this record and the caller share one list;
             * passing null makes the getter return null.
             */
            public void setPubAppendContentInfoList(List<PubAppendContentInfoListBean> pubAppendContentInfoList) {
                this.pubAppendContentInfoList = pubAppendContentInfoList;

            }

            /**
             * One appended content item, serializable like its parent; it declares its own
             * paperPen pair and audit fields rather than inheriting them from the appraisal
             * record.
             */
            public static class PubAppendContentInfoListBean implements Serializable{
                private String paperPenType;

                public String getPaperPenType() {
                    return paperPenType;
                }

                public void setPaperPenType(String paperPenType) {
                    this.paperPenType = paperPenType;
                }

                public boolean isPaperPen() {
                    return paperPen;
                }

                public void setPaperPen(boolean paperPen) {
                    this.paperPen = paperPen;
                }

                /**
                 * Declared after the accessors that use it, as in the parent record; defaults to
                 * false until setPaperPen is called.
                 */
                private boolean paperPen;
                private String appendContent;
                private int appendId;
                private String appendTime;
                private int appraiseAccountNo;
                private int appraiseId;
                /**
                 * Distinct from appraiseAccountNo above it; both default to 0, so an unset value
                 * cannot be told apart from a real account number 0.
                 */
                private int appraisedAccountNo;
                private int classId;
                private String createTime;
                private String creater;
                private String descOrAsc;
                private String interPwd;
                private String interUser;
                private String modifier;
                private String modifyTime;
                private String orderBy;
                private String verifyPerson;

                /**
                 * Appended text is stored as given; appendTime is likewise a plain String, so no
                 * ordering by time is applied to the list that holds these items.
                 */
                public String getAppendContent() {
                    return appendContent;
                }

                public void setAppendContent(String appendContent) {
                    this.appendContent = appendContent;
                }

                public int getAppendId() {
                    return appendId;
                }

                public void setAppendId(int appendId) {
                    this.appendId = appendId;
                }

                public String getAppendTime() {
                    return appendTime;
                }

                public void setAppendTime(String appendTime) {
                    this.appendTime = appendTime;
                }

                public int getAppraiseAccountNo() {
                    return appraiseAccountNo;
                }

                public void setAppraiseAccountNo(int appraiseAccountNo) {
                    this.appraiseAccountNo = appraiseAccountNo;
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

                /**
                 * createTime and modifyTime are Strings kept as given, with no check that
                 * modifyTime is not earlier than createTime.
                 */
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

                public String getOrderBy() {
                    return orderBy;
                }

                public void setOrderBy(String orderBy) {
                    this.orderBy = orderBy;
                }

                /**
                 * Last accessor of the deepest bean; like every other accessor here it returns the
                 * stored value with no defaulting.
                 */
                public String getVerifyPerson() {
                    return verifyPerson;
                }

                public void setVerifyPerson(String verifyPerson) {
                    this.verifyPerson = verifyPerson;
                }
            }
        }
    }
}

/*
 * Holds a list of DataBean records, each a flat set of typed values plus nested lists and
 * String-keyed maps of further beans, with no logic beyond storing and returning what was set.
 * Values go in through the setters and come out through the getters. Every list and map is handed
 * over by reference, not copied, so the caller and the bean share the same collection. No call
 * order is enforced: an unset primitive reads as zero or false, and an unset reference reads as
 * null. The two nested classes named ExamGroupErrorPercentInfoBean are separate types with the
 * same shape, and which one a field uses depends on the scope it is declared in.
 */
package com.norvario.education.httprequest.httpresponse;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Adds only the data list to whatever BaseResponse declares; nothing here reads or checks the
 * inherited members.
 */
public class GetExamFinishInfoResponse extends BaseResponse {

    /**
     * Null until setData is called; getData then returns the very list that was passed in, so
     * adding to or clearing it from outside changes this response.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One record. It mixes numeric fields (examId, avgScore, examScore, score, studentScore,
     * createDate) with count-like values stored as String (rightCount, failCount, partRightCount,
     * collectCount, useCount, optionCount); a caller must parse those itself, for example
     * Integer.parseInt(getRightCount()), which throws NumberFormatException on null or non-numeric
     * text.
     */
    public static class DataBean {

        private String answer;
        private String answerType;
        private String approvalAccountNo;
        private String approvalDate;
        private String approvalStatus;
        private String autoScoring;
        /**
         * The only double among the scores here; examScore, score and studentScore are float, so
         * arithmetic that mixes them widens to double, and 0.1f read back that way shows as about
         * 0.10000000149, not 0.1.
         */
        private double avgScore;
        private String batchNo;
        private int belongAccountNo;
        private String belongAreaCode;
        private int belongId;
        private String belongType;
        private String collectCount;
        private String collectId;
        private String collectStatus;
        /**
         * Held as text, so comparing two rates with compareTo is lexicographic, not numeric: "9"
         * sorts after "10" because '9' is greater than '1'.
         */
        private String correntRate;
        /**
         * A long, while createTime is a String; the two are set separately and nothing here keeps
         * them consistent with each other.
         */
        private long createDate;
        private String createTime;
        /**
         * Reads 0 if never set, so a missing year cannot be told apart from an explicit 0.
         */
        private int createYear;
        private String creater;
        private String descOrAsc;

        private int examId;
        private String examExplain;
        /**
         * Separate from score and studentScore; the three floats are set independently, and no
         * method here derives one from another.
         */
        private float examScore;
        private String failCount;
        private int groupId;

        private String interPwd;
        private String interUser;
        private int knowledgePointId;
        private String knowledgePointName;
        private String linkedId;
        private String modifier;
        private String modifyTime;
        private String optionCount;
        private String orderBy;
        private String partRightCount;
        private String qualityType;
        private String rightCount;
        private float score;
        private String shareType;
        private String statusCd;
        private float studentScore;
        private String subjectType;
        private String title;
        private String titleDegree;
        private String titleType;
        private String useCount;
        /**
         * Defaults to false when never set, so false and absent look the same; the getter uses the
         * isUseMark form that Java bean naming gives booleans.
         */
        private boolean useMark;
        /**
         * Each element carries its own error-percent list, typed with the
         * ExamGroupErrorPercentInfoBean declared inside GroupExamListBean.
         */
        private List<GroupExamListBean> groupExamList;
        /**
         * The simple name here resolves to DataBean.ExamGroupErrorPercentInfoBean, declared at the
         * end of DataBean, not the same-named class inside GroupExamListBean; an element taken
         * from a GroupExamListBean list cannot be added to this list without building a new
         * instance and copying accountNo and errorPercent across.
         */
        private List<ExamGroupErrorPercentInfoBean> examErrorPercentInfo;
        private List<RewardScoreInfoBean> rewardScoreInfo;
        /**
         * Declared as LinkedHashMap rather than Map, so iterating its keys or values returns
         * entries in the order they were put, which a plain HashMap does not promise; it also
         * means a setter caller must supply a LinkedHashMap, not any Map.
         */
        private LinkedHashMap<String, GroupFinishMapBean> finishMap;
        /**
         * Same key and value types as finishMap but a separate field; setting one leaves the other
         * untouched, and passing the same map object to both makes them share it.
         */
        private LinkedHashMap<String, GroupFinishMapBean> groupFinishMap;
        /**
         * Null until set; a caller iterating it should check for null first, since the getter does
         * not substitute an empty list.
         */
        private List<AppraiseListBean> appraiseList;

        /**
         * Returns the stored list itself, or null if setExamErrorPercentInfo was never called.
         */
        public List<ExamGroupErrorPercentInfoBean> getExamErrorPercentInfo() {
            return examErrorPercentInfo;
        }

        public void setExamErrorPercentInfo(List<ExamGroupErrorPercentInfoBean> examErrorPercentInfo) {
            this.examErrorPercentInfo = examErrorPercentInfo;
        }

        public float getExamScore() {
            return examScore;
        }

        public void setExamScore(float examScore) {
            this.examScore = examScore;
        }

        public List<AppraiseListBean> getAppraiseList() {
            return appraiseList;
        }

        public void setAppraiseList(List<AppraiseListBean> appraiseList) {
            this.appraiseList = appraiseList;
        }

        public List<RewardScoreInfoBean> getRewardScoreInfo() {
            return rewardScoreInfo;
        }

        public void setRewardScoreInfo(List<RewardScoreInfoBean> rewardScoreInfo) {
            this.rewardScoreInfo = rewardScoreInfo;
        }

        /**
         * Returns the stored map itself, so a put or remove by the caller is seen by every later
         * getFinishMap call.
         */
        public LinkedHashMap<String, GroupFinishMapBean> getFinishMap() {
            return finishMap;
        }

        public void setFinishMap(LinkedHashMap<String, GroupFinishMapBean> finishMap) {
            this.finishMap = finishMap;
        }

        public LinkedHashMap<String, GroupFinishMapBean> getGroupFinishMap() {
            return groupFinishMap;
        }

        /**
         * Replaces the whole reference; entries put into the previous map are not carried over.
         */
        public void setGroupFinishMap(LinkedHashMap<String, GroupFinishMapBean> groupFinishMap) {
            this.groupFinishMap = groupFinishMap;
        }

        public String getDescOrAsc() {
            return descOrAsc;
        }

        public void setDescOrAsc(String descOrAsc) {
            this.descOrAsc = descOrAsc;
        }

        public String getTitleType() {
            return titleType;
        }

        public void setTitleType(String titleType) {
            this.titleType = titleType;
        }

        public int getGroupId() {
            return groupId;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        public String getModifier() {
            return modifier;
        }

        public void setModifier(String modifier) {
            this.modifier = modifier;
        }


        public int getKnowledgePointId() {
            return knowledgePointId;
        }

        public void setKnowledgePointId(int knowledgePointId) {
            this.knowledgePointId = knowledgePointId;
        }

        public String getShareType() {
            return shareType;
        }

        public void setShareType(String shareType) {
            this.shareType = shareType;
        }

        public String getSubjectType() {
            return subjectType;
        }

        public void setSubjectType(String subjectType) {
            this.subjectType = subjectType;
        }

        /**
         * A String here, while GroupExamListBean.getOptionCount returns an int, so moving the
         * value between the two needs parsing or conversion.
         */
        public String getOptionCount() {
            return optionCount;
        }

        public void setOptionCount(String optionCount) {
            this.optionCount = optionCount;
        }

        /**
         * A float here but an int in GroupExamListBean; copying 2.5f from this getter into
         * GroupExamListBean.setScore needs a cast, and (int) 2.5f truncates to 2.
         */
        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public String getModifyTime() {
            return modifyTime;
        }

        public void setModifyTime(String modifyTime) {
            this.modifyTime = modifyTime;
        }

        /**
         * Returns 0.0 if never set, which is indistinguishable from a real average of zero.
         */
        public double getAvgScore() {
            return avgScore;
        }

        public void setAvgScore(double avgScore) {
            this.avgScore = avgScore;
        }

        public int getBelongId() {
            return belongId;
        }

        public void setBelongId(int belongId) {
            this.belongId = belongId;
        }


        public String getApprovalAccountNo() {
            return approvalAccountNo;
        }

        public void setApprovalAccountNo(String approvalAccountNo) {
            this.approvalAccountNo = approvalAccountNo;
        }

        public String getLinkedId() {
            return linkedId;
        }

        public void setLinkedId(String linkedId) {
            this.linkedId = linkedId;
        }

        public String getBatchNo() {
            return batchNo;
        }

        public void setBatchNo(String batchNo) {
            this.batchNo = batchNo;
        }

        /**
         * Returns the text exactly as set, possibly null; no numeric conversion happens here.
         */
        public String getCorrentRate() {
            return correntRate;
        }

        public void setCorrentRate(String correntRate) {
            this.correntRate = correntRate;
        }

        public String getTitleDegree() {
            return titleDegree;
        }

        public void setTitleDegree(String titleDegree) {
            this.titleDegree = titleDegree;
        }

        public String getFailCount() {
            return failCount;
        }

        public void setFailCount(String failCount) {
            this.failCount = failCount;
        }

        public String getCollectId() {
            return collectId;
        }

        public void setCollectId(String collectId) {
            this.collectId = collectId;
        }


        /**
         * Independent of score and examScore; nothing here checks that this value stays within
         * them.
         */
        public float getStudentScore() {
            return studentScore;
        }

        public void setStudentScore(float studentScore) {
            this.studentScore = studentScore;
        }

        public String getAnswerType() {
            return answerType;
        }

        public void setAnswerType(String answerType) {
            this.answerType = answerType;
        }

        public String getInterUser() {
            return interUser;
        }

        public void setInterUser(String interUser) {
            this.interUser = interUser;
        }

        public String getBelongAreaCode() {
            return belongAreaCode;
        }

        public void setBelongAreaCode(String belongAreaCode) {
            this.belongAreaCode = belongAreaCode;
        }


        public String getCreater() {
            return creater;
        }

        public void setCreater(String creater) {
            this.creater = creater;
        }


        public int getExamId() {
            return examId;
        }

        public void setExamId(int examId) {
            this.examId = examId;
        }


        public String getInterPwd() {
            return interPwd;
        }

        public void setInterPwd(String interPwd) {
            this.interPwd = interPwd;
        }

        public String getApprovalDate() {
            return approvalDate;
        }

        public void setApprovalDate(String approvalDate) {
            this.approvalDate = approvalDate;
        }

        public int getCreateYear() {
            return createYear;
        }

        public void setCreateYear(int createYear) {
            this.createYear = createYear;
        }


        public String getOrderBy() {
            return orderBy;
        }

        public void setOrderBy(String orderBy) {
            this.orderBy = orderBy;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }


        public String getKnowledgePointName() {
            return knowledgePointName;
        }

        public void setKnowledgePointName(String knowledgePointName) {
            this.knowledgePointName = knowledgePointName;
        }

        public String getUseCount() {
            return useCount;
        }

        public void setUseCount(String useCount) {
            this.useCount = useCount;
        }

        /**
         * Returns false both when set to false and when never set.
         */
        public boolean isUseMark() {
            return useMark;
        }

        public void setUseMark(boolean useMark) {
            this.useMark = useMark;
        }

        /**
         * Returns 0 when unset; as a long it holds values that would overflow an int, which tops
         * out at 2147483647.
         */
        public long getCreateDate() {
            return createDate;
        }

        public void setCreateDate(long createDate) {
            this.createDate = createDate;
        }


        public String getPartRightCount() {
            return partRightCount;
        }

        public void setPartRightCount(String partRightCount) {
            this.partRightCount = partRightCount;
        }

        public String getApprovalStatus() {
            return approvalStatus;
        }

        public void setApprovalStatus(String approvalStatus) {
            this.approvalStatus = approvalStatus;
        }

        public String getBelongType() {
            return belongType;
        }

        public void setBelongType(String belongType) {
            this.belongType = belongType;
        }

        public String getAutoScoring() {
            return autoScoring;
        }

        public void setAutoScoring(String autoScoring) {
            this.autoScoring = autoScoring;
        }

        public int getBelongAccountNo() {
            return belongAccountNo;
        }

        public void setBelongAccountNo(int belongAccountNo) {
            this.belongAccountNo = belongAccountNo;
        }

        public String getCollectCount() {
            return collectCount;
        }

        public void setCollectCount(String collectCount) {
            this.collectCount = collectCount;
        }


        public String getStatusCd() {
            return statusCd;
        }

        public void setStatusCd(String statusCd) {
            this.statusCd = statusCd;
        }

        public String getRightCount() {
            return rightCount;
        }

        public void setRightCount(String rightCount) {
            this.rightCount = rightCount;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getQualityType() {
            return qualityType;
        }

        public void setQualityType(String qualityType) {
            this.qualityType = qualityType;
        }

        public String getExamExplain() {
            return examExplain;
        }

        public void setExamExplain(String examExplain) {
            this.examExplain = examExplain;
        }

        public String getCollectStatus() {
            return collectStatus;
        }

        public void setCollectStatus(String collectStatus) {
            this.collectStatus = collectStatus;
        }

        /**
         * Returns the stored list itself, or null if setGroupExamList was never called.
         */
        public List<GroupExamListBean> getGroupExamList() {
            return groupExamList;
        }

        public void setGroupExamList(List<GroupExamListBean> groupExamList) {
            this.groupExamList = groupExamList;
        }

        /**
         * A per-group record inside DataBean. Several names repeat DataBean's with different
         * types: optionCount and score are int here, but String and float in DataBean. It has no
         * link back to the DataBean holding it.
         */
        public static class GroupExamListBean {

            private String answer;
            private String answerType;
            private String autoScoring;
            private String createTime;
            private String creater;
            private String descOrAsc;
            private String examExplain;
            /**
             * Both this and examGroupIndex are plain ints that read 0 when unset, so an unset id
             * and an unset index look alike.
             */
            private int examGroupId;
            private int examGroupIndex;
            /**
             * A primitive float, so it reads 0.0 when unset, unlike errorPercent in the
             * error-percent beans, which is a boxed Float and can be null.
             */
            private float examGroupRightPercentInfo;
            private float examScore;
            private String failCount;
            private int groupId;
            private String interPwd;
            private String interUser;
            private String modifier;
            private String modifyTime;
            private int optionCount;
            private String orderBy;
            private String partRightCount;
            private String rightCount;
            /**
             * An int here, so a fractional value such as 2.5 cannot be stored without a cast that
             * drops the fraction.
             */
            private int score;
            private String title;
            private String titleDegree;
            private String titleType;
            /**
             * Resolves to GroupExamListBean.ExamGroupErrorPercentInfoBean, the innermost class of
             * that name, which shadows the one DataBean declares; the two list types are not
             * interchangeable.
             */
            private List<ExamGroupErrorPercentInfoBean> examGroupErrorPercentInfo;


            public List<ExamGroupErrorPercentInfoBean> getExamGroupErrorPercentInfo() {
                return examGroupErrorPercentInfo;
            }

            public void setExamGroupErrorPercentInfo(List<ExamGroupErrorPercentInfoBean> examGroupErrorPercentInfo) {
                this.examGroupErrorPercentInfo = examGroupErrorPercentInfo;
            }

            /**
             * Returns 0.0 if never set; there is no null state for this value.
             */
            public float getExamGroupRightPercentInfo() {
                return examGroupRightPercentInfo;
            }

            public void setExamGroupRightPercentInfo(float examGroupRightPercentInfo) {
                this.examGroupRightPercentInfo = examGroupRightPercentInfo;
            }

            public float getExamScore() {
                return examScore;
            }

            public void setExamScore(float examScore) {
                this.examScore = examScore;
            }

            public String getDescOrAsc() {
                return descOrAsc;
            }

            public void setDescOrAsc(String descOrAsc) {
                this.descOrAsc = descOrAsc;
            }

            public String getTitleType() {
                return titleType;
            }

            public void setTitleType(String titleType) {
                this.titleType = titleType;
            }

            public String getAutoScoring() {
                return autoScoring;
            }

            public void setAutoScoring(String autoScoring) {
                this.autoScoring = autoScoring;
            }

            public String getTitleDegree() {
                return titleDegree;
            }

            public void setTitleDegree(String titleDegree) {
                this.titleDegree = titleDegree;
            }

            public String getFailCount() {
                return failCount;
            }

            public void setFailCount(String failCount) {
                this.failCount = failCount;
            }

            public int getGroupId() {
                return groupId;
            }

            public void setGroupId(int groupId) {
                this.groupId = groupId;
            }

            public String getModifier() {
                return modifier;
            }

            public void setModifier(String modifier) {
                this.modifier = modifier;
            }

            public String getAnswerType() {
                return answerType;
            }

            public void setAnswerType(String answerType) {
                this.answerType = answerType;
            }

            public String getOrderBy() {
                return orderBy;
            }

            public void setOrderBy(String orderBy) {
                this.orderBy = orderBy;
            }

            public String getInterUser() {
                return interUser;
            }

            public void setInterUser(String interUser) {
                this.interUser = interUser;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getRightCount() {
                return rightCount;
            }

            public void setRightCount(String rightCount) {
                this.rightCount = rightCount;
            }

            /**
             * An int here but a String in DataBean; a caller converting from the DataBean value
             * must parse it first.
             */
            public int getOptionCount() {
                return optionCount;
            }

            public void setOptionCount(int optionCount) {
                this.optionCount = optionCount;
            }

            public int getExamGroupId() {
                return examGroupId;
            }

            public void setExamGroupId(int examGroupId) {
                this.examGroupId = examGroupId;
            }

            /**
             * Returns an int, whereas DataBean.getScore returns a float.
             */
            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public String getModifyTime() {
                return modifyTime;
            }

            public void setModifyTime(String modifyTime) {
                this.modifyTime = modifyTime;
            }

            public String getAnswer() {
                return answer;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            /**
             * Reads 0 when unset; nothing here keeps indexes unique or in order across the
             * groupExamList.
             */
            public int getExamGroupIndex() {
                return examGroupIndex;
            }

            public void setExamGroupIndex(int examGroupIndex) {
                this.examGroupIndex = examGroupIndex;
            }

            public String getCreater() {
                return creater;
            }

            public void setCreater(String creater) {
                this.creater = creater;
            }

            public String getExamExplain() {
                return examExplain;
            }

            public void setExamExplain(String examExplain) {
                this.examExplain = examExplain;
            }

            public String getInterPwd() {
                return interPwd;
            }

            public void setInterPwd(String interPwd) {
                this.interPwd = interPwd;
            }

            public String getPartRightCount() {
                return partRightCount;
            }

            public void setPartRightCount(String partRightCount) {
                this.partRightCount = partRightCount;
            }

            /**
             * Field for field the same as DataBean.ExamGroupErrorPercentInfoBean, but a distinct
             * static nested class; code outside must write
             * GroupExamListBean.ExamGroupErrorPercentInfoBean to get this one rather than the
             * other.
             */
            public static class ExamGroupErrorPercentInfoBean {
                private int accountNo;
                /**
                 * A boxed Float, so it can be null; unboxing it, for example in errorPercent * 100
                 * or by assigning it to a float, throws NullPointerException when it was never
                 * set.
                 */
                private Float errorPercent;

                public int getAccountNo() {
                    return accountNo;
                }

                public void setAccountNo(int accountNo) {
                    this.accountNo = accountNo;
                }

                /**
                 * May return null; check before unboxing.
                 */
                public Float getErrorPercent() {
                    return errorPercent;
                }

                public void setErrorPercent(Float errorPercent) {
                    this.errorPercent = errorPercent;
                }
            }
        }

        /**
         * Pairs an int accountNo with an int score; both read 0 if never set, so a real zero score
         * and a missing one look the same.
         */
        public static class RewardScoreInfoBean {

            private int accountNo;
            private int score;

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public int getAccountNo() {
                return accountNo;
            }

            public void setAccountNo(int accountNo) {
                this.accountNo = accountNo;
            }
        }

        /**
         * Mixes typed fields with many declared as Object; an Object getter returns whatever
         * instance was stored, so a caller must check its runtime type with instanceof before
         * casting, or the cast throws ClassCastException.
         */
        public static class AppraiseListBean {

            private int appraiseAccountNo;
            private String appraiseContent;
            /**
             * A long, while createTime and modifyTime in this class are Object, so date handling
             * differs field by field.
             */
            private long appraiseDate;
            private int appraiseId;
            private int appraisedAccountNo;
            private int classId;
            private String essFlag;
            private int objectId;
            private String objectTypeCd;

            /**
             * Object here, whereas orderBy is a String in DataBean and GroupExamListBean, so
             * values cannot be passed between them without a cast.
             */
            private Object orderBy;
            private Object descOrAsc;
            private Object creater;
            private Object modifier;
            private Object createTime;
            private Object modifyTime;
            private Object interUser;
            private Object interPwd;
            private Object verifyPerson;
            private Object statusCd;
            /**
             * A String, while the topDate next to it is an Object; the two are set independently.
             */
            private String topFlag;
            private Object topDate;
            private Object collectCount;
            private Object praiseCount;
            private Object replyCount;
            private Object userName;
            private Object pubAppendContentInfoList;

            /**
             * Returns the stored Object as is; its runtime type depends entirely on what was
             * passed to setOrderBy.
             */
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

            /**
             * Returns Object; cast only after an instanceof check.
             */
            public Object getVerifyPerson() {
                return verifyPerson;
            }

            public void setVerifyPerson(Object verifyPerson) {
                this.verifyPerson = verifyPerson;
            }

            /**
             * Returns 0 when unset; nothing here converts it to a date type.
             */
            public long getAppraiseDate() {
                return appraiseDate;
            }

            public void setAppraiseDate(long appraiseDate) {
                this.appraiseDate = appraiseDate;
            }

            public Object getStatusCd() {
                return statusCd;
            }

            public void setStatusCd(Object statusCd) {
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

            public int getClassId() {
                return classId;
            }

            public void setClassId(int classId) {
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

            public Object getUserName() {
                return userName;
            }

            public void setUserName(Object userName) {
                this.userName = userName;
            }

            public Object getPubAppendContentInfoList() {
                return pubAppendContentInfoList;
            }

            public void setPubAppendContentInfoList(Object pubAppendContentInfoList) {
                this.pubAppendContentInfoList = pubAppendContentInfoList;
            }
        }

        /**
         * The class that DataBean.examErrorPercentInfo uses; it has the same two fields as the one
         * inside GroupExamListBean, and the same null rule for errorPercent applies.
         */
        public static class ExamGroupErrorPercentInfoBean {
            private int accountNo;
            /**
             * Boxed, so null when unset; unboxing a null here throws NullPointerException.
             */
            private Float errorPercent;

            public int getAccountNo() {
                return accountNo;
            }

            public void setAccountNo(int accountNo) {
                this.accountNo = accountNo;
            }

            /**
             * May return null; check before using it in arithmetic.
             */
            public Float getErrorPercent() {
                return errorPercent;
            }

            public void setErrorPercent(Float errorPercent) {
                this.errorPercent = errorPercent;
            }
        }
    }




}

/*
 * Holds one resource record and its ordered list of sentence entries. The record keeps approval,
 * owner, sort and timestamp fields. Each entry keeps the sentence text, a reference answer, the
 * student's answer and score, and evaluation results. Each entry also keeps three flags that are
 * changed only through their setters, recording whether data was committed and whether either
 * recording is playing. Both classes implement Serializable, so a record and its entries are
 * written and read as one object graph. Accessors only store and return values and never compute
 * or check anything.
 */
package com.norvario.education.httprequest.httpresponse;

import com.norvario.education.entity.EvaluationAnswerResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding or removing a
 * field makes earlier serialized forms fail to read with InvalidClassException.
 */
public class ResSpokenResourceInfo implements Serializable {

    /**
     * The int fields here default to 0 when never set, so 0 also means absent.
     */
    private int approvalAccountNo;
    private String approvalDate;
    private String approvalStatus;
    private String batchNo;
    private int belongAccountNo;
    private String belongAreaCode;
    private int belongSchoolId;
    private String createDate;
    private String createTime;
    private String creater;
    /**
     * Free text; nothing here limits it to particular sort directions, so any check belongs to the
     * code that reads it.
     */
    private String descOrAsc;
    private String interPwd;
    private String interUser;
    private String isSend;
    private String modifier;
    private String modifyTime;
    private String orderBy;
    private String remark;
    private String shareType;
    private String splitSentenceType;
    private String spokenDegree;
    /**
     * Not linked to the spokenId of each entry; setting one never updates the other.
     */
    private int spokenId;
    private String spokenTitle;
    private String spokenType;
    private String statusCd;
    private String updateTime;
    private String voiceName;

    /**
     * Stays null until set. The list order is not tied to each entry's splitIndex, so code that
     * needs sentence order must sort by that field itself.
     */
    private List<SpokenSplitSentenceListBean> spokenSplitSentenceList;

    public int getApprovalAccountNo() {
        return approvalAccountNo;
    }

    public void setApprovalAccountNo(int approvalAccountNo) {
        this.approvalAccountNo = approvalAccountNo;
    }

    public String getApprovalDate() {
        return approvalDate;
    }

    public void setApprovalDate(String approvalDate) {
        this.approvalDate = approvalDate;
    }

    public String getApprovalStatus() {
        return approvalStatus;
    }

    public void setApprovalStatus(String approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public int getBelongAccountNo() {
        return belongAccountNo;
    }

    public void setBelongAccountNo(int belongAccountNo) {
        this.belongAccountNo = belongAccountNo;
    }

    public String getBelongAreaCode() {
        return belongAreaCode;
    }

    public void setBelongAreaCode(String belongAreaCode) {
        this.belongAreaCode = belongAreaCode;
    }

    public int getBelongSchoolId() {
        return belongSchoolId;
    }

    public void setBelongSchoolId(int belongSchoolId) {
        this.belongSchoolId = belongSchoolId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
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

    public String getIsSend() {
        return isSend;
    }

    public void setIsSend(String isSend) {
        this.isSend = isSend;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getSplitSentenceType() {
        return splitSentenceType;
    }

    public void setSplitSentenceType(String splitSentenceType) {
        this.splitSentenceType = splitSentenceType;
    }

    public String getSpokenDegree() {
        return spokenDegree;
    }

    public void setSpokenDegree(String spokenDegree) {
        this.spokenDegree = spokenDegree;
    }

    public int getSpokenId() {
        return spokenId;
    }

    public void setSpokenId(int spokenId) {
        this.spokenId = spokenId;
    }

    public String getSpokenTitle() {
        return spokenTitle;
    }

    public void setSpokenTitle(String spokenTitle) {
        this.spokenTitle = spokenTitle;
    }

    public String getSpokenType() {
        return spokenType;
    }

    public void setSpokenType(String spokenType) {
        this.spokenType = spokenType;
    }

    public String getStatusCd() {
        return statusCd;
    }

    public void setStatusCd(String statusCd) {
        this.statusCd = statusCd;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    public List<SpokenSplitSentenceListBean> getSpokenSplitSentenceList() {
        return spokenSplitSentenceList;
    }

    public void setSpokenSplitSentenceList(List<SpokenSplitSentenceListBean> spokenSplitSentenceList) {
        this.spokenSplitSentenceList = spokenSplitSentenceList;
    }

    /**
     * Must be Serializable: writing the outer record writes every entry in the list, and an entry
     * that could not be serialized would make writeObject throw NotSerializableException.
     */
    public static class SpokenSplitSentenceListBean implements Serializable {
        /**
         * These fields repeat names from the outer record but are stored apart from it, so an
         * entry can differ from its parent.
         */
        private String createTime;
        private String creater;
        private String descOrAsc;
        private String interPwd;
        private String interUser;
        private String modifier;
        private String modifyTime;
        private String orderBy;
        private String referenceAnswer;
        private String referenceExplain;
        private String sentenceContent;
        /**
         * splitId and splitIndex are separate ints with no link enforced here; both default to 0.
         */
        private int splitId;
        private int splitIndex;
        private String spokenDegree;
        private int spokenId;
        private String spokenType;
        /**
         * Plain String that may be null before the student answers; nothing here ties it to
         * studentSocre.
         */
        private String studentAnswer;
        /**
         * The name stands as spelled and its accessors use the same spelling, so renaming it
         * changes getStudentSocre and setStudentSocre too.
         */
        private int studentSocre;
        /**
         * Stored apart from ealuationResultList, so setting one does not change the other.
         */
        private String evaluationResult;
        /**
         * 是否提交评测数据
         */
        private boolean isCommit;

        /**
         * Declared as ArrayList, so the setter only takes ArrayList instances. Writing a non-null
         * list through Java serialization needs EvaluationAnswerResult to be serializable.
         */
        private ArrayList<EvaluationAnswerResult> ealuationResultList;
        /*试听源音频是否正在播放*/
        private boolean isOriginPlaying;
        /**
         * 试听自己回答录音是否正在播放
         */
        private boolean isAnswerPlaying;

        /**
         * The field is named isOriginPlaying, so the accessors are isOriginPlaying and
         * setOriginPlaying with the prefix dropped from the setter.
         */
        public boolean isOriginPlaying() {
            return isOriginPlaying;
        }

        /**
         * Only stores the flag and does not clear isAnswerPlaying, so both flags can be true at
         * once unless the caller resets the other.
         */
        public void setOriginPlaying(boolean originPlaying) {
            isOriginPlaying = originPlaying;
        }

        public boolean isAnswerPlaying() {
            return isAnswerPlaying;
        }

        /**
         * Like setOriginPlaying, it leaves the other playing flag unchanged.
         */
        public void setAnswerPlaying(boolean answerPlaying) {
            isAnswerPlaying = answerPlaying;
        }

        /**
         * Returns the stored list itself, so changes to it show in this entry.
         */
        public ArrayList<EvaluationAnswerResult> getEaluationResultList() {
            return ealuationResultList;
        }

        public void setEaluationResultList(ArrayList<EvaluationAnswerResult> ealuationResultList) {
            this.ealuationResultList = ealuationResultList;
        }

        /**
         * Defaults to false for a new entry; only setCommit changes it.
         */
        public boolean isCommit() {
            return isCommit;
        }

        /**
         * Stores the value as given; calling it twice with the same value changes nothing.
         */
        public void setCommit(boolean commit) {
            isCommit = commit;
        }

        public String getEvaluationResult() {
            return evaluationResult;
        }

        public void setEvaluationResult(String evaluationResult) {
            this.evaluationResult = evaluationResult;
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

        public String getReferenceAnswer() {
            return referenceAnswer;
        }

        public void setReferenceAnswer(String referenceAnswer) {
            this.referenceAnswer = referenceAnswer;
        }

        public String getReferenceExplain() {
            return referenceExplain;
        }

        public void setReferenceExplain(String referenceExplain) {
            this.referenceExplain = referenceExplain;
        }

        public String getSentenceContent() {
            return sentenceContent;
        }

        public void setSentenceContent(String sentenceContent) {
            this.sentenceContent = sentenceContent;
        }

        public int getSplitId() {
            return splitId;
        }

        public void setSplitId(int splitId) {
            this.splitId = splitId;
        }

        public int getSplitIndex() {
            return splitIndex;
        }

        public void setSplitIndex(int splitIndex) {
            this.splitIndex = splitIndex;
        }

        public String getSpokenDegree() {
            return spokenDegree;
        }

        public void setSpokenDegree(String spokenDegree) {
            this.spokenDegree = spokenDegree;
        }

        public int getSpokenId() {
            return spokenId;
        }

        public void setSpokenId(int spokenId) {
            this.spokenId = spokenId;
        }

        public String getSpokenType() {
            return spokenType;
        }

        public void setSpokenType(String spokenType) {
            this.spokenType = spokenType;
        }

        public String getStudentAnswer() {
            return studentAnswer;
        }

        public void setStudentAnswer(String studentAnswer) {
            this.studentAnswer = studentAnswer;
        }

        /**
         * Primitive int, so an entry with no score reads as 0, the same as a real 0.
         */
        public int getStudentSocre() {
            return studentSocre;
        }

        /**
         * Stores any int with no range check, including negative values.
         */
        public void setStudentSocre(int studentSocre) {
            this.studentSocre = studentSocre;
        }
    }
}

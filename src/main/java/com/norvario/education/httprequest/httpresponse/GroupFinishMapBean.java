/*
 * Serializable bean with no logic: int ids and indexes, a float score, String type and status
 * fields, one boolean and eight Object-typed fields, each reached by a direct getter or setter.
 * Field declarations are scattered between the accessors, but every field has both a getter and a
 * setter somewhere in the class. Because the class is Serializable, instances can be written with
 * Java object serialization, and any Object-typed field that is not null must then hold a
 * serializable value.
 */
package com.norvario.education.httprequest.httpresponse;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape; adding,
 * removing or retyping a field changes it and stops older serialized forms from reading back.
 */
public class GroupFinishMapBean implements Serializable{

    private int finishId;
    private int groupFinishId;
    /**
     * paperPen is a boolean read through isPaperPen, unlike isRight and isMark, which are Strings
     * read through getIsRight and getIsMark.
     */
    private boolean paperPen;

    public int getGroupFinishId() {
        return groupFinishId;
    }

    public void setGroupFinishId(int groupFinishId) {
        this.groupFinishId = groupFinishId;
    }

    public boolean isPaperPen() {
        return paperPen;
    }

    public void setPaperPen(boolean paperPen) {
        this.paperPen = paperPen;
    }

    public String getPaperPenType() {
        return paperPenType;
    }

    public void setPaperPenType(String paperPenType) {
        this.paperPenType = paperPenType;
    }

    public int getExamIndex() {
        return examIndex;
    }

    public void setExamIndex(int examIndex) {
        this.examIndex = examIndex;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public String getQualityType() {
        return qualityType;
    }

    public void setQualityType(String qualityType) {
        this.qualityType = qualityType;
    }

    private String paperPenType;
    private String qualityType;

    public int getExamId() {
        return examId;
    }

    public void setExamId(int examId) {
        this.examId = examId;
    }

    private int examId;
    private int examIndex;
    private int groupIndex;
    /**
     * The Object-typed fields from here through interPwd take any value and need a cast when read.
     */
    private Object orderBy;
    private Object descOrAsc;
    private Object creater;
    private Object modifier;
    private Object createTime;
    private Object modifyTime;
    private Object interUser;
    private Object interPwd;
    private int accountNo;
    private String titleType;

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

    /**
     * seqId and taskId default to 0 when unset, as do all the other int ids in this bean.
     */
    private int seqId;
    private int taskId;

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    private int classId;

    public int getSeqId() {
        return seqId;
    }

    public void setSeqId(int seqId) {
        this.seqId = seqId;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(int accountNo) {
        this.accountNo = accountNo;
    }

    /**
     * examGroupId and groupId are separate fields, as are finishId and groupFinishId; each getter
     * returns only its own field.
     */
    public int getExamGroupId() {
        return examGroupId;
    }

    public void setExamGroupId(int examGroupId) {
        this.examGroupId = examGroupId;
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

    private int groupId;
    private int examGroupId;

    public String getAutoScoring() {
        return autoScoring;
    }

    public void setAutoScoring(String autoScoring) {
        this.autoScoring = autoScoring;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getIsRight() {
        return isRight;
    }

    public void setIsRight(String isRight) {
        this.isRight = isRight;
    }

    public String getIsMark() {
        return isMark;
    }

    public void setIsMark(String isMark) {
        this.isMark = isMark;
    }

    /**
     * autoScoring, result and isRight are free Strings, and no check is made on what is stored.
     */
    private String autoScoring;
    private String result;
    private String isRight;

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getFinishId() {
        return finishId;
    }

    public void setFinishId(int finishId) {
        this.finishId = finishId;
    }

    private String isMark;
    /**
     * A float score: a value such as 2.5 is held exactly, while 0.1 is stored as the nearest
     * float, so comparing it with a double literal can fail.
     */
    private float score;
}

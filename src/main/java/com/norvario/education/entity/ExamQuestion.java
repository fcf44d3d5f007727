/*
 * Serializable question record with a getter and setter for each field. It holds the question
 * text, type, explanation and answers, marking and status strings, and counts with a correct rate.
 * It also has score and percent values, knowledge point and difficulty, ids for exam, object,
 * belonging group and account, paper-and-pen flags and sharing and option settings. Fields are
 * spread among the accessors, but Java does not depend on where they are declared. Nothing is
 * validated or computed here.
 */
package com.norvario.education.entity;

import java.io.Serializable;

/**
 * 题目
 */
public class ExamQuestion implements Serializable{

    /**
     * Kept as a String, unlike the int option count and ids, so type checks on it are string
     * comparisons by callers.
     */
    private String answerType;
    /**
     * finishId is a primitive int, so an unset value reads as 0 rather than null.
     */
    private int finishId;
    /**
     * 做题人数
     */
    private int doTotal;
    /**
     * 正确率
     */
    private String correntRate;
    /**
     * 得分
     */
    private float score;
    /**
     * 答案
     */
    private String answer;

    /**
     * 是否自动评分
     */
    private String autoScoring;

    /**
     * Boxed Float rather than float, so it can be null when never set, and code that unboxes it,
     * for example in arithmetic, must check for null first; score, a primitive float, defaults to
     * 0.0 instead.
     */
    private Float  percent;

    public int getFinishId() {
        return finishId;
    }

    public void setFinishId(int finishId) {
        this.finishId = finishId;
    }

    public String getAutoScoring() {
        return autoScoring;
    }

    public void setAutoScoring(String autoScoring) {
        this.autoScoring = autoScoring;
    }
    public Float getPercent() {
        return percent;
    }

    public void setPercent(Float percent) {
        this.percent = percent;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    /**
     * objectId is declared after its getter and setter; it defaults to 0 like the other int ids.
     */
    private int objectId;

    public boolean isPaperPen() {
        return paperPen;
    }

    public void setPaperPen(boolean paperPen) {
        this.paperPen = paperPen;
    }

    /**
     * paperPenType is a separate String that is not tied to this flag, so it can be set while
     * paperPen is false.
     */
    private boolean paperPen = false;   //是否是纸笔作业 默认否

    private String paperPenType;

    public String getPaperPenType() {
        return paperPenType;
    }

    public void setPaperPenType(String paperPenType) {
        this.paperPenType = paperPenType;
    }

    public int getDoTotal() {
        return doTotal;
    }

    public void setDoTotal(int doTotal) {
        this.doTotal = doTotal;
    }

    public String getCorrentRate() {
        return correntRate;
    }

    public void setCorrentRate(String correntRate) {
        this.correntRate = correntRate;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getTitleDegree() {
        return titleDegree;
    }

    public void setTitleDegree(String titleDegree) {
        this.titleDegree = titleDegree;
    }

    public int getKnowledgePointId() {
        return knowledgePointId;
    }

    public void setKnowledgePointId(int knowledgePointId) {
        this.knowledgePointId = knowledgePointId;
    }

    /**
     * 知识点id
     */
    private int knowledgePointId;
    /**
     * 题目难度
     */
    private String titleDegree;
    /**
     * groupId and belongAccountNo are ints while belongType is a String; the three are set
     * independently and never checked against each other.
     */
    private int groupId;
    private String belongType;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getBelongType() {
        return belongType;
    }

    public void setBelongType(String belongType) {
        this.belongType = belongType;
    }

    public int getBelongAccountNo() {
        return belongAccountNo;
    }

    public void setBelongAccountNo(int belongAccountNo) {
        this.belongAccountNo = belongAccountNo;
    }

    /**
     * Declared after its accessors; as an int it reads 0 until set.
     */
    private int belongAccountNo;


    /**
     * Every String field from here down defaults to null until its setter runs, including
     * studentAnswer and isRight; examId and belongId default to 0.
     */
    private String title;
    private String examExplain;
    private String isRight;
    private String statusCd;
    private int belongId;
    private String titleType;
    private String studentAnswer;
    private int examId;
    /**
     * isMark, isRight and statusCd are plain Strings, so their allowed values are not enforced
     * here.
     */
    private String isMark;
    /**
     * createDate is a String, unlike the long dates used by some other entities, so no parsing
     * happens here.
     */
    private String createDate;
    private String belongAreaCode;
    /**
     * 是否公开
     */
    private String shareType;

    /**
     * 选项个数
     */
    private int optionCount;

    /**
     * optionCount is a primitive int starting at 0, so a question whose count was never set
     * reports zero options.
     */
    public int getOptionCount() {
        return optionCount;
    }

    public void setOptionCount(int optionCount) {
        this.optionCount = optionCount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExamExplain() {
        return examExplain;
    }

    public void setExamExplain(String examExplain) {
        this.examExplain = examExplain;
    }

    public String getIsRight() {
        return isRight;
    }

    public void setIsRight(String isRight) {
        this.isRight = isRight;
    }

    public String getStatusCd() {
        return statusCd;
    }

    public void setStatusCd(String statusCd) {
        this.statusCd = statusCd;
    }

    public int getBelongId() {
        return belongId;
    }

    public void setBelongId(int belongId) {
        this.belongId = belongId;
    }

    public String getTitleType() {
        return titleType;
    }

    public void setTitleType(String titleType) {
        this.titleType = titleType;
    }

    public String getStudentAnswer() {
        return studentAnswer;
    }

    public void setStudentAnswer(String studentAnswer) {
        this.studentAnswer = studentAnswer;
    }

    public int getExamId() {
        return examId;
    }

    public void setExamId(int examId) {
        this.examId = examId;
    }

    public String getIsMark() {
        return isMark;
    }

    public void setIsMark(String isMark) {
        this.isMark = isMark;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getBelongAreaCode() {
        return belongAreaCode;
    }

    public void setBelongAreaCode(String belongAreaCode) {
        this.belongAreaCode = belongAreaCode;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getAnswerType() {
        return answerType;
    }

    public void setAnswerType(String answerType) {
        this.answerType = answerType;
    }
}

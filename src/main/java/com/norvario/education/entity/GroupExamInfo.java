/*
 * Serializable record for one question of a grouped exam. It combines the question itself (title,
 * type, degree, answer, explanation, option count), one response and its marking (student answer,
 * right flag, mark flag, score, percent, result), aggregate figures (count, right count, total
 * done, rate), and paper-and-pen and finish identifiers. It holds only getters and setters, and no
 * method derives one field from another.
 */
package com.norvario.education.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure. Adding, removing
 * or retyping a field changes it, and instances serialized before the change can no longer be read
 * back.
 */
public class GroupExamInfo implements Serializable{
    /**
     * Flags such as autoScoring, isRight and isMark are held as strings, not booleans, so their
     * accepted values are whatever the callers and the data source agree on.
     */
    private String autoScoring;
    private String titleDegree;
    /**
     * examGroupId, examGroupIndex and groupId are independent ints, and none is checked against
     * the others.
     */
    private int examGroupId;
    private int optionCount;
    private String title;
    private String titleType;
    private String answerType;
    private String answer;
    private int examGroupIndex;
    private int groupId;
    private String examExplain;
    private  String isRight;
    private  String studentAnswer;
    private  String isMark;
    private  float score;
    /**
     * Boxed Float, unlike the primitive score, so it can be null. Unboxing it into a float without
     * a null check throws NullPointerException.
     */
    private  Float percent;
    private int  objectId;
    private String result;
    /**
     * The counts and correntRate are stored independently. The rate is a string set by callers and
     * is never recomputed here from rightCount and doTotal.
     */
    private int count;
    private int rightCount;
    private int doTotal;
    private String correntRate;
    /**
     * paperPen is a plain flag and paperPenType a separate string, and setting one does not change
     * the other.
     */
    private boolean paperPen;
    private String paperPenType;

    /**
     * Two independent finish ids that stay zero until set.
     */
    private int finishId;
    private int groupFinishId;

    public int getGroupFinishId() {
        return groupFinishId;
    }

    public void setGroupFinishId(int groupFinishId) {
        this.groupFinishId = groupFinishId;
    }

    public int getFinishId() {
        return finishId;
    }

    public void setFinishId(int finishId) {
        this.finishId = finishId;
    }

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

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getRightCount() {
        return rightCount;
    }

    public void setRightCount(int rightCount) {
        this.rightCount = rightCount;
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

    public String getAnswerType() {
        return answerType;
    }

    public void setAnswerType(String answerType) {
        this.answerType = answerType;
    }

    public int getExamGroupIndex() {
        return examGroupIndex;
    }

    public void setExamGroupIndex(int examGroupIndex) {
        this.examGroupIndex = examGroupIndex;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getExamExplain() {
        return examExplain;
    }

    public void setExamExplain(String examExplain) {
        this.examExplain = examExplain;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleType() {
        return titleType;
    }

    public void setTitleType(String titleType) {
        this.titleType = titleType;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getExamGroupId() {
        return examGroupId;
    }

    public void setExamGroupId(int examGroupId) {
        this.examGroupId = examGroupId;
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

    public int getOptionCount() {
        return optionCount;
    }

    public void setOptionCount(int optionCount) {
        this.optionCount = optionCount;
    }

    public String getIsRight() {
        return isRight;
    }

    public void setIsRight(String isRight) {
        this.isRight = isRight;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getStudentAnswer() {
        return studentAnswer;
    }

    public void setStudentAnswer(String studentAnswer) {
        this.studentAnswer = studentAnswer;
    }

    public String getIsMark() {
        return isMark;
    }

    public void setIsMark(String isMark) {
        this.isMark = isMark;
    }
}

/*
 * Holds one student's row of answer, score, reward and appraisal data, with accessors that store
 * and return values unchanged. Only percent is a boxed Float, so it alone can be absent.
 */
package com.norvario.education.entity;

public class UnfinshDataBean {

    /**
     * The field name starts with a capital, but its accessors are getStuName and setStuName, so
     * accessor-based mapping sees the property stuName.
     */
    private String StuName;
    private float score;
    private int accountNo;
    /**
     * A boxed Float that is null until set. Assigning getPercent() to a float while it is null
     * throws NullPointerException on unboxing.
     */
    private Float percent;
    private int seqId;
    private String answer;
    private String appraiseContent;
    private int studentRewardScore;

    public String getAppraiseContent() {
        return appraiseContent;
    }

    public void setAppraiseContent(String appraiseContent) {
        this.appraiseContent = appraiseContent;
    }

    public int getStudentRewardScore() {
        return studentRewardScore;
    }

    public void setStudentRewardScore(int studentRewardScore) {
        this.studentRewardScore = studentRewardScore;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
    public String getStuName() {
        return StuName;
    }

    /**
     * Assigns without this. because the parameter stuName and the field StuName differ in case.
     */
    public void setStuName(String stuName) {
        StuName = stuName;
    }

    public Float getPercent() {
        return percent;
    }

    public void setPercent(Float percent) {
        this.percent = percent;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(int accountNo) {
        this.accountNo = accountNo;
    }

    public int getSeqId() {
        return seqId;
    }

    public void setSeqId(int seqId) {
        this.seqId = seqId;
    }
}

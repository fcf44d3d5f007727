/*
 * Plain data holder for one exam-statistics record: student reward score, group id and name, start
 * and end dates, duration, group score, the student's own score, account number and a list of
 * split answers. Each has a getter and setter pair, and toString prints them all.
 */
package com.norvario.education.entity;

import java.util.List;

public class ExamstatBean {
    private int studentRewardScore;
    private int groupId;
    /**
     * Dates are kept as strings exactly as set. Nothing here parses them, checks their format or
     * checks that startDate comes before endDate.
     */
    private String startDate;
    private String groupName;
    private int duration;
    private int groupScore;
    /**
     * The score is a float while studentRewardScore and groupScore are ints, so only this field
     * keeps fractional marks.
     */
    private float score;
    private String endDate;
    private int accountNo;
    private List<SplitAnswerListBean> splitAnswerList;

    public int getStudentRewardScore() {
        return studentRewardScore;
    }

    public void setStudentRewardScore(int studentRewardScore) {
        this.studentRewardScore = studentRewardScore;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getGroupScore() {
        return groupScore;
    }

    public void setGroupScore(int groupScore) {
        this.groupScore = groupScore;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(int accountNo) {
        this.accountNo = accountNo;
    }

    /**
     * Returns the stored list reference itself, so changes made through it show in this bean. It
     * is null until setSplitAnswerList is called.
     */
    public List<SplitAnswerListBean> getSplitAnswerList() {
        return splitAnswerList;
    }

    public void setSplitAnswerList(List<SplitAnswerListBean> splitAnswerList) {
        this.splitAnswerList = splitAnswerList;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, and a null one prints as 'null'. The list is
        // rendered by its own toString, so each SplitAnswerListBean's toString shapes that part of
        // the output.
        return "ExamstatBean{" +
                "studentRewardScore=" + studentRewardScore +
                ", groupId=" + groupId +
                ", startDate='" + startDate + '\'' +
                ", groupName='" + groupName + '\'' +
                ", duration=" + duration +
                ", groupScore=" + groupScore +
                ", score=" + score +
                ", endDate='" + endDate + '\'' +
                ", accountNo=" + accountNo +
                ", splitAnswerList=" + splitAnswerList +
                '}';
    }
}

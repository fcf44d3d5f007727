/*
 * Models one row of a sectioned exam-statistics list built on SectionEntity. Item rows wrap a
 * StatTaskStat student stat bean, and header rows carry a group id, an account number, a check
 * flag, a total score and a group score. The member count starts at zero and callers raise it
 * through addGroupMember or setGroupMemberNum, so counting must finish before getAvgScore is read.
 */
package com.norvario.education.entity;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.norvario.education.httprequest.httpresponse.StatTaskStat;

public class ExamStatisticsSection extends SectionEntity<StatTaskStat.DataBean.StudentStatListBean> {

    private float totalScore;
    private int groupId;
    private int accountNo;
    private boolean isGroupCheck;
    private int groupScore;
    /**
     * Stays zero until counted. With zero members getAvgScore does a float division by zero and
     * returns Infinity, or NaN when the total is also zero, instead of throwing.
     */
    private int groupMemberNum = 0;

    /**
     * Item-row constructor: the header fields keep their defaults, with zero ids and scores and
     * the flag false.
     */
    public ExamStatisticsSection(StatTaskStat.DataBean.StudentStatListBean studentStatListBean) {
        super(studentStatListBean);
    }

    /**
     * Header-row constructor: the member count is not set here and starts at zero.
     */
    public ExamStatisticsSection(boolean isHeader, boolean isGroupCheck, int groupId, int accountNo, String header, float totalScore, int groupScore) {
        super(isHeader, header);
        this.totalScore = totalScore;
        this.groupId = groupId;
        this.accountNo = accountNo;
        this.isGroupCheck = isGroupCheck;
        this.groupScore = groupScore;
    }

    /**
     * A total of 90 over 3 members gives 30.0. The divisor is the member counter, not groupScore.
     */
    public float getAvgScore() {
        return getTotalScore() / getGroupMemberNum();
    }

    public int getGroupScore() {
        return groupScore;
    }

    public void setGroupScore(int groupScore) {
        this.groupScore = groupScore;
    }

    public int getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(int accountNo) {
        this.accountNo = accountNo;
    }

    public float getTotalScore() {
        return totalScore;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public boolean isGroupCheck() {
        return isGroupCheck;
    }

    public void setGroupCheck(boolean groupCheck) {
        isGroupCheck = groupCheck;
    }

    public void setTotalScore(float totalScore) {
        this.totalScore = totalScore;
    }

    public int getGroupMemberNum() {
        return groupMemberNum;
    }

    /**
     * Adds one per call, so calling it twice for the same student counts that student twice.
     */
    public void addGroupMember() {
        this.groupMemberNum++;
    }

    public void setGroupMemberNum(int groupMemberNum) {
        this.groupMemberNum = groupMemberNum;
    }
}

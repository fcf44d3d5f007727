/*
 * Wraps an ExamstatBean as one row of a sectioned statistics list. A header row holds a group's
 * total score, account number, group id and an isGroupCheck flag. Callers count group members by
 * calling addGroupMember once per member, and getAvgScore divides the total by that count.
 */
package com.norvario.education.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

public class EvaluationStatisticsSection extends SectionEntity<ExamstatBean> {

    private float  totalScore;  //总分

    private int   accountNo;

    private int groupId;

    /**
     * Starts at 0 and changes only through addGroupMember or setGroupMemberNum; the constructors
     * never touch it.
     */
    private int   groupMemberNum=0;

    private boolean isGroupCheck;

    public EvaluationStatisticsSection(ExamstatBean bean) {
        super(bean);
    }

    /**
     * Parameter order is (isHeader, isGroupCheck, groupId, accountNo, header, totalScore), and the
     * header title is fifth rather than second as in the superclass call.
     */
    public EvaluationStatisticsSection(boolean isHeader,boolean isGroupCheck,int groupId, int accountNo, String header, float totalScore) {
        super(isHeader, header);
        this.totalScore    = totalScore;
         this.groupId = groupId;
        this.accountNo     = accountNo;
        this.isGroupCheck = isGroupCheck;
    }

    /**
     * Float division of totalScore by the member count: 270.0 over 3 members gives 90.0. With 0
     * members it does not throw; it gives Infinity, or NaN when the total is also 0.
     */
    public float getAvgScore(){
        return getTotalScore()/getGroupMemberNum();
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
    public void addGroupMember(){
        groupMemberNum ++;
    }
    public void setGroupMemberNum(int groupMemberNum) {
        this.groupMemberNum = groupMemberNum;
    }
}

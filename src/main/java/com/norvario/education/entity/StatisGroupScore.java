/*
 * Accumulates a group's total score and member count; each call to addGroupMember raises the count
 * by one.
 */
package com.norvario.education.entity;

public class StatisGroupScore {
    private  float totalScore=0;
    private  int groupMemberNum=0;

    public float getTotalScore() {
        return totalScore;
    }

    /**
     * Takes a boxed Float, so passing null throws NullPointerException on unboxing.
     */
    public void setTotalScore(Float totalScore) {
        this.totalScore = totalScore;
    }

    public int getGroupMemberNum() {
        return groupMemberNum;
    }

    public void addGroupMember(){
        groupMemberNum++;
    }

    public void setGroupMemberNum(int groupMemberNum) {
        this.groupMemberNum = groupMemberNum;
    }
}

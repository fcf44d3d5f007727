/*
 * Tallies points in six categories, kept once for a person and once for a group: task completed,
 * task not finished, board, example, answer and other. Each category pairs a display name with an
 * int score. The two total methods sum the six scores of one side. setPersonScore and
 * setGroupScore add another instance's scores into this one, so an aggregate is built by starting
 * from a fresh instance and passing each record to it in turn. Field declarations are interleaved
 * with their accessors, which Java allows in any order.
 */
package com.norvario.education.entity;

import java.io.Serializable;

public class IntegralData implements Serializable{
    /**
     * General id and name of the record, separate from the personal and group name fields.
     */
    private int id;
    private String name;
 private String perName; //个人名字

    public String getPerName() {
        return perName;
    }

    public void setPerName(String perName) {
        this.perName = perName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    private String groupName; //组名

    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    //个人
    private String perTaskName;

    public String getPerTaskName() {
        return perTaskName;
    }

    public void setPerTaskName(String perTaskName) {
        this.perTaskName = perTaskName;
    }

    /**
     * perforName has no score partner and feeds neither total.
     */
    private String perforName;

    public String getPerforName() {
        return perforName;
    }

    public void setPerforName(String perforName) {
        this.perforName = perforName;
    }

    private String perTaskCompleName;
    /**
     * Each score defaults to zero, so a category that is never set adds nothing to the totals.
     */
    private int perTaskCompleScore;

    public String getPerTaskCompleName() {
        return perTaskCompleName;
    }

    public void setPerTaskCompleName(String perTaskCompleName) {
        this.perTaskCompleName = perTaskCompleName;
    }

    public int getPerTaskCompleScore() {
        return perTaskCompleScore;
    }

    public void setPerTaskCompleScore(int perTaskCompleScore) {
        this.perTaskCompleScore = perTaskCompleScore;
    }

    /**
     * The unfinished-task score counts toward the personal total like every other category, with
     * whatever sign the caller gives it.
     */
    private String perTaskNofinshName;

    public String getPerTaskNofinshName() {
        return perTaskNofinshName;
    }

    public void setPerTaskNofinshName(String perTaskNofinshName) {
        this.perTaskNofinshName = perTaskNofinshName;
    }

    public int getPerTaskNofinshScore() {
        return perTaskNofinshScore;
    }

    public void setPerTaskNofinshScore(int perTaskNofinshScore) {
        this.perTaskNofinshScore = perTaskNofinshScore;
    }

    /**
     * Declared after its accessors, which Java permits because field order has no effect on access
     * from methods.
     */
    private int perTaskNofinshScore;
    private String perBoardName;
    private int perBoardScore;

    public String getPerBoardName() {
        return perBoardName;
    }

    public void setPerBoardName(String perBoardName) {
        this.perBoardName = perBoardName;
    }

    public int getPerBoardScore() {
        return perBoardScore;
    }

    public void setPerBoardScore(int perBoardScore) {
        this.perBoardScore = perBoardScore;
    }

    private String perExampleName;

    public String getPerExampleName() {
        return perExampleName;
    }

    public void setPerExampleName(String perExampleName) {
        this.perExampleName = perExampleName;
    }

    public int getPerExampleScore() {
        return perExampleScore;
    }

    public void setPerExampleScore(int perExampleScore) {
        this.perExampleScore = perExampleScore;
    }

    private int perExampleScore;

    public String getPerAnswerName() {
        return perAnswerName;
    }

    public void setPerAnswerName(String perAnswerName) {
        this.perAnswerName = perAnswerName;
    }

    public int getPerAnswerScore() {
        return perAnswerScore;
    }

    public void setPerAnswerScore(int perAnswerScore) {
        this.perAnswerScore = perAnswerScore;
    }

    private String perAnswerName;
    private int perAnswerScore;

    /**
     * The name accessor is spelled peroOtherName, matching its field, while the score pair uses
     * perOtherScore.
     */
    public String getPeroOtherName() {
        return peroOtherName;
    }

    public void setPeroOtherName(String peroOtherName) {
        this.peroOtherName = peroOtherName;
    }

    public int getPerOtherScore() {
        return perOtherScore;
    }

    public void setPerOtherScore(int perOtherScore) {
        this.perOtherScore = perOtherScore;
    }

    private String peroOtherName;
    private int perOtherScore;

    //小组
    private String groupTaskName;

    public String getGroupTaskName() {
        return groupTaskName;
    }

    public void setGroupTaskName(String groupTaskName) {
        this.groupTaskName = groupTaskName;
    }

    /**
     * groupforName, like perforName, has no score partner and is not part of getGroupTotalScore.
     */
    private String groupforName;

    public String getGroupforName() {
        return groupforName;
    }

    public void setGroupforName(String groupforName) {
        this.groupforName = groupforName;
    }

    private String groupTaskCompleName;

    public String getGroupTaskCompleName() {
        return groupTaskCompleName;
    }

    public void setGroupTaskCompleName(String groupTaskCompleName) {
        this.groupTaskCompleName = groupTaskCompleName;
    }

    public int getGroupTaskCompleScore() {
        return groupTaskCompleScore;
    }

    public void setGroupTaskCompleScore(int groupTaskCompleScore) {
        this.groupTaskCompleScore = groupTaskCompleScore;
    }

    private int groupTaskCompleScore;

    public String getGroupTaskNofinshName() {
        return groupTaskNofinshName;
    }

    public void setGroupTaskNofinshName(String groupTaskNofinshName) {
        this.groupTaskNofinshName = groupTaskNofinshName;
    }

    public int getGroupTaskNofinshScore() {
        return groupTaskNofinshScore;
    }

    public void setGroupTaskNofinshScore(int groupTaskNofinshScore) {
        this.groupTaskNofinshScore = groupTaskNofinshScore;
    }

    private String groupTaskNofinshName;
    private int groupTaskNofinshScore;

    public String getGroupBoardName() {
        return groupBoardName;
    }

    public void setGroupBoardName(String groupBoardName) {
        this.groupBoardName = groupBoardName;
    }

    public int getGroupBoardScore() {
        return groupBoardScore;
    }

    public void setGroupBoardScore(int groupBoardScore) {
        this.groupBoardScore = groupBoardScore;
    }

    private String groupBoardName;
    private int groupBoardScore;

    public String getGroupExampleName() {
        return groupExampleName;
    }

    public void setGroupExampleName(String groupExampleName) {
        this.groupExampleName = groupExampleName;
    }

    public int getGroupExampleScore() {
        return groupExampleScore;
    }

    public void setGroupExampleScore(int groupExampleScore) {
        this.groupExampleScore = groupExampleScore;
    }

    private String groupExampleName;
    private int groupExampleScore;

    public String getGroupAnswerName() {
        return groupAnswerName;
    }

    public void setGroupAnswerName(String groupAnswerName) {
        this.groupAnswerName = groupAnswerName;
    }

    public int getGroupAnswerScore() {
        return groupAnswerScore;
    }

    public void setGroupAnswerScore(int groupAnswerScore) {
        this.groupAnswerScore = groupAnswerScore;
    }

    private String groupAnswerName;
    private int groupAnswerScore;

    public String getGroupOtherName() {
        return groupOtherName;
    }

    public void setGroupOtherName(String groupOtherName) {
        this.groupOtherName = groupOtherName;
    }

    public int getGroupOtherScore() {
        return groupOtherScore;
    }

    public void setGroupOtherScore(int groupOtherScore) {
        this.groupOtherScore = groupOtherScore;
    }

    private String groupOtherName;
    private int groupOtherScore;

    /**
     * Adds the six personal category scores. For example, answer 3, board 2, example 0, other 1,
     * completed task 5 and unfinished task 0 give 11. The sum uses int arithmetic, so it wraps
     * silently past Integer.MAX_VALUE, and negative category values lower it.
     */
    public int getPersonTotalScore() {
        return getPerAnswerScore() + getPerBoardScore() + getPerExampleScore() + getPerOtherScore() + getPerTaskCompleScore() + getPerTaskNofinshScore();
    }

    /**
     * The same six-way sum over the group categories, independent of the personal ones. An
     * instance used only for personal tallies returns zero here.
     */
    public int getGroupTotalScore() {
        return getGroupAnswerScore() + getGroupBoardScore() + getGroupExampleScore() + getGroupOtherScore() + getGroupTaskCompleScore() + getGroupTaskNofinshScore();
    }

    /**
     * Despite the set prefix this accumulates: each of integral's six personal scores is added to
     * this object's, and all names and group scores are left unchanged. If this holds answer 3 and
     * integral holds answer 2, perAnswerScore becomes 5. Passing the same record twice counts it
     * twice, and a null argument throws NullPointerException at the first getter.
     */
    public void setPersonScore(IntegralData integral) {
        this.perAnswerScore += integral.getPerAnswerScore();
        this.perBoardScore += integral.getPerBoardScore();
        this.perExampleScore += integral.getPerExampleScore();
        this.perOtherScore += integral.getPerOtherScore();
        this.perTaskCompleScore += integral.getPerTaskCompleScore();
        this.perTaskNofinshScore += integral.getPerTaskNofinshScore();
    }

    /**
     * Group counterpart of setPersonScore. It adds integral's six group scores into this object's
     * and leaves the personal scores and all names untouched, so one instance can gather both
     * sides through separate calls.
     */
    public void setGroupScore(IntegralData integral) {
        this.groupAnswerScore += integral.getGroupAnswerScore();
        this.groupBoardScore += integral.getGroupBoardScore();
        this.groupExampleScore += integral.getGroupExampleScore();
        this.groupOtherScore += integral.getGroupOtherScore();
        this.groupTaskCompleScore += integral.getGroupTaskCompleScore();
        this.groupTaskNofinshScore += integral.getGroupTaskNofinshScore();
    }
}

/*
 * Carries ids, a section type string, an index, a number and a float score for one exam entry,
 * read and written only through plain getters and setters.
 */
package com.norvario.education.entity;

import java.io.Serializable;

public class SectionExamInfo implements Serializable {
    /**
     * Unset int fields stay 0 and sectionType stays null, so an id of 0 cannot be told apart from
     * a missing one.
     */
    private int examId;
    private String sectionType;
    private int examIndex;
    /**
     * The score is stored as a float, so fractional values such as 2.5 are kept, but summing many
     * of them can lose precision.
     */
    private float examScore;
    private int groupId;
    private int testPaperId;

    private int examNumber;

    public int getExamNumber() {
        return examNumber;
    }

    public void setExamNumber(int examNumber) {
        this.examNumber = examNumber;
    }

    public int getTestPaperId() {
        return testPaperId;
    }

    public void setTestPaperId(int testPaperId) {
        this.testPaperId = testPaperId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public float getExamScore() {
        return examScore;
    }

    public void setExamScore(float examScore) {
        this.examScore = examScore;
    }

    public int getExamIndex() {
        return examIndex;
    }

    public void setExamIndex(int examIndex) {
        this.examIndex = examIndex;
    }

    public String getSectionType() {
        return sectionType;
    }

    public void setSectionType(String sectionType) {
        this.sectionType = sectionType;
    }

    public int getExamId() {
        return examId;
    }

    public void setExamId(int examId) {
        this.examId = examId;
    }


}

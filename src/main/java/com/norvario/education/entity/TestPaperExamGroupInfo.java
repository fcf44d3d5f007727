/*
 * Holds six numeric fields describing a question group's entry in a paper: five int ids and
 * indexes plus one float score. Each sits behind a plain get/set pair with no validation.
 */
package com.norvario.education.entity;

import java.io.Serializable;

/**
 * 试卷题目组
 */

public class TestPaperExamGroupInfo implements Serializable {

    /**
     * No serialVersionUID is declared, so the JVM derives one from the class shape, and adding or
     * renaming a field changes it.
     */
    private int examId;
    private int groupIndex;
    private int testPaperId;
    private int groupId;
    /**
     * Any float is accepted, negatives included.
     */
    private float examScore;
    private int examGroupId;

    /**
     * All int fields start at 0, so an unset id cannot be told apart from an id of zero.
     */
    public int getExamId() {
        return examId;
    }

    public void setExamId(int examId) {
        this.examId = examId;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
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

    public int getExamGroupId() {
        return examGroupId;
    }

    public void setExamGroupId(int examGroupId) {
        this.examGroupId = examGroupId;
    }
}

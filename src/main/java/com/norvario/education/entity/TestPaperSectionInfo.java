package com.norvario.education.entity;

import java.io.Serializable;

/**
 * 试卷的一个大题
 */
public class TestPaperSectionInfo implements Serializable {

    private int testPaperId;
    private String sectionNumber;
    private String sectionName;
    private int sectionExamNum;
    private float sectionScore;

    public int getTestPaperId() {
        return testPaperId;
    }

    public String getSectionNumber() {
        return sectionNumber;
    }

    public String getSectionName() {
        return sectionName;
    }

    public int getSectionExamNum() {
        return sectionExamNum;
    }

    public float getSectionScore() {
        return sectionScore;
    }
}

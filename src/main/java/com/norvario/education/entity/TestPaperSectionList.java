/*
 * Has the same pairing of TestPaperSectionInfo and a SectionExam list as TestPaperInfo, but
 * without Serializable and with the list named sectionExamList.
 */
package com.norvario.education.entity;

import java.util.List;

public class TestPaperSectionList {
    private  TestPaperSectionInfo testPaperSectionInfo;
    private List<SectionExam> sectionExamList;

    public TestPaperSectionInfo getTestPaperSectionInfo() {
        return testPaperSectionInfo;
    }

    public void setTestPaperSectionInfo(TestPaperSectionInfo testPaperSectionInfo) {
        this.testPaperSectionInfo = testPaperSectionInfo;
    }

    public List<SectionExam> getSectionExamList() {
        return sectionExamList;
    }

    /**
     * Stores the caller's list reference directly; a null list stays null, so readers must check
     * before iterating.
     */
    public void setSectionExamList(List<SectionExam> sectionExamList) {
        this.sectionExamList = sectionExamList;
    }
}

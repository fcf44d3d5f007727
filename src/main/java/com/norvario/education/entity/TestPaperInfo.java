/*
 * Bundles one TestPaperSectionInfo with its list of SectionExam entries. The Serializable marker
 * covers only instances whose section object and list elements are serializable too.
 */
package com.norvario.education.entity;

import java.io.Serializable;
import java.util.List;

public class TestPaperInfo implements Serializable {
    private  TestPaperSectionInfo testPaperSectionInfo;
    private List<SectionExam> sectionExam;


    public TestPaperSectionInfo getTestPaperSectionInfo() {
        return testPaperSectionInfo;
    }

    public void setTestPaperSectionInfo(TestPaperSectionInfo testPaperSectionInfo) {
        this.testPaperSectionInfo = testPaperSectionInfo;
    }

    public List<SectionExam> getSectionExam() {
        return sectionExam;
    }

    /**
     * Keeps the passed list itself, not a copy, so later changes made through either reference
     * show up in this bean.
     */
    public void setSectionExam(List<SectionExam> sectionExam) {
        this.sectionExam = sectionExam;
    }

    public static class TestPaperSectionInfoBean {


    }

}

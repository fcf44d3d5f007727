/*
 * Groups a SectionExamInfo, an ExamQuestion and a list of TestPaperExamGroup entries into one
 * serializable value.
 */
package com.norvario.education.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SectionExam implements Serializable {
    private SectionExamInfo sectionExamInfo;
    private ExamQuestion examQuestion;
    /**
     * Gson reads this field from either JSON key, testPaperExamGroup or testPaperExamGroupList,
     * and writes it under testPaperExamGroup. If both keys appear, the one processed last wins.
     */
    @SerializedName(value = "testPaperExamGroup", alternate = {"testPaperExamGroupList"})
    private List<TestPaperExamGroup> testPaperExamGroup;

    public SectionExamInfo getSectionExamInfo() {
        return sectionExamInfo;
    }

    public void setSectionExamInfo(SectionExamInfo sectionExamInfo) {
        this.sectionExamInfo = sectionExamInfo;
    }

    public ExamQuestion getExamQuestion() {
        return examQuestion;
    }

    public void setExamQuestion(ExamQuestion examQuestion) {
        this.examQuestion = examQuestion;
    }

    public List<TestPaperExamGroup> getTestPaperExamGroup() {
        return testPaperExamGroup;
    }

    public void setTestPaperExamGroup(List<TestPaperExamGroup> testPaperExamGroup) {
        this.testPaperExamGroup = testPaperExamGroup;
    }

    /**
     * This second accessor pair works on the same list, so setting it through either name replaces
     * it for both.
     */
    public List<TestPaperExamGroup> getTestPaperExamGroupList() {
        return testPaperExamGroup;
    }

    public void setTestPaperExamGroupList(List<TestPaperExamGroup> testPaperExamGroup) {
        this.testPaperExamGroup = testPaperExamGroup;
    }
}

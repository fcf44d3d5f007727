/*
 * Pairs a TestPaperExamGroupInfo with a GroupExamInfo in one Serializable holder whose plain
 * accessors store and return both references unchanged.
 */
package com.norvario.education.entity;

import java.io.Serializable;

/**
 * Java serialization of an instance succeeds only if both referenced objects are serializable or
 * null.
 */
public class TestPaperExamGroup implements Serializable {
    private TestPaperExamGroupInfo testPaperExamGroupInfo;
    //问题组中题目
    private GroupExamInfo groupExamInfo;

    public TestPaperExamGroupInfo getTestPaperExamGroupInfo() {
        return testPaperExamGroupInfo;
    }

    public void setTestPaperExamGroupInfo(TestPaperExamGroupInfo testPaperExamGroupInfo) {
        this.testPaperExamGroupInfo = testPaperExamGroupInfo;
    }

    public GroupExamInfo getGroupExamInfo() {
        return groupExamInfo;
    }

    public void setGroupExamInfo(GroupExamInfo groupExamInfo) {
        this.groupExamInfo = groupExamInfo;
    }
}

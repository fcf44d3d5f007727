/*
 * Holds a list of TestPaperSectionList entries; the field is testPaperSectionList, but its
 * accessors are getData and setData, so bean-based tools see a property named data.
 */
package com.norvario.education.httprequest.httpresponse;

import com.norvario.education.entity.TestPaperSectionList;

import java.io.Serializable;
import java.util.List;

/**
 * 试卷信息返回值
 */
public class TestPaperInfoResponse extends BaseResponse implements Serializable {

    private List<TestPaperSectionList> testPaperSectionList;

    public List<TestPaperSectionList> getData() {
        return testPaperSectionList;
    }

    public void setData(List<TestPaperSectionList> testPaperSectionList) {
        this.testPaperSectionList = testPaperSectionList;
    }

}

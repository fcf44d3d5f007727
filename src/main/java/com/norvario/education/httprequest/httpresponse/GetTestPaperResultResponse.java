/*
 * Wraps a list of TestPaperInfo entries, stored and returned by reference and null until setData
 * is called.
 */
package com.norvario.education.httprequest.httpresponse;

import com.norvario.education.entity.TestPaperInfo;

import java.util.List;

public class GetTestPaperResultResponse extends BaseResponse {


    private List<TestPaperInfo> data;

    public List<TestPaperInfo> getData() {
        return data;
    }

    public void setData(List<TestPaperInfo> data) {
        this.data = data;
    }


}

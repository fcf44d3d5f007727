/*
 * Carries a list of DataBean items, each pairing two int durations with a list of
 * ResSpokenResourceInfo and a list of TestPaperInfo objects defined elsewhere. All members are
 * plain getters and setters, and the lists stay null until set.
 */
package com.norvario.education.httprequest.previewresponse;

import com.norvario.education.entity.TestPaperInfo;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.httpresponse.ResSpokenResourceInfo;

import java.util.List;

public class TeachNewResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * duration and duration_student are ints starting at 0; no unit or range is checked, so
         * negative values are stored as given.
         */
        private int duration;
        private int duration_student;
        /**
         * Both list getters return the stored references themselves, so edits made through them
         * change this object.
         */
        private List<ResSpokenResourceInfo> resSpokenResourceInfo;
        private List<TestPaperInfo> testPaperInfo;

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getDuration_student() {
            return duration_student;
        }

        public void setDuration_student(int duration_student) {
            this.duration_student = duration_student;
        }

        public List<ResSpokenResourceInfo> getResSpokenResourceInfo() {
            return resSpokenResourceInfo;
        }

        public void setResSpokenResourceInfo(List<ResSpokenResourceInfo> resSpokenResourceInfo) {
            this.resSpokenResourceInfo = resSpokenResourceInfo;
        }

        public List<TestPaperInfo> getTestPaperInfo() {
            return testPaperInfo;
        }

        public void setTestPaperInfo(List<TestPaperInfo> testPaperInfo) {
            this.testPaperInfo = testPaperInfo;
        }

    }
}

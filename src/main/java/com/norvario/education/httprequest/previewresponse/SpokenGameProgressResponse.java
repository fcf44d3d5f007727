package com.norvario.education.httprequest.previewresponse;

import com.norvario.education.httprequest.httpresponse.BaseResponse;

import java.util.List;

/**
 * 口语闯关进度
 */
public class SpokenGameProgressResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String gameName;
        private String gameProgress;
        private String gameTaskStatus;
        private String stageNumber;
        private int gameId;
        private int progressId;
        private String termType;
        private String classGrade;
        private String subjectType;

        public String getGameName() {
            return gameName;
        }

        public String getGameProgress() {
            return gameProgress;
        }

        public String getGameTaskStatus() {
            return gameTaskStatus;
        }

        public String getStageNumber() {
            return stageNumber;
        }

        public int getGameId() {
            return gameId;
        }

        public int getProgressId() {
            return progressId;
        }

        public String getTermType() {
            return termType;
        }

        public String getClassGrade() {
            return classGrade;
        }

        public String getSubjectType() {
            return subjectType;
        }
    }
}

package com.norvario.education.httprequest.previewresponse;

import com.norvario.education.httprequest.httpresponse.BaseResponse;

import java.util.List;

/**
 * 口语闯关关卡
 */
public class SpokenGameStageListResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String gameTaskStatus;
        private String levelName;
        private int score;
        private String stageDegree;
        private int stageId;
        private String stageIndex;
        private String stageName;

        public String getGameTaskStatus() {
            return gameTaskStatus;
        }

        public String getLevelName() {
            return levelName;
        }

        public int getScore() {
            return score;
        }

        public String getStageDegree() {
            return stageDegree;
        }

        public int getStageId() {
            return stageId;
        }

        public String getStageIndex() {
            return stageIndex;
        }

        public String getStageName() {
            return stageName;
        }
    }
}

package com.norvario.education.httprequest.previewresponse;

import com.norvario.education.httprequest.httpresponse.BaseResponse;

import java.util.List;

/**
 * 学生成绩统计
 */
public class StudentScoreStatisticsResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String avgScore;
        private String courseName;
        private String scoreDate;
        private float statisticsScore;
        private String subjectName;

        public String getAvgScore() {
            return avgScore;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getScoreDate() {
            return scoreDate;
        }

        public float getStatisticsScore() {
            return statisticsScore;
        }

        public String getSubjectName() {
            return subjectName;
        }
    }
}

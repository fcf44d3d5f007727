package com.norvario.education.httprequest.httpresponse;

import java.util.List;

/**
 * 推送试卷时创建的课程任务
 */
public class CreateCourseTaskResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int taskId;
        private String taskType;
        private String taskName;
        private int duration;
        private int tchCourseId;
        private int testPaperId;

        public int getTaskId() {
            return taskId;
        }

        public String getTaskType() {
            return taskType;
        }

        public String getTaskName() {
            return taskName;
        }

        public int getDuration() {
            return duration;
        }

        public int getTchCourseId() {
            return tchCourseId;
        }

        public int getTestPaperId() {
            return testPaperId;
        }
    }
}

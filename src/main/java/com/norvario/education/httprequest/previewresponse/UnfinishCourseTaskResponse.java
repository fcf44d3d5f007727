package com.norvario.education.httprequest.previewresponse;

import com.norvario.education.httprequest.httpresponse.BaseResponse;

import java.util.List;

/**
 * 各学科未完成任务
 */
public class UnfinishCourseTaskResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String count;
        private String subjectTypeName;
        private List<TaskListBean> taskList;

        public String getCount() {
            return count;
        }

        public String getSubjectTypeName() {
            return subjectTypeName;
        }

        public List<TaskListBean> getTaskList() {
            return taskList;
        }

        public static class TaskListBean {

            private int taskId;

            public int getTaskId() {
                return taskId;
            }
        }
    }
}

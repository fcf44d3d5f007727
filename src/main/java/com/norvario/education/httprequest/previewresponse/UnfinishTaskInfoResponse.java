package com.norvario.education.httprequest.previewresponse;

import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.httpresponse.StudentCourseTaskInfo;

import java.util.List;

/**
 * 未完成任务详情，班级与学生的任务状态同 StudentCourseTaskInfo
 */
public class UnfinishTaskInfoResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private List<TchCourseTaskInfoBean> tchCourseTaskInfo;

        public List<TchCourseTaskInfoBean> getTchCourseTaskInfo() {
            return tchCourseTaskInfo;
        }

        public static class TchCourseTaskInfoBean {

            private int taskId;
            private String allowComments;
            private String description;
            private String duration;
            private String modifyAfterSubmit;
            private String taskName;
            private String taskType;
            private String testPaperId;
            private List<TchClassTastInfoBean> tchClassTastInfo;
            private StudentCourseTaskInfo.DataBean.TchCourseTaskInfoBean.TchStudentTastInfoBean tchStudentTastInfo;

            public int getTaskId() {
                return taskId;
            }

            public String getAllowComments() {
                return allowComments;
            }

            public String getDescription() {
                return description;
            }

            public String getDuration() {
                return duration;
            }

            public String getModifyAfterSubmit() {
                return modifyAfterSubmit;
            }

            public String getTaskName() {
                return taskName;
            }

            public String getTaskType() {
                return taskType;
            }

            public String getTestPaperId() {
                return testPaperId;
            }

            public List<TchClassTastInfoBean> getTchClassTastInfo() {
                return tchClassTastInfo;
            }

            public StudentCourseTaskInfo.DataBean.TchCourseTaskInfoBean.TchStudentTastInfoBean getTchStudentTastInfo() {
                return tchStudentTastInfo;
            }

            public static class TchClassTastInfoBean extends StudentCourseTaskInfo.DataBean.TchCourseTaskInfoBean.TchClassTastInfoBean {
            }
        }
    }
}

package com.norvario.education.httprequest.httpresponse;

import java.util.List;

/**
 * 学生的课程任务
 */
public class StudentCourseTaskInfo extends BaseResponse {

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
            private int tchCourseId;
            private String testPaperName;
            private String description;
            private String duration;
            private String taskName;
            private String modifyAfterSubmit;
            private String resourceType;
            private String taskType;
            private int testPaperId;
            private List<TchClassTastInfoBean> tchClassTastInfo;
            private TchStudentTastInfoBean tchStudentTastInfo;

            public int getTaskId() {
                return taskId;
            }

            public int getTchCourseId() {
                return tchCourseId;
            }

            public String getTestPaperName() {
                return testPaperName;
            }

            public String getDescription() {
                return description;
            }

            public String getDuration() {
                return duration;
            }

            public String getTaskName() {
                return taskName;
            }

            public String getModifyAfterSubmit() {
                return modifyAfterSubmit;
            }

            public String getResourceType() {
                return resourceType;
            }

            public String getTaskType() {
                return taskType;
            }

            public int getTestPaperId() {
                return testPaperId;
            }

            public List<TchClassTastInfoBean> getTchClassTastInfo() {
                return tchClassTastInfo;
            }

            public TchStudentTastInfoBean getTchStudentTastInfo() {
                return tchStudentTastInfo;
            }

            public static class TchClassTastInfoBean {

                private String allCount;
                private int classId;
                private String currentTime;
                private String endDate;
                private String startDate;
                private String finshCount;
                private String notStartCount;
                private String runningCount;

                public String getAllCount() {
                    return allCount;
                }

                public int getClassId() {
                    return classId;
                }

                public String getCurrentTime() {
                    return currentTime;
                }

                public String getEndDate() {
                    return endDate;
                }

                public String getStartDate() {
                    return startDate;
                }

                public String getFinshCount() {
                    return finshCount;
                }

                public String getNotStartCount() {
                    return notStartCount;
                }

                public String getRunningCount() {
                    return runningCount;
                }
            }

            public static class TchStudentTastInfoBean {

                private int classId;
                private String tchCourseId;
                private String isFinsh;

                public int getClassId() {
                    return classId;
                }

                public String getTchCourseId() {
                    return tchCourseId;
                }

                public String getIsFinsh() {
                    return isFinsh;
                }
            }
        }
    }
}

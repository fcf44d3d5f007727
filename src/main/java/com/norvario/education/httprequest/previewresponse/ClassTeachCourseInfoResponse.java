package com.norvario.education.httprequest.previewresponse;

import com.norvario.education.httprequest.httpresponse.BaseResponse;

import java.util.List;

/**
 * 班级的课程与学科
 */
public class ClassTeachCourseInfoResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private List<SubjectTypeListBean> subjectTypeList;
        private TchCourseInfoBean tchCourseInfo;

        public List<SubjectTypeListBean> getSubjectTypeList() {
            return subjectTypeList;
        }

        public TchCourseInfoBean getTchCourseInfo() {
            return tchCourseInfo;
        }

        public static class SubjectTypeListBean {

            private String subject_type;
            private String subject_type_name;

            public String getSubject_type() {
                return subject_type;
            }

            public String getSubject_type_name() {
                return subject_type_name;
            }
        }

        public static class TchCourseInfoBean {

            private String courseName;
            private String taskCount;
            private String tchCourseId;
            private String sysCourseId;
            private String relationSeqId;
            private List<TchClassCourseInfoBean> tchClassCourseInfo;

            public String getCourseName() {
                return courseName;
            }

            public String getTaskCount() {
                return taskCount;
            }

            public String getTchCourseId() {
                return tchCourseId;
            }

            public String getSysCourseId() {
                return sysCourseId;
            }

            public String getRelationSeqId() {
                return relationSeqId;
            }

            public List<TchClassCourseInfoBean> getTchClassCourseInfo() {
                return tchClassCourseInfo;
            }

            public static class TchClassCourseInfoBean {

                private String startDate;
                private String endDate;

                public String getStartDate() {
                    return startDate;
                }

                public String getEndDate() {
                    return endDate;
                }
            }
        }
    }
}

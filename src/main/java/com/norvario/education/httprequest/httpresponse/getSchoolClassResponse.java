package com.norvario.education.httprequest.httpresponse;

import java.util.List;

/**
 * 老师任教的学科与班级
 */
public class getSchoolClassResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String subjectName;
        private List<SubjectClassBean> subjectClass;

        public String getSubjectName() {
            return subjectName;
        }

        public List<SubjectClassBean> getSubjectClass() {
            return subjectClass;
        }

        public static class SubjectClassBean {

            private String classId;
            private String className;
            private String schoolId;
            private String subjectType;
            private String termType;

            public String getClassId() {
                return classId;
            }

            public String getClassName() {
                return className;
            }

            public String getSchoolId() {
                return schoolId;
            }

            public String getSubjectType() {
                return subjectType;
            }

            public String getTermType() {
                return termType;
            }
        }
    }
}

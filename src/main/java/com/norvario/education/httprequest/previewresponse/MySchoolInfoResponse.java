package com.norvario.education.httprequest.previewresponse;

import com.norvario.education.httprequest.httpresponse.BaseResponse;

import java.util.List;

/**
 * 我的学校、班级与任教信息
 */
public class MySchoolInfoResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private List<MySchoolInfoBean> mySchoolInfo;
        private List<SchoolListBean> schoolList;

        public List<MySchoolInfoBean> getMySchoolInfo() {
            return mySchoolInfo;
        }

        public List<SchoolListBean> getSchoolList() {
            return schoolList;
        }

        public static class MySchoolInfoBean {

            private String schoolId;
            private String schoolType;
            private List<MyClassInfoBean> myClassInfo;
            private List<MyClassInfoBean> myHisClassInfo;

            public String getSchoolId() {
                return schoolId;
            }

            public String getSchoolType() {
                return schoolType;
            }

            public List<MyClassInfoBean> getMyClassInfo() {
                return myClassInfo;
            }

            public List<MyClassInfoBean> getMyHisClassInfo() {
                return myHisClassInfo;
            }

            public static class MyClassInfoBean {

                private String classGrade;
                private String classId;
                private String className;
                private String classYearSection;
                private String gradeName;

                public String getClassGrade() {
                    return classGrade;
                }

                public String getClassId() {
                    return classId;
                }

                public String getClassName() {
                    return className;
                }

                public String getClassYearSection() {
                    return classYearSection;
                }

                public String getGradeName() {
                    return gradeName;
                }

                /**
                 * A teacher of the class; the micro-lesson screen names the type but reads no field of it.
                 */
                public static class TeacherInfoBean {
                }
            }
        }

        public static class SchoolListBean {

            private String schoolId;
            private String schoolName;
            private List<ClassGradeListBean> classGradeList;

            public String getSchoolId() {
                return schoolId;
            }

            public String getSchoolName() {
                return schoolName;
            }

            public List<ClassGradeListBean> getClassGradeList() {
                return classGradeList;
            }

            public static class ClassGradeListBean {

                private String classGrade;
                private String classGradeName;
                private List<SubjectListBean> subjectList;

                public String getClassGrade() {
                    return classGrade;
                }

                public String getClassGradeName() {
                    return classGradeName;
                }

                public List<SubjectListBean> getSubjectList() {
                    return subjectList;
                }

                public static class SubjectListBean {

                    private String subjectName;
                    private String subjectType;
                    private List<ClassListBean> classList;

                    public String getSubjectName() {
                        return subjectName;
                    }

                    public String getSubjectType() {
                        return subjectType;
                    }

                    public List<ClassListBean> getClassList() {
                        return classList;
                    }

                    public static class ClassListBean {

                        private String className;
                        private int classId;

                        public String getClassName() {
                            return className;
                        }

                        public int getClassId() {
                            return classId;
                        }
                    }
                }
            }
        }
    }
}

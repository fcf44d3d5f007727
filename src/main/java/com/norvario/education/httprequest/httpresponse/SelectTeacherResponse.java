package com.norvario.education.httprequest.httpresponse;

import java.util.List;

/**
 * 学生所在班级的任课老师
 */
public class SelectTeacherResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private List<ClassTeacherInfoBean> classTeacherInfo;

        public List<ClassTeacherInfoBean> getClassTeacherInfo() {
            return classTeacherInfo;
        }

        public static class ClassTeacherInfoBean {

            private int accountNo;
            private String schoolId;
            private String subjectType;
            private String tchIconUrl;
            private String teacherName;
            private String className;
            private String subjectName;
            private String teacherSex;
            private boolean check;

            public ClassTeacherInfoBean() {
            }

            public int getAccountNo() {
                return accountNo;
            }

            public void setAccountNo(int accountNo) {
                this.accountNo = accountNo;
            }

            public String getSchoolId() {
                return schoolId;
            }

            public void setSchoolId(String schoolId) {
                this.schoolId = schoolId;
            }

            public String getSubjectType() {
                return subjectType;
            }

            public void setSubjectType(String subjectType) {
                this.subjectType = subjectType;
            }

            public String getTchIconUrl() {
                return tchIconUrl;
            }

            public void setTchIconUrl(String tchIconUrl) {
                this.tchIconUrl = tchIconUrl;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public void setTeacherName(String teacherName) {
                this.teacherName = teacherName;
            }

            public String getClassName() {
                return className;
            }

            public String getSubjectName() {
                return subjectName;
            }

            public String getTeacherSex() {
                return teacherSex;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}

package com.norvario.education.httprequest.httpresponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级学生名单
 */
public class GetClassStuResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private ArrayList<ClassStudentBean> classStudent;

        public ArrayList<ClassStudentBean> getClassStudent() {
            return classStudent;
        }

        public static class ClassStudentBean {

            private int accountNo;
            private String iconUrl;
            private String sex;
            private String studentName;
            private String cadreType;
            private String classId;
            private String vipStatus;

            public int getAccountNo() {
                return accountNo;
            }

            public String getIconUrl() {
                return iconUrl;
            }

            public String getSex() {
                return sex;
            }

            public String getStudentName() {
                return studentName;
            }

            public String getCadreType() {
                return cadreType;
            }

            public String getClassId() {
                return classId;
            }

            public String getVipStatus() {
                return vipStatus;
            }
        }
    }
}

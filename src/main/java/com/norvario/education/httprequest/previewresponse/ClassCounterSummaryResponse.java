package com.norvario.education.httprequest.previewresponse;

import com.norvario.education.httprequest.httpresponse.BaseResponse;

import java.util.List;

/**
 * 班级积分排名
 */
public class ClassCounterSummaryResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private List<UserCounterListBean> userCounterList;

        public List<UserCounterListBean> getUserCounterList() {
            return userCounterList;
        }

        public static class UserCounterListBean {

            private Integer counterValue;
            private String rank;
            private int accountNo;
            private String iconUrl;
            private String studentName;

            public Integer getCounterValue() {
                return counterValue;
            }

            public String getRank() {
                return rank;
            }

            public int getAccountNo() {
                return accountNo;
            }

            public String getIconUrl() {
                return iconUrl;
            }

            public String getStudentName() {
                return studentName;
            }
        }
    }
}

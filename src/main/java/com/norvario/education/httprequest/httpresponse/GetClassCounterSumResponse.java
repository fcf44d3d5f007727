package com.norvario.education.httprequest.httpresponse;

import java.util.List;
import java.util.Map;

/**
 * 班级积分汇总
 */
public class GetClassCounterSumResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private Map<String,Integer> groupIntegral;
        private List<UserCounterListBean> userCounterList;
        private List<GroupScoreInfoListBean> groupScoreInfoList;

        public Map<String,Integer> getGroupIntegral() {
            return groupIntegral;
        }

        public List<UserCounterListBean> getUserCounterList() {
            return userCounterList;
        }

        public List<GroupScoreInfoListBean> getGroupScoreInfoList() {
            return groupScoreInfoList;
        }

        public static class GroupScoreInfoListBean {

            private String groupId;
            private int score;

            public String getGroupId() {
                return groupId;
            }

            public int getScore() {
                return score;
            }
        }

        public static class UserCounterListBean {

            private int accountNo;
            private int counterValue;
            private String counterType;
            private String studentName;

            public int getAccountNo() {
                return accountNo;
            }

            public int getCounterValue() {
                return counterValue;
            }

            public String getCounterType() {
                return counterType;
            }

            public String getStudentName() {
                return studentName;
            }
        }
    }
}

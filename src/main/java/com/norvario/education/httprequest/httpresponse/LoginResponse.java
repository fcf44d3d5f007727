package com.norvario.education.httprequest.httpresponse;

import java.util.List;

/**
 * 登录返回：data[0] 含 vipStatus 与 loginInfoVo.usrInfo
 */
public class LoginResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String vipStatus;
        private LoginInfoVoBean loginInfoVo;

        public String getVipStatus() {
            return vipStatus;
        }

        public LoginInfoVoBean getLoginInfoVo() {
            return loginInfoVo;
        }

        public static class LoginInfoVoBean {

            private UsrInfoBean usrInfo;

            public UsrInfoBean getUsrInfo() {
                return usrInfo;
            }

            public static class UsrInfoBean {

                private String accountNo;
                private String roleType;
                private String userName;
                private String phoneNo;
                private String iconUrl;
                private String areaCode;

                public String getAccountNo() {
                    return accountNo;
                }

                public String getRoleType() {
                    return roleType;
                }

                public String getUserName() {
                    return userName;
                }

                public String getPhoneNo() {
                    return phoneNo;
                }

                public String getIconUrl() {
                    return iconUrl;
                }

                public String getAreaCode() {
                    return areaCode;
                }
            }
        }
    }
}

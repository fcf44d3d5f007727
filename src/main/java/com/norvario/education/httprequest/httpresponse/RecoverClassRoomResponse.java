package com.norvario.education.httprequest.httpresponse;

public class RecoverClassRoomResponse extends BaseResponse {

    /**
     * appClassroomInfo : {"updateTime":"2016-08-23 02:02:33.0","createTime":"2016-08-23 02:02:33.0","appClassroomId":"1916261","tchCourseId":"164340"}
     * resultCode : 0
     * resultMsg : 获取课程信息成功
     */

    private AppClassroomInfoBean appClassroomInfo;

    public AppClassroomInfoBean getAppClassroomInfo() {
        return appClassroomInfo;
    }

    public void setAppClassroomInfo(AppClassroomInfoBean appClassroomInfo) {
        this.appClassroomInfo = appClassroomInfo;
    }

    /**
     * Every field is a String, so ids compare as text; a numeric value needs Integer.parseInt,
     * which throws NumberFormatException on null or non-digits. MicroResDetail stores tchCourseId
     * as an int.
     */
    public static class AppClassroomInfoBean {
        /**
         * updateTime : 2016-08-23 02:02:33.0
         * createTime : 2016-08-23 02:02:33.0
         * appClassroomId : 1916261
         * tchCourseId : 164340
         */

        private String updateTime;
        /**
         * createTime and updateTime keep the sample's text form with a trailing fraction; nothing
         * here parses them.
         */
        private String createTime;
        private String appClassroomId;
        private String tchCourseId;

        public String getTchCourseId() {
            return tchCourseId;
        }

        public void setTchCourseId(String tchCourseId) {
            this.tchCourseId = tchCourseId;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getAppClassroomId() {
            return appClassroomId;
        }

        public void setAppClassroomId(String appClassroomId) {
            this.appClassroomId = appClassroomId;
        }
    }
}

/*
 * Holds the result of finishing a classroom locally: a begin date kept as text and one nested
 * counter record, each exposed through a plain getter and setter with no validation or conversion.
 */
package com.norvario.education.httprequest.httpresponse;

public class FinishClassroomLocalResponse {

    /**
     * Stored exactly as given; nothing here parses or checks the date format, so callers that need
     * a date value must parse it themselves.
     */
    private String classRoomBeginDate;
    /**
     * Null until setIntCounterDetail is called; the getter hands back the same instance, so
     * changes made through it affect this response.
     */
    private IntCounterDetailBean intCounterDetail;

    public String getClassRoomBeginDate() {
        return classRoomBeginDate;
    }

    public void setClassRoomBeginDate(String classRoomBeginDate) {
        this.classRoomBeginDate = classRoomBeginDate;
    }

    public IntCounterDetailBean getIntCounterDetail() {
        return intCounterDetail;
    }

    public void setIntCounterDetail(IntCounterDetailBean intCounterDetail) {
        this.intCounterDetail = intCounterDetail;
    }

    /**
     * Static nested class, so an instance carries no link to an enclosing
     * FinishClassroomLocalResponse and can be built on its own.
     */
    public static class IntCounterDetailBean {

        private int accountNo;
        private int classId;
        private String counterType;
        /**
         * Primitive int, so an unset counter reads as 0 rather than null and cannot be told apart
         * from a real zero.
         */
        private int counterValue;
        private String objectTypeCd;
        private int originObjectId;
        private String originType;
        private int schoolId;

        public int getAccountNo() {
            return accountNo;
        }

        public void setAccountNo(int accountNo) {
            this.accountNo = accountNo;
        }

        public int getClassId() {
            return classId;
        }

        public void setClassId(int classId) {
            this.classId = classId;
        }

        public String getCounterType() {
            return counterType;
        }

        public void setCounterType(String counterType) {
            this.counterType = counterType;
        }

        public int getCounterValue() {
            return counterValue;
        }

        public void setCounterValue(int counterValue) {
            this.counterValue = counterValue;
        }

        public String getObjectTypeCd() {
            return objectTypeCd;
        }

        public void setObjectTypeCd(String objectTypeCd) {
            this.objectTypeCd = objectTypeCd;
        }

        public int getOriginObjectId() {
            return originObjectId;
        }

        public void setOriginObjectId(int originObjectId) {
            this.originObjectId = originObjectId;
        }

        public String getOriginType() {
            return originType;
        }

        public void setOriginType(String originType) {
            this.originType = originType;
        }

        public int getSchoolId() {
            return schoolId;
        }

        public void setSchoolId(int schoolId) {
            this.schoolId = schoolId;
        }
    }
}

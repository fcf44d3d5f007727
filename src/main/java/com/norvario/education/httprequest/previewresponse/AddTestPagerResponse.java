/*
 * Models a reply that returns one test paper record under testPaperInfo rather than under a data
 * list, with a hand-written getter and setter for each field. The sample comment in the nested
 * bean lists typical values for most fields; belongAccountNo, testPaperId, interUser and interPwd
 * do not appear there. No value is checked or converted, so callers get back exactly what the
 * parser or a setter stored.
 */
package com.norvario.education.httprequest.previewresponse;

import com.norvario.education.httprequest.httpresponse.BaseResponse;

public class AddTestPagerResponse extends BaseResponse {

    /**
     * Null until set or filled, so callers reading any paper field must check it first.
     */
    private TestPaperInfoBean testPaperInfo;

    public TestPaperInfoBean getTestPaperInfo() {
        return testPaperInfo;
    }

    public void setTestPaperInfo(TestPaperInfoBean testPaperInfo) {
        this.testPaperInfo = testPaperInfo;
    }

    /**
     * Holds one paper's attributes. Codes such as areaCode, provinceCode, subjectType, classGrade
     * and statusCd are Strings, which keeps leading zeros: the sample subjectType 0301 stays
     * "0301", where an int field would hold 301.
     */
    public static class TestPaperInfoBean {
        /**
         * areaCode : 330484
         * belongYear : 2017
         * classGrade : 11
         * createDate :
         * createTime :
         * creater :
         * descOrAsc :
         * duration : 0
         * modifier :
         * modifyTime :
         * objectiveItemNum : 0
         * orderBy :
         * provinceCode : 330000
         * score : 0
         * statusCd : 1000
         * subjectType : 0301
         * subjectiveItemNum : 0
         * testPaperDegree :
         * testPaperMode : 1
         * testPaperName : 鸟哥首页
         * testPaperType :
         */

        private String areaCode;
        /**
         * belongAccountNo, duration, objectiveItemNum, score, subjectiveItemNum and testPaperId
         * are ints and read 0 when not set. The sample also shows zero for duration, score and
         * both item counts, so an unset value and a real 0 look alike.
         */
        private int belongAccountNo;
        /**
         * belongYear is text, for example "2017" in the sample, so comparing or sorting years
         * needs parsing first.
         */
        private String belongYear;
        private String classGrade;
        /**
         * The creation and modification fields are free text. In the sample they are empty
         * strings, which callers must treat differently from null.
         */
        private String createDate;
        private String createTime;
        private String creater;
        private String descOrAsc;
        private int duration;
        /**
         * interUser and interPwd are plain String fields like the rest; whatever the reply carries
         * is kept as text without any handling of its own.
         */
        private String interPwd;
        private String interUser;
        private String modifier;
        private String modifyTime;
        private int objectiveItemNum;
        /**
         * orderBy and descOrAsc are kept as text and are empty in the sample.
         */
        private String orderBy;
        private String provinceCode;
        private int score;
        private String statusCd;
        private String subjectType;
        private int subjectiveItemNum;
        private String testPaperDegree;
        /**
         * testPaperId does not appear in the sample, so it reads 0 until a reply or a setter
         * provides it.
         */
        private int testPaperId;
        /**
         * testPaperMode is text ("1" in the sample), so compare it with equals, not ==.
         */
        private String testPaperMode;
        /**
         * testPaperName holds any text, including non-Latin names as in the sample.
         */
        private String testPaperName;
        private String testPaperType;

        /**
         * Getters return fields as stored, and setters replace them without checks or defensive
         * copies.
         */
        public String getAreaCode() {
            return areaCode;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public int getBelongAccountNo() {
            return belongAccountNo;
        }

        public void setBelongAccountNo(int belongAccountNo) {
            this.belongAccountNo = belongAccountNo;
        }

        public String getBelongYear() {
            return belongYear;
        }

        public void setBelongYear(String belongYear) {
            this.belongYear = belongYear;
        }

        public String getClassGrade() {
            return classGrade;
        }

        public void setClassGrade(String classGrade) {
            this.classGrade = classGrade;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCreater() {
            return creater;
        }

        public void setCreater(String creater) {
            this.creater = creater;
        }

        public String getDescOrAsc() {
            return descOrAsc;
        }

        public void setDescOrAsc(String descOrAsc) {
            this.descOrAsc = descOrAsc;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public String getInterPwd() {
            return interPwd;
        }

        public void setInterPwd(String interPwd) {
            this.interPwd = interPwd;
        }

        public String getInterUser() {
            return interUser;
        }

        public void setInterUser(String interUser) {
            this.interUser = interUser;
        }

        public String getModifier() {
            return modifier;
        }

        public void setModifier(String modifier) {
            this.modifier = modifier;
        }

        public String getModifyTime() {
            return modifyTime;
        }

        public void setModifyTime(String modifyTime) {
            this.modifyTime = modifyTime;
        }

        public int getObjectiveItemNum() {
            return objectiveItemNum;
        }

        public void setObjectiveItemNum(int objectiveItemNum) {
            this.objectiveItemNum = objectiveItemNum;
        }

        public String getOrderBy() {
            return orderBy;
        }

        public void setOrderBy(String orderBy) {
            this.orderBy = orderBy;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public void setProvinceCode(String provinceCode) {
            this.provinceCode = provinceCode;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getStatusCd() {
            return statusCd;
        }

        public void setStatusCd(String statusCd) {
            this.statusCd = statusCd;
        }

        public String getSubjectType() {
            return subjectType;
        }

        public void setSubjectType(String subjectType) {
            this.subjectType = subjectType;
        }

        public int getSubjectiveItemNum() {
            return subjectiveItemNum;
        }

        public void setSubjectiveItemNum(int subjectiveItemNum) {
            this.subjectiveItemNum = subjectiveItemNum;
        }

        public String getTestPaperDegree() {
            return testPaperDegree;
        }

        public void setTestPaperDegree(String testPaperDegree) {
            this.testPaperDegree = testPaperDegree;
        }

        public int getTestPaperId() {
            return testPaperId;
        }

        public void setTestPaperId(int testPaperId) {
            this.testPaperId = testPaperId;
        }

        public String getTestPaperMode() {
            return testPaperMode;
        }

        public void setTestPaperMode(String testPaperMode) {
            this.testPaperMode = testPaperMode;
        }

        public String getTestPaperName() {
            return testPaperName;
        }

        public void setTestPaperName(String testPaperName) {
            this.testPaperName = testPaperName;
        }

        public String getTestPaperType() {
            return testPaperType;
        }

        public void setTestPaperType(String testPaperType) {
            this.testPaperType = testPaperType;
        }
    }
}

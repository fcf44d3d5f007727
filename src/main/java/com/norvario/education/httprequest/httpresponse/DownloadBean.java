/*
 * Carries one test paper's descriptive fields as plain mutable data. Each field has a getter and a
 * setter, and none of them checks or converts anything. The field set matches
 * CourseResDetail.TestPaperInfoBean, but the two are unrelated types, and only that one is
 * declared Serializable.
 */
package com.norvario.education.httprequest.httpresponse;

/**
 * Moving data from a TestPaperInfoBean into this class means copying all nineteen fields one by
 * one. A cast cannot do it, because neither class extends the other.
 */
public class DownloadBean {

    private String areaCode;
    private String belongAccountName;
    private int belongAccountNo;
    private String belongYear;
    private String classGrade;
    /**
     * The creation date is held as unparsed text, so ordering by it is string ordering unless the
     * caller parses it.
     */
    private String createDate;
    /**
     * A primitive int, so an instance made with the implicit constructor reports 0 until
     * setDuration runs.
     */
    private int duration;
    private int objectiveItemNum;
    private String provinceCode;
    /**
     * A whole-number score with no range check; setScore stores any int it is given.
     */
    private int score;
    private String stateName;
    private String statusCd;
    private String subjectType;
    private int subjectiveItemNum;
    private String testPaperDegree;
    /**
     * Reads 0 until setTestPaperId runs, because int fields start at 0.
     */
    private int testPaperId;
    private String testPaperMode;
    private String testPaperName;
    private String testPaperType;

    public int getTestPaperId() {
        return testPaperId;
    }

    public void setTestPaperId(int testPaperId) {
        this.testPaperId = testPaperId;
    }

    public String getTestPaperDegree() {
        return testPaperDegree;
    }

    public void setTestPaperDegree(String testPaperDegree) {
        this.testPaperDegree = testPaperDegree;
    }

    public String getBelongAccountName() {
        return belongAccountName;
    }

    public void setBelongAccountName(String belongAccountName) {
        this.belongAccountName = belongAccountName;
    }

    public String getTestPaperMode() {
        return testPaperMode;
    }

    public void setTestPaperMode(String testPaperMode) {
        this.testPaperMode = testPaperMode;
    }

    public String getTestPaperType() {
        return testPaperType;
    }

    public void setTestPaperType(String testPaperType) {
        this.testPaperType = testPaperType;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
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

    public String getClassGrade() {
        return classGrade;
    }

    public void setClassGrade(String classGrade) {
        this.classGrade = classGrade;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getBelongAccountNo() {
        return belongAccountNo;
    }

    public void setBelongAccountNo(int belongAccountNo) {
        this.belongAccountNo = belongAccountNo;
    }

    public int getObjectiveItemNum() {
        return objectiveItemNum;
    }

    public void setObjectiveItemNum(int objectiveItemNum) {
        this.objectiveItemNum = objectiveItemNum;
    }

    /**
     * Returned independently of getObjectiveItemNum; no total of the two is kept.
     */
    public int getSubjectiveItemNum() {
        return subjectiveItemNum;
    }

    public void setSubjectiveItemNum(int subjectiveItemNum) {
        this.subjectiveItemNum = subjectiveItemNum;
    }

    public String getTestPaperName() {
        return testPaperName;
    }

    public void setTestPaperName(String testPaperName) {
        this.testPaperName = testPaperName;
    }

    public String getStatusCd() {
        return statusCd;
    }

    public void setStatusCd(String statusCd) {
        this.statusCd = statusCd;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getBelongYear() {
        return belongYear;
    }

    public void setBelongYear(String belongYear) {
        this.belongYear = belongYear;
    }

    public String getSubjectType() {
        return subjectType;
    }

    public void setSubjectType(String subjectType) {
        this.subjectType = subjectType;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}

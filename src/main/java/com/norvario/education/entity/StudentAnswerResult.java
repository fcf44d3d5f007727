/*
 * Holds one student's answer outcome: id and name, a reward score, a float score, an optional
 * percent, appraisal text, a correcting flag and a list of group-finish beans, all through getters
 * and setters.
 */
package com.norvario.education.entity;

import com.norvario.education.httprequest.httpresponse.GroupFinishMapBean;

import java.io.Serializable;
import java.util.List;

public class StudentAnswerResult implements Serializable {
    private int stuId;
    private String stuName;
    private int studentRewardScore;

    /**
     * Java serialization of this object also writes this list, so when it is non-null its
     * GroupFinishMapBean elements must be Serializable or writing fails with
     * NotSerializableException.
     */
    private List<GroupFinishMapBean> groupFinishMapBeans;
    private String appraiseContent;
    /**
     * A boxed Float, so it can be null when no percent is set, unlike studentScore, which defaults
     * to 0.
     */
    private Float percent;
    private float studentScore;

    private boolean isCorrecting;

    public boolean isCorrecting() {
        return isCorrecting;
    }

    public void setCorrecting(boolean correcting) {
        isCorrecting = correcting;
    }

    public float getStudentScore() {
        return studentScore;
    }

    public void setStudentScore(float studentScore) {
        this.studentScore = studentScore;
    }

    public Float getPercent() {
        return percent;
    }

    public void setPercent(Float percent) {
        this.percent = percent;
    }

    public String getAppraiseContent() {
        return appraiseContent;
    }

    public void setAppraiseContent(String appraiseContent) {
        this.appraiseContent = appraiseContent;
    }

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public int getStudentRewardScore() {
        return studentRewardScore;
    }

    public void setStudentRewardScore(int studentRewardScore) {
        this.studentRewardScore = studentRewardScore;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public List<GroupFinishMapBean> getGroupFinishMapBeans() {
        return groupFinishMapBeans;
    }

    public void setGroupFinishMapBeans(List<GroupFinishMapBean> groupFinishMapBeans) {
        this.groupFinishMapBeans = groupFinishMapBeans;
    }
}

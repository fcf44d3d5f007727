package com.norvario.education.entity;

import java.io.Serializable;

/**
 * 学生提交的白板作答（整个列表随Intent交给白板大图界面）
 */
public class WhiteBoardResult implements Serializable {

    private String stuId;
    private String name;
    private String url;
    private String fileUrl;
    private String netUrl;
    private int score;
    private String sendType;
    private boolean groupCheck;

    public String getStuId() {
        return stuId;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getNetUrl() {
        return netUrl;
    }

    public void setNetUrl(String netUrl) {
        this.netUrl = netUrl;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getSendType() {
        return sendType;
    }

    public void setSendType(String sendType) {
        this.sendType = sendType;
    }

    public boolean isGroupCheck() {
        return groupCheck;
    }

    public void setGroupCheck(boolean groupCheck) {
        this.groupCheck = groupCheck;
    }
}

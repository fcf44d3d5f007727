package com.norvario.education.entity;

/**
 * 班级学生
 */
public class Student {

    private String name;
    private String stuID;
    private String url;
    private String sex;
    private int seqId;
    private String cadreType;
    private String identityType;
    private boolean online;
    private boolean check;

    public Student(String name, String stuID) {
        this.name = name;
        this.stuID = stuID;
    }

    public String getName() {
        return name;
    }

    public String getStuID() {
        return stuID;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getSeqId() {
        return seqId;
    }

    public void setSeqId(int seqId) {
        this.seqId = seqId;
    }

    public String getCadreType() {
        return cadreType;
    }

    public void setCadreType(String cadreType) {
        this.cadreType = cadreType;
    }

    public String getIdentityType() {
        return identityType;
    }

    public void setIdentityType(String identityType) {
        this.identityType = identityType;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}

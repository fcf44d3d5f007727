package com.norvario.education.entity;

/**
 * 抢答的学生与用时
 */
public class ResponderStudent {

    private String name;
    private String stuID;
    private String url;
    private int time;

    public ResponderStudent(String name, String stuID, String url, int time) {
        this.name = name;
        this.stuID = stuID;
        this.url = url;
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStuID() {
        return stuID;
    }

    public void setStuID(String stuID) {
        this.stuID = stuID;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}

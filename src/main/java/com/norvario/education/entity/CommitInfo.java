/*
 * Holds one student's name with two flags, online and isSubmit, all three set together by the only
 * constructor. There is no no-argument constructor, so every instance must be given all three
 * values.
 */
package com.norvario.education.entity;

public class CommitInfo {

    private String stuName;
    private boolean online;
    private boolean isSubmit;

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isSubmit() {
        return isSubmit;
    }

    public void setSubmit(boolean submit) {
        isSubmit = submit;
    }

    /**
     * Arguments map one to one onto the fields in declared order: name, then online, then
     * isSubmit.
     */
    public CommitInfo(String stuName, boolean online, boolean isSubmit) {
        this.stuName = stuName;
        this.online = online;
        this.isSubmit = isSubmit;
    }
}

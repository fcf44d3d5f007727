/*
 * Holds one pairing between the current student and another party: both ids and names, an image
 * URL, a teaching-course id and a submitted flag.
 */
package com.norvario.education.entity;

public class Persons {
    private String  stuId; //我的id
    private String fromId;//对方的id
    private String fromName;//对方的名字
    private String stuName; //我的name
    private String imgUrl;
    /**
     * The six-argument constructor does not set it, so it stays null unless setTchCourseId is
     * called.
     */
    private String tchCourseId;
    private boolean submit;

    public boolean isSubmit() {
        return submit;
    }

    public void setSubmit(boolean submit) {
        this.submit = submit;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getStuId() {
        return stuId;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTchCourseId() {
        return tchCourseId;
    }

    public void setTchCourseId(String tchCourseId) {
        this.tchCourseId = tchCourseId;
    }

    /**
     * Leaves every field at its default: null strings and submit false.
     */
    public Persons(){

    }

    /**
     * Parameters run stuId, fromId, fromName, stuName, so each name is not next to its id, and
     * swapped String arguments still compile.
     */
    public Persons(String stuId, String fromId, String fromName, String stuName,String imgUrl,boolean submit){
         this.stuId = stuId;
         this.fromId = fromId;
         this.fromName = fromName;
         this.stuName = stuName;
         this.imgUrl = imgUrl;
         this.submit =submit;

    }

}

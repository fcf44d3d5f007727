/*
 * Holds a student id and name, a submit flag and a second id/name pair stored as fromId and
 * fromName. An instance can be built empty and filled through setters, or filled in one call by
 * the five-argument constructor.
 */
package com.norvario.education.entity;

public class CorrectInfo {

    private String stuId;
    private String stuName;
    private boolean submit;
    private String fromName;
    private String fromId;

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public boolean isSubmit() {
        return submit;
    }

    public void setSubmit(boolean submit) {
        this.submit = submit;
    }

    public String getStuId() {
        return stuId;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    /**
     * Argument order differs from field order: fromName comes before fromId and the boolean submit
     * comes last, so a call like (id, name, a, b, true) stores a as fromName and b as fromId.
     */
    public CorrectInfo(String stuId,String stuName,String fromName,String fromId,boolean submit) {
        this.stuId = stuId;
        this.stuName = stuName;
        this.submit = submit;
        this.fromName = fromName;
        this.fromId = fromId;
    }

    /**
     * No-argument constructor leaves every String null and submit false, so callers must set the
     * fields before reading them.
     */
    public CorrectInfo(){}

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }
}

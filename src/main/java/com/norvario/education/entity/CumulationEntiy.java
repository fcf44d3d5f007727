/*
 * Holds one record of eight values: a total count, a create_date timestamp and three id/name
 * pairs, for origin type, class and school. Every field has a plain getter and setter. The only
 * constructor takes all eight values, so there is no empty instance.
 */
package com.norvario.education.entity;

public class CumulationEntiy {

    /**
     * Each id here (originType, classId, schoolId) has a matching name field further down, and the
     * two halves of a pair are set independently, so nothing keeps them consistent.
     */
    private String originType;
    private int total;
    private String classId;
    private String schoolId;
    private String originTypeName;
    private String className;
    /**
     * Stored as a primitive long rather than a formatted String, so it defaults to 0 if a setter
     * replaces it with nothing else.
     */
    private long create_date;
    private String schoolName;


    public String getOriginType() {
        return originType;
    }

    public void setOriginType(String originType) {
        this.originType = originType;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getOriginTypeName() {
        return originTypeName;
    }

    public void setOriginTypeName(String originTypeName) {
        this.originTypeName = originTypeName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public long getCreate_date() {
        return create_date;
    }

    public void setCreate_date(long create_date) {
        this.create_date = create_date;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    /**
     * Parameters follow the field declaration order exactly, so positional arguments must match
     * that order: the int total is second and the long create_date is seventh.
     */
    public CumulationEntiy(String originType, int total, String classId, String schoolId, String originTypeName, String className, long create_date, String schoolName) {
        this.originType = originType;
        this.total = total;
        this.classId = classId;
        this.schoolId = schoolId;
        this.originTypeName = originTypeName;
        this.className = className;
        this.create_date = create_date;
        this.schoolName = schoolName;
    }
}

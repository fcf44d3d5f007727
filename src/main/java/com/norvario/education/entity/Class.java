package com.norvario.education.entity;

/**
 * 老师任教的一个班级
 */
public class Class {

    private String classId;
    private String subjectType;
    private String className;
    private String schoolId;
    private String subjectName;
    private String termType;

    public Class(String classId, String subjectType, String className, String schoolId, String subjectName, String termType) {
        this.classId = classId;
        this.subjectType = subjectType;
        this.className = className;
        this.schoolId = schoolId;
        this.subjectName = subjectName;
        this.termType = termType;
    }

    public String getClassId() {
        return classId;
    }

    public String getSubjectType() {
        return subjectType;
    }

    public String getClassName() {
        return className;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getTermType() {
        return termType;
    }
}

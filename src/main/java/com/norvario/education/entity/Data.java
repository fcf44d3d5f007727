/*
 * Serializable container for one task. It holds course and task ids, two durations, a resource
 * type string, one ExamQuestionInfo, a list of TestPaperInfo entries and two nested placeholder
 * beans. Every field is reached only through its getter and setter, and nothing is computed or
 * checked here.
 */
package com.norvario.education.entity;

import java.io.Serializable;
import java.util.List;

public class Data implements Serializable{
    private int tchCourseId;
    private int taskId;
    /**
     * duration and duration_student are two independent ints; neither is derived from the other
     * here.
     */
    private int duration;
    private int duration_student;
    private CoursewareBean courseware;
    private DiscussInfoBean discussInfo;
    private ExamQuestionInfo examQuestionInfo;
    /**
     * Kept as a String, so any check of the resource kind is a string comparison done by callers.
     */
    private String resourceType;
    /**
     * Stays null until setTestPaperInfo is called; the getter returns the stored list itself
     * rather than a copy.
     */
    private List<TestPaperInfo> testPaperInfo;

    public int getTchCourseId() {
        return tchCourseId;
    }

    public void setTchCourseId(int tchCourseId) {
        this.tchCourseId = tchCourseId;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration_student() {
        return duration_student;
    }

    public void setDuration_student(int duration_student) {
        this.duration_student = duration_student;
    }

    public CoursewareBean getCourseware() {
        return courseware;
    }

    public void setCourseware(CoursewareBean courseware) {
        this.courseware = courseware;
    }

    public DiscussInfoBean getDiscussInfo() {
        return discussInfo;
    }

    public void setDiscussInfo(DiscussInfoBean discussInfo) {
        this.discussInfo = discussInfo;
    }

    public ExamQuestionInfo getExamQuestionInfo() {
        return examQuestionInfo;
    }

    public void setExamQuestionInfo(ExamQuestionInfo examQuestionInfo) {
        this.examQuestionInfo = examQuestionInfo;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public List<TestPaperInfo> getTestPaperInfo() {
        return testPaperInfo;
    }

    public void setTestPaperInfo(List<TestPaperInfo> testPaperInfo) {
        this.testPaperInfo = testPaperInfo;
    }

    /**
     * Both nested classes are empty Serializable types, so the courseware and discussInfo fields
     * can be present without breaking Java serialization of Data, but they carry no data.
     */
    public static class CoursewareBean implements Serializable {
    }

    public static class DiscussInfoBean implements Serializable {
    }
}

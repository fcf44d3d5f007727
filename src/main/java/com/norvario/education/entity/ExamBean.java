/*
 * Exam record with Java's implicit no-argument constructor and a getter and setter for each field.
 * It holds ids, an index, student and finish counts, a total score, an average score and three
 * String flags or ids. Nothing is computed here, so avg_score is whatever was last set, not a
 * value derived from total_score or the counts.
 */
package com.norvario.education.entity;

public class ExamBean {

    private int exam_id;
    private int exam_index;
    /**
     * student_total, finish_count and student_finish_count are three separate counters, and
     * nothing here keeps them consistent with each other.
     */
    private int student_total;
    private int finish_count;
    private int total_score;
    private int student_finish_count;
    /**
     * Double, unlike the int total_score, so a fractional average survives when it is stored here.
     */
    private double avg_score;
    /**
     * group_id is a String, while the other ids in this class are ints, so callers comparing it to
     * an int id must convert it.
     */
    private String group_id;
    /**
     * exam_present and auto_scoring are Strings, so any flag meaning is read by string comparison
     * in callers.
     */
    private String exam_present;
    private String auto_scoring;

    public int getStudent_finish_count() {
        return student_finish_count;
    }

    public void setStudent_finish_count(int student_finish_count) {
        this.student_finish_count = student_finish_count;
    }

    public int getExam_id() {
        return exam_id;
    }

    public void setExam_id(int exam_id) {
        this.exam_id = exam_id;
    }


    public int getStudent_total() {
        return student_total;
    }

    public void setStudent_total(int student_total) {
        this.student_total = student_total;
    }

    public int getFinish_count() {
        return finish_count;
    }

    public void setFinish_count(int finish_count) {
        this.finish_count = finish_count;
    }

    public int getTotal_score() {
        return total_score;
    }

    public void setTotal_score(int total_score) {
        this.total_score = total_score;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getExam_present() {
        return exam_present;
    }

    public void setExam_present(String exam_present) {
        this.exam_present = exam_present;
    }

    public String getAuto_scoring() {
        return auto_scoring;
    }

    public void setAuto_scoring(String auto_scoring) {
        this.auto_scoring = auto_scoring;
    }

    public int getExam_index() {
        return exam_index;
    }

    public void setExam_index(int exam_index) {
        this.exam_index = exam_index;
    }

    public double getAvg_score() {
        return avg_score;
    }

    public void setAvg_score(double avg_score) {
        this.avg_score = avg_score;
    }

}

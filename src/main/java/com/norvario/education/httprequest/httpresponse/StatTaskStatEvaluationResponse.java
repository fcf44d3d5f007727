/*
 * Holds the parsed evaluation-task statistics response as a list of DataBean, each a flat set of
 * counts, a score, resource and task type, groups of unfinished students and exam-level stats,
 * exposed only through plain getters and setters.
 */
package com.norvario.education.httprequest.httpresponse;

import com.norvario.education.entity.ExamstatBean;
import com.norvario.education.httprequest.httpresponse.StatTaskStat.DataBean.StudentUnfinishListBean;

import java.util.List;

/**
 * Unlike StatTaskStat, neither this class nor its DataBean is Serializable. Instances therefore
 * cannot be put into an Intent or Bundle as Serializable extras. The unfinished-student entries
 * use StatTaskStat's own bean.
 */
public class StatTaskStatEvaluationResponse extends BaseResponse {

    private List<DataBean> data;

    /**
     * Returns the stored list itself, so edits made by a caller change this response.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int taskId;
        private int allCount;
        private int classId;
        /**
         * A field that StatTaskStat.DataBean lacks. That type has paperDataList, studentStatList
         * and other fields this one lacks, so the two cannot be used in place of each other.
         */
        private String taskType;
        private int finshCount;
        private float testPaperScore;
        private String resourceType;
        /**
         * Sharing StatTaskStat's nested type means any change to that type also changes the shape
         * of this response.
         */
        private List<StudentUnfinishListBean> studentUnfinishList;
        /**
         * This ExamstatBean comes from the entity package, not StatTaskStat.DataBean.ExamstatBean.
         * Lists cannot be passed between the two responses without converting each element.
         */
        private List<ExamstatBean> examstat;

        public int getTaskId() {
            return taskId;
        }

        public void setTaskId(int taskId) {
            this.taskId = taskId;
        }

        public int getAllCount() {
            return allCount;
        }

        public void setAllCount(int allCount) {
            this.allCount = allCount;
        }

        public int getClassId() {
            return classId;
        }

        public void setClassId(int classId) {
            this.classId = classId;
        }

        public String getTaskType() {
            return taskType;
        }

        public void setTaskType(String taskType) {
            this.taskType = taskType;
        }

        public int getFinshCount() {
            return finshCount;
        }

        public void setFinshCount(int finshCount) {
            this.finshCount = finshCount;
        }

        public float getTestPaperScore() {
            return testPaperScore;
        }

        public void setTestPaperScore(float testPaperScore) {
            this.testPaperScore = testPaperScore;
        }

        public String getResourceType() {
            return resourceType;
        }

        public void setResourceType(String resourceType) {
            this.resourceType = resourceType;
        }

        public List<StudentUnfinishListBean> getStudentUnfinishList() {
            return studentUnfinishList;
        }

        public void setStudentUnfinishList(List<StudentUnfinishListBean> studentUnfinishList) {
            this.studentUnfinishList = studentUnfinishList;
        }

        public List<ExamstatBean> getExamstat() {
            return examstat;
        }

        public void setExamstat(List<ExamstatBean> examstat) {
            this.examstat = examstat;
        }
    }
}

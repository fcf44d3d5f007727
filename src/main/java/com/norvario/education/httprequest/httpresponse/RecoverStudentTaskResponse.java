/*
 * Groups three separate records into one response object: one student's task record, a second
 * record of the same shape under otherStudentTask, and a task description with a poll list and a
 * two-level list of subgroups and their students. Every class here only holds values. Getters
 * return the stored reference as it is, and setters store the given value with no checks, copies
 * or conversions. No field is derived from another, so each part is read on its own. Object fields
 * left unset stay null and numeric fields stay 0, so callers must guard every level before reading
 * further in.
 */
package com.norvario.education.httprequest.httpresponse;

import com.norvario.education.entity.VoteInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds three nested records to whatever BaseResponse carries; no method here reads or changes
 * inherited state.
 */
public class RecoverStudentTaskResponse extends BaseResponse {

    /**
     * Has almost the same fields as studentTask but holds type instead of pollValue, so code that
     * handles both records cannot treat them as one type.
     */
    private OtherStudentTaskBean otherStudentTask;
    /**
     * Stays null until set, so reading its fields needs a null check first.
     */
    private StudentTaskBean studentTask;
    /**
     * Holds the task description; its nested lists can be null as well as empty.
     */
    private TaskInfoBean taskInfo;

    /**
     * Returns the held instance itself, so changes made through it show in this response.
     */
    public OtherStudentTaskBean getOtherStudentTask() {
        return otherStudentTask;
    }

    public void setOtherStudentTask(OtherStudentTaskBean otherStudentTask) {
        this.otherStudentTask = otherStudentTask;
    }

    public StudentTaskBean getStudentTask() {
        return studentTask;
    }

    public void setStudentTask(StudentTaskBean studentTask) {
        this.studentTask = studentTask;
    }

    public TaskInfoBean getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(TaskInfoBean taskInfo) {
        this.taskInfo = taskInfo;
    }

    /**
     * Plain holder with no logic; two instances with equal contents are still unequal, because
     * equals is not overridden.
     */
    public static class OtherStudentTaskBean {

        private String otherMark;
        private String markOwn;
        private String correctedPerson;
        /**
         * A String here, while TaskInfoBean.createTime is a long, so the two cannot be compared
         * without converting one of them.
         */
        private String createTime;
        private String taskUuid;
        private String eachBoardUrl;
        private String boardUrl;
        /**
         * Kept as a String rather than a boolean: tests must compare text, and a missing value is
         * null rather than false.
         */
        private String isBoardScore;
        /**
         * Same String typing as isBoardScore, so calling equals on it without a null check can
         * throw.
         */
        private String isSubmit;
        /**
         * Primitive int, so a record whose account number was never set reads as 0 and cannot be
         * told apart from a real 0.
         */
        private int accountNo;
        /**
         * Exists only in this class and not in StudentTaskBean; nothing here limits it to
         * particular values.
         */
        private String type;

        public String getOtherMark() {
            return otherMark;
        }

        public void setOtherMark(String otherMark) {
            this.otherMark = otherMark;
        }

        public String getMarkOwn() {
            return markOwn;
        }

        public void setMarkOwn(String markOwn) {
            this.markOwn = markOwn;
        }

        public String getCorrectedPerson() {
            return correctedPerson;
        }

        public void setCorrectedPerson(String correctedPerson) {
            this.correctedPerson = correctedPerson;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getTaskUuid() {
            return taskUuid;
        }

        public void setTaskUuid(String taskUuid) {
            this.taskUuid = taskUuid;
        }

        public String getEachBoardUrl() {
            return eachBoardUrl;
        }

        public void setEachBoardUrl(String eachBoardUrl) {
            this.eachBoardUrl = eachBoardUrl;
        }

        public String getBoardUrl() {
            return boardUrl;
        }

        public void setBoardUrl(String boardUrl) {
            this.boardUrl = boardUrl;
        }

        public String getIsBoardScore() {
            return isBoardScore;
        }

        public void setIsBoardScore(String isBoardScore) {
            this.isBoardScore = isBoardScore;
        }

        public String getIsSubmit() {
            return isSubmit;
        }

        public void setIsSubmit(String isSubmit) {
            this.isSubmit = isSubmit;
        }

        public int getAccountNo() {
            return accountNo;
        }

        public void setAccountNo(int accountNo) {
            this.accountNo = accountNo;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Describes the task itself; holds counts and ids as int or long and several loosely typed
     * Object fields.
     */
    public static class TaskInfoBean {

        /**
         * Declared as ArrayList rather than List, so setPollList accepts only an ArrayList or a
         * subclass at compile time.
         */
        private ArrayList<VoteInfo> pollList;
        private String showAnswer;
        /**
         * The int ids below default to 0 when never set, so 0 also means absent.
         */
        private int taskId;
        private int tchCourseId;
        private int appClassroomId;
        private String uuid;
        private String layerTaskType;
        /**
         * Plain int with no range check; a negative value is stored exactly as given.
         */
        private int duration;
        private String taskType;
        private String taskName;
        private String testPaperId;
        private String examId;
        private String boardUrl;
        private String taskStatus;
        private String sendRange;
        /**
         * Primitive long, unlike the String createTime of the student records; it stays 0 when
         * never set.
         */
        private long createTime;
        /**
         * Typed as Object, so any value is kept as given. Readers must check the runtime type with
         * instanceof before casting, or a ClassCastException follows.
         */
        private Object finishTime;
        private int operateAccountNo;
        private String action;
        /**
         * Same Object typing as finishTime, so it must not be assumed to be a String.
         */
        private Object teacherName;
        /**
         * Object rather than boolean, so a plain if on it does not compile; callers must check its
         * type first.
         */
        private Object hasLayer;
        /**
         * Object rather than a typed list, so iterating over it needs an instanceof check and a
         * cast.
         */
        private Object accountNoList;
        /**
         * Reading it is a two-level walk: each subgroup holds its own student list, and either
         * level may be null.
         */
        private List<SubgroupDtoListBean> subgroupDtoList;

        /**
         * Returns the stored list itself, so adding or removing entries changes this task info
         * directly.
         */
        public ArrayList<VoteInfo> getPollList() {
            return pollList;
        }

        public void setPollList(ArrayList<VoteInfo> pollList) {
            this.pollList = pollList;
        }

        public String getShowAnswer() {
            return showAnswer;
        }

        public void setShowAnswer(String showAnswer) {
            this.showAnswer = showAnswer;
        }

        public int getTaskId() {
            return taskId;
        }

        public void setTaskId(int taskId) {
            this.taskId = taskId;
        }

        public int getTchCourseId() {
            return tchCourseId;
        }

        public void setTchCourseId(int tchCourseId) {
            this.tchCourseId = tchCourseId;
        }

        public int getAppClassroomId() {
            return appClassroomId;
        }

        public void setAppClassroomId(int appClassroomId) {
            this.appClassroomId = appClassroomId;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getLayerTaskType() {
            return layerTaskType;
        }

        public void setLayerTaskType(String layerTaskType) {
            this.layerTaskType = layerTaskType;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public String getTaskType() {
            return taskType;
        }

        public void setTaskType(String taskType) {
            this.taskType = taskType;
        }

        public String getTaskName() {
            return taskName;
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }

        public String getTestPaperId() {
            return testPaperId;
        }

        public void setTestPaperId(String testPaperId) {
            this.testPaperId = testPaperId;
        }

        public String getExamId() {
            return examId;
        }

        public void setExamId(String examId) {
            this.examId = examId;
        }

        public String getBoardUrl() {
            return boardUrl;
        }

        public void setBoardUrl(String boardUrl) {
            this.boardUrl = boardUrl;
        }

        public String getTaskStatus() {
            return taskStatus;
        }

        public void setTaskStatus(String taskStatus) {
            this.taskStatus = taskStatus;
        }

        public String getSendRange() {
            return sendRange;
        }

        public void setSendRange(String sendRange) {
            this.sendRange = sendRange;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public Object getFinishTime() {
            return finishTime;
        }

        public void setFinishTime(Object finishTime) {
            this.finishTime = finishTime;
        }

        public int getOperateAccountNo() {
            return operateAccountNo;
        }

        public void setOperateAccountNo(int operateAccountNo) {
            this.operateAccountNo = operateAccountNo;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public Object getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(Object teacherName) {
            this.teacherName = teacherName;
        }

        public Object getHasLayer() {
            return hasLayer;
        }

        public void setHasLayer(Object hasLayer) {
            this.hasLayer = hasLayer;
        }

        public Object getAccountNoList() {
            return accountNoList;
        }

        public void setAccountNoList(Object accountNoList) {
            this.accountNoList = accountNoList;
        }

        public List<SubgroupDtoListBean> getSubgroupDtoList() {
            return subgroupDtoList;
        }

        public void setSubgroupDtoList(List<SubgroupDtoListBean> subgroupDtoList) {
            this.subgroupDtoList = subgroupDtoList;
        }

        /**
         * One subgroup: an int id, a name and the students in it.
         */
        public static class SubgroupDtoListBean {

            private String subGroupName;
            private int subGroupId;
            /**
             * May be null or empty for a subgroup with no students, so loops over it need a guard.
             */
            private List<StudentDtoListBean> studentDtoList;

            public int getSubGroupId() {
                return subGroupId;
            }

            public void setSubGroupId(int subGroupId) {
                this.subGroupId = subGroupId;
            }

            public String getSubGroupName() {
                return subGroupName;
            }

            public void setSubGroupName(String subGroupName) {
                this.subGroupName = subGroupName;
            }

            public List<StudentDtoListBean> getStudentDtoList() {
                return studentDtoList;
            }

            public void setStudentDtoList(List<StudentDtoListBean> studentDtoList) {
                this.studentDtoList = studentDtoList;
            }

            /**
             * Holds only an int account number, the same type as accountNo on the student task
             * records.
             */
            public static class StudentDtoListBean {

                private int accountNo;

                public int getAccountNo() {
                    return accountNo;
                }

                public void setAccountNo(int accountNo) {
                    this.accountNo = accountNo;
                }
            }
        }
    }

    /**
     * The student's own record; it differs from OtherStudentTaskBean by having pollValue and
     * having no type.
     */
    public static class StudentTaskBean {

        private String otherMark;
        private String markOwn;
        /**
         * Kept as a String with no format enforced here; it appears only in this record.
         */
        private String pollValue;
        private String correctedPerson;
        private String createTime;
        private String taskUuid;
        private String eachBoardUrl;
        private String boardUrl;
        private String isBoardScore;
        private String isSubmit;
        /**
         * Defaults to 0 when never set, the same as accountNo in OtherStudentTaskBean.
         */
        private int accountNo;

        public String getPollValue() {
            return pollValue;
        }

        public void setPollValue(String pollValue) {
            this.pollValue = pollValue;
        }

        public String getMarkOwn() {
            return markOwn;
        }

        public void setMarkOwn(String markOwn) {
            this.markOwn = markOwn;
        }

        public String getOtherMark() {
            return otherMark;
        }

        public void setOtherMark(String otherMark) {
            this.otherMark = otherMark;
        }

        public String getCorrectedPerson() {
            return correctedPerson;
        }

        public void setCorrectedPerson(String correctedPerson) {
            this.correctedPerson = correctedPerson;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getTaskUuid() {
            return taskUuid;
        }

        public void setTaskUuid(String taskUuid) {
            this.taskUuid = taskUuid;
        }

        public String getEachBoardUrl() {
            return eachBoardUrl;
        }

        public void setEachBoardUrl(String eachBoardUrl) {
            this.eachBoardUrl = eachBoardUrl;
        }

        public String getBoardUrl() {
            return boardUrl;
        }

        public void setBoardUrl(String boardUrl) {
            this.boardUrl = boardUrl;
        }

        public String getIsBoardScore() {
            return isBoardScore;
        }

        public void setIsBoardScore(String isBoardScore) {
            this.isBoardScore = isBoardScore;
        }

        public String getIsSubmit() {
            return isSubmit;
        }

        public void setIsSubmit(String isSubmit) {
            this.isSubmit = isSubmit;
        }

        public int getAccountNo() {
            return accountNo;
        }

        public void setAccountNo(int accountNo) {
            this.accountNo = accountNo;
        }
    }

}

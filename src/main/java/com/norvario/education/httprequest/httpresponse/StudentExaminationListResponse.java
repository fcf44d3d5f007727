/*
 * Carries a list of examination entries, each with identifiers, names, date values, per-status
 * counts and one nested task record. Every class here is a plain bean: values go in through
 * setters and come back unchanged through getters, with no checking, conversion or derived fields.
 * The nested record mixes primitive fields, which read 0 when unset, with many fields typed
 * Object, which keep whatever was assigned and must be type-checked or cast by the reader. Several
 * identifiers appear both on the entry and on its nested record, and nothing here ties the two
 * copies together.
 */
package com.norvario.education.httprequest.httpresponse;

import java.util.List;

public class StudentExaminationListResponse extends BaseResponse {

    /**
     * Null until setData runs; getData returns the stored list itself, so edits made through it
     * change this response.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One examination entry. Every int and long field reads 0 until set, so a missing value and a
     * real zero look the same to a reader.
     */
    public static class DataBean {
        /**
         * Three separate identifiers held side by side; nothing in this bean relates one to
         * another.
         */
        private int examinationStudentId;
        private int examinationId;
        private int unifiedExaminationId;
        /**
         * accountNo is an int here, while StudentDataResponse keeps accountNo as a String, so the
         * two cannot be compared without conversion.
         */
        private int accountNo;
        private int schoolId;
        /**
         * classId is repeated on the nested record; setting one leaves the other unchanged.
         */
        private int classId;
        private String classGrade;
        private String examinationName;
        /**
         * taskId, testPaperId and duration also exist on the nested record and are set
         * independently of these.
         */
        private int taskId;
        private int taskStudentId;
        private String remark;
        /**
         * This code gives duration no unit and applies no range check, so negative values are
         * stored as given.
         */
        private int duration;
        /**
         * subjectType and subjectName are separate strings; nothing derives one from the other.
         */
        private String subjectType;
        private int testPaperId;
        private String subjectName;
        /**
         * Four counts held independently; nothing here checks that notStartNum + runningNum +
         * finishNum equals totalNum, so values 3, 2 and 4 with a total of 10 are stored as given.
         */
        private int notStartNum;
        private int runningNum;
        private int finishNum;
        private int totalNum;
        /**
         * Three date values kept as long; this class neither converts them nor checks that
         * beginDate comes before endDate or where currentDate falls between them.
         */
        private long beginDate;
        private long endDate;
        /**
         * correctStatus is a free String; no set of allowed values is enforced here.
         */
        private String correctStatus;
        private long currentDate;
        /**
         * Null until setTchTaskStudentInfo runs, so a reader must check it before reaching into
         * it.
         */
        private TchTaskStudentInfoBean tchTaskStudentInfo;

        public int getExaminationStudentId() {
            return examinationStudentId;
        }

        public void setExaminationStudentId(int examinationStudentId) {
            this.examinationStudentId = examinationStudentId;
        }

        public int getExaminationId() {
            return examinationId;
        }

        public void setExaminationId(int examinationId) {
            this.examinationId = examinationId;
        }

        public int getUnifiedExaminationId() {
            return unifiedExaminationId;
        }

        public void setUnifiedExaminationId(int unifiedExaminationId) {
            this.unifiedExaminationId = unifiedExaminationId;
        }

        public String getSubjectType() {
            return subjectType;
        }

        public void setSubjectType(String subjectType) {
            this.subjectType = subjectType;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public int getTaskId() {
            return taskId;
        }

        public void setTaskId(int taskId) {
            this.taskId = taskId;
        }

        public int getTestPaperId() {
            return testPaperId;
        }

        public void setTestPaperId(int testPaperId) {
            this.testPaperId = testPaperId;
        }

        public int getTaskStudentId() {
            return taskStudentId;
        }

        public void setTaskStudentId(int taskStudentId) {
            this.taskStudentId = taskStudentId;
        }

        public int getAccountNo() {
            return accountNo;
        }

        public void setAccountNo(int accountNo) {
            this.accountNo = accountNo;
        }

        public int getSchoolId() {
            return schoolId;
        }

        public void setSchoolId(int schoolId) {
            this.schoolId = schoolId;
        }

        public String getClassGrade() {
            return classGrade;
        }

        public void setClassGrade(String classGrade) {
            this.classGrade = classGrade;
        }

        public int getClassId() {
            return classId;
        }

        public void setClassId(int classId) {
            this.classId = classId;
        }

        public String getExaminationName() {
            return examinationName;
        }

        public void setExaminationName(String examinationName) {
            this.examinationName = examinationName;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getNotStartNum() {
            return notStartNum;
        }

        public void setNotStartNum(int notStartNum) {
            this.notStartNum = notStartNum;
        }

        public int getRunningNum() {
            return runningNum;
        }

        public void setRunningNum(int runningNum) {
            this.runningNum = runningNum;
        }

        public int getFinishNum() {
            return finishNum;
        }

        public void setFinishNum(int finishNum) {
            this.finishNum = finishNum;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }

        /**
         * Returns the raw long exactly as stored; any formatting or comparison with getEndDate and
         * getCurrentDate is left to the caller.
         */
        public long getBeginDate() {
            return beginDate;
        }

        public void setBeginDate(long beginDate) {
            this.beginDate = beginDate;
        }

        public long getEndDate() {
            return endDate;
        }

        public void setEndDate(long endDate) {
            this.endDate = endDate;
        }

        public String getCorrectStatus() {
            return correctStatus;
        }

        public void setCorrectStatus(String correctStatus) {
            this.correctStatus = correctStatus;
        }

        public long getCurrentDate() {
            return currentDate;
        }

        public void setCurrentDate(long currentDate) {
            this.currentDate = currentDate;
        }

        /**
         * Returns the stored nested record itself, not a copy, so changes made through it are seen
         * by every holder of this entry.
         */
        public TchTaskStudentInfoBean getTchTaskStudentInfo() {
            return tchTaskStudentInfo;
        }

        public void setTchTaskStudentInfo(TchTaskStudentInfoBean tchTaskStudentInfo) {
            this.tchTaskStudentInfo = tchTaskStudentInfo;
        }

        /**
         * Nested task record. Object-typed fields return whatever value was assigned, so callers
         * must test with instanceof or cast, while int, long and float fields read 0 when unset.
         */
        public static class TchTaskStudentInfoBean {
            /**
             * seqId is the record's own int key, separate from the outer entry's
             * examinationStudentId and taskStudentId.
             */
            private int seqId;
            private int taskId;
            private int tchCourseId;
            private int classId;
            private String tastOrigin;
            private int accountNo;
            /**
             * subgroupId is Object here but a String in StudentDataResponse, so comparing the two
             * needs a type check first.
             */
            private Object subgroupId;
            private String resourceType;
            private int resourceId;
            /**
             * isFinish is a String, not a boolean, so any test of it is a string comparison made
             * by the caller.
             */
            private String isFinish;
            /**
             * score is a float and reads 0.0 when unset, the same as a real zero score.
             */
            private float score;
            /**
             * startDate is a long but endDate is Object, so the two cannot be subtracted until
             * endDate's runtime type is checked and converted.
             */
            private long startDate;
            private Object endDate;
            private int duration;
            /**
             * registerDate is a long here and a String in StudentDataResponse.
             */
            private long registerDate;
            private String statusCd;
            private int testPaperId;
            /**
             * tvStartDate and tvEndDate are Object, unlike startDate, so their type must be
             * checked before use.
             */
            private Object tvStartDate;
            private Object tvEndDate;
            private String tastType;
            private Object examCount;
            private int teacherNo;
            private int belongSchoolId;
            /**
             * isRedo and isDrag are Object rather than boolean; redoTimes beside them is a plain
             * int, and nothing links its count to isRedo.
             */
            private Object isRedo;
            private Object isDrag;
            private int redoTimes;
            /**
             * markType is a String, while the other mark fields below are Object.
             */
            private String markType;
            private Object markAccountNo;
            private Object markDate;
            private Object remindStatus;
            /**
             * This group of Object fields, creater through descOrAsc, also appears on
             * UploadFeedbackResponse's DataBean, where createTime and modifyTime are long instead.
             */
            private Object creater;
            private Object modifier;
            private Object createTime;
            private Object modifyTime;
            private Object interPwd;
            private Object interUser;
            private Object orderBy;
            private Object descOrAsc;

            public int getSeqId() {
                return seqId;
            }

            public void setSeqId(int seqId) {
                this.seqId = seqId;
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

            public int getClassId() {
                return classId;
            }

            public void setClassId(int classId) {
                this.classId = classId;
            }

            public String getTastOrigin() {
                return tastOrigin;
            }

            public void setTastOrigin(String tastOrigin) {
                this.tastOrigin = tastOrigin;
            }

            public int getAccountNo() {
                return accountNo;
            }

            public void setAccountNo(int accountNo) {
                this.accountNo = accountNo;
            }

            public Object getSubgroupId() {
                return subgroupId;
            }

            public void setSubgroupId(Object subgroupId) {
                this.subgroupId = subgroupId;
            }

            public String getResourceType() {
                return resourceType;
            }

            public void setResourceType(String resourceType) {
                this.resourceType = resourceType;
            }

            public int getResourceId() {
                return resourceId;
            }

            public void setResourceId(int resourceId) {
                this.resourceId = resourceId;
            }

            /**
             * Because the return type is String, not boolean, JavaBeans naming reads this getter
             * as a property named isFinish.
             */
            public String getIsFinish() {
                return isFinish;
            }

            public void setIsFinish(String isFinish) {
                this.isFinish = isFinish;
            }

            public float getScore() {
                return score;
            }

            public void setScore(float score) {
                this.score = score;
            }

            public long getStartDate() {
                return startDate;
            }

            public void setStartDate(long startDate) {
                this.startDate = startDate;
            }

            /**
             * Returns Object; before arithmetic with getStartDate, for example to compute an
             * elapsed span, the caller must check the runtime type and convert it.
             */
            public Object getEndDate() {
                return endDate;
            }

            public void setEndDate(Object endDate) {
                this.endDate = endDate;
            }

            public int getDuration() {
                return duration;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }

            public long getRegisterDate() {
                return registerDate;
            }

            public void setRegisterDate(long registerDate) {
                this.registerDate = registerDate;
            }

            public String getStatusCd() {
                return statusCd;
            }

            public void setStatusCd(String statusCd) {
                this.statusCd = statusCd;
            }

            public int getTestPaperId() {
                return testPaperId;
            }

            public void setTestPaperId(int testPaperId) {
                this.testPaperId = testPaperId;
            }

            public Object getTvStartDate() {
                return tvStartDate;
            }

            public void setTvStartDate(Object tvStartDate) {
                this.tvStartDate = tvStartDate;
            }

            public Object getTvEndDate() {
                return tvEndDate;
            }

            public void setTvEndDate(Object tvEndDate) {
                this.tvEndDate = tvEndDate;
            }

            public String getTastType() {
                return tastType;
            }

            public void setTastType(String tastType) {
                this.tastType = tastType;
            }

            public Object getExamCount() {
                return examCount;
            }

            public void setExamCount(Object examCount) {
                this.examCount = examCount;
            }

            public int getTeacherNo() {
                return teacherNo;
            }

            public void setTeacherNo(int teacherNo) {
                this.teacherNo = teacherNo;
            }

            public int getBelongSchoolId() {
                return belongSchoolId;
            }

            public void setBelongSchoolId(int belongSchoolId) {
                this.belongSchoolId = belongSchoolId;
            }

            /**
             * Returns whatever object was stored, or null if nothing was set; no boolean
             * conversion happens here.
             */
            public Object getIsRedo() {
                return isRedo;
            }

            public void setIsRedo(Object isRedo) {
                this.isRedo = isRedo;
            }

            public Object getIsDrag() {
                return isDrag;
            }

            public void setIsDrag(Object isDrag) {
                this.isDrag = isDrag;
            }

            public int getRedoTimes() {
                return redoTimes;
            }

            public void setRedoTimes(int redoTimes) {
                this.redoTimes = redoTimes;
            }

            public String getMarkType() {
                return markType;
            }

            public void setMarkType(String markType) {
                this.markType = markType;
            }

            public Object getMarkAccountNo() {
                return markAccountNo;
            }

            public void setMarkAccountNo(Object markAccountNo) {
                this.markAccountNo = markAccountNo;
            }

            public Object getMarkDate() {
                return markDate;
            }

            public void setMarkDate(Object markDate) {
                this.markDate = markDate;
            }

            public Object getRemindStatus() {
                return remindStatus;
            }

            public void setRemindStatus(Object remindStatus) {
                this.remindStatus = remindStatus;
            }

            public Object getCreater() {
                return creater;
            }

            public void setCreater(Object creater) {
                this.creater = creater;
            }

            public Object getModifier() {
                return modifier;
            }

            public void setModifier(Object modifier) {
                this.modifier = modifier;
            }

            public Object getCreateTime() {
                return createTime;
            }

            public void setCreateTime(Object createTime) {
                this.createTime = createTime;
            }

            public Object getModifyTime() {
                return modifyTime;
            }

            public void setModifyTime(Object modifyTime) {
                this.modifyTime = modifyTime;
            }

            public Object getInterPwd() {
                return interPwd;
            }

            public void setInterPwd(Object interPwd) {
                this.interPwd = interPwd;
            }

            public Object getInterUser() {
                return interUser;
            }

            public void setInterUser(Object interUser) {
                this.interUser = interUser;
            }

            public Object getOrderBy() {
                return orderBy;
            }

            public void setOrderBy(Object orderBy) {
                this.orderBy = orderBy;
            }

            public Object getDescOrAsc() {
                return descOrAsc;
            }

            public void setDescOrAsc(Object descOrAsc) {
                this.descOrAsc = descOrAsc;
            }
        }
    }
}

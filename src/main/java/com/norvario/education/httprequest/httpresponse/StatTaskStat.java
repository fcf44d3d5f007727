/*
 * Holds the parsed task-statistics response as plain getter/setter beans whose only logic is one
 * counter and one ordering. The top-level object carries a list of DataBean, each describing one
 * task in one class. Each DataBean holds counts, a list of exam-level stats, per-student results,
 * groups of unfinished students, a paper layout and six per-section integers. Paper entries nest
 * group entries, and student rows nest two answer lists. Nothing links the counts to the sizes of
 * the lists. The getters hand out the stored lists and map themselves, so callers and this object
 * share them.
 */
package com.norvario.education.httprequest.httpresponse;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * No serialVersionUID is declared here or in any nested type, so the JVM derives one from each
 * class's structure. Adding, removing or retyping a field therefore changes that id, and instances
 * serialized before the change then fail to deserialize with InvalidClassException.
 */
public class StatTaskStat extends BaseResponse implements Serializable {

    /**
     * setData stores the caller's list and getData returns that same list rather than a copy, so
     * an edit made through either side is seen by the other.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Statistics for one task in one class. It is Serializable so it can be passed between
     * screens. paperDataList keeps that working when it is non-empty, because its element type is
     * Serializable too. Every int field defaults to 0 and every list to null when the response omits
     * it, so callers must treat a null list as "no data" rather than as empty.
     */
    public static class DataBean implements Serializable {

        private int taskId;
        /**
         * allCount, finshCount, runningCount and notStartCount are independent ints. Nothing here
         * checks that, for example, 10 finished plus 3 running plus 2 not started adds up to an
         * allCount of 15, so any display that relies on that sum must check it itself.
         */
        private int allCount;
        private int classId;
        private int finshCount;
        private TestPaperStatBean testPaperStat;
        /**
         * ExamstatBean is Comparable on its exam_index, so Collections.sort on this list orders it
         * by that index in ascending order. The list is not sorted on arrival, and a null list
         * must be checked before sorting.
         */
        private List<ExamstatBean> examstat;
        /**
         * Each student row holds its own answer lists, so serializing this bean writes every
         * nested row and answer as well.
         */
        private List<StudentStatListBean> studentStatList;
        private int examNum;
        /**
         * Each entry groups account numbers by state in its own lists. runningCount and
         * notStartCount are not computed from those lists.
         */
        private List<StudentUnfinishListBean> studentUnfinishList;
        private float testPaperScore;
        private String resourceType;
        private int resourceId;
        private List<PaperDataListBean> paperDataList;
        /**
         * Declared as HashMap rather than Map, so the setter only accepts a HashMap or a subclass
         * of it. A lookup with an int key autoboxes to Integer, and a missing key returns null,
         * which throws NullPointerException if assigned straight to an int.
         */
        private HashMap<Integer, Integer> subjectiveExamMap;
        /**
         * A plain stored value. It is not derived from runningList in studentUnfinishList, so the
         * two can disagree.
         */
        private int runningCount;
        private int notStartCount;

        public int getNotStartCount() {
            return notStartCount;
        }

        public void setNotStartCount(int notStartCount) {
            this.notStartCount = notStartCount;
        }

        public int getRunningCount() {
            return runningCount;
        }

        public void setRunningCount(int runningCount) {
            this.runningCount = runningCount;
        }

        public HashMap<Integer, Integer> getSubjectiveExamMap() {
            // Returns the live map, so a put by a caller changes this bean's data.
            return subjectiveExamMap;
        }

        public void setSubjectiveExamMap(HashMap<Integer, Integer> subjectiveExamMap) {
            this.subjectiveExamMap = subjectiveExamMap;
        }

        public List<PaperDataListBean> getPaperDataList() {
            return paperDataList;
        }

        public void setPaperDataList(List<PaperDataListBean> paperDataList) {
            this.paperDataList = paperDataList;
        }

        public int getResourceId() {
            return resourceId;
        }

        public void setResourceId(int resourceId) {
            this.resourceId = resourceId;
        }

        public String getResourceType() {
            return resourceType;
        }

        public void setResourceType(String resourceType) {
            this.resourceType = resourceType;
        }

        public float getTestPaperScore() {
            return testPaperScore;
        }

        public void setTestPaperScore(float testPaperScore) {
            this.testPaperScore = testPaperScore;
        }

        public List<StudentUnfinishListBean> getStudentUnfinishList() {
            return studentUnfinishList;
        }

        public void setStudentUnfinishList(List<StudentUnfinishListBean> studentUnfinishList) {
            this.studentUnfinishList = studentUnfinishList;
        }

        public int getExamNum() {
            return examNum;
        }

        public void setExamNum(int examNum) {
            this.examNum = examNum;
        }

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

        public int getFinshCount() {
            return finshCount;
        }

        public void setFinshCount(int finshCount) {
            this.finshCount = finshCount;
        }

        public TestPaperStatBean getTestPaperStat() {
            return testPaperStat;
        }

        public void setTestPaperStat(TestPaperStatBean testPaperStat) {
            this.testPaperStat = testPaperStat;
        }

        public List<ExamstatBean> getExamstat() {
            return examstat;
        }

        public void setExamstat(List<ExamstatBean> examstat) {
            this.examstat = examstat;
        }

        public List<StudentStatListBean> getStudentStatList() {
            return studentStatList;
        }

        public void setStudentStatList(List<StudentStatListBean> studentStatList) {
            this.studentStatList = studentStatList;
        }

        /**
         * Per-exam paper layout entry, each holding its own group list. Like most of the nested
         * types here it implements Serializable, so a DataBean whose paperDataList holds entries
         * can be Java-serialized.
         */
        public static class PaperDataListBean implements Serializable {

            /**
             * Kept as text, as in the group entries and in ExamstatBean.auto_scoring, so any test
             * of it is a string comparison and must handle null.
             */
            private String autoScoring;
            private String createTime;
            private String creater;
            /**
             * descOrAsc and orderBy are stored only. No code here sorts groupExamList by them.
             */
            private String descOrAsc;
            /**
             * examId and examIndex are separate values. Nothing in this class orders paper entries
             * by examIndex.
             */
            private int examId;
            private int examIndex;
            private int examScore;
            private List<GroupExamListBean> groupExamList;
            private int groupId;
            private String interPwd;
            private String interUser;
            private String modifier;
            private String modifyTime;
            private String orderBy;
            private String sectionType;
            /**
             * Repeats a task id alongside DataBean.taskId. Nothing keeps the two equal.
             */
            private int taskId;
            private int testPaperId;

            public String getDescOrAsc() {
                return descOrAsc;
            }

            public void setDescOrAsc(String descOrAsc) {
                this.descOrAsc = descOrAsc;
            }

            public String getAutoScoring() {
                return autoScoring;
            }

            public void setAutoScoring(String autoScoring) {
                this.autoScoring = autoScoring;
            }

            public int getTestPaperId() {
                return testPaperId;
            }

            public void setTestPaperId(int testPaperId) {
                this.testPaperId = testPaperId;
            }

            public int getGroupId() {
                return groupId;
            }

            public void setGroupId(int groupId) {
                this.groupId = groupId;
            }

            public String getModifier() {
                return modifier;
            }

            public void setModifier(String modifier) {
                this.modifier = modifier;
            }

            public String getOrderBy() {
                return orderBy;
            }

            public void setOrderBy(String orderBy) {
                this.orderBy = orderBy;
            }

            public String getInterUser() {
                return interUser;
            }

            public void setInterUser(String interUser) {
                this.interUser = interUser;
            }

            public int getExamIndex() {
                return examIndex;
            }

            public void setExamIndex(int examIndex) {
                this.examIndex = examIndex;
            }

            public String getModifyTime() {
                return modifyTime;
            }

            public void setModifyTime(String modifyTime) {
                this.modifyTime = modifyTime;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getCreater() {
                return creater;
            }

            public void setCreater(String creater) {
                this.creater = creater;
            }

            public int getExamId() {
                return examId;
            }

            public void setExamId(int examId) {
                this.examId = examId;
            }

            public int getExamScore() {
                return examScore;
            }

            public void setExamScore(int examScore) {
                this.examScore = examScore;
            }

            public String getSectionType() {
                return sectionType;
            }

            public void setSectionType(String sectionType) {
                this.sectionType = sectionType;
            }

            public String getInterPwd() {
                return interPwd;
            }

            public void setInterPwd(String interPwd) {
                this.interPwd = interPwd;
            }

            public int getTaskId() {
                return taskId;
            }

            public void setTaskId(int taskId) {
                this.taskId = taskId;
            }

            public List<GroupExamListBean> getGroupExamList() {
                return groupExamList;
            }

            public void setGroupExamList(List<GroupExamListBean> groupExamList) {
                this.groupExamList = groupExamList;
            }

            /**
             * Group within a paper entry. It is also Serializable, like the enclosing
             * type. examScore is a float here, while the enclosing entry's examScore is
             * an int, so fractional scores survive only at group level.
             */
            public static class GroupExamListBean implements Serializable {

                private String autoScoring;
                private String createTime;
                private String creater;
                private String descOrAsc;
                /**
                 * examGroupId and groupId are independent ints. Setting one never updates the
                 * other.
                 */
                private int examGroupId;
                private float examScore;
                private int groupId;
                private int groupIndex;
                private String interPwd;
                private String interUser;
                private String modifier;
                private String modifyTime;
                private String orderBy;
                private int taskId;
                private int testPaperId;

                public String getDescOrAsc() {
                    return descOrAsc;
                }

                public void setDescOrAsc(String descOrAsc) {
                    this.descOrAsc = descOrAsc;
                }

                public String getAutoScoring() {
                    return autoScoring;
                }

                public void setAutoScoring(String autoScoring) {
                    this.autoScoring = autoScoring;
                }

                public int getTestPaperId() {
                    return testPaperId;
                }

                public void setTestPaperId(int testPaperId) {
                    this.testPaperId = testPaperId;
                }

                public int getGroupId() {
                    return groupId;
                }

                public void setGroupId(int groupId) {
                    this.groupId = groupId;
                }

                public String getModifier() {
                    return modifier;
                }

                public void setModifier(String modifier) {
                    this.modifier = modifier;
                }

                public String getOrderBy() {
                    return orderBy;
                }

                public void setOrderBy(String orderBy) {
                    this.orderBy = orderBy;
                }

                public String getInterUser() {
                    return interUser;
                }

                public void setInterUser(String interUser) {
                    this.interUser = interUser;
                }

                public int getGroupIndex() {
                    return groupIndex;
                }

                public void setGroupIndex(int groupIndex) {
                    this.groupIndex = groupIndex;
                }

                public int getExamGroupId() {
                    return examGroupId;
                }

                public void setExamGroupId(int examGroupId) {
                    this.examGroupId = examGroupId;
                }

                public String getModifyTime() {
                    return modifyTime;
                }

                public void setModifyTime(String modifyTime) {
                    this.modifyTime = modifyTime;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }

                public String getCreater() {
                    return creater;
                }

                public void setCreater(String creater) {
                    this.creater = creater;
                }

                public float getExamScore() {
                    return examScore;
                }

                public void setExamScore(float examScore) {
                    this.examScore = examScore;
                }

                public String getInterPwd() {
                    return interPwd;
                }

                public void setInterPwd(String interPwd) {
                    this.interPwd = interPwd;
                }

                public int getTaskId() {
                    return taskId;
                }

                public void setTaskId(int taskId) {
                    this.taskId = taskId;
                }
            }
        }

        /**
         * Six int values, one per numbered section, all defaulting to 0 in Java. There is no array
         * form, so code that walks the sections must call the six getters in turn, and adding a
         * section needs a new field with its own accessors.
         */
        public static class TestPaperStatBean implements Serializable {

            private int score_section_1;
            private int score_section_2;
            private int score_section_3;
            private int score_section_4;
            private int score_section_5;
            private int score_section_6;

            public int getScore_section_5() {
                return score_section_5;
            }

            public void setScore_section_5(int score_section_5) {
                this.score_section_5 = score_section_5;
            }

            public int getScore_section_6() {
                return score_section_6;
            }

            public void setScore_section_6(int score_section_6) {
                this.score_section_6 = score_section_6;
            }

            public int getScore_section_3() {
                return score_section_3;
            }

            public void setScore_section_3(int score_section_3) {
                this.score_section_3 = score_section_3;
            }

            public int getScore_section_4() {
                return score_section_4;
            }

            public void setScore_section_4(int score_section_4) {
                this.score_section_4 = score_section_4;
            }

            public int getScore_section_1() {
                return score_section_1;
            }

            public void setScore_section_1(int score_section_1) {
                this.score_section_1 = score_section_1;
            }

            public int getScore_section_2() {
                return score_section_2;
            }

            public void setScore_section_2(int score_section_2) {
                this.score_section_2 = score_section_2;
            }
        }

        /**
         * One student's result row. It carries personal and group scores, group membership and
         * timing strings, a selection flag and two answer lists. It also implements Serializable,
         * so a whole row list can travel inside a serialized DataBean.
         */
        public static class StudentStatListBean implements Serializable {

            private int duration;
            private int accountNo;
            /**
             * score and totalScore are separate floats. Neither one is computed from the other or
             * from the answer lists.
             */
            private float score;
            private String startDate;
            private String endDate;
            private List<BigExamAnswerList> bigExamAnswerList;
            private float totalScore;
            /**
             * Starts at 0 so that addGroupMember counts up from zero for a freshly constructed
             * row.
             */
            private int groupMemberNum = 0;
            /**
             * A String rather than a boolean, so callers compare its text and must allow for null.
             */
            private String isFinish;
            private int studentRewardScore;
            private int groupScore;
            /**
             * Not transient, so this selection flag is written and restored along with the row
             * when serialized. Its getter is isCheck() and its setter is setCheck().
             */
            private boolean isCheck;
            private int groupId;

            public List<BigExamAnswerList> getBigExamAnswerList() {
                return bigExamAnswerList;
            }

            public void setBigExamAnswerList(List<BigExamAnswerList> bigExamAnswerList) {
                this.bigExamAnswerList = bigExamAnswerList;
            }

            public float getTotalScore() {
                return totalScore;
            }

            public void setTotalScore(float totalScore) {
                this.totalScore = totalScore;
            }

            public int getGroupMemberNum() {
                return groupMemberNum;
            }

            /**
             * Adds one to groupMemberNum. Three calls on a new row give 3. Calling it after
             * setGroupMemberNum(5) gives 6.
             */
            public void addGroupMember() {
                this.groupMemberNum += 1;
            }

            /**
             * Overwrites any count built up through addGroupMember.
             */
            public void setGroupMemberNum(int groupMemberNum) {
                this.groupMemberNum = groupMemberNum;
            }

            public String getIsFinish() {
                return isFinish;
            }

            public void setIsFinish(String isFinish) {
                this.isFinish = isFinish;
            }

            public int getGroupScore() {
                return groupScore;
            }

            public void setGroupScore(int groupScore) {
                this.groupScore = groupScore;
            }

            public int getStudentRewardScore() {
                return studentRewardScore;
            }

            public void setStudentRewardScore(int studentRewardScore) {
                this.studentRewardScore = studentRewardScore;
            }

            public boolean isCheck() {
                return isCheck;
            }

            public void setCheck(boolean check) {
                isCheck = check;
            }

            public int getGroupId() {
                return groupId;
            }

            public void setGroupId(int groupId) {
                this.groupId = groupId;
            }

            public String getStartDate() {
                return startDate;
            }

            public void setStartDate(String startDate) {
                this.startDate = startDate;
            }

            public String getGroupName() {
                return groupName;
            }

            public void setGroupName(String groupName) {
                this.groupName = groupName;
            }

            /**
             * Declared between methods. Java allows a field anywhere in the class body, so its
             * position has no effect on behaviour or on serialization.
             */
            private String groupName;

            public int getDuration() {
                return duration;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }

            public String getTvStartDate() {
                return tvStartDate;
            }

            public void setTvStartDate(String tvStartDate) {
                this.tvStartDate = tvStartDate;
            }

            /**
             * Kept separately from startDate. Nothing here copies or formats one into the other,
             * so each must be set on its own.
             */
            private String tvStartDate;

            public float getScore() {
                return score;
            }

            public void setScore(float score) {
                this.score = score;
            }

            public String getEndDate() {
                return endDate;
            }

            public void setEndDate(String endDate) {
                this.endDate = endDate;
            }

            public int getAccountNo() {
                return accountNo;
            }

            public void setAccountNo(int accountNo) {
                this.accountNo = accountNo;
            }

            public String getTvEndDate() {
                return tvEndDate;
            }

            public void setTvEndDate(String tvEndDate) {
                this.tvEndDate = tvEndDate;
            }

            private String tvEndDate;
            /**
             * A list of per-question right/wrong entries that is independent of bigExamAnswerList.
             * The two lists are not kept in sync.
             */
            private List<ExamAnswerListBean> examAnswerList;

            public List<ExamAnswerListBean> getExamAnswerList() {
                return examAnswerList;
            }

            public void setExamAnswerList(List<ExamAnswerListBean> examAnswerList) {
                this.examAnswerList = examAnswerList;
            }

            /**
             * One question's right/wrong marker, held as a String, plus its exam_index. It has no
             * score field, unlike BigExamAnswerList.
             */
            public static class ExamAnswerListBean implements Serializable {
                private String is_rigth;

                public String getIs_rigth() {
                    return is_rigth;
                }

                public void setIs_rigth(String is_rigth) {
                    this.is_rigth = is_rigth;
                }

                public int getExam_index() {
                    return exam_index;
                }

                public void setExam_index(int exam_index) {
                    this.exam_index = exam_index;
                }

                private int exam_index;
            }

            /**
             * Like ExamAnswerListBean, but it also holds exam_number as a String and a float score
             * for the question.
             */
            public static class BigExamAnswerList implements Serializable {
                private String is_rigth;
                private String exam_number;
                private int exam_index;
                private float score;

                public float getScore() {
                    return score;
                }

                public void setScore(float score) {
                    this.score = score;
                }

                public String getIs_rigth() {
                    return is_rigth;
                }

                public void setIs_rigth(String is_rigth) {
                    this.is_rigth = is_rigth;
                }

                public String getExam_number() {
                    return exam_number;
                }

                public void setExam_number(String exam_number) {
                    this.exam_number = exam_number;
                }

                public int getExam_index() {
                    return exam_index;
                }

                public void setExam_index(int exam_index) {
                    this.exam_index = exam_index;
                }
            }
        }

        /**
         * Exam-level stats holding two parallel id sets, exam_id/examId and exam_index/examIndex.
         * Setting one field never updates its twin. Ordering uses only the snake_case exam_index.
         */
        public static class ExamstatBean implements Serializable, Comparable<ExamstatBean> {

            private String auto_scoring;
            private int exam_id;
            private String exam_present;
            private int exam_index;
            private int finish_count;
            private String group_id;
            private int student_total;
            private float total_score;
            private int examId;
            private int examIndex;
            private int groupIndex;
            /**
             * Held as double while total_score is a float, so mixing the two in arithmetic widens
             * the float to double.
             */
            private double avg_score;
            private int student_finish_count;

            public int getExamId() {
                return examId;
            }

            public void setExamId(int examId) {
                this.examId = examId;
            }

            public int getExamIndex() {
                return examIndex;
            }

            public void setExamIndex(int examIndex) {
                this.examIndex = examIndex;
            }

            public int getGroupIndex() {
                return groupIndex;
            }

            public void setGroupIndex(int groupIndex) {
                this.groupIndex = groupIndex;
            }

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

            public float getTotal_score() {
                return total_score;
            }

            public void setTotal_score(float total_score) {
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

            @Override
            public int compareTo(@NonNull ExamstatBean o) {
                return this.getExam_index() - o.getExam_index();
            }
        }

        /**
         * Groups one set of unfinished students. accountNoList, noStartList and runningList each
         * hold account numbers as Integer, and any list may be null.
         */
        public static class StudentUnfinishListBean implements Serializable {

            private List<Integer> accountNoList;
            /**
             * Typed Object, so callers must cast it or use toString. Java serialization of this
             * bean succeeds only if the value held at runtime is itself Serializable. Otherwise it
             * throws NotSerializableException.
             */
            private Object groupName;
            /**
             * Elements are Integer, so unboxing a null element into an int throws
             * NullPointerException.
             */
            private List<Integer> noStartList;
            private List<Integer> runningList;

            public List<Integer> getRunningList() {
                return runningList;
            }

            public void setRunningList(List<Integer> runningList) {
                this.runningList = runningList;
            }

            public List<Integer> getNoStartList() {
                return noStartList;
            }

            public void setNoStartList(List<Integer> noStartList) {
                this.noStartList = noStartList;
            }

            public Object getGroupName() {
                return groupName;
            }

            public void setGroupName(Object groupName) {
                this.groupName = groupName;
            }

            public List<Integer> getAccountNoList() {
                return accountNoList;
            }

            public void setAccountNoList(List<Integer> accountNoList) {
                this.accountNoList = accountNoList;
            }
        }
    }
}

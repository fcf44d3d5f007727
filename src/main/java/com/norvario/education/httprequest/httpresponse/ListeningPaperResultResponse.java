/*
 * Holds a graded listening-paper result as a three-level tree of plain beans. The response has a
 * list of DataBean, each DataBean has an account number and a list of ExamQuestionInfoBean, and
 * each question may have a list of GroupExamListBean entries. No method computes, checks or
 * converts anything: every member is a field with a getter and setter that store and return the
 * value as given. Field names match the keys in the JSON samples, so a name-based binder fills the
 * tree top-down, and readers walk it from getData() inward. All four classes implement
 * Serializable, so the tree can go through Java serialization as long as the List objects and the
 * values in Object fields are serializable too.
 */
package com.norvario.education.httprequest.httpresponse;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable here is not enough by itself: Java serialization writes every non-transient field,
 * so each nested bean type must also implement it. The runtime List and any value put in an Object
 * field must be serializable as well, or writing fails with NotSerializableException.
 */
public class ListeningPaperResultResponse extends BaseResponse implements Serializable  {

    /**
     * data : [{"accountNo":123,"examQuestionInfo":[{"examId":1,"titleDegree":"难度","titleType":"类型","title":"习题标题","optionCount":4,"answer":"A","examExplain":"习题详解","groupId":1,"studentAnswer":"A","score":4,"isRight":"1","isMark":"1","count":2,"rightCount":"1","result":"A,B,C","errorPersent":0,"subjectType":0,"answerType":"1,2","knowledgePointId":1,"autoScoring":"1","groupExamList":[{"examGroupId":2,"titleDegree":"难度(组合)","titleType":"类型(组合)","title":"习题标题组合","optionCount":4,"answer":"A","examExplain":"习题解析(组合)","groupId":1,"examGroupIndex":0,"studentAnswer":"A","score":4,"isRight":"1","isMark":"1","count":2,"rightCount":"1","result":"A,B,C","errorPersent":0,"answerType":"1,2","autoScoring":"1"}]},{"examId":0,"titleDegree":"titleDegree","titleType":"titleType","title":"title","optionCount":0,"answer":"answer","examExplain":"examExplain","groupId":0,"studentAnswer":"studentAnswer","score":0,"isRight":"isRight","isMark":"isMark","count":0,"rightCount":0,"result":"result","errorPersent":0,"subjectType":0,"answerType":"answerType","knowledgePointId":0,"autoScoring":"autoScoring","groupExamList":[{"examGroupId":0,"titleDegree":"titleDegree","titleType":"titleType","title":"title","optionCount":0,"answer":"answer","examExplain":"examExplain","groupId":0,"examGroupIndex":0,"studentAnswer":"studentAnswer","score":0,"isRight":"isRight","isMark":"isMark","count":0,"rightCount":0,"result":"result","errorPersent":0,"answerType":"answerType","autoScoring":"autoScoring"}]}]}]
     * resultCode : 0
     * resultMsg : resultMsg
     */



    private List<DataBean> data;

    /**
     * Returns the stored list itself, not a copy, so any change a caller makes to it shows up in
     * this response; it is null if nothing was ever set.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Stores the reference as given and accepts both null and an empty list, so readers must check
     * for null before iterating.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One entry of the result list: an int account number together with the list of question
     * records that go with it.
     */
    public static class DataBean  implements Serializable {
        /**
         * accountNo : 123
         * examQuestionInfo : [{"examId":1,"titleDegree":"难度","titleType":"类型","title":"习题标题","optionCount":4,"answer":"A","examExplain":"习题详解","groupId":1,"studentAnswer":"A","score":4,"isRight":"1","isMark":"1","count":2,"rightCount":"1","result":"A,B,C","errorPersent":0,"subjectType":0,"answerType":"1,2","knowledgePointId":1,"autoScoring":"1","groupExamList":[{"examGroupId":2,"titleDegree":"难度(组合)","titleType":"类型(组合)","title":"习题标题组合","optionCount":4,"answer":"A","examExplain":"习题解析(组合)","groupId":1,"examGroupIndex":0,"studentAnswer":"A","score":4,"isRight":"1","isMark":"1","count":2,"rightCount":"1","result":"A,B,C","errorPersent":0,"answerType":"1,2","autoScoring":"1"}]},{"examId":0,"titleDegree":"titleDegree","titleType":"titleType","title":"title","optionCount":0,"answer":"answer","examExplain":"examExplain","groupId":0,"studentAnswer":"studentAnswer","score":0,"isRight":"isRight","isMark":"isMark","count":0,"rightCount":0,"result":"result","errorPersent":0,"subjectType":0,"answerType":"answerType","knowledgePointId":0,"autoScoring":"autoScoring","groupExamList":[{"examGroupId":0,"titleDegree":"titleDegree","titleType":"titleType","title":"title","optionCount":0,"answer":"answer","examExplain":"examExplain","groupId":0,"examGroupIndex":0,"studentAnswer":"studentAnswer","score":0,"isRight":"isRight","isMark":"isMark","count":0,"rightCount":0,"result":"result","errorPersent":0,"answerType":"answerType","autoScoring":"autoScoring"}]}]
         */

        private int accountNo;
        /**
         * Null when the key is absent. The accountNo just above is an int, so an absent key reads
         * as 0 and cannot be told apart from a real 0.
         */
        private List<ExamQuestionInfoBean> examQuestionInfo;

        public int getAccountNo() {
            return accountNo;
        }

        public void setAccountNo(int accountNo) {
            this.accountNo = accountNo;
        }

        /**
         * Returns the live list, and each question in it may carry its own nested groupExamList,
         * so a full walk takes two loops.
         */
        public List<ExamQuestionInfoBean> getExamQuestionInfo() {
            return examQuestionInfo;
        }

        public void setExamQuestionInfo(List<ExamQuestionInfoBean> examQuestionInfo) {
            this.examQuestionInfo = examQuestionInfo;
        }

        /**
         * Flat record of one question with the fields in the sample above, plus groupExamList for
         * nested entries that repeat most of the same fields.
         */
        public static class ExamQuestionInfoBean  implements Serializable {
            /**
             * examId : 1
             * titleDegree : 难度
             * titleType : 类型
             * title : 习题标题
             * optionCount : 4
             * answer : A
             * examExplain : 习题详解
             * groupId : 1
             * studentAnswer : A
             * score : 4
             * isRight : 1
             * isMark : 1
             * count : 2
             * rightCount : 1
             * result : A,B,C
             * errorPersent : 0
             * subjectType : 0
             * answerType : 1,2
             * knowledgePointId : 1
             * autoScoring : 1
             * groupExamList : [{"examGroupId":2,"titleDegree":"难度(组合)","titleType":"类型(组合)","title":"习题标题组合","optionCount":4,"answer":"A","examExplain":"习题解析(组合)","groupId":1,"examGroupIndex":0,"studentAnswer":"A","score":4,"isRight":"1","isMark":"1","count":2,"rightCount":"1","result":"A,B,C","errorPersent":0,"answerType":"1,2","autoScoring":"1"}]
             */

            private int examId;
            /**
             * titleDegree, titleType and title are kept as received text; no code here limits them
             * to a fixed set of values.
             */
            private String titleDegree;
            private String titleType;
            private String title;
            /**
             * optionCount is an int, so a missing key reads as 0 rather than null; the second
             * sample entry also holds 0.
             */
            private int optionCount;
            /**
             * answer and studentAnswer are both plain strings, "A" in the first sample entry.
             * Nothing in this class compares them; the outcome is stored separately in isRight.
             */
            private String answer;
            private String examExplain;
            private int groupId;
            private String studentAnswer;
            /**
             * score is a float, so the sample's 4 is held as 4.0f, and an absent key leaves 0.0f.
             */
            private float score;
            /**
             * isRight and isMark are strings, not booleans, and each is "1" in the first sample
             * entry. Tests must compare text, e.g. "1".equals(getIsRight()), which also gives
             * false on null.
             */
            private String isRight;
            private String isMark;
            /**
             * count, rightCount, result, errorPersent and subjectType are typed Object because the
             * sample values vary in type: rightCount is the string "1" in the first entry and the
             * number 0 in the second. Check the runtime type with instanceof before casting. Note
             * that String.valueOf on a null field gives the text "null".
             */
            private Object count;
            private Object rightCount;
            private Object result;
            private Object errorPersent;
            private Object subjectType;
            /**
             * answerType holds a comma-separated list as text, such as "1,2" in the sample;
             * splitting on "," gives "1" and "2".
             */
            private String answerType;
            /**
             * An int id like examId and groupId, so an absent key reads as 0.
             */
            private int knowledgePointId;
            /**
             * autoScoring is text ("1" in the first sample entry), so compare it with equals, not
             * ==.
             */
            private String autoScoring;
            /**
             * Null when the key is absent, so check before iterating. In the sample each
             * question's list has one element, and its groupId equals the parent's (both 1 in the
             * first entry).
             */
            private List<GroupExamListBean> groupExamList;

            public int getExamId() {
                return examId;
            }

            public void setExamId(int examId) {
                this.examId = examId;
            }

            public String getTitleDegree() {
                return titleDegree;
            }

            public void setTitleDegree(String titleDegree) {
                this.titleDegree = titleDegree;
            }

            public String getTitleType() {
                return titleType;
            }

            public void setTitleType(String titleType) {
                this.titleType = titleType;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getOptionCount() {
                return optionCount;
            }

            public void setOptionCount(int optionCount) {
                this.optionCount = optionCount;
            }

            public String getAnswer() {
                return answer;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }

            public String getExamExplain() {
                return examExplain;
            }

            public void setExamExplain(String examExplain) {
                this.examExplain = examExplain;
            }

            public int getGroupId() {
                return groupId;
            }

            public void setGroupId(int groupId) {
                this.groupId = groupId;
            }

            public String getStudentAnswer() {
                return studentAnswer;
            }

            public void setStudentAnswer(String studentAnswer) {
                this.studentAnswer = studentAnswer;
            }

            /**
             * Returns a primitive float, so a score that was never set comes back as 0.0f, not
             * null.
             */
            public float getScore() {
                return score;
            }

            public void setScore(float score) {
                this.score = score;
            }

            public String getIsRight() {
                return isRight;
            }

            public void setIsRight(String isRight) {
                this.isRight = isRight;
            }

            public String getIsMark() {
                return isMark;
            }

            public void setIsMark(String isMark) {
                this.isMark = isMark;
            }

            /**
             * Returns whatever was stored, which may be a String, a Number or null, so cast only
             * after an instanceof check.
             */
            public Object getCount() {
                return count;
            }

            public void setCount(Object count) {
                this.count = count;
            }

            public Object getRightCount() {
                return rightCount;
            }

            public void setRightCount(Object rightCount) {
                this.rightCount = rightCount;
            }

            public Object getResult() {
                return result;
            }

            public void setResult(Object result) {
                this.result = result;
            }

            public Object getErrorPersent() {
                return errorPersent;
            }

            public void setErrorPersent(Object errorPersent) {
                this.errorPersent = errorPersent;
            }

            public Object getSubjectType() {
                return subjectType;
            }

            public void setSubjectType(Object subjectType) {
                this.subjectType = subjectType;
            }

            public String getAnswerType() {
                return answerType;
            }

            public void setAnswerType(String answerType) {
                this.answerType = answerType;
            }

            public int getKnowledgePointId() {
                return knowledgePointId;
            }

            public void setKnowledgePointId(int knowledgePointId) {
                this.knowledgePointId = knowledgePointId;
            }

            public String getAutoScoring() {
                return autoScoring;
            }

            public void setAutoScoring(String autoScoring) {
                this.autoScoring = autoScoring;
            }

            /**
             * Returns the live list, not a copy; changes made through it change this question.
             */
            public List<GroupExamListBean> getGroupExamList() {
                return groupExamList;
            }

            public void setGroupExamList(List<GroupExamListBean> groupExamList) {
                this.groupExamList = groupExamList;
            }

            /**
             * A nested entry that repeats most ExamQuestionInfoBean fields. It uses examGroupId in
             * place of examId, adds examGroupIndex, and has no subjectType, no knowledgePointId
             * and no further nested list.
             */
            public static class GroupExamListBean  implements Serializable {
                /**
                 * examGroupId : 2
                 * titleDegree : 难度(组合)
                 * titleType : 类型(组合)
                 * title : 习题标题组合
                 * optionCount : 4
                 * answer : A
                 * examExplain : 习题解析(组合)
                 * groupId : 1
                 * examGroupIndex : 0
                 * studentAnswer : A
                 * score : 4
                 * isRight : 1
                 * isMark : 1
                 * count : 2
                 * rightCount : 1
                 * result : A,B,C
                 * errorPersent : 0
                 * answerType : 1,2
                 * autoScoring : 1
                 */

                private int examGroupId;
                private String titleDegree;
                private String titleType;
                private String title;
                private int optionCount;
                private String answer;
                private String examExplain;
                private int groupId;
                /**
                 * examGroupIndex is Object even though the sample gives the number 0. Read it
                 * through instanceof Number and intValue() rather than assuming Integer.
                 */
                private Object examGroupIndex;
                private String studentAnswer;
                /**
                 * Same float type as the parent's score, so a whole-number score of 4 reads back
                 * as 4.0f.
                 */
                private  float score;
                private String isRight;
                private String isMark;
                /**
                 * As in the parent, rightCount is "1" as text in the first sample entry and 0 as a
                 * number in the second, so check the type before casting either of these.
                 */
                private Object count;
                private Object rightCount;
                /**
                 * Unlike the parent's Object result, this one is a String, e.g. "A,B,C" in the
                 * sample. Code that handles both levels cannot use the two getters the same way.
                 */
                private String result;
                /**
                 * errorPersent stays Object here too, so it needs the same instanceof check as the
                 * parent's field.
                 */
                private Object errorPersent;
                /**
                 * Comma-separated text like the parent's answerType, "1,2" in the sample.
                 */
                private String answerType;
                private String autoScoring;


                public int getExamGroupId() {
                    return examGroupId;
                }

                public void setExamGroupId(int examGroupId) {
                    this.examGroupId = examGroupId;
                }

                public String getTitleDegree() {
                    return titleDegree;
                }

                public void setTitleDegree(String titleDegree) {
                    this.titleDegree = titleDegree;
                }

                public String getTitleType() {
                    return titleType;
                }

                public void setTitleType(String titleType) {
                    this.titleType = titleType;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public int getOptionCount() {
                    return optionCount;
                }

                public void setOptionCount(int optionCount) {
                    this.optionCount = optionCount;
                }

                public String getAnswer() {
                    return answer;
                }

                public void setAnswer(String answer) {
                    this.answer = answer;
                }

                public String getExamExplain() {
                    return examExplain;
                }

                public void setExamExplain(String examExplain) {
                    this.examExplain = examExplain;
                }

                public int getGroupId() {
                    return groupId;
                }

                public void setGroupId(int groupId) {
                    this.groupId = groupId;
                }

                public Object getExamGroupIndex() {
                    return examGroupIndex;
                }

                public void setExamGroupIndex(Object examGroupIndex) {
                    this.examGroupIndex = examGroupIndex;
                }

                public String getStudentAnswer() {
                    return studentAnswer;
                }

                public void setStudentAnswer(String studentAnswer) {
                    this.studentAnswer = studentAnswer;
                }

                public float getScore() {
                    return score;
                }

                public void setScore(float  score) {
                    this.score = score;
                }

                public String getIsRight() {
                    return isRight;
                }

                public void setIsRight(String isRight) {
                    this.isRight = isRight;
                }

                public String getIsMark() {
                    return isMark;
                }

                public void setIsMark(String isMark) {
                    this.isMark = isMark;
                }

                public Object getCount() {
                    return count;
                }

                public void setCount(Object count) {
                    this.count = count;
                }

                public Object getRightCount() {
                    return rightCount;
                }

                public void setRightCount(Object rightCount) {
                    this.rightCount = rightCount;
                }

                /**
                 * Returns String, while the parent's getResult returns Object, so shared helper
                 * code must accept both.
                 */
                public String getResult() {
                    return result;
                }

                public void setResult(String result) {
                    this.result = result;
                }

                public Object getErrorPersent() {
                    return errorPersent;
                }

                public void setErrorPersent(Object errorPersent) {
                    this.errorPersent = errorPersent;
                }

                public String getAnswerType() {
                    return answerType;
                }

                public void setAnswerType(String answerType) {
                    this.answerType = answerType;
                }

                public String getAutoScoring() {
                    return autoScoring;
                }

                public void setAutoScoring(String autoScoring) {
                    this.autoScoring = autoScoring;
                }
            }
        }
    }
}

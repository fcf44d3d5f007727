package com.norvario.education.httprequest.previewresponse;

import com.norvario.education.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 错题详情
 */
public class ErrorExamDetailResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String classGrade;
        private String subjectType;
        private ArrayList<ExamQuestionInfoBean> examQuestionInfo;

        public String getClassGrade() {
            return classGrade;
        }

        public String getSubjectType() {
            return subjectType;
        }

        public ArrayList<ExamQuestionInfoBean> getExamQuestionInfo() {
            return examQuestionInfo;
        }

        public static class ExamQuestionInfoBean implements Serializable {

            private List<ExamQuestionInfoBean> groupExamList;
            private String title;
            private String answer;
            private String autoScoring;
            private String examExplain;
            private String isRight;
            private String answerType;
            private String count;
            private int examId;
            private int groupId;
            private int optionCount;
            private String result;
            private String rightCount;
            private String studentAnswer;
            private int examGroupId;
            private int examGroupIndex;

            public List<ExamQuestionInfoBean> getGroupExamList() {
                return groupExamList;
            }

            public String getTitle() {
                return title;
            }

            public String getAnswer() {
                return answer;
            }

            public String getAutoScoring() {
                return autoScoring;
            }

            public String getExamExplain() {
                return examExplain;
            }

            public String getIsRight() {
                return isRight;
            }

            public String getAnswerType() {
                return answerType;
            }

            public String getCount() {
                return count;
            }

            public int getExamId() {
                return examId;
            }

            public int getGroupId() {
                return groupId;
            }

            public int getOptionCount() {
                return optionCount;
            }

            public String getResult() {
                return result;
            }

            public String getRightCount() {
                return rightCount;
            }

            public String getStudentAnswer() {
                return studentAnswer;
            }

            public int getExamGroupId() {
                return examGroupId;
            }

            public int getExamGroupIndex() {
                return examGroupIndex;
            }
        }
    }
}

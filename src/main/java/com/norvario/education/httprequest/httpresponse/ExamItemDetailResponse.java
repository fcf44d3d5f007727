package com.norvario.education.httprequest.httpresponse;

import java.util.List;

/**
 * 单题作答统计
 */
public class ExamItemDetailResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private ExamQuestionInfoBean examQuestionInfo;
        private StatStudentAnswerBean statStudentAnswer;

        public ExamQuestionInfoBean getExamQuestionInfo() {
            return examQuestionInfo;
        }

        public StatStudentAnswerBean getStatStudentAnswer() {
            return statStudentAnswer;
        }

        public static class ExamQuestionInfoBean {

            private String answer;
            private String answerType;
            private String autoScoring;
            private String examExplain;
            private int examId;
            private String title;
            private String titleType;
            private ParentExamInfoBean parentExamInfo;

            public String getAnswer() {
                return answer;
            }

            public String getAnswerType() {
                return answerType;
            }

            public String getAutoScoring() {
                return autoScoring;
            }

            public String getExamExplain() {
                return examExplain;
            }

            public int getExamId() {
                return examId;
            }

            public String getTitle() {
                return title;
            }

            public String getTitleType() {
                return titleType;
            }

            public ParentExamInfoBean getParentExamInfo() {
                return parentExamInfo;
            }

            public static class ParentExamInfoBean {

                private String title;

                public String getTitle() {
                    return title;
                }
            }
        }

        public static class StatStudentAnswerBean {

            private String avgScore;
            private String rightPercent;
            private List<StuAnswerBean> stuAnswer;

            public String getAvgScore() {
                return avgScore;
            }

            public String getRightPercent() {
                return rightPercent;
            }

            public List<StuAnswerBean> getStuAnswer() {
                return stuAnswer;
            }

            public static class StuAnswerBean {

                private String answer;
                private List<Integer> students;
                private List<StudentsNewBean> studentsNew;

                public String getAnswer() {
                    return answer;
                }

                public List<Integer> getStudents() {
                    return students;
                }

                public List<StudentsNewBean> getStudentsNew() {
                    return studentsNew;
                }

                public static class StudentsNewBean {

                    private int accountNo;
                    private String percent;
                    private int seqId;
                    private String answer;
                    private String isRight;

                    public int getAccountNo() {
                        return accountNo;
                    }

                    public String getPercent() {
                        return percent;
                    }

                    public int getSeqId() {
                        return seqId;
                    }

                    public String getAnswer() {
                        return answer;
                    }

                    public void setAnswer(String answer) {
                        this.answer = answer;
                    }

                    public String getIsRight() {
                        return isRight;
                    }
                }
            }
        }
    }
}

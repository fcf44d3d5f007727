/*
 * Nested data holder for one account's results, split into a group part and a personal part. Each
 * part splits again into a course section and a performance section. Each section pairs a name and
 * an int total with a leaf object of String label and int score pairs. Nothing here computes or
 * checks values, so totals are stored as given rather than summed from leaf scores. Every class
 * has only the implicit no-argument constructor, so a fresh instance holds null references and
 * zero numbers until its setters run. Readers of deep paths such as
 * getGroupInfo().getGroupCourseInfo().getCourseInfo() must allow for null at each level.
 */
package com.norvario.education.entity;

public class PerformanceEntity {

    /**
     * Stored as an int, so leading zeros are not kept and the value is limited to the int range.
     */
    private int accountNo;
    /**
     * Group half of the results; null until setGroupInfo is called.
     */
    private GroupInfoBean groupInfo;
    private String stuName;
    /**
     * Personal half, shaped like groupInfo but built from the PersonalInfoBean types.
     */
    private PersonalInfoBean personalInfo;

    public int getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(int accountNo) {
        this.accountNo = accountNo;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public PersonalInfoBean getPersonalInfo() {
        return personalInfo;
    }

    public void setPersonalInfo(PersonalInfoBean personalInfo) {
        this.personalInfo = personalInfo;
    }
    public GroupInfoBean getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(GroupInfoBean groupInfo) {
        this.groupInfo = groupInfo;
    }

    /**
     * Holds the group's course section and performance section; the two are set independently, and
     * either can be null.
     */
    public static class GroupInfoBean {

        private GroupCourseInfoBean groupCourseInfo;
        private GroupPerformanceInfoBean groupPerformanceInfo;

        public GroupCourseInfoBean getGroupCourseInfo() {
            return groupCourseInfo;
        }

        public void setGroupCourseInfo(GroupCourseInfoBean groupCourseInfo) {
            this.groupCourseInfo = groupCourseInfo;
        }

        public GroupPerformanceInfoBean getGroupPerformanceInfo() {
            return groupPerformanceInfo;
        }

        public void setGroupPerformanceInfo(GroupPerformanceInfoBean groupPerformanceInfo) {
            this.groupPerformanceInfo = groupPerformanceInfo;
        }

        /**
         * Course section for the group: a name, an int total and the task label/score pairs in
         * courseInfo.
         */
        public static class GroupCourseInfoBean {

            private String name;
            /**
             * Kept exactly as set and not derived from doneTaskScore and compleTaskScore, so
             * nothing keeps it equal to their sum (for example, total 90 beside scores 40 and 30).
             */
            private int total;
            private CourseInfoBeanX courseInfo;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }
            public CourseInfoBeanX getCourseInfo() {
                return courseInfo;
            }

            public void setCourseInfo(CourseInfoBeanX courseInfo) {
                this.courseInfo = courseInfo;
            }

            /**
             * Leaf of two label/score pairs, each String field with an int score beside it and no
             * check linking them. It has the same fields as PersonalInfoBean's CourseInfoBean but
             * is a separate type, so one cannot be assigned to the other.
             */
            public static class CourseInfoBeanX {

                private String doneTask;
                private int doneTaskScore;
                private String compleTask;
                private int compleTaskScore;

                public String getDoneTask() {
                    return doneTask;
                }

                public void setDoneTask(String doneTask) {
                    this.doneTask = doneTask;
                }

                public int getDoneTaskScore() {
                    return doneTaskScore;
                }

                public void setDoneTaskScore(int doneTaskScore) {
                    this.doneTaskScore = doneTaskScore;
                }

                public String getCompleTask() {
                    return compleTask;
                }

                public void setCompleTask(String compleTask) {
                    this.compleTask = compleTask;
                }

                public int getCompleTaskScore() {
                    return compleTaskScore;
                }

                public void setCompleTaskScore(int compleTaskScore) {
                    this.compleTaskScore = compleTaskScore;
                }
            }
        }

        /**
         * Performance section for the group: a name, an int total and a board leaf of four
         * label/score pairs.
         */
        public static class GroupPerformanceInfoBean {

            private String name;
            /**
             * Stored as given; it is not summed from the four scores in personalBoardInfo.
             */
            private int total;
            private PersonalBoardInfoBeanX personalBoardInfo;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public PersonalBoardInfoBeanX getPersonalBoardInfo() {
                return personalBoardInfo;
            }

            public void setPersonalBoardInfo(PersonalBoardInfoBeanX personalBoardInfo) {
                this.personalBoardInfo = personalBoardInfo;
            }

            /**
             * Four label/score pairs: board, example, answer and other. It has the same field list
             * as the top-level PersonalBoardInfoBean but is a distinct type, so moving values
             * between them means copying each field.
             */
            public static class PersonalBoardInfoBeanX {

                private String board;
                private int boardScore;
                private String example;
                private int exampleScore;
                private String answer;
                private int answerScore;
                private String other;
                private int otherScore;

                public String getBoard() {
                    return board;
                }

                public void setBoard(String board) {
                    this.board = board;
                }

                public int getBoardScore() {
                    return boardScore;
                }

                public void setBoardScore(int boardScore) {
                    this.boardScore = boardScore;
                }

                public String getExample() {
                    return example;
                }

                public void setExample(String example) {
                    this.example = example;
                }

                public int getExampleScore() {
                    return exampleScore;
                }

                public void setExampleScore(int exampleScore) {
                    this.exampleScore = exampleScore;
                }

                public String getAnswer() {
                    return answer;
                }

                public void setAnswer(String answer) {
                    this.answer = answer;
                }

                public int getAnswerScore() {
                    return answerScore;
                }

                public void setAnswerScore(int answerScore) {
                    this.answerScore = answerScore;
                }

                public String getOther() {
                    return other;
                }

                public void setOther(String other) {
                    this.other = other;
                }

                public int getOtherScore() {
                    return otherScore;
                }

                public void setOtherScore(int otherScore) {
                    this.otherScore = otherScore;
                }
            }
        }
    }

    /**
     * Personal half: a course section with its own CourseInfoBean leaf and a performance section
     * of type PerPerformanceInfoBean, each null until set.
     */
    public static class PersonalInfoBean {

        private PerCourseInfoBean perCourseInfo;
        private PerPerformanceInfoBean perPerformanceInfo;

        public PerCourseInfoBean getPerCourseInfo() {
            return perCourseInfo;
        }

        public void setPerCourseInfo(PerCourseInfoBean perCourseInfo) {
            this.perCourseInfo = perCourseInfo;
        }

        public PerPerformanceInfoBean getPerPerformanceInfo() {
            return perPerformanceInfo;
        }

        public void setPerPerformanceInfo(PerPerformanceInfoBean perPerformanceInfo) {
            this.perPerformanceInfo = perPerformanceInfo;
        }

        /**
         * Same shape as GroupCourseInfoBean: a name, an int total that is not derived from the
         * leaf scores, and a task leaf.
         */
        public static class PerCourseInfoBean {

            private String name;
            private int total;
            private CourseInfoBean courseInfo;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public CourseInfoBean getCourseInfo() {
                return courseInfo;
            }

            public void setCourseInfo(CourseInfoBean courseInfo) {
                this.courseInfo = courseInfo;
            }


            /**
             * Same four fields as CourseInfoBeanX. Because the two types are separate, values
             * cross between the group and personal sides only by copying.
             */
            public static class CourseInfoBean {
                private String doneTask;
                private int doneTaskScore;
                private String compleTask;
                private int compleTaskScore;

                public String getDoneTask() {
                    return doneTask;
                }

                public void setDoneTask(String doneTask) {
                    this.doneTask = doneTask;
                }

                public int getDoneTaskScore() {
                    return doneTaskScore;
                }

                public void setDoneTaskScore(int doneTaskScore) {
                    this.doneTaskScore = doneTaskScore;
                }

                public String getCompleTask() {
                    return compleTask;
                }

                public void setCompleTask(String compleTask) {
                    this.compleTask = compleTask;
                }

                public int getCompleTaskScore() {
                    return compleTaskScore;
                }

                public void setCompleTaskScore(int compleTaskScore) {
                    this.compleTaskScore = compleTaskScore;
                }
            }
        }
    }
}

package com.norvario.education.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 主控机缓存的一条课堂表现记录；各项加分都是类型与分值
 */
public class ClassPerformanceEntity {

    private PersonalInfoBean personalInfo;
    private PerPerformanceInfoBean perPerformanceInfo;
    private GroupInfoBean groupInfo;
    private GroupPerformanceInfoBean groupPerformanceInfo;

    public PersonalInfoBean getPersonalInfo() {
        return personalInfo;
    }

    public PerPerformanceInfoBean getPerPerformanceInfo() {
        return perPerformanceInfo;
    }

    public GroupInfoBean getGroupInfo() {
        return groupInfo;
    }

    public GroupPerformanceInfoBean getGroupPerformanceInfo() {
        return groupPerformanceInfo;
    }

    public static class PersonalInfoBean {

        private GroupInfoBean.GroupCourseInfoBean courseCompleteInfo;

        public GroupInfoBean.GroupCourseInfoBean getCourseCompleteInfo() {
            return courseCompleteInfo;
        }
    }

    public static class GroupInfoBean {

        private GroupCourseInfoBean groupCourseInfo;

        public GroupCourseInfoBean getGroupCourseInfo() {
            return groupCourseInfo;
        }

        public static class GroupCourseInfoBean {

            // the class screens write the key capitalised ("Type": "A04")
            @SerializedName(value = "Type", alternate = {"type"})
            private String type;
            private int score;

            public String getType() {
                return type;
            }

            public int getScore() {
                return score;
            }
        }
    }

    public static class GroupPerformanceInfoBean {

        private GroupBoardInfoBean groupBoardInfo;

        public GroupBoardInfoBean getGroupBoardInfo() {
            return groupBoardInfo;
        }

        public static class GroupBoardInfoBean extends GroupInfoBean.GroupCourseInfoBean {

            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}

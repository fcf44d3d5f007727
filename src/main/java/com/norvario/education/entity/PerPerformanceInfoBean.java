package com.norvario.education.entity;

/**
 * 个人课堂表现：白板互批、范例、答题等加分
 */
public class PerPerformanceInfoBean {

    private PersonalBoardInfoBean personalBoardInfo;

    public PersonalBoardInfoBean getPersonalBoardInfo() {
        return personalBoardInfo;
    }

    public static class PersonalBoardInfoBean {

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

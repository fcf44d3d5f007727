package com.norvario.education.entity;

import java.util.List;

/**
 * 加减分消息：类型 T01 奖励、T02 扣分，标签、分值与获奖学生
 */
public class AwardMessage {

    private String type;
    private String labelName;
    private String iconUrl;
    private int score;
    private List<String> studentId;

    public String getType() {
        return type;
    }

    public String getLabelName() {
        return labelName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getScore() {
        return score;
    }

    public List<String> getStudentId() {
        return studentId;
    }
}

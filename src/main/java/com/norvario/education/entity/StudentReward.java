package com.norvario.education.entity;

/**
 * 一键奖励的满分学生
 */
public class StudentReward {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

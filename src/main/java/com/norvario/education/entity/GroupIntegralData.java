package com.norvario.education.entity;

import java.util.List;

/**
 * 小组积分：组号、组名、总分与组员积分
 */
public class GroupIntegralData {

    private int id;
    private String name;
    private int score;
    private List<IntegralData> personIntegralList;

    public GroupIntegralData(int id, String name, int score, List<IntegralData> personIntegralList) {
        this.id = id;
        this.name = name;
        this.score = score;
        this.personIntegralList = personIntegralList;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public List<IntegralData> getPersonIntegralList() {
        return personIntegralList;
    }
}

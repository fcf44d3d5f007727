package com.norvario.education.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 试题信息，组合题的小题在 groupExamList 中
 */
public class ExamQuestionInfo implements Serializable {

    private int examId;
    private int groupId;
    private int objectId;
    private int knowledgePointId;
    private String title;
    private String titleType;
    private String titleDegree;
    private String answerType;
    private String answer;
    private String autoScoring;
    private String examExplain;
    private int optionCount;
    private String studentAnswer;
    private String isMark;
    private String isRight;
    private float score;
    private Float percent;
    private List<GroupExamInfo> groupExamList;
    private String paperPenType;
    private boolean paperPen;
    private int finishId;

    public String getPaperPenType() {
        return paperPenType;
    }

    public boolean isPaperPen() {
        return paperPen;
    }

    public int getFinishId() {
        return finishId;
    }

    public int getExamId() {
        return examId;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getObjectId() {
        return objectId;
    }

    public int getKnowledgePointId() {
        return knowledgePointId;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleType() {
        return titleType;
    }

    public String getTitleDegree() {
        return titleDegree;
    }

    public String getAnswerType() {
        return answerType;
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

    public int getOptionCount() {
        return optionCount;
    }

    public String getStudentAnswer() {
        return studentAnswer;
    }

    public String getIsMark() {
        return isMark;
    }

    public String getIsRight() {
        return isRight;
    }

    public float getScore() {
        return score;
    }

    public Float getPercent() {
        return percent;
    }

    public List<GroupExamInfo> getGroupExamList() {
        return groupExamList;
    }
}

package com.norvario.education.entity;

/**
 * 口语评测中一个单词的结果，带整句总分、题目位置与评测内容
 */
public class EvaluationAnswerResult {

    private AnswerResult answerResults;
    private float total_score;
    private int position;
    private String content;

    public EvaluationAnswerResult(AnswerResult answerResults, float total_score, int position, String content) {
        this.answerResults = answerResults;
        this.total_score = total_score;
        this.position = position;
        this.content = content;
    }

    public AnswerResult getAnswerResults() {
        return answerResults;
    }

    public float getTotal_score() {
        return total_score;
    }

    public int getPosition() {
        return position;
    }

    public String getContent() {
        return content;
    }
}

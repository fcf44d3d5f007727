package com.norvario.education.entity;

/**
 * 口语评测详情中的一个单词与得分
 */
public class EvaluationDetalInfo {

    private String word;
    private int score;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}

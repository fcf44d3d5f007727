/*
 * Four label/score pairs for board, example, answer and other, each a String with an int score
 * beside it. There are no checks and no constructor beyond the implicit one, so a new instance
 * holds nulls and zeros, and nothing sums or relates the scores. Its field list matches
 * PerformanceEntity's nested PersonalBoardInfoBeanX, but the types are distinct, so values must be
 * copied field by field.
 */
package com.norvario.education.entity;

public class PersonalBoardInfoBean {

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

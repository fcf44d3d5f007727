/*
 * Plain serializable holder of three values, an integer dp_message, a content string and an
 * integer total score, each read and written only through its own getter and setter.
 */
package com.norvario.education.entity;

import java.io.Serializable;

/**
 * Implements Serializable so instances can go through Java serialization; every field is a
 * primitive or a String, so no field needs extra handling.
 */
public class AnswerResult implements Serializable{

    private int dp_message;
    private String content;
    private int total_score;

    public int getDp_message() {
        return dp_message;
    }

    public void setDp_message(int dp_message) {
        this.dp_message = dp_message;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getTotal_score() {
        return total_score;
    }

    public void setTotal_score(int total_score) {
        this.total_score = total_score;
    }
}

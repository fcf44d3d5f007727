package com.norvario.education.entity;

/**
 * 评语
 */
public class CommentEntiy {

    private String comment;

    public CommentEntiy(String comment) {
        this.comment = comment;
    }

    public String getName() {
        return comment;
    }
}

package com.norvario.education.entity;

/**
 * 讨论成果：学生名与图片地址
 */
public class DiscussBean {

    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}

package com.norvario.education.entity;

import java.io.Serializable;

/**
 * 投票的一个选项
 */
public class VoteBeanInfo implements Serializable {

    private String img;
    private String name;
    private String stuId;
    private float index;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStuId() {
        return stuId;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    public float getIndex() {
        return index;
    }

    public void setIndex(float index) {
        this.index = index;
    }
}

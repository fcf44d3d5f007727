package com.norvario.education.entity;

/**
 * 老师展示的范例：学生编号与图片
 */
public class ExampleResult {

    private String stuId;
    private String imgUrl;

    public String getStuId() {
        return stuId;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}

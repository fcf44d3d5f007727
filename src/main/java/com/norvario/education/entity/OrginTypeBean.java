/*
 * Holds one orginType string, set at construction and replaceable through its setter.
 */
package com.norvario.education.entity;

public class OrginTypeBean {
    private String orginType;

    public String getOrginType() {
        return orginType;
    }

    public void setOrginType(String orginType) {
        this.orginType = orginType;
    }
    public OrginTypeBean(String orginType){
        this.orginType =orginType;
    }
}

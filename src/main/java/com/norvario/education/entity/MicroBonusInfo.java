/*
 * Pairs a string id with a boolean flag; both are set by the constructor and can be replaced later
 * through the setters.
 */
package com.norvario.education.entity;

public class MicroBonusInfo {
    private String id;
    private boolean bo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isBo() {
        return bo;
    }

    public void setBo(boolean bo) {
        this.bo = bo;
    }

    public MicroBonusInfo(String id, boolean bo){
        this.id = id;
        this.bo = bo;
    }
}

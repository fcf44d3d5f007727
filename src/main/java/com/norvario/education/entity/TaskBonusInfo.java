/*
 * Pairs an int id with the boolean bo; the only constructor requires both, and setters can change
 * either afterwards.
 */
package com.norvario.education.entity;

public class TaskBonusInfo {
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isBo() {
        return bo;
    }

    public void setBo(boolean bo) {
        this.bo = bo;
    }

    private int id;
    private boolean bo;

    public TaskBonusInfo(int id, boolean bo) {
        this.id = id;
        this.bo = bo;
    }
}

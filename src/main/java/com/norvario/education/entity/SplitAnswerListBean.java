/*
 * Plain data bean for one split answer entry, holding a float score, a spoken type string and
 * three int identifiers behind getters and setters.
 */
package com.norvario.education.entity;

public class SplitAnswerListBean {
    /**
     * score : 0.0
     * spokenType : small
     * spokenId : 252
     * splitId : 84
     * splitIndex : 1
     */

    private float score;
    /**
     * The spoken type is kept as a free string and is not checked against any set of values here.
     */
    private String spokenType;
    /**
     * All three ids default to 0 when absent.
     */
    private int spokenId;
    private int splitId;
    private int splitIndex;

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getSpokenType() {
        return spokenType;
    }

    public void setSpokenType(String spokenType) {
        this.spokenType = spokenType;
    }

    public int getSpokenId() {
        return spokenId;
    }

    public void setSpokenId(int spokenId) {
        this.spokenId = spokenId;
    }

    public int getSplitId() {
        return splitId;
    }

    public void setSplitId(int splitId) {
        this.splitId = splitId;
    }

    public int getSplitIndex() {
        return splitIndex;
    }

    public void setSplitIndex(int splitIndex) {
        this.splitIndex = splitIndex;
    }
}

package com.norvario.education.ninegrid;

import java.io.Serializable;

/**
 * One picture of a nine-grid or a picture viewer: its big and thumbnail URLs and the answer, author
 * and discussion entry it belongs to.
 */
public class ImageInfo implements Serializable {
    public String bigImageUrl;
    private String thumbnailUrl;
    private String name;
    private String iconUrl;
    private String time;
    private String answer;
    private String type;
    private String studentAccountID;
    private String appendId;
    private String appraiseId;
    private String finishId;
    private String groupId;
    private String paperPenType;
    private String essFlag;
    private String topFlag;
    private String taskScore;
    private boolean annotation;
    private boolean append;
    private boolean paperPen;
    private boolean praiseFlag;

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStudentAccountID() {
        return studentAccountID;
    }

    public void setStudentAccountID(String studentAccountID) {
        this.studentAccountID = studentAccountID;
    }

    public String getAppendId() {
        return appendId;
    }

    public void setAppendId(String appendId) {
        this.appendId = appendId;
    }

    public String getAppraiseId() {
        return appraiseId;
    }

    public void setAppraiseId(String appraiseId) {
        this.appraiseId = appraiseId;
    }

    public String getFinishId() {
        return finishId;
    }

    public void setFinishId(String finishId) {
        this.finishId = finishId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getPaperPenType() {
        return paperPenType;
    }

    public void setPaperPenType(String paperPenType) {
        this.paperPenType = paperPenType;
    }

    public String getEssFlag() {
        return essFlag;
    }

    public void setEssFlag(String essFlag) {
        this.essFlag = essFlag;
    }

    public String getTopFlag() {
        return topFlag;
    }

    public void setTopFlag(String topFlag) {
        this.topFlag = topFlag;
    }

    public String getTaskScore() {
        return taskScore;
    }

    public void setTaskScore(String taskScore) {
        this.taskScore = taskScore;
    }

    public boolean isAnnotation() {
        return annotation;
    }

    public void setAnnotation(boolean annotation) {
        this.annotation = annotation;
    }

    public boolean isAppend() {
        return append;
    }

    public void setAppend(boolean append) {
        this.append = append;
    }

    public boolean isPaperPen() {
        return paperPen;
    }

    public void setPaperPen(boolean paperPen) {
        this.paperPen = paperPen;
    }

    public boolean isPraiseFlag() {
        return praiseFlag;
    }

    public void setPraiseFlag(boolean praiseFlag) {
        this.praiseFlag = praiseFlag;
    }
}

/*
 * Carries one answer-related notification keyed by an int answerType, together with the data that
 * kind needs. That data can be position indices, local and packed image paths, a picture-message
 * list, a pen flag with a fastjson array, timing values, or a path and sender name. Each
 * constructor fills a different subset, and fields it leaves out keep Java defaults (0, null,
 * false). A reader must therefore know which constructor built the event before relying on a
 * field. Setters let any field change after construction.
 */
package com.norvario.education.entity;

import com.alibaba.fastjson.JSONArray;

import java.util.List;

public class StudentAnswerEvent {
    private int position;
    private int answerType;
    /**
     * mPosition and mSubPos are separate from position; only the two-argument constructor and the
     * five-argument timing constructor assign position.
     */
    private int mPosition;
    private int mSubPos;
    public String mCurrentPath;
    public String mCurrentPathPack;
    private String path;
    private String fromName;
    /**
     * durationStart is a long while durationStudent and strFinish are Strings. The four-argument
     * timing constructor fills all three, and the five-argument one fills only the first two.
     */
    private long durationStart;
    private String durationStudent;
    private String strFinish;
    /**
     * Only the list constructor or the setter fills filePathList, and it keeps the caller's
     * reference, so later changes to that list are visible here.
     */
    private List<PreviewDiscussPictureMsg> filePathList;

    public StudentAnswerEvent(int answerType) {
        this.answerType = answerType;
    }

    public StudentAnswerEvent(int answerType, int position) {
        this.answerType = answerType;
        this.position=position;
    }
    public StudentAnswerEvent(int answerType, int position,int subPos,long durationStart,String durationStudent) {
        this.answerType = answerType;
        this.position=position;
        this.mPosition=subPos;
        this.durationStart=durationStart;
        this.durationStudent=durationStudent;
    }

    /**
     * Sets mPosition, mSubPos and the local image path; mCurrentPathPack stays null unless it is
     * set later.
     */
    public StudentAnswerEvent(int answerType, int mPosition, int mSubPos, String mCurrentPath) {
        this.answerType = answerType;
        this.mPosition = mPosition;
        this.mSubPos = mSubPos;
        this.mCurrentPath = mCurrentPath;
    }

    public String getmCurrentPathPack() {
        return mCurrentPathPack;
    }

    public void setmCurrentPathPack(String mCurrentPathPack) {
        this.mCurrentPathPack = mCurrentPathPack;
    }
    //试卷答案图片
    public StudentAnswerEvent(int answerType, int mPosition, int mSubPos, String mCurrentPath, String mCurrentPathPack) {
        this.answerType = answerType;
        this.mPosition = mPosition;
        this.mSubPos = mSubPos;
        this.mCurrentPath = mCurrentPath;
        this.mCurrentPathPack = mCurrentPathPack;
    }

    /**
     * These accessors use isPaperPen declared further down, which Java allows because method
     * bodies may refer to fields declared later in the class.
     */
    public boolean isPaperPen() {
        return isPaperPen;
    }

    public void setPaperPen(boolean paperPen) {
        isPaperPen = paperPen;
    }

    //添加一个文件在便携笔上书写的标记
    public boolean isPaperPen =false;
    /**
     * Stays null unless the seven-argument constructor or setJsonArray supplies it.
     */
    private JSONArray jsonArray;

    public JSONArray getJsonArray() {
        return jsonArray;
    }

    public void setJsonArray(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }

    /**
     * The fullest image constructor: it adds the isPaperPen flag and the fastjson array to the
     * five-argument form.
     */
    public StudentAnswerEvent(int answerType, int mPosition, int mSubPos, String mCurrentPath, String mCurrentPathPack, boolean isPaperPen,JSONArray jsonArray) {
        this.answerType = answerType;
        this.mPosition = mPosition;
        this.mSubPos = mSubPos;
        this.mCurrentPath = mCurrentPath;
        this.mCurrentPathPack = mCurrentPathPack;
        this.isPaperPen = isPaperPen;
        this.jsonArray = jsonArray;
    }


    public StudentAnswerEvent(int answerType, int mPosition, int mSubPos, List<PreviewDiscussPictureMsg> filePathList) {
        this.answerType = answerType;
        this.mPosition = mPosition;
        this.mSubPos = mSubPos;
        this.filePathList = filePathList;
    }
    public StudentAnswerEvent(int answerType, long durationStart,String durationStudent,String strFinish) {
        this.answerType = answerType;
        this.durationStart = durationStart;
        this.durationStudent = durationStudent;
        this.strFinish = strFinish;
    }

    /**
     * Used for a path plus sender name; all position fields stay 0.
     */
    public StudentAnswerEvent(int answerType,String path,String fromName) {
        this.answerType = answerType;
        this.path = path;
        this.fromName = fromName;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setAnswerType(int answerType) {
        this.answerType = answerType;
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    public void setmSubPos(int mSubPos) {
        this.mSubPos = mSubPos;
    }

    public void setmCurrentPath(String mCurrentPath) {
        this.mCurrentPath = mCurrentPath;
    }

    public int getAnswerType() {
        return answerType;
    }

    public int getmPosition() {
        return mPosition;
    }

    public int getmSubPos() {
        return mSubPos;
    }

    public String getmCurrentPath() {
        return mCurrentPath;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public List<PreviewDiscussPictureMsg> getFilePathList() {
        return filePathList;
    }

    public void setFilePathList(List<PreviewDiscussPictureMsg> filePathList) {
        this.filePathList = filePathList;
    }

    public long getDurationStart() {
        return durationStart;
    }

    public void setDurationStart(long durationStart) {
        this.durationStart = durationStart;
    }

    public String getDurationStudent() {
        return durationStudent;
    }

    public void setDurationStudent(String durationStudent) {
        this.durationStudent = durationStudent;
    }

    public String getStrFinish() {
        return strFinish;
    }

    public void setStrFinish(String strFinish) {
        this.strFinish = strFinish;
    }
}

/*
 * Holds one question's answer state in mutable public fields: the question bean, position and
 * sub-position indices, a text answer, picture and audio paths, and flags for whether each file is
 * local or uploaded. Getters and setters mirror several of the fields, and the rest are read and
 * written directly.
 */
package com.norvario.education.entity;

import java.io.Serializable;

public class Result2 implements Serializable {
    /**
     * Text and path fields start as empty strings rather than null, but a setter can still store
     * null.
     */
    public String answer="";
    public boolean isAnswer;
    public boolean isCommit = false;

    public String answerPack="";//答案图片

    /**
     * Java serialization writes this bean along with the result, so ExamQuestionInfo must also be
     * Serializable or writing fails with NotSerializableException.
     */
    public ExamQuestionInfo bean;
    public  int position;
    public  int subPos;


    public boolean isCorrect;
    public String mp3Path ="";
    /**
     * haveMp3 and isMp3Upload are independent of mp3Path; nothing here keeps the three consistent,
     * so callers must update them together.
     */
    public  boolean haveMp3=false;
    public boolean isMp3Upload;   //该音频是否上传完成

    public boolean isPic; //  用来判断文件是否上传在本地
    public boolean isUpload;   //该图片是否上传完成
    public String picPath="";
    public String mCurrentPathPack="";//手写图片（不是pad上传的）

    /**
     * This is the only constructor that assigns position and subPos from separate arguments.
     */
    public Result2(ExamQuestionInfo bean, int position, int subPos, boolean isCommit) {
        this.bean = bean;
        this.subPos = subPos;
        this.position = position;
        this.isCommit = isCommit;
    }

    public Result2(ExamQuestionInfo bean, int position) {
        this(bean, position, false);
    }

    public Result2(ExamQuestionInfo bean, int position, boolean isCommit) {
        this.bean = bean;
        this.subPos = position;
        this.isCommit = isCommit;
    }


    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public boolean getIsAnswer() {
        return isAnswer;
    }

    public void setIsAnswer(boolean isAnswer) {
        this.isAnswer = isAnswer;
    }

    public String getAnswerPack() {
        return answerPack;
    }

    public void setAnswerPack(String answerPack) {
        this.answerPack = answerPack;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getmCurrentPathPack() {
        return mCurrentPathPack;
    }

    public void setmCurrentPathPack(String mCurrentPathPack) {
        this.mCurrentPathPack = mCurrentPathPack;
    }

    public boolean getPic() {
        return isPic;
    }

    public void setPic(boolean pic) {
        isPic = pic;
    }

    public String getMp3Path() {
        return mp3Path;
    }

    public void setMp3Path(String mp3Path) {
        this.mp3Path = mp3Path;
    }

    public boolean getHaveMp3() {
        return haveMp3;
    }

    public void setHaveMp3(boolean haveMp3) {
        this.haveMp3 = haveMp3;
    }

    public ExamQuestionInfo getBean() {
        return bean;
    }

    public void setBean(ExamQuestionInfo bean) {
        this.bean = bean;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getSubPos() {
        return subPos;
    }

    public void setSubPos(int subPos) {
        this.subPos = subPos;
    }
}

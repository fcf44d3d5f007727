/*
 * Tracks one answer slot of a listening paper. It wraps the question bean with its position
 * indices and records the typed answer, picture and recording paths, upload flags and commit
 * state. Each constructor fills a different set of indices and leaves the rest at zero, so callers
 * must pick the overload that matches the indices they later read. All fields are public and also
 * have accessors, and both reach the same storage.
 */
package com.norvario.education.entity;

import com.norvario.education.httprequest.httpresponse.ListeningPaperResultResponse;

import java.io.Serializable;

/**
 * Serializing an instance also serializes bean, so that type must be Serializable for writeObject
 * to succeed.
 */
public class ListeningResult implements Serializable {
    public int smallPosition;
    public ListeningPaperResultResponse.DataBean.ExamQuestionInfoBean bean;
    public int subPos;
    public int position;
    public boolean isPic;
    public boolean isUpload;
    /**
     * isAnswer is a flag read through getIsAnswer, separate from the answer string read through
     * getAnswer.
     */
    public boolean isAnswer;
    public boolean isCorrect;
    /**
     * String fields start as empty strings rather than null, so a read before any setter returns
     * an empty string.
     */
    public String answer = "";
    public String answerPack = "";
    public boolean isCommit = false;
    public String mp3Path ="";
    public boolean haveMp3 = false;
    public boolean isMp3Upload;
    public String picPath="";
    public String mCurrentPathPack="";
    public int mposition;

    public int getMposition() {
        return mposition;
    }

    public void setMposition(int mposition) {
        this.mposition = mposition;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public ListeningResult(ListeningPaperResultResponse.DataBean.ExamQuestionInfoBean bean, int position, int subPos) {
        this.bean = bean;
        this.subPos = subPos;
        this.position = position;
    }

    public ListeningResult(ListeningPaperResultResponse.DataBean.ExamQuestionInfoBean bean, int position, int subPos,int smallPosition) {
        this.bean = bean;
        this.subPos = subPos;
        this.position = position;
        this.smallPosition = smallPosition;
    }

    /**
     * mposition comes before position in this signature, the reverse of the field declaration
     * order, so check the argument order at each call.
     */
    public ListeningResult(ListeningPaperResultResponse.DataBean.ExamQuestionInfoBean bean,int mposition,int position, int subPos,boolean isCommit) {
        this.bean = bean;
        this.mposition = mposition;
        this.position = position;
        this.subPos = subPos;
        this.isCommit = isCommit;
    }

    /**
     * Overloads with the same first three parameters are told apart by the last type: a boolean
     * picks this commit form, and an int picks the smallPosition form.
     */
    public ListeningResult(ListeningPaperResultResponse.DataBean.ExamQuestionInfoBean bean,int position, int subPos,boolean isCommit) {
        this.bean = bean;
        this.position = position;
        this.subPos = subPos;
        this.isCommit = isCommit;
    }

    /**
     * position, mposition and smallPosition stay zero here.
     */
    public ListeningResult(ListeningPaperResultResponse.DataBean.ExamQuestionInfoBean bean, int subPos,boolean isCommit) {
        this.bean = bean;
        this.subPos = subPos;
        this.isCommit = isCommit;
    }

    public String getAnswerPack() {
        return answerPack;
    }

    public void setAnswerPack(String answerPack) {
        this.answerPack = answerPack;
    }

    public boolean getIsAnswer() {
        return isAnswer;
    }

    public void setIsAnswer(boolean answer) {
        isAnswer = answer;
    }

    public boolean getUpload() {
        return isUpload;
    }

    public void setUpload(boolean upload) {
        isUpload = upload;
    }

    public boolean getPic() {
        return isPic;
    }

    public void setPic(boolean pic) {
        isPic = pic;
    }


    public ListeningPaperResultResponse.DataBean.ExamQuestionInfoBean getBean() {
        return bean;
    }

    public int getSubPos() {
        return subPos;
    }

    public int getPosition() {
        return position;
    }

    public boolean getCommit() {
        return isCommit;
    }

    public void setCommit(boolean commit) {
        isCommit = commit;
    }

    /**
     * Delegates with isCommit false, so only bean and subPos are set and every other index is
     * zero.
     */
    public ListeningResult(ListeningPaperResultResponse.DataBean.ExamQuestionInfoBean bean, int subPos) {
        this(bean, subPos, false);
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

    public boolean getMp3Upload() {
        return isMp3Upload;
    }

    public void setMp3Upload(boolean mp3Upload) {
        isMp3Upload = mp3Upload;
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
}

/*
 * Pairs a view and presenter for answering one paper question with pictures and audio. The view
 * supplies the question, exam and group ids, timing, answer type and scoring settings. The
 * presenter methods save answers, fetch upload policies for a batch or a single file, and rotate
 * pictures. Progress, per-file success or failure and adapter refreshes come back through the
 * view's callbacks, with each file identified by its list position.
 */
package com.norvario.education.presenter.contract;

import android.app.Activity;

import com.alibaba.fastjson.JSONArray;
import com.norvario.education.entity.AudioBean;
import com.norvario.education.entity.PreviewDiscussPictureMsg;
import com.norvario.education.entity.Result;
import com.norvario.education.entity.SectionExam;
import com.norvario.education.presenter.view.ILoadingView;

import java.util.ArrayList;
import java.util.List;

public interface IPreViewAnswerPaperDetailContact {
    interface View extends ILoadingView{


        String getStrFinish();

        SectionExam getSectionExamListBean();

        Result getSingleResult();

        void onSaveSuccess();

        void onSaveError(String msg);

        long getDurationStart();

        String getDurationStudent();

        int getKnowledgePointId();

        String getExamId();

        void onUpload(boolean success);

        void onAudioUpload(boolean success);

        String getAnswerType();

        boolean isModify();

        /**
         * Reports batch picture upload progress for the item at index, together with its upload
         * key and file name.
         */
        void onProgress(int index, String key, String name, int progress);

        void onAudioProgress(int index, String key, String name, int progress);

        void onUpdateAdapter(ArrayList<PreviewDiscussPictureMsg> msgs);

        void onRotateSuccess(String path,int postion);

        void onUpdatePicError(ArrayList<PreviewDiscussPictureMsg> msgs);

        void cleanPic();

        void cleanAudio();

        void onAudioError(List<AudioBean> audioBeans);

        void onUpdateAudioAdapter(List<AudioBean> audioBeans);

        /**
         * Single-file audio callbacks identify the item by its list position; success also carries
         * a local id.
         */
        void onAudioSingleSuccess(String localId, int position);

        void onAudioSingleFalure(int position);

        String getExamGroupId();

        String getExamGroupTitleType();

        String getAutoScoring();

        String getGroupId();

        String getExamGroupAutoScoring();

        String getTitleType();

        String getStudentAnswer();

        void onUpdatePicSingleFailure(int position);

        void onUpdatePicSingleSuccess(String localId,int position);

        void onPicSingleProgress(int ro, String key, String name, int progress);

        void onAudioSingleProgress(int position, String key, String name, int progress);
    }

    interface Presenter{
        /**
         * complete is passed as an int flag alongside the JSONArray of answers and the timing
         * values that the view exposes through getDurationStart and getDurationStudent.
         */
        void saveExamAnswer(int knowledgePointId,String exmaId,long durationStart,String durationStudent,
                            JSONArray answers, int complete);

        void getOssUploadPolicy(Result result, ArrayList<PreviewDiscussPictureMsg> mitStr, Activity activity, int complete,
                                List<AudioBean> audioBeans, long duration,String type);

        void getUploadPolicyAudio(String str, int complete);

        void getRotate(ArrayList<PreviewDiscussPictureMsg> msgs, int positon);

        void getUploadPolicyPicSinge(String singePicPath, int position, String type);

        boolean getCountDownNum(long currentTime,String answerType);
    }
}

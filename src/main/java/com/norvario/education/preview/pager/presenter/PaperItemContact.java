/*
 * Declares the contract between an exam item's view and its presenter. The view side supplies the
 * current answer state (exam and group identifiers, answer type, durations, modified flag, the
 * loaded section exam and result) and receives the outcome of each upload, rotation and save. The
 * presenter side starts those operations. For batch and single-item work alike, results come back
 * to the view through these callbacks.
 */
package com.norvario.education.preview.pager.presenter;

import android.app.Activity;

import com.norvario.education.entity.AudioBean;
import com.norvario.education.entity.PreviewDiscussPictureMsg;
import com.norvario.education.entity.Result;
import com.norvario.education.entity.SectionExam;
import com.norvario.education.presenter.view.ILoadingView;

import java.util.ArrayList;
import java.util.List;

public interface PaperItemContact {
    /**
     * Inherits the loading indicator methods, so a presenter can show and hide loading through the
     * same view reference.
     */
    interface View extends ILoadingView {
        /**
         * Receives the audio list on failure, so the view can decide which items to keep or clear.
         */
        void onAudioError(List<AudioBean> delistStr);
        /**
         * The single-item progress callbacks here and below share one shape: a progress value, two
         * strings and an int.
         */
        void onAudioSingleProgress(int progress, String msg, String um, int s);

        long getDurationStart();

        String getExamId();

        SectionExam getSectionExamListBean();

        String getAutoScoring();

        String getTitleType();

        String getStudentAnswer();

        boolean isModify();

        void cleanPic();

        void cleanAudio();

        String getAnswerType();

        String getStrFinish();

        void onAudioUpload(boolean status);

        void onUpload(boolean status);

        String getGroupId();

        void onProgress(int progress, String msg, String um, int s);

        int getKnowledgePointId();

        void onSaveError(String msg);

        void onSaveSuccess();

        void onUpdatePicError(int position,String msg);

        void onUpdatePicSingleSuccess(String minUrl, int position);

        void onRotateSuccess(String minUrl, int position);

        void onUpdatePicSingleFailure(int position);

        Result getSingleResult();

        void onPicSingleProgress(int progress, String msg, String um, int s);

        void onAudioSingleFalure(int i);

        void onAudioSingleSuccess(String url, int i);

        void onAudioProgress(int progress, String msg, String um, int s);

        String getDurationStudent();

        void onUpdateAudioAdapter(List<AudioBean> imageUrls);

        void onUpdateAdapter(int position,String url);

        String getExamGroupTitleType();

        String getExamGroupAutoScoring();

        String getExamGroupId();
    }

    /**
     * Each operation reports back only through the matching View callback rather than a return
     * value, except getCountDownNum.
     */
    interface Presenter {

        void getUploadPolicyAudio(String path, int position);

        /**
         * One call carries both the pictures and the audio list together with the timing values,
         * so a combined submission needs everything gathered first.
         */
        void getOssUploadPolicy(Result result, ArrayList<PreviewDiscussPictureMsg> imageUrls, Activity activity, int requestCode,
                                List<AudioBean> delistStr, long duration, String durationStudent);

        void getUploadPolicyPicSinge(String path, int position, String groupId);

        void getRotate(ArrayList<PreviewDiscussPictureMsg> imageUrls, int i);

        void saveExamAnswer(int startPage, String answer, long duration,String durationStudent);

        /**
         * Returns a boolean computed from the duration and the student duration string.
         */
        boolean getCountDownNum(long duration, String durationStudent);
    }
}

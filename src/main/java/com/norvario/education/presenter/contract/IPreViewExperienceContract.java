/*
 * Pairs a view and presenter for an appraisal entry with pictures, one audio and one video. The
 * view holds course, class and task ids plus the local paths and uploaded urls of the media. The
 * presenter uploads pictures as a batch or one at a time, uploads the audio and the video, rotates
 * pictures and adds the appraisal.
 */
package com.norvario.education.presenter.contract;

import com.norvario.education.entity.PreviewDiscussPictureMsg;
import com.norvario.education.presenter.view.ILoadingView;

import java.util.ArrayList;

public interface IPreViewExperienceContract {

    interface Presenter{

        void AddAppraise(ArrayList<PreviewDiscussPictureMsg>imageMsgs);

        void getOssUploadPolicy(ArrayList<PreviewDiscussPictureMsg>imageMsgs);

        void uploadSingeAudio();

        void uploadSingeVideo();

        void getRotate(ArrayList<PreviewDiscussPictureMsg> msgs, int i);
    }
    interface  View extends ILoadingView {

        boolean isReviseState();

        void onSuccess();

        void onPicListError(ArrayList<PreviewDiscussPictureMsg> msgs);

        void onUpload(boolean error);

        void onAudioError();

        void onVideoError();

        String getCourseId();

        String getClassId();

        String getTaskIds();

        /**
         * Video has setters for both its url and its path, audio only for its url; all four values
         * have getters, and isAudioError and isVideoError report a failed upload for each medium.
         */
        void setVideoUrl(String url);

        void setVideoPath(String path);

        String getVideoUrl();

        String getAudioUrl();

        void setAudioUrl(String text);

        String getAudioPath();

        String getVideoPath();

        boolean isAudioError();

        boolean isVideoError();

        String getAppraiseId();

        String getTextPath();

        ArrayList<PreviewDiscussPictureMsg> getDragImages();

        /**
         * Gives the index and local id of the picture being rotated.
         */
        void onRotaing(int i, String localId);

        void onPicListSuccess(ArrayList<PreviewDiscussPictureMsg> msgs);

        void onPicListProgress(int location, String key, String name, int progress);

        void onAudioProgress(int progress, String key, String name);

        void onVideoProgress(int progress, String key, String name);

        void onAudioSuccess();

        void onVideoSuccess();

        void onPicSingleProgress(int ro, String key, String name, int progress);

        void onUpdatePicSingleSuccess(String localId, int position);

        void onUpdatePicSingleFailure(int position);
    }
}

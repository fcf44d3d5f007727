/*
 * Defines the contract for one question page: its type, its view, the Result it edits, an action
 * listener and incoming actions from the host. PaperType maps server type codes to page classes
 * through newInstance. The action constants are the codes pages send upward through
 * OnPaperListener.onAction.
 */
package com.norvario.education.preview.pager.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.norvario.education.entity.Result;
import com.norvario.education.preview.pager.MultiMediaQuestion;
import com.norvario.education.preview.pager.MultiTextQuestion;
import com.norvario.education.preview.pager.SingleChoiceQuestion;

/**
 * 将view 和部分数据进行封装
 */

public interface PaperItem {

    enum PaperType {
        /**
         * CONTENT and UNKNOWN both use an empty code, so equal("") is true for both.
         */
        CONTENT(""),
        MULTIPLE_CHOICE("A02"),
        SINGLE_CHOICE("A01"),
        MULTI_MEDIA("A20"),
        MULTI_TEXT("A04"),
        HEARING("A07"),
        UNKNOWN("");

        private final String type;

        PaperType(String type) {
            this.type = type;
        }

        public String getTypeName() {
            return this.type;
        }

        public boolean equal(String type) {
            return this.type.equals(type);
        }

        /*** 由getPaperType 工厂方法 产生子view的实体*/
        public BindPaperItem newInstance() {
            // Only SINGLE_CHOICE and MULTI_TEXT get their own classes; MULTI_MEDIA and every other
            // type, such as HEARING or MULTIPLE_CHOICE, get a MultiMediaQuestion.
            return this.type.equals(SINGLE_CHOICE.type) ? new SingleChoiceQuestion() :
                    this.type.equals(MULTI_TEXT.type) ? new MultiTextQuestion() :
                            this.type.equals(MULTI_MEDIA.type) ? new MultiMediaQuestion() : new MultiMediaQuestion();
        }
    }

    /*-----------------------------other action-----------------------------*/
    interface OnPaperListener {
        void onAction(int action, Bundle data);
    }

    /**
     * These page actions share the values 1001 and 1002 with the MediaAction upload codes, so a
     * receiver must know which set an action code comes from.
     */
    int ACTION_FRAGMENT_VISIBLE = 1002;
    int ACTION_NOTIFY_INDEX_ITEM = 1001;

    /*-----------------------------about multi text2-----------------------------*/
    interface MediaAction {
        int ACTION_SHOW_WHITE_BROAD = 1;
        int ACTION_SHOW_ALBUM = 2;
        int ACTION_SHOW_FORMULA = 3;
        int ACTION_SHOW_IMAGE_DETAIL = 4;

        int ACTION_TYPE_UPLOAD_SUCCESS = 1001;
        int ACTION_TYPE_UPLOAD_ERROR = 1002;
        int ACTION_TYPE_UPLOAD_PROCESS = 1003;
        int ACTION_TYPE_ADD_PICTURE = 1004;
        int ACTION_HANDLE_PICTURE = 101;
    }

    PaperType getPaperType();

    View getLayoutView(Context context, ViewGroup container);

    void initializePaperData(Result data);

    Result getPaperData();

    void setOnPaperListener(OnPaperListener listener);

    void handlePaperData(int actionType, Bundle bundle);
}

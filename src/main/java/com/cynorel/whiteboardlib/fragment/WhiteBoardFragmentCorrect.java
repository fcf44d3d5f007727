package com.cynorel.whiteboardlib.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cynorel.whiteboardlib.R;

import java.io.File;

/**
 * 组长批改白板：在组员的答案上批改。
 * 点组员名字打开组员列表，批改分数/重新批改、撤销批改、返回交给宿主。
 */
public class WhiteBoardFragmentCorrect extends WhiteBoardFragment {
    private static final String CORRECT = "批改分数";
    private static final String RECORRECT = "重新批改";

    private String name;
    private SendBtnCallback sendBtnCallback;

    public interface SendBtnCallback {
        /**
         * 点名字：v 为名字，u 为白板（列表的高度参照）
         */
        void onCorrectListClick(View v, View u);

        /**
         * name 为按钮文字：批改分数 或 重新批改
         */
        void onCorrect(File file, String name);

        void onReduction();

        void onFinish();

        void onInitView();
    }

    public static WhiteBoardFragmentCorrect newInstance(String name, SendBtnCallback sendBtnCallback) {
        WhiteBoardFragmentCorrect fragment = new WhiteBoardFragmentCorrect();
        fragment.name = name;
        fragment.sendBtnCallback = sendBtnCallback;
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sketchView.setStrokeColor(Color.RED);
        setText(R.id.tv_name, name);
        setText(R.id.tv_correct, CORRECT);
        show(true, R.id.tv_name, R.id.tv_correct, R.id.tv_reduction, R.id.tv_finish);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.tv_name) {
                    sendBtnCallback.onCorrectListClick(v, sketchView);
                } else if (id == R.id.tv_correct) {
                    sendBtnCallback.onCorrect(getWBPic(), ((TextView) v).getText().toString());
                } else if (id == R.id.tv_reduction) {
                    sendBtnCallback.onReduction();
                } else if (id == R.id.tv_finish) {
                    sendBtnCallback.onFinish();
                }
            }
        };
        for (int id : new int[]{R.id.tv_name, R.id.tv_correct, R.id.tv_reduction, R.id.tv_finish}) {
            view.findViewById(id).setOnClickListener(listener);
        }
        sendBtnCallback.onInitView();
    }

    /**
     * 换到一位组员（name 为空时不变）；已批改的不能再书写，按钮为重新批改
     */
    public void setViews(String name, boolean isCommit) {
        if (!TextUtils.isEmpty(name)) {
            setText(R.id.tv_name, name);
        }
        setText(R.id.tv_correct, isCommit ? RECORRECT : CORRECT);
        writable(!isCommit);
    }

    /**
     * 批改任务结束后只能查看
     */
    public void endTask(boolean isEndTask) {
        show(!isEndTask, R.id.tv_correct, R.id.tv_reduction);
        if (isEndTask) {
            writable(false);
        }
    }

    /**
     * 组员列表打开时名字显示为选中
     */
    public void setPopupCorrectView(boolean isOpen) {
        rootView.findViewById(R.id.tv_name).setSelected(isOpen);
    }
}

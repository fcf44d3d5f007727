package com.norvario.education.view;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norvario.education.entity.LeaderCorrectBean;

/**
 * The group leader's list of the boards to correct: each student's name and whether the
 * correction was handed in. A tap opens that student's board.
 */
public class CorrectPopupWindow extends PopupWindow {
    private final LinearLayout list;
    private LeaderCorrectBean data;
    private onPopupMenuItemClickListener listener;

    public CorrectPopupWindow(Activity activity, int width, int height) {
        super(width, height);
        ScrollView scrollView = new ScrollView(activity);
        scrollView.setBackgroundColor(0xffffffff);
        list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(list);
        setContentView(scrollView);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setData(LeaderCorrectBean data) {
        this.data = data;
        notifyData();
    }

    public void setOnPopupMenuItemClickListener(onPopupMenuItemClickListener listener) {
        this.listener = listener;
    }

    public void notifyData() {
        list.removeAllViews();
        if (data == null || data.getData() == null) {
            return;
        }
        for (int i = 0; i < data.getData().size(); i++) {
            final int position = i;
            final LeaderCorrectBean.DataBean item = data.getData().get(i);
            TextView row = new TextView(list.getContext());
            row.setText(item.getStuName() + (item.isCommit() ? "  已批改" : "  未批改"));
            row.setTextColor(item.isCommit() ? 0xff999999 : 0xff333333);
            row.setPadding(24, 24, 24, 24);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCorrectMenuSuccess(item.getFileUrl(), item.getStuName(), position, item.isEndTask());
                    }
                }
            });
            list.addView(row);
        }
    }

    public interface onPopupMenuItemClickListener {
        void onCorrectMenuSuccess(String filePath, String name, int position, boolean isEndTask);
    }
}

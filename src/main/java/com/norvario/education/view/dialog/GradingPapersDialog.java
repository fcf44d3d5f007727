package com.norvario.education.view.dialog;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvario.education.R;
import com.norvario.education.httprequest.httpresponse.StatTaskStat;
import com.norvario.education.teacher.adapter.GradingPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the student whose paper to mark next from the class's students; the picked one is
 * highlighted.
 */
public class GradingPapersDialog extends BottomButtonDialog<GradingPapersDialog, GradingPapersDialog.OnClickBottomListener> {
    private List<StatTaskStat.DataBean.StudentStatListBean> data = new ArrayList<>();
    private int position;

    public GradingPapersDialog(Context context) {
        super(context, R.layout.dialog_choose);
        isSingle = true;
    }

    public GradingPapersDialog setData(List<StatTaskStat.DataBean.StudentStatListBean> data) {
        if (data != null) {
            this.data = data;
        }
        return this;
    }

    @Override
    protected void initView() {
        final GradingPagerAdapter adapter = new GradingPagerAdapter(R.layout.item_grading_student, data);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int clicked) {
                position = clicked;
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setCheck(i == clicked);
                }
                adapter.notifyDataSetChanged();
            }
        });
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.setAdapter(adapter);
        ((LinearLayout) findViewById(R.id.content)).addView(recyclerView);
    }

    /** The position of the picked student in the list. */
    public int getPosition() {
        return position;
    }

    public int getStuId() {
        return data.isEmpty() ? 0 : data.get(position).getAccountNo();
    }

    public interface OnClickBottomListener extends BottomButtonDialog.PositiveListener {
    }
}

/*
 * Fills one grid cell per listener entry: it sets the name text, a fixed student icon background,
 * and shows or hides an online marker depending on the entry's state flag.
 */
package com.norvario.education.listening;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.entity.ListenerListBean;

import java.util.List;

public class ListeningInfoAdapter extends BaseQuickAdapter<ListenerListBean, BaseViewHolder> {
    public ListeningInfoAdapter(int layoutResId, @Nullable List<ListenerListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ListenerListBean listenerListBean) {
        holder.setText(R.id.student_name, listenerListBean.getAccountName());
        holder.setBackgroundRes(R.id.student_icon, R.drawable.student_icon2);
        // Both branches set visibility explicitly because recycled holders keep the previous
        // item's setting.
        if (listenerListBean.isState()) {
            holder.getView(R.id.student_online).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.student_online).setVisibility(View.GONE);
        }

    }
}

package com.norvario.education.preview.study;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvario.education.R;
import com.norvario.education.httprequest.previewapi.GetGradeTermInfoResponse;

import java.util.List;

/**
 * 自主学习左侧的年级学期列表；index 是选中的行，点击一行即选中它
 */
public class PreViewStudyGradeTermAdapter extends RecyclerView.Adapter<PreViewStudyGradeTermAdapter.MyViewHolder> {

    private final List<GetGradeTermInfoResponse.ResGradeTermListBean> mDatas;
    private final LayoutInflater mLayoutInflater;
    private OnItemClickListener mOnItemClickListener;
    public int index = 0;

    public PreViewStudyGradeTermAdapter(Context context, List<GetGradeTermInfoResponse.ResGradeTermListBean> datas) {
        this.mDatas = datas;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_grade_term, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.tv_grade_term.setText(mDatas.get(position).getGradeTermName());
        boolean selected = position == index;
        holder.tv_grade_term.setBackgroundColor(selected ? Color.parseColor("#D2F5E9") : Color.TRANSPARENT);
        holder.tv_grade_term.setTextColor(selected ? Color.parseColor("#129065") : Color.parseColor("#333333"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index = holder.getAdapterPosition();
                notifyDataSetChanged();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, index);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_grade_term;

        public MyViewHolder(View view) {
            super(view);
            tv_grade_term = view.findViewById(R.id.tv_grade_term);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}

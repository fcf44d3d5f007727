package com.norvario.education.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.norvario.education.R;
import com.norvario.education.entity.Result;
import com.norvario.education.preview.study.PreViewStudyGradeTermAdapter;

import java.util.List;

/**
 * 批改试卷的题号条：题号从1开始，当前题选中
 */
public class MakeExamAfterExamIndexAdapter extends RecyclerView.Adapter<MakeExamAfterExamIndexAdapter.ViewHolder> {

    private Context mContext;
    private List<Result> mResults;
    private int select = 0;
    private PreViewStudyGradeTermAdapter.OnItemClickListener onItemClickListener;

    public MakeExamAfterExamIndexAdapter(Context context, List<Result> results) {
        this.mContext = context;
        this.mResults = results;
    }

    public void setOnItemClickListener(PreViewStudyGradeTermAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setSelect(int position) {
        select = position;
        notifyDataSetChanged();
    }

    /**
     * 选中最后一题（翻过最后一页时）
     */
    public void setSelect2(int position) {
        setSelect(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_exam_index, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.cbIndex.setText(String.valueOf(position + 1));
        holder.cbIndex.setChecked(position == select);
        holder.cbIndex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                setSelect(pos);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mResults == null ? 0 : mResults.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox cbIndex;

        ViewHolder(View itemView) {
            super(itemView);
            cbIndex = itemView.findViewById(R.id.cb_index);
        }
    }
}

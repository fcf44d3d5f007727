package com.norvario.education.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvario.education.R;
import com.norvario.education.entity.WhiteBoardResult;
import com.norvario.education.imageloader.ImageLoader;

import java.util.List;

/**
 * 白板大图浏览下方的缩略图条：当前大图对应的缩略图高亮；投票时每张缩略图带勾选框，勾选的白板参与投票
 */
public class FruitAdapter extends RecyclerView.Adapter<FruitAdapter.ViewHolder> {

    public interface OnClickListener {
        void onClick(View view, int position);
    }

    private Context context;
    private List<WhiteBoardResult> results;
    private int select = -1;
    private boolean show = false;
    private OnClickListener onClickListener;

    public FruitAdapter(Context context, List<WhiteBoardResult> results) {
        this.context = context;
        this.results = results;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * 高亮当前大图对应的缩略图
     */
    public void setSelect(int position) {
        select = position;
        notifyDataSetChanged();
    }

    /**
     * 显示或隐藏投票勾选框
     */
    public void isShow(boolean show) {
        this.show = show;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_fruit, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final WhiteBoardResult item = results.get(position);
        holder.name.setText(item.getName());
        ImageLoader.getInstace().loadImg(context, holder.image, item.getFileUrl());
        holder.itemView.setBackgroundColor(position == select ? 0xff3f8cff : 0x00000000);
        holder.check.setVisibility(show ? View.VISIBLE : View.GONE);
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setChecked(item.isGroupCheck());
        holder.check.setOnCheckedChangeListener((buttonView, isChecked) -> item.setGroupCheck(isChecked));
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                setSelect(pos);
                if (onClickListener != null) {
                    onClickListener.onClick(v, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return results == null ? 0 : results.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;
        CheckBox check;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_img);
            name = itemView.findViewById(R.id.tv_name);
            check = itemView.findViewById(R.id.cb_check);
        }
    }
}

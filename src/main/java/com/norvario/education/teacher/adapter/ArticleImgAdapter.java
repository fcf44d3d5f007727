package com.norvario.education.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norvario.education.R;

import java.util.List;

/**
 * 反馈图片条：选好的图片，最后一格是加号（路径以 glide_plus_icon_string 开头，没有删除按钮）。
 * 点击、长按（拖动排序）和删除交给 OnClickListener。
 */
public class ArticleImgAdapter extends RecyclerView.Adapter<ArticleImgAdapter.MyViewHolder> {

    private final Context mContext;
    private final List<String> mDatas;
    private OnClickListener onClickListener;

    public ArticleImgAdapter(Context context, List<String> datas) {
        mContext = context;
        mDatas = datas;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_feedback_img, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        String path = mDatas.get(position);
        Glide.with(mContext).load(path).placeholder(R.drawable.ic_default_image).error(R.drawable.ic_default_image).into(holder.imageView);
        holder.deleteView.setVisibility(path.contains(mContext.getString(R.string.glide_plus_icon_string)) ? View.GONE : View.VISIBLE);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(holder.getLayoutPosition());
                }
            }
        });
        holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onLongClick(holder, holder.getLayoutPosition());
                }
                return true;
            }
        });
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onDelete(holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        View deleteView;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_img);
            deleteView = itemView.findViewById(R.id.iv_delete);
        }
    }

    public interface OnClickListener {
        void onClick(int position);

        void onDelete(int position);

        void onLongClick(MyViewHolder holder, int position);
    }
}

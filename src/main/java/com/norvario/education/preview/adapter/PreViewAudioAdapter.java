package com.norvario.education.preview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvario.education.R;
import com.norvario.education.entity.AudioBean;
import com.norvario.education.utils.StringUtil;

import java.util.List;

/**
 * 作答页的录音答案：没有录音时点击录音；有录音时可播放、删除，上传失败时可重新上传
 */
public class PreViewAudioAdapter extends RecyclerView.Adapter<PreViewAudioAdapter.MyViewHolder> {
    private final List<AudioBean> mDatas;
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    private OnClickListener mOnClickListener = null;
    /**
     * 是否有录音正在上传
     */
    private boolean isUpload = false;

    public PreViewAudioAdapter(Context context, List<AudioBean> datas) {
        this.mDatas = datas;
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_audio, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        AudioBean item = mDatas.get(position);
        holder.tv_index.setText(mDatas.size() > 1 ? "第" + (position + 1) + "问答案：" : "答案：");
        if (StringUtil.isEmpty(item.getUrl()) && StringUtil.isEmpty(item.getHttpUrl())) {
            holder.tv_no_audio.setVisibility(View.VISIBLE);
            holder.ll_audio_show.setVisibility(View.GONE);
        } else {
            holder.tv_no_audio.setVisibility(View.GONE);
            holder.ll_audio_show.setVisibility(View.VISIBLE);
            holder.tv_total.setText(StringUtil.isNotEmpty(item.getTotal()) ? item.getTotal() : "");
            holder.iv_paly.setBackgroundResource(item.isPaly() ? R.mipmap.icon_paper_pause : R.mipmap.icon_paper_paly);
        }
        // 还没有网络地址的录音：上传中显示进度，失败后显示重新上传
        boolean waiting = StringUtil.isNotEmpty(item.getUrl()) && StringUtil.isEmpty(item.getHttpUrl());
        if (waiting && isUpload && !item.isError()) {
            holder.pb.setVisibility(View.VISIBLE);
            holder.pb.setProgress(item.getDownloadProgress());
            holder.tv_size.setText(StringUtil.isNotEmpty(item.getTotalSize()) ? item.getCurrentSize() + "/" + item.getTotalSize() : "");
        } else {
            holder.pb.setVisibility(View.GONE);
            holder.tv_size.setText("");
        }
        holder.iv_error.setVisibility(waiting && item.isError() ? View.VISIBLE : View.GONE);

        holder.tv_no_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onNoAudio(holder.getAdapterPosition());
                }
            }
        });
        holder.iv_paly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onPlay(holder.getAdapterPosition());
                }
            }
        });
        holder.iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onError(holder.getAdapterPosition());
                }
            }
        });
        holder.iv_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onUpload(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public void updatePb(int downloadProgress, String complete, String countLength, int position) {
        mDatas.get(position).setDownloadProgress(downloadProgress);
        mDatas.get(position).setCurrentSize(complete);
        mDatas.get(position).setTotalSize(countLength);
        notifyItemChanged(position);
    }

    public void updateUpload(boolean isUpload) {
        this.isUpload = isUpload;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_index;
        TextView tv_no_audio;
        LinearLayout ll_audio_show;
        ImageView iv_paly;
        TextView tv_total;
        ImageView iv_del;
        ImageView iv_error;
        ProgressBar pb;
        TextView tv_size;

        public MyViewHolder(View view) {
            super(view);
            tv_index = view.findViewById(R.id.tv_index);
            tv_no_audio = view.findViewById(R.id.tv_no_audio);
            ll_audio_show = view.findViewById(R.id.ll_audio_show);
            iv_paly = view.findViewById(R.id.iv_paly);
            tv_total = view.findViewById(R.id.tv_total);
            iv_del = view.findViewById(R.id.iv_del);
            iv_error = view.findViewById(R.id.iv_error);
            pb = view.findViewById(R.id.pb);
            tv_size = view.findViewById(R.id.tv_size);
        }
    }

    public interface OnClickListener {
        /**
         * 删除这条录音
         */
        void onError(int position);

        /**
         * 还没有录音，开始录音
         */
        void onNoAudio(int position);

        void onPlay(int position);

        /**
         * 重新上传
         */
        void onUpload(int position);
    }
}

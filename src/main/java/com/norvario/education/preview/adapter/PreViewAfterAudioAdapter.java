/*
 * Lists audio answers, one row per AudioBean, each labelled with its question number. A row shows
 * the duration bar when the item has a local or remote URL, and the no-audio text otherwise. The
 * play button's icon follows the item's isPaly flag. Taps on that button go to the registered
 * OnClickListener with the row's current position.
 */
package com.norvario.education.preview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvario.education.R;
import com.norvario.education.entity.AudioBean;
import com.norvario.education.utils.StringUtil;

import java.util.List;

public class PreViewAfterAudioAdapter extends RecyclerView.Adapter<PreViewAfterAudioAdapter.MyViewHolder> {
    private List<AudioBean> mDatas;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private OnClickListener mOnClickListener = null;

    public PreViewAfterAudioAdapter(Context context, List<AudioBean> datas) {
        super();
        this.mDatas = datas;
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public PreViewAfterAudioAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mLayoutInflater.inflate(R.layout.item_audio_after, parent, false);
        return new PreViewAfterAudioAdapter.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final PreViewAfterAudioAdapter.MyViewHolder holder, int position) {
        // Either URL is enough to show the audio bar. The duration gets an "s" suffix, so total
        // "12" shows "12s", and it is blanked when missing so a reused row does not keep an old
        // value.
        if (StringUtil.isNotEmpty(mDatas.get(position).getUrl()) || StringUtil.isNotEmpty(mDatas.get(position).getHttpUrl())) {
            holder.tv_no_audio.setVisibility(View.GONE);
            holder.ll_audio_show.setVisibility(View.VISIBLE);
            if (StringUtil.isNotEmpty(mDatas.get(position).getTotal())) {
                holder.tv_total.setText(mDatas.get(position).getTotal() + "s");
            } else {
                holder.tv_total.setText("");
            }
        } else {
            holder.tv_no_audio.setVisibility(View.VISIBLE);
            holder.ll_audio_show.setVisibility(View.GONE);
        }
        // The icon is set on every bind, so changing isPaly on the item and notifying that row
        // switches between the pause and play images.
        if (mDatas.get(position).isPaly()) {
            holder.iv_paly.setBackground(mContext.getResources().getDrawable(R.mipmap.icon_paper_pause));
        } else {
            holder.iv_paly.setBackground(mContext.getResources().getDrawable(R.mipmap.icon_paper_paly));
        }
        // Position 0 gives "第1问答案:".
        holder.tv_index.setText("第" + (position + 1) + "问答案:");

        holder.iv_paly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    // The position is read when the tap happens, so it stays correct after rows
                    // move. With no listener set, the tap does nothing.
                    mOnClickListener.onPlay(holder.getAdapterPosition());
                }
            }
        });

    }

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Stores the download progress, current size and total size on the item at position, then
     * redraws only that row. The position must lie inside the list.
     */
    public void updatePb(int downloadProgress, String complete, String countLength, int position) {
        mDatas.get(position).setDownloadProgress(downloadProgress);
        mDatas.get(position).setCurrentSize(complete);
        mDatas.get(position).setTotalSize(countLength);
        notifyItemChanged(position);
    }



    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_no_audio;
        LinearLayout ll_audio_show;
        TextView tv_total;
        ImageView iv_paly;
        TextView tv_index;


        public MyViewHolder(View view) {
            super(view);
            tv_no_audio = view.findViewById(R.id.tv_no_audio);
            ll_audio_show = view.findViewById(R.id.ll_audio_show);
            tv_total = view.findViewById(R.id.tv_total);
            iv_paly = view.findViewById(R.id.iv_paly);
            tv_index = view.findViewById(R.id.tv_index);
        }
    }

    /**
     * Callback for the play button, given the adapter position of the tapped row.
     */
    public interface OnClickListener {
        void onPlay(int position);


    }
}

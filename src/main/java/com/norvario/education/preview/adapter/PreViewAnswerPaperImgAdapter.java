/*
 * Shows a list of pictures as Glide-loaded thumbnails, each labelled "n/total" and carrying
 * delete, rotate and error icons. Taps, long presses, deletes, rotations and error-icon taps go to
 * one OnClickListener with the holder's current adapter position. Each item's isUpload, isError,
 * downloadProgress, sizes and httpUrl decide what is drawn. While uploading, a dimmed overlay with
 * a circular progress bar shows. A failed item with no remote URL shows the error icon; any other
 * item shows the index label. updatePb feeds progress into the items and redraws the list.
 */
package com.norvario.education.preview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.norvario.education.R;
import com.norvario.education.entity.PreviewDiscussPictureMsg;
import com.norvario.education.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PreViewAnswerPaperImgAdapter extends RecyclerView.Adapter<PreViewAnswerPaperImgAdapter.MyViewHolder> {
    private List<PreviewDiscussPictureMsg> mDatas;
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    private OnClickListener mOnClickListener = null;

    public PreViewAnswerPaperImgAdapter(Context context, ArrayList<PreviewDiscussPictureMsg> datas) {
        super();
        this.mDatas = datas;
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mLayoutInflater.inflate(R.layout.item_paper_img, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        Glide.with(mContext).load(mDatas.get(position).getPictureUrl()).into(holder.imageView);
        // For the second of five pictures the label reads "2/5", drawn at 0.6 alpha.
        holder.tv_index.setText((position + 1) + "/" + mDatas.size());
        holder.tv_index.setAlpha((float) 0.6);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(holder.getAdapterPosition());
                }
            }
        });
        holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onLongClick(holder, holder.getAdapterPosition());
                }
                // Returning false leaves the long press unconsumed, so it is not marked as handled
                // after the listener runs.
                return false;
            }
        });
        holder.iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onDelete(holder.getAdapterPosition());
                }
            }
        });
        holder.iv_rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onRotate(holder.getAdapterPosition());
                }
            }
        });
        // The overlay is dimmed to 0.4 on every bind, whichever branch below decides its
        // visibility.
        holder.rl.setAlpha((float) 0.4);
        // While uploading, the overlay and progress bar replace the index label. The size text
        // reads current/total, e.g. "120/480", and is only set once a total size is known.
        if (mDatas.get(position).isUpload()) {
            holder.iv_error.setVisibility(View.GONE);
            holder.rl.setVisibility(View.VISIBLE);
            holder.am_progressbar.setVisibility(View.VISIBLE);

            holder.am_progressbar.setProgress(mDatas.get(position).getDownloadProgress());
            holder.tv_index.setVisibility(View.GONE);
            if (StringUtil.isNotEmpty(mDatas.get(position).getTotalSize())) {
                holder.tv_size.setText(mDatas.get(position).getCurrentSize() + "/" + mDatas.get(position).getTotalSize());
            }

            // The upload counts as finished only when progress is exactly 100 and a remote URL is
            // set. Then the overlay is hidden and the index label returns.
            if (mDatas.get(position).getDownloadProgress() == 100 && StringUtil.isNotEmpty(mDatas.get(position).getHttpUrl())) {
                holder.tv_size.setText("");
                holder.rl.setVisibility(View.GONE);
                holder.tv_index.setVisibility(View.VISIBLE);
            }

        } else {
            // When not uploading, the error icon replaces the index only for an item marked as an
            // error that still has no remote URL. The overlay and size text are cleared in either
            // case.
            if (mDatas.get(position).isError() && StringUtil.isEmpty(mDatas.get(position).getHttpUrl())) {
                holder.tv_index.setVisibility(View.GONE);
                holder.iv_error.setVisibility(View.VISIBLE);
            } else {
                holder.iv_error.setVisibility(View.GONE);
                holder.tv_index.setVisibility(View.VISIBLE);
            }
            holder.rl.setVisibility(View.GONE);
            holder.tv_size.setText("");
        }

        // A tap on the error icon passes the position to onUploadPic.
        holder.iv_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onUploadPic(holder.getAdapterPosition());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Replaces the list without notifying, so the caller must refresh the adapter for the new
     * items to show.
     */
    public void setDataList(List<PreviewDiscussPictureMsg> dataList) {
        this.mDatas = dataList;
    }

    /**
     * Stores the progress values on the item at position, then redraws every row rather than just
     * that one.
     */
    public void updatePb(int downloadProgress, String complete, String countLength, int position) {
        mDatas.get(position).setDownloadProgress(downloadProgress);
        mDatas.get(position).setCurrentSize(complete);
        mDatas.get(position).setTotalSize(countLength);
        notifyDataSetChanged();
    }


    /**
     * Stores the two flags and redraws every row. The overload below also stores a position.
     */
    public void updateUpload(boolean b, boolean laXin) {
        isUpload = b;
        this.isSinge = laXin;
        notifyDataSetChanged();
    }

    public void updateUpload(boolean b, boolean laXin, int pos) {
        isUpload = b;
        this.isSinge = laXin;
        this.pos = pos;
        notifyDataSetChanged();
    }

    private boolean isUpload = false;
    private boolean isSinge = false;
    private int pos;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView iv_del;
        ImageView iv_rotate;
        TextView tv_index;
        CircleProgressBar am_progressbar;
        TextView tv_size;
        ImageView iv_error;
        RelativeLayout rl;

        public MyViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.sdv);
            iv_del = view.findViewById(R.id.iv_del);
            iv_rotate = view.findViewById(R.id.iv_rotate);
            tv_index = view.findViewById(R.id.tv_index);

            am_progressbar = view.findViewById(R.id.am_progressbar);
            tv_size = view.findViewById(R.id.tv_size);
            iv_error = view.findViewById(R.id.iv_error);
            rl = view.findViewById(R.id.rl);
        }
    }

    /**
     * Callbacks for the thumbnail's controls. Each gets the adapter position at the moment of the
     * event, and onLongClick also receives the holder.
     */
    public interface OnClickListener {
        void onClick(int position);

        void onUploadPic(int position);

        void onDelete(int position);

        void onRotate(int position);

        void onLongClick(MyViewHolder holder, int position);


    }

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }
}

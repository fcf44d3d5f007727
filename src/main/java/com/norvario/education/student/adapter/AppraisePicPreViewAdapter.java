/*
 * Shows a list of images as one RecyclerView row per item, each with a name, a thumbnail and a
 * number counted from one, and tracks a single selected row. The selection is held in index, and
 * states mirrors it as a map from position string to boolean. A tap on a row, or a call to
 * setSelect, moves the selection and redraws every row so the old highlight clears. A tap also
 * reports the position to an optional OnClickListener.
 */
package com.norvario.education.student.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.norvario.education.R;
import com.norvario.education.ninegrid.ImageInfo;

import java.util.HashMap;
import java.util.List;

public class AppraisePicPreViewAdapter extends RecyclerView.Adapter<AppraisePicPreViewAdapter.ParamHolderView> {

    private Activity activity;

    private List<ImageInfo> allImageInfo;
    /**
     * Keys are positions as strings. An entry exists only for rows that have been bound or
     * selected so far.
     */
    HashMap<String, Boolean> states = new HashMap<String, Boolean>();

    /**
     * Starts at 0, so the first row is highlighted before any tap or setSelect call.
     */
    private int index = 0;

    public AppraisePicPreViewAdapter(Activity activity, @Nullable List<ImageInfo> allImageInfo) {
        this.activity = activity;
        this.allImageInfo = allImageInfo;
    }


    @Override
    public ParamHolderView onCreateViewHolder(ViewGroup viewGroup, int position) {

        View view;
        view = LayoutInflater.from(activity).inflate(R.layout.appraise_pic_preview_item, viewGroup, false);
        return new ParamHolderView(view);
    }

    @Override
    public void onBindViewHolder(final ParamHolderView holder, final int position) {

        holder.name.setText(allImageInfo.get(position).getName());
        // Numbers shown start at one: position 0 shows "1" and position 4 shows "5".
        holder.tvIndex.setText((position + 1) + "");
        // The default image shows while loading, when the load fails and when the thumbnail URL is
        // null. The ALL disk cache strategy keeps both the source and the resized image, so rows
        // scrolled back into view need not fetch again.
        Glide.with(activity)
                .load(allImageInfo.get(position).getThumbnailUrl())
                .error(R.drawable.ic_default_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_default_image)
                .fallback(R.drawable.ic_default_image)
                .into(holder.icon);
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The captured position is the one at bind time. Every tap triggers
                // notifyDataSetChanged, which rebinds the rows and gives each a new listener with
                // its current position.
                for (String id : states.keySet()) {
                    states.put(id, false);
                }
                states.put(String.valueOf(position), true);
                index = position;
                notifyDataSetChanged();

                if (mOnClickListener != null) {
                    mOnClickListener.onClick(holder.itemView, position);
                }
            }
        });

        // The highlight is decided from index on every bind, so a recycled holder always gets the
        // colour for its current position. For example, with index 2, row 2 gets color_ec8520 and
        // rows 0, 1 and 3 get color_ababab.
        if (index == position) {
            holder.tvIndex.setBackgroundColor(activity.getResources().getColor(R.color.color_ec8520));
            states.put(String.valueOf(position), true);
        } else {
            states.put(String.valueOf(position), false);
            holder.tvIndex.setBackgroundColor(activity.getResources().getColor(R.color.color_ababab));
        }

        // This replaces the holder that the ParamHolderView constructor stored as the tag with the
        // Integer position.
        holder.itemView.setTag(position);
    }


    @Override
    public int getItemCount() {
        return allImageInfo.size();
    }

    /**
     * 选中指定位置
     *
     * @param index 位置
     */
    public void setSelect(int index) {
        // Does the same reset as a tap but does not call mOnClickListener. There is no range
        // check, so an index outside 0 to count minus 1 leaves no row highlighted.
        for (String id : states.keySet()) {
            states.put(id, false);
        }
        states.put(String.valueOf(index), true);
        this.index = index;

        notifyDataSetChanged();
    }

    private OnClickListener mOnClickListener = null;

    public void setOnClickListener(OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    /**
     * Receives the tapped row's itemView and its position after the highlight has been updated.
     */
    public interface OnClickListener {
        public void onClick(View view, int position);
    }

    class ParamHolderView extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.tv_index)
        TextView tvIndex;
        @BindView(R.id.ll)
        LinearLayout ll;

        public ParamHolderView(View view) {
            super(view);
            // Fills the four annotated fields from the row layout. The holder is then stored as
            // the view's tag, which onBindViewHolder later overwrites with the position.
            ButterKnife.bind(this, view);
            view.setTag(this);
        }
    }
}

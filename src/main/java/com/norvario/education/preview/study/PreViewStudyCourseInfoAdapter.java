/*
 * Shows a checkable list of textbook course nodes and tracks which ones are checked. The
 * constructor builds checkList with one unchecked TaskBonusInfo per course, in the same order as
 * mData, and every access is by position. The field is public, so callers can read which course
 * ids were chosen. Tapping the checkbox or anywhere on the row toggles an entry, and
 * configCheckMap checks or clears all of them at once.
 */
package com.norvario.education.preview.study;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvario.education.R;
import com.norvario.education.entity.TaskBonusInfo;
import com.norvario.education.httprequest.previewapi.TextBookCourseInfoResponse;
import com.norvario.education.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

public class PreViewStudyCourseInfoAdapter extends RecyclerView.Adapter<PreViewStudyCourseInfoAdapter.ParamHolderView> {

    /**
     * Parallel to mData by index and sized only once, in the constructor.
     */
    public ArrayList<TaskBonusInfo> checkList;
    private Activity activity;
    private List<TextBookCourseInfoResponse.ResTextbookCourseInfoListBean> mData;

    /*
    适配器的构造方法
     */
    public PreViewStudyCourseInfoAdapter(Activity activity, List<TextBookCourseInfoResponse.ResTextbookCourseInfoListBean> mData) {
        this.activity = activity;
        this.mData = mData;
        checkList = new ArrayList<>();
        // Null or empty data leaves checkList empty, and getItemCount then reports no rows.
        if (EmptyUtils.isNotEmpty(mData)) {
            for (int i = 0; i < mData.size(); i++) {
                checkList.add(new TaskBonusInfo(mData.get(i).getCourseId(), false));
            }
        }
    }


    // 3.创建Holderview
    class ParamHolderView extends RecyclerView.ViewHolder {
        @BindView(R.id.cb)
        CheckBox checkBox;
        @BindView(R.id.tv_node_name)
        TextView tv_node_name;
        @BindView(R.id.ll_course)
        LinearLayout ll_course;

        public ParamHolderView(View view) {
            super(view);
            //布局控件绑定在此处
            ButterKnife.bind(this, view);

            // Stores the holder as the row view's tag, so code that holds only the view can reach
            // its holder.
            view.setTag(this);

        }


    }

    //创建holder布局并返回holder
    @Override
    public ParamHolderView onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent for layout params but without attaching, because RecyclerView
        // adds the row itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_course_info, parent, false);


        // 4.将view传入到自定义的Holder中
        ParamHolderView holderView = new ParamHolderView(view);
        //返回holderview
        return holderView;
    }

    //为holder里的控件绑定数据
    @Override
    public void onBindViewHolder(final ParamHolderView holder, @SuppressLint("RecyclerView") final int position) {

        // Recycled rows keep their old checkbox state, so every bind reloads it from checkList.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(checkList.get(position).isBo());
        // A new listener is attached on every bind and captures this row's position, so user
        // changes are written to that row's entry.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkList.get(position).setBo(true);
                } else {
                    checkList.get(position).setBo(false);
                }
            }
        });
        // Clicking anywhere on the row flips both the stored flag and the checkbox, so the whole
        // row works as the toggle.
        holder.ll_course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.checkBox.isChecked()) {
                    checkList.get(position).setBo(false);
                    holder.checkBox.setChecked(false);
                } else {
                    checkList.get(position).setBo(true);
                    holder.checkBox.setChecked(true);
                }

            }
        });

        holder.tv_node_name.setText(mData.get(position).getNodeName());
    }

    /*
    返回item的个数
     */
    @Override
    public int getItemCount() {

        // A null list yields zero rows instead of throwing.
        if (mData == null) {
            return 0;
        } else {
            return mData.size();
        }

    }

    /**
     * Drives select-all and clear-all. It sets every flag, then rebinds all rows so each checkbox
     * reloads its state.
     */
    public void configCheckMap(boolean isCheck) {
        for (int i = 0; i < checkList.size(); i++) {
            checkList.get(i).setBo(isCheck);
        }
        notifyDataSetChanged();
    }

}

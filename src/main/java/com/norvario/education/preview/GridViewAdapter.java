/*
 * Adapts a list of unfinished course task groups to grid items that show the subject type name and
 * the task count. Tapping an item joins its task ids with '|' and opens
 * PreViewUnfinishCourseTaskActivity with that string and the name. If the isClass flag is set or
 * the group has no tasks, the tap only shows a toast.
 */
package com.norvario.education.preview;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.norvario.education.R;
import com.norvario.education.httprequest.previewresponse.UnfinishCourseTaskResponse;
import com.norvario.education.preview.course.PreViewUnfinishCourseTaskActivity;
import com.norvario.education.utils.CommonAdapter;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.utils.ViewHolder;

import java.util.List;

public class GridViewAdapter extends CommonAdapter {

    private List<UnfinishCourseTaskResponse.DataBean> mData;

    private PreviewActivity activity;

    /**
     * When true, every tap shows a toast saying the account has no valid class, and nothing opens.
     */
    private boolean isClass;

    public GridViewAdapter(List<UnfinishCourseTaskResponse.DataBean> mData, PreviewActivity activity,boolean isClass) {
        super(mData);
        this.mData = mData;
        this.activity = activity;
        this.isClass=isClass;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        TextView tv_title = holder.getView(R.id.tv_mission_title);
        // The label is the name followed by the count in parentheses, for example Math(3).
        tv_title.setText(mData.get(position).getSubjectTypeName()+"("+mData.get(position).getCount()+")");

        LinearLayout linearLayout = holder.getView(R.id.ll_mission);

        // A new listener is set on each bind; it captures position, so the tap reads the item at
        // that index.
        linearLayout.setOnClickListener(new View.OnClickListener(){


            @Override
            public void onClick(View v) {
                if (isClass){
                    ToastUtils.showShortToast("该账户没有有效的班级");
                    return;
                }
                // A null or empty task list shows a data-error toast and stops, which also
                // guarantees that the joined string below ends in at least one separator.
                if (  mData.get(position)
                        .getTaskList()==null || mData.get(position).getTaskList().isEmpty()){
                    ToastUtils.showShortToast("数据有误，任务列表为空！");
                    return;
                }

                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < mData.get(position)
                        .getTaskList().size(); i++) {
                    builder.append(mData.get(position)
                            .getTaskList().get(i).getTaskId()+"|");
                }

                MobclickAgent.onEvent(mContext, "preview_unfinished");
                String taskids = builder.toString();
             // Drops the trailing separator: task ids 11 and 12 build '11|12|' and become '11|12'.
             String last = taskids.substring(0, taskids.length() - 1);
                Intent intent = new Intent(activity, PreViewUnfinishCourseTaskActivity.class);
                // The opened activity receives the joined ids under taskId and the subject type
                // name under taskName.
                intent.putExtra("taskId",last);
                intent.putExtra("taskName",mData.get(position).getSubjectTypeName());
                activity.startActivity(intent);
            }
        });

        return convertView;
    }

    @Override
    public int getItemViewResId() {
        return R.layout.tequan_item;
    }
}

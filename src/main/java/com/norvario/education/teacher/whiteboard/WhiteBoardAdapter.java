/*
 * List adapter that shows one row per student white-board result. getView inflates a row once,
 * caches its four views in an ItemViewTag, and on every bind resets and refills them from the
 * result at that position. Tapping a thumbnail opens SlideActivity with the whole result list, the
 * original problem image URL and the tapped position. isLeader only changes how the corrector
 * label is shown.
 */
package com.norvario.education.teacher.whiteboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvario.education.R;
import com.norvario.education.SlideActivity;
import com.norvario.education.entity.WhiteBoardResult;
import com.norvario.education.imageloader.ImageLoader;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.TimeUtils;

import java.io.Serializable;
import java.util.List;

public class WhiteBoardAdapter extends BaseAdapter {

    /**
     * Fixed at construction. It decides whether the corrector label is always visible or only
     * visible when a corrector is set.
     */
    private boolean isLeader;
    /**
     * Held by reference and read on every bind and click, so it must be non-null. At click time it
     * must also be a Serializable list, since it is cast before being put in the bundle.
     */
    private List<WhiteBoardResult> boardResults;
    private Activity activity;
    /**
     * Passed to SlideActivity under the "imgUrl" key.
     */
    private String originalProblem;

    public WhiteBoardAdapter(List<WhiteBoardResult> boardResults, Activity activity,
                             String originalProblem, boolean isLeader) {
        this.boardResults = boardResults;
        this.activity = activity;
        this.originalProblem = originalProblem;
        this.isLeader = isLeader;
    }

    @Override
    public int getCount() {
        return boardResults.size();
    }

    @Override
    public Object getItem(int position) {
        return boardResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemViewTag viewTag;
        // A new row is inflated and its views are looked up only when there is no view to recycle.
        // A recycled row reuses the holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.whiteboard_result_student_view, null);
            // construct an item tag
            viewTag = new ItemViewTag();
            viewTag.iv_student_icon = (ImageView) convertView.findViewById(R.id.iv_student_icon);
            viewTag.student_name = (TextView) convertView.findViewById(R.id.student_name);
            viewTag.tv_modifier = (TextView) convertView.findViewById(R.id.tv_modifier);
            viewTag.iv_student_whiteboard = (ImageView) convertView.findViewById(R.id.iv_student_whiteboard);
            convertView.setTag(viewTag);
        } else {
            // get and reuse the exist tag
            viewTag = (ItemViewTag) convertView.getTag();
        }

        // A recycled row still carries the previous position's visibility. Resetting all four
        // views to GONE keeps stale content from showing.
        viewTag.student_name.setVisibility(View.GONE);
        viewTag.iv_student_whiteboard.setVisibility(View.GONE);
        viewTag.iv_student_icon.setVisibility(View.GONE);
        viewTag.tv_modifier.setVisibility(View.GONE);

        // The name shows only when it is non-empty, so an unnamed result leaves the name hidden.
        if(StringUtil.isNotEmpty(boardResults.get(position).getName())){
            viewTag.student_name.setText(boardResults.get(position).getName());
            viewTag.student_name.setVisibility(View.VISIBLE);
        }

        viewTag.iv_student_whiteboard.setVisibility(View.VISIBLE);
        ImageLoader.getInstace().loadImg(activity,
                viewTag.iv_student_whiteboard, boardResults.get(position).getFileUrl());
        viewTag.iv_student_icon.setVisibility(View.VISIBLE);
        ImageLoader.getInstace().loadCircleImg(activity,
                viewTag.iv_student_icon, boardResults.get(position).getUrl());

        // A fresh listener is set on every bind, replacing the recycled row's old one. Its
        // captured position therefore always matches the row's current item.
        viewTag.iv_student_whiteboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.file("白板缩略图点击跳转到白板展现页面");
                Intent intent = new Intent(activity,
                        SlideActivity.class);
                Bundle bundle = new Bundle();
                LogUtils.file("序列化开始时间：" + TimeUtils.getNowSSSString());
                // The whole list is passed, not just the tapped item. The slide screen opens at
                // "position" within it.
                bundle.putSerializable("board", (Serializable) boardResults);
                LogUtils.file("序列化结束时间：" + TimeUtils.getNowSSSString());
                bundle.putString("imgUrl", originalProblem);
                bundle.putInt("position", position);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });

        // Example: with sendType "studentPush", a leader sees a visible but empty label and a
        // non-leader sees none. With any other sendType X, both see 批改人：X.
        if(isLeader){
            viewTag.tv_modifier.setVisibility(View.VISIBLE);
            if(!"studentPush".equals(boardResults.get(position).getSendType())){
                viewTag.tv_modifier.setText("批改人：" + boardResults.get(position).getSendType());
            }else{
                viewTag.tv_modifier.setText("");
            }
        }else{
            // There is no else branch because the label was already set to GONE at the reset
            // above.
            if(!"studentPush".equals(boardResults.get(position).getSendType())){
                viewTag.tv_modifier.setVisibility(View.VISIBLE);
                viewTag.tv_modifier.setText("批改人：" + boardResults.get(position).getSendType());
            }
        }

        return convertView;
    }


    // =============================================================================================
    // View holder
    class ItemViewTag {
        /**
         * Views cached once per inflated row and kept in the row's tag, so findViewById is not
         * repeated when the row is recycled.
         */
        protected ImageView iv_student_icon;
        protected TextView student_name;
        protected TextView tv_modifier;
        protected ImageView iv_student_whiteboard;
    }
}

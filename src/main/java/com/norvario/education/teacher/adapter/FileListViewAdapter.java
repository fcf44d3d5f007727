/*
 * Lists the resources of a micro-course package; each row shows the courseware name, a cover image
 * and the creation time. Tapping the cover logs a micro_view analytics event and starts
 * VideoPlayActivity with the resource's source URL and name. Tapping the more button inflates a
 * popup menu of five actions above that button. Each action forwards the row's position to the
 * registered onPopupMenuItemClickListener and then closes the popup held in subjectWindow.
 */
package com.norvario.education.teacher.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.umeng.analytics.MobclickAgent;
import com.cynorel.whiteboardlib.Utils.ScreenUtils;
import com.norvario.education.R;
import com.norvario.education.VideoPlayActivity;
import com.norvario.education.httprequest.microresponse.GetMicroCoursePackageResourceResponse;
import com.norvario.education.utils.CornerTransform;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.TimeUtils;

import java.util.List;

public class FileListViewAdapter extends BaseQuickAdapter<GetMicroCoursePackageResourceResponse.DataBean, BaseViewHolder> {
    /**
     * Holds the popup opened most recently. Each press of a row's more button replaces it, and the
     * menu buttons dismiss whatever it holds at that moment.
     */
    private PopupWindow subjectWindow;
    public FileListViewAdapter(@Nullable List<GetMicroCoursePackageResourceResponse.DataBean> list) {
        super(R.layout.file_list_item, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetMicroCoursePackageResourceResponse.DataBean item) {

        helper.setText(R.id.tv_name, item.getCoursewareName());
        helper.getView(R.id.iv_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(mContext, "micro_view");
                Intent intent = new Intent(mContext, VideoPlayActivity.class);
                // The listener is reset on every bind, so the extras come from the item this row
                // currently shows.
                intent.putExtra("videoUrl", item.getSrcUrl());
                intent.putExtra("videoName", item.getCoursewareName());
                mContext.startActivity(intent);
            }
        });
        // The transform is built with 10 dp converted to pixels for the screen density, and the
        // same transform is passed to Glide in both branches below.
        CornerTransform transformation = new CornerTransform(mContext, ScreenUtils.dip2px(mContext, 10));
        transformation.setExceptCorner(false, false, false, false);
        // An empty image URL loads an empty string, which leaves the default_icon placeholder as
        // the only image. Both loads decode as a bitmap and skip Glide's memory cache.
        if (StringUtil.isEmpty(item.getImageUrl())) {
            Glide.with(mContext)
                    .load("")
                    .asBitmap()
                    .skipMemoryCache(true)
                    .placeholder(mContext.getDrawable(R.drawable.default_icon))
                    .transform(transformation)
                    .into((ImageView) helper.getView(R.id.iv_img));
        } else {
            Glide.with(mContext)
                    .load(item.getImageUrl())
                    .asBitmap()
                    .skipMemoryCache(true)
                    .placeholder(mContext.getDrawable(R.drawable.default_icon))
                    .transform(transformation)
                    .into((ImageView) helper.getView(R.id.iv_img));
        }
        // createDate goes to TimeUtils.millis2String with a 24-hour pattern that runs down to
        // seconds.
        helper.setText(R.id.tv_date, TimeUtils.millis2String(item.getCreateDate(), "yyyy-MM-dd HH:mm:ss"));
        helper.getView(R.id.ll_micro_lesson_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh popup view and its five buttons are built on every press, so each open
                // wires its listeners to this row's holder.
                View popupWindow_view = View.inflate(mContext, R.layout.view_chat_details_group_members_click_show_view, null);

                LinearLayout linearLayout = (LinearLayout) popupWindow_view.findViewById(R.id.ll_linear);
                ImageView share = (ImageView) popupWindow_view.findViewById(R.id.iv_share);
                ImageView edit = (ImageView) popupWindow_view.findViewById(R.id.iv_edit);
                ImageView rmaking = (ImageView) popupWindow_view.findViewById(R.id.iv_rmaking);
                ImageView move = (ImageView) popupWindow_view.findViewById(R.id.iv_move);
                ImageView del = (ImageView) popupWindow_view.findViewById(R.id.iv_del);
                share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnPopupMenuItemClickListener != null) {
                            // getLayoutPosition is read at click time, so the callback gets the
                            // row's current position even if items moved after binding.
                            mOnPopupMenuItemClickListener.onShareButtunClick(helper.getLayoutPosition());
                        }
                        // The popup is dismissed whether or not a listener is set, so a menu tap
                        // always closes it.
                        subjectWindow.dismiss();
                    }
                });
                edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnPopupMenuItemClickListener != null) {
                            mOnPopupMenuItemClickListener.onEditButtunClick(helper.getLayoutPosition());
                        }
                        subjectWindow.dismiss();
                    }
                });
                rmaking.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnPopupMenuItemClickListener != null) {
                            mOnPopupMenuItemClickListener.onRmakingButtunClick(helper.getLayoutPosition());
                        }
                        subjectWindow.dismiss();
                    }
                });
                move.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnPopupMenuItemClickListener != null) {
                            mOnPopupMenuItemClickListener.onMoveButtunClick(helper.getLayoutPosition());
                        }
                        subjectWindow.dismiss();
                    }
                });
                del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnPopupMenuItemClickListener != null) {
                            mOnPopupMenuItemClickListener.onDelButtunClick(helper.getLayoutPosition());
                        }
                        subjectWindow.dismiss();
                    }
                });


                // The popup has wrap-content width and a fixed height of 300 pixels. Because it is
                // focusable and has the transparent background set below, a touch outside it can
                // dismiss it.
                subjectWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.WRAP_CONTENT, 300, true);

                subjectWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                int[] location = new int[2];

                // location is filled with the button's screen x and y. Subtracting the popup
                // height from y places the popup's bottom at the button's top; for example, a
                // button at y 900 gives a popup top at 600.
                view.getLocationOnScreen(location);

                // 弹窗显示在按钮上方
                subjectWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] - subjectWindow.getHeight());
            }
        });

    }

    /**
     * 当popupview中菜单项被选中时的回调
     */
    public interface onPopupMenuItemClickListener {
        /**
         * Each callback receives the adapter layout position of the row whose menu was used. The
         * five callbacks map one to one onto the share, edit, rmaking, move and del buttons.
         */
        void onShareButtunClick(int position);

        void onEditButtunClick(int position);

        void onRmakingButtunClick(int position);

        void onMoveButtunClick(int position);

        void onDelButtunClick(int position);

    }

    /**
     * This is null until setOnPopupMenuItemClickListener is called; while it is null, menu taps
     * only close the popup.
     */
    private onPopupMenuItemClickListener mOnPopupMenuItemClickListener;

    public void setOnPopupMenuItemClickListener(onPopupMenuItemClickListener listener) {
        this.mOnPopupMenuItemClickListener = listener;
    }
}

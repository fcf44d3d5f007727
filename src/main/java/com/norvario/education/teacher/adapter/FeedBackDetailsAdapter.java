/*
 * Renders one message of a feedback thread per row, with its date, its HTML content as rich text,
 * a horizontal strip of the images found in that HTML, and a label that says who wrote it. Tapping
 * an image opens PlusImageActivity with every image URL of that message and the tapped position.
 * The label depends on the row's layout position and on whether the message's account number
 * matches the current account.
 */
package com.norvario.education.teacher.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvario.education.PlusImageActivity;
import com.norvario.education.R;
import com.norvario.education.httprequest.httpresponse.GetAppraiseResponse;
import com.norvario.education.ninegrid.ImageInfo;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.HtmlStyle;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;
import java.util.List;

public class FeedBackDetailsAdapter extends BaseQuickAdapter<GetAppraiseResponse.DataBean.AppraiseListInfoBean, BaseViewHolder> {


    public FeedBackDetailsAdapter(@Nullable List<GetAppraiseResponse.DataBean.AppraiseListInfoBean> data) {
        super(R.layout.item_feed_back_details, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, GetAppraiseResponse.DataBean.AppraiseListInfoBean item) {
        //获取组件
        final ArrayList<String> imagesList = new ArrayList<>();
        helper.setText(R.id.tv_date, item.getAppraiseDate());
        RecyclerView recyclerView = helper.getView(R.id.ngv);
        //创建适配器
        FeedBackImgAdapter adapter = new FeedBackImgAdapter(null);
        //创建布局管理器
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        //设置布局管理器
        recyclerView.setLayoutManager(layoutManager);
        //设置adapter
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, PlusImageActivity.class);
                // The same URL list is passed under both keys, isDel is true, and position is the
                // tapped thumbnail's index within that list.
                intent.putStringArrayListExtra("img_list", imagesList);
                intent.putStringArrayListExtra("dragImages", imagesList);
                intent.putExtra("position", position);
                intent.putExtra("isDel", true);
                mContext.startActivity(intent);
            }
        });

        RichText.fromHtml(HtmlStyle.replaceImg(item.getAppraiseContent())).autoFix(false).into((TextView) helper.getView(R.id.tv_content));
        //将该对象添加到图片信息集合
        List<ImageInfo> imageInfo = new ArrayList<>();

        List<String> urlList = HtmlStyle.getImg(item.getAppraiseContent());
        // When no URL list comes back, the image adapter keeps the null data it was built with.
        if (urlList != null) {
            for (String url : urlList) {
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(url);
                info.setBigImageUrl(url);
                imageInfo.add(info);
                imagesList.add(url);
            }
            adapter.setNewData(imagesList);
        }
        if (helper.getLayoutPosition() == 1) {
            helper.setText(R.id.tv_state, "问题描述：");
            helper.setText(R.id.tv_date, "");
        } else if (item.getAppraiseAccountNo() == Integer.parseInt(CommonDatas.getAccountId())) {
            helper.setText(R.id.tv_state, "继续追问:");
        } else {
            helper.setText(R.id.tv_state, "工作人员回复:");
        }
    }
}

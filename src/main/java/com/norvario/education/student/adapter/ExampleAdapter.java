/*
 * Lists example results as a student name and an image. Tapping the image opens PhotoViewActivity
 * with the name, the student id and the image URL. The name comes from the stored student data,
 * keyed by stuId parsed as an int.
 */
package com.norvario.education.student.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.PhotoViewActivity;
import com.norvario.education.R;
import com.norvario.education.entity.ExampleResult;
import com.norvario.education.imageloader.ImageLoader;
import com.norvario.education.utils.StoredDatas;

import java.util.ArrayList;

public class ExampleAdapter extends BaseQuickAdapter<ExampleResult,BaseViewHolder> {

    public ExampleAdapter(ArrayList<ExampleResult> result) {
        super(R.layout.item_example, result);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ExampleResult item) {
        // stuId must be a decimal integer string, otherwise Integer.parseInt throws
        // NumberFormatException.
        helper.setText(R.id.tv_name, StoredDatas.getStudentName(Integer.parseInt(item.getStuId())));
        final String name = StoredDatas.getStudentName(Integer.parseInt(item.getStuId()));
        ImageLoader.getInstace().loadImg(mContext,(ImageView) helper.getView(R.id.iv_img),item.getImgUrl());
        // A new listener is set on every bind and replaces the previous item's listener on a
        // recycled view. It captures this item and the name resolved above.
        helper.getView(R.id.iv_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,PhotoViewActivity.class);
                intent.putExtra("STUNAME",name);
                intent.putExtra("STUID",item.getStuId());
                intent.putExtra("PATH",item.getImgUrl());
                mContext.startActivity(intent);
            }
        });

    }
}

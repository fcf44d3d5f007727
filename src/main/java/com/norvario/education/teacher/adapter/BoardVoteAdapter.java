package com.norvario.education.teacher.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.entity.VoteInfo;
import com.norvario.education.imageloader.ImageLoader;

import java.util.ArrayList;

/**
 * 白板投票：参与投票的学生白板与姓名
 */
public class BoardVoteAdapter extends BaseQuickAdapter<VoteInfo, BaseViewHolder> {

    private Context context;

    public BoardVoteAdapter(Context context, ArrayList<VoteInfo> data) {
        super(R.layout.item_example, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, VoteInfo item) {
        helper.setText(R.id.tv_name, item.getName());
        ImageLoader.getInstace().loadImg(context, (ImageView) helper.getView(R.id.iv_img), item.getImgurl());
    }
}

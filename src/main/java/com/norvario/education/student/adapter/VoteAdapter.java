package com.norvario.education.student.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.entity.VoteBeanInfo;
import com.norvario.education.imageloader.ImageLoader;

import java.util.ArrayList;

/**
 * 投票选项（学生答案图片和姓名）：点选一项，index 为选中的位置，未选为 -1
 */
public class VoteAdapter extends BaseQuickAdapter<VoteBeanInfo, BaseViewHolder> {

    public int index = -1;
    private Context context;

    public VoteAdapter(Context context, ArrayList<VoteBeanInfo> data) {
        super(R.layout.item_student_vote, data);
        this.context = context;
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                index = position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, VoteBeanInfo item) {
        ImageLoader.getInstace().loadImg(context, (ImageView) helper.getView(R.id.iv_vote), item.getImg());
        helper.setText(R.id.tv_vote_name, item.getName());
        helper.getView(R.id.ll_vote_item).setBackgroundColor(helper.getAdapterPosition() == index ? 0xFFD2F5E9 : 0x00000000);
    }
}

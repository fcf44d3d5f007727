/*
 * Binds game task rows by status. S01 shows the not-started panel with a gray corner image. S02
 * shows the progress panel with an orange corner image, and S03 shows the finished panel.
 */
package com.norvario.education.preview.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.httprequest.previewresponse.SpokenGameProgressResponse;

import java.util.List;

public class SpokenGameTaskAdapter extends BaseQuickAdapter<SpokenGameProgressResponse.DataBean, BaseViewHolder> {
    public SpokenGameTaskAdapter(@Nullable List<SpokenGameProgressResponse.DataBean> data) {
        super(R.layout.item_game_task, data);

    }
    @Override
    protected void convert(BaseViewHolder helper, SpokenGameProgressResponse.DataBean item) {
        helper.setText(R.id.tv_game_name,item.getGameName());

        // Only S01, S02 and S03 are handled; any other status leaves the row's views as they were
        // before this bind.
        if(item.getGameTaskStatus().equals("S01")){
            helper.getView(R.id.iv_game_jiao).setBackgroundResource(R.mipmap.iv_gray);
            helper.setVisible(R.id.ll_game_finish,false).setVisible(R.id.ll_game_un_start,true).setVisible(R.id.ll_progress,false);
        }else if (item.getGameTaskStatus().equals("S02")){
            helper.getView(R.id.iv_game_jiao).setBackgroundResource(R.mipmap.iv_orange);
            // Progress and stage total go into two separate text views, e.g. "3" and "/10".
            helper.setVisible(R.id.ll_game_finish,false)
                    .setVisible(R.id.ll_game_un_start,false)
                    .setVisible(R.id.ll_progress,true)
                    .setText(R.id.t_game_progress,""+item.getGameProgress())
                    .setText(R.id.tv_game_number,"/"+item.getStageNumber());
        }else if (item.getGameTaskStatus().equals("S03")){
            // S03 does not set the corner image's background, so that view keeps whatever
            // background it already had.
            helper.setVisible(R.id.ll_game_finish,true).setVisible(R.id.ll_game_un_start,false);
            helper.setVisible(R.id.ll_progress,false);
        }
    }
}

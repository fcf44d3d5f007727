/*
 * Labels each audio answer row: with more than one answer, rows read "第N问答案：" numbered from 1,
 * otherwise just "答案：".
 */
package com.norvario.education.preview.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.entity.AudioBean;

import java.util.List;

/**
 * 音频播放 - 音频适配器
 */


public class AudioAdapter extends BaseQuickAdapter<AudioBean, BaseViewHolder> {
    /**
     * The same list is given to the base adapter; it is kept here so convert can check how many
     * answers there are.
     */
    private List<AudioBean> data;

    public AudioAdapter(@Nullable List<AudioBean> data) {
        super(R.layout.item_audio, data);
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, AudioBean item) {
        // For example, with three answers the row at layout position 1 is labelled "第2问答案：".
        if (data.size() > 1) {
            helper.setText(R.id.tv_index, "第" + (helper.getLayoutPosition() + 1) + "问答案：");
        } else {
            helper.setText(R.id.tv_index, "答案：");
        }
    }
}

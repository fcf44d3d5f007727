package com.norvario.education.preview.mistakes;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.norvario.education.R;
import com.norvario.education.base.BaseFragmentActivity;
import com.norvario.education.utils.FragmentUtils;

/**
 * 错题本：首页错题入口打开，承载预习错题本（PreviewMistakesBlankFragment）
 */
public class PreViewWrongActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_statistics);
        FragmentUtils.addFragment(getSupportFragmentManager(), new PreviewMistakesBlankFragment(), R.id.ll_content, false);
    }
}

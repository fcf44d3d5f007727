/*
 * Hosts a PreviewStatisticsFragment. After inflating the layout and binding views, it creates the
 * fragment with a "showBack" argument set to true and adds it into the ll_content container.
 */
package com.norvario.education.preview.statistics;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvario.education.R;
import com.norvario.education.base.BaseFragmentActivity;
import com.norvario.education.utils.FragmentUtils;

public class PreViewStatisticsActivity extends BaseFragmentActivity {

    @BindView(R.id.ll_content)
    FrameLayout llContent;

    private String taskId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_statistics);
        // Must follow setContentView, since binding searches the window's views for ll_content.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        PreviewStatisticsFragment fragment = new PreviewStatisticsFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("showBack",true);
        fragment.setArguments(bundle);
        FragmentUtils.addFragment(getSupportFragmentManager(), fragment, R.id.ll_content, false);
    }
}

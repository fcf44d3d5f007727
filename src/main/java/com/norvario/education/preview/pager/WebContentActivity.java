package com.norvario.education.preview.pager;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.norvario.education.R;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.utils.HtmlStyle;

/**
 * 放大查看题干：全屏显示 intent 里 "content" 的 HTML
 */
public class WebContentActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_content);
        LinearLayout llWebContent = findViewById(R.id.ll_web_content);
        llWebContent.addView(HtmlStyle.getWebView(getIntent().getStringExtra("content"), this));
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

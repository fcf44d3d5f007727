/*
 * Opens an office document in a WebView through a viewer page. The document URL and title arrive
 * as intent extras, and the title goes into the header. The document URL is appended to a viewer
 * address chosen by which host marker it contains. Tapping the back text closes the screen.
 */
package com.norvario.education.preview.study;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvario.education.R;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.utils.LogUtils;

public class PreViewOfficeActivity extends BaseActivity {

    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.office)
    WebView webView;

    private String url;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_office);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        String data = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("fileName");
        tv_title.setText(title);

        // "pubcontenthost" must be tested before "contenthost" because the longer marker contains
        // the shorter one; in the reverse order public documents would always take the second
        // viewer address.
        if (data.contains("pubcontenthost")) {
            url = "http://ow365.cn/?i=OW365_PUBLIC_APP_ID&n=5&furl=" + Uri.encode(data);
        } else if (data.contains("contenthost")) {
            url = "http://ow365.cn/?i=OW365_APP_ID&n=5&furl=" + Uri.encode(data);
        }

        webView.loadUrl(url);
        WebSettings s = webView.getSettings();
        s.setUserAgentString("android");

        WebSettings webSettings = webView.getSettings();
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);

        // Zoom support and a wide viewport let the reader pinch-scale pages that are laid out
        // wider than the screen.
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        LogUtils.i("文档url:" + url);
    }

    @OnClick(R.id.tv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }
}

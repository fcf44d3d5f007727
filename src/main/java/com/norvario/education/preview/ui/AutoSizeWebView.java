package com.norvario.education.preview.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 学习资源页头部的文档预览：放在列表头里，高度随布局
 */
public class AutoSizeWebView extends WebView {

    public AutoSizeWebView(Context context) {
        super(context);
    }

    public AutoSizeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSizeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

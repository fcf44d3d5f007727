/*
 * Shows an HTML remark inside a scroll view, or an empty placeholder when there is none, and
 * reports through the shared Constants.IsTop flag whether that scroll view is at its top. The
 * remark comes only from the one-argument constructor. A fragment built with the no-argument
 * constructor, as the framework does when recreating it, always shows the placeholder.
 */
package com.norvario.education.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvario.education.R;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.HtmlStyle;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.view.MyScrollView;

/**
 * The lint suppression covers the non-default constructor that carries the remark.
 */
@SuppressLint("ValidFragment")
public class OneFragment extends Fragment {
    @BindView(R.id.ll_web_content)
    LinearLayout ll_web_content;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;
    @BindView(R.id.oneScrollview)
    MyScrollView oneScrollview;
    View mView;
    private Context mContext;
    private String remark;
    private WebSettings webSettings;

    public OneFragment() {
    }

    public OneFragment(String remark) {
        this.remark = remark;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_one, container, false);
        ButterKnife.bind(this, mView);
        initView();
        return mView;
    }

    /**
     * Toggles the two containers so that exactly one of them is visible.
     */
    private void initView() {
        if (StringUtil.isNotEmpty(remark)) {
            ll_empty.setVisibility(View.GONE);
            ll_web_content.setVisibility(View.VISIBLE);
            WebView webView =  HtmlStyle.getWebView(remark,getContext());
            // Clears the container before adding, so each pass through onCreateView leaves exactly
            // one WebView in it.
            ll_web_content.removeAllViews();
            ll_web_content.addView(webView);
        } else {
            ll_empty.setVisibility(View.VISIBLE);
            ll_web_content.setVisibility(View.GONE);
        }
        oneScrollview.setScrollListener(new MyScrollView.ScrollListener() {
            @Override
            public void notBottom() {
            }

            @Override
            public void onScrollToTop() {
            }

            @Override
            public void onScrollToBottom() {
            }

            // Only onScroll acts: scrollY 0 sets IsTop to true, and any other offset, such as 40,
            // sets it to false.
            @Override
            public void onScroll(int scrollY) {
                if (scrollY == 0) {
                    Constants.IsTop = true;
                } else {
                    Constants.IsTop = false;
                }
            }
        });
    }
}

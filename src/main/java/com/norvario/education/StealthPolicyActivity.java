/*
 * Shows the user agreement and the privacy policy in one WebView and switches between them with
 * two tabs. onCreate sets up the WebView, loads the agreement, marks that tab selected and
 * registers the WebView in viewList, the panes that showSelectView toggles. Network images stay
 * blocked until a page finishes loading, when ChangeWebViewClient unblocks them through the shared
 * webSettings.
 */
package com.norvario.education;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvario.education.base.BaseActivity;
import com.norvario.education.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

public class StealthPolicyActivity extends BaseActivity {
    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.tv_agreement)
    TextView tv_agreement;
    @BindView(R.id.tv_policy)
    TextView tv_policy;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.webview)
    WebView webview;

    /**
     * Kept as a field so the WebViewClient can unblock images after each page load.
     */
    private WebSettings webSettings;
    /**
     * Panes that showSelectView switches between; only the WebView is registered.
     */
    private List<View> viewList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stealth_policy);
        ButterKnife.bind(this);
        initViews();
        tv_agreement.setSelected(true);
        viewList = new ArrayList<>();
        viewList.add(webview);
    }

    private void initViews() {
        webview.setFocusable(false);
        // Loads the agreement first, matching the tab that onCreate marks selected.
        webview.loadUrl("https://policy.example/work/202001/studentUserServiceInfo.html");

        webview.setBackgroundResource(R.mipmap.bg_explain);

        webSettings = webview.getSettings();
        // 使用自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        // 不支持缩放
        webSettings.setSupportZoom(false);
        // 不使用内置缩放机制
        webSettings.setBuiltInZoomControls(false);

        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);//设置渲染优先级
        webSettings.setBlockNetworkImage(true);//页面加载完成前阻止网络图片
        webSettings.setUseWideViewPort(true);
        //缓存
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setSavePassword(false);

        webview.setWebViewClient(new ChangeWebViewClient());
    }

    @OnClick({R.id.ll_back, R.id.tv_agreement, R.id.tv_policy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back: {
                finish();
                break;
            }

            // Each tab marks itself selected, clears the other tab, sets the title and loads its
            // page; tapping the active tab loads it again.
            case R.id.tv_agreement: {
                tv_agreement.setSelected(true);
                tv_policy.setSelected(false);
                showSelectView(webview);
                tv_title.setText("用户协议");
                webview.loadUrl("https://policy.example/work/202001/studentUserServiceInfo.html");
                break;
            }

            case R.id.tv_policy: {
                tv_agreement.setSelected(false);
                tv_policy.setSelected(true);
                tv_title.setText("隐私政策");
                showSelectView(webview);
                webview.loadUrl("https://policy.example/work/202001/userPrivateInfo.html");
                break;
            }
        }
    }

    /**
     * Makes the given view visible and hides every other registered view; does nothing if the list
     * is empty.
     */
    private void showSelectView(View view) {
        if (EmptyUtils.isNotEmpty(viewList)) {
            for (View v : viewList) {
                if (v != view) {
                    v.setVisibility(View.GONE);
                } else {
                    v.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private class ChangeWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true keeps links tapped inside a page from loading, so the WebView stays
            // on the page set by loadUrl.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // 页面加载完后，显示图片
            webSettings.setBlockNetworkImage(false);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the pane list when the activity is destroyed.
        if (EmptyUtils.isNotEmpty(viewList)){
            viewList.clear();
        }
    }
}

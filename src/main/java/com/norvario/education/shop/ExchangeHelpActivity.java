/*
 * Fetches publish entries with code T08 for the current role type and shows the first entry's
 * detail page in a WebView. onCreate binds the views and starts the request. On a non-empty
 * result, setData loads the URL and configures the WebView. GoodsDetailWebViewClient then unblocks
 * network images once the page finishes.
 */
package com.norvario.education.shop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvario.education.R;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.shopapi.ApiGetPublishByRole;
import com.norvario.education.httprequest.shopresponse.GetPublishByRoleResponse;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.EmptyUtils;

import java.util.List;

public class ExchangeHelpActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.webview)
    WebView wv_detail;

    /**
     * Kept as a field so that the WebView client can clear the image block in onPageFinished.
     */
    private WebSettings webSettings;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_help);
        ButterKnife.bind(this);
        getPublishByRole();
    }

    private void getPublishByRole() {
        ApiGetPublishByRole api = new ApiGetPublishByRole();
        api.getPublishByRole("T08", CommonDatas.getRoleType(), new ApiCallback<GetPublishByRoleResponse>() {
            @Override
            public void onSuccess(GetPublishByRoleResponse model) {
                // Empty data leaves the WebView blank. For a non-empty list, only the first entry
                // is ever shown.
                if (EmptyUtils.isEmpty(model.getData())) {
                    return;
                }
                setData(model.getData());
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }

            @Override
            public void onFailure() {
            }
        });
    }

    private void setData(List<GetPublishByRoleResponse.DataBean> data) {
        wv_detail.setFocusable(false);
        // The load starts before the settings and the client below are applied.
        wv_detail.loadUrl(data.get(0).getDetailUrl());
        wv_detail.setBackgroundResource(R.mipmap.bg_explain);
        webSettings = wv_detail.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false); //不支持缩放
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);// 加快HTML网页生成的速度
        // Paired with onPageFinished, which clears this flag. If the page never finishes loading,
        // network images stay blocked.
        webSettings.setBlockNetworkImage(true);// 把图片加载放在最后来加载渲染
        webSettings.setUseWideViewPort(true);
        // A cached copy is used whenever one exists, even if it has expired. The network is used
        // only when no cached copy exists.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        wv_detail.setWebViewClient(new GoodsDetailWebViewClient());
    }

    private class GoodsDetailWebViewClient extends WebViewClient {
        /**
         * 当加载的网页需要重定向的时候就会回调这个函数告知我们应用程序是否需要接管控制网页加载，
         * 如果应用程序接管，则返回true ,不接管则返回false
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true for every URL means the WebView never follows link taps or redirects
            // inside the page. The initial loadUrl call does not pass through this method.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            webSettings.setBlockNetworkImage(false);
        }
    }


    @OnClick({R.id.ll_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }
}

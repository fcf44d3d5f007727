package com.norvario.education;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;

import com.norvario.education.base.BaseActivity;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.shopapi.ApiGetPublishByRole;
import com.norvario.education.httprequest.shopresponse.GetPublishByRoleResponse;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.EmptyUtils;

/**
 * 使用指南：取本角色发布的指南（T07），显示第一篇
 */
public class GuildeActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        webView = findViewById(R.id.webview);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        new ApiGetPublishByRole().getPublishByRole("T07", CommonDatas.getRoleType(), new ApiCallback<GetPublishByRoleResponse>() {
            @Override
            public void onSuccess(GetPublishByRoleResponse model) {
                if (EmptyUtils.isEmpty(model.getData())) {
                    showToast("暂无使用指南");
                    return;
                }
                webView.loadUrl(model.getData().get(0).getDetailUrl());
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }

            @Override
            public void onFailure() {
                showToast("网络错误");
            }
        });
    }
}

package com.norvario.education.base;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.TextView;

import com.norvario.education.R;
import com.norvario.education.utils.ToastUtils;

/**
 * 普通页面基类：加载框、提示和页面跳转。
 */
public class BaseActivity extends AppCompatActivity {

    private AlertDialog progress;

    public void initView() {
    }

    public void showLoading() {
        showLoading("");
    }

    /**
     * 加载框只建一次，之后复用；点外部不关闭。
     */
    public void showLoading(String message) {
        if (isFinishing()) {
            return;
        }
        if (progress == null) {
            progress = new AlertDialog.Builder(this).setView(R.layout.dialog_loading).create();
            progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progress.setCanceledOnTouchOutside(false);
        }
        progress.show();
        TextView tvMessage = progress.findViewById(R.id.tv_loading_message);
        if (tvMessage != null) {
            tvMessage.setText(TextUtils.isEmpty(message) ? "加载中..." : message);
        }
    }

    public void hideLoading() {
        if (progress != null && progress.isShowing() && !isDestroyed()) {
            progress.dismiss();
        }
    }

    public void showToast(String message) {
        ToastUtils.showShortToast(message);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        super.onDestroy();
    }
}

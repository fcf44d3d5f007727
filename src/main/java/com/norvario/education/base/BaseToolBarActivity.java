/*
 * Base activity that places each subclass's layout under a shared toolbar and fixes the order of
 * its setup hooks. onCreate keeps the screen on, then calls initView, setListener and processLogic
 * in that order. setContentView and setNoLinearContentView inflate a base layout, install its
 * toolbar as the support action bar with an up arrow, and inflate the given layout into a stub.
 * setTitle relies on that action bar. A lazily built loading dialog and toast helpers are shared
 * with subclasses.
 */
package com.norvario.education.base;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.ViewStubCompat;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.norvario.education.R;
import com.norvario.education.utils.EmptyUtils;

/**
 * 添加ToolBar Activity
 */

public abstract class BaseToolBarActivity extends AppCompatActivity {

    /**
     * toolbar
     */
    public Toolbar mToolbar;
    /**
     * Built on the first showLoading call and reused after that; it stays null until then, which
     * hideLoading checks.
     */
    private AlertDialog progress;

    /**
     * 初始化数据
     *
     * @param savedInstanceState
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 业务逻辑
     *
     * @param savedInstanceState
     */
    protected abstract void processLogic(Bundle savedInstanceState);

    /**
     * 设置监听
     */
    protected abstract void setListener();

    /**
     * The keep-screen-on flag is added before super.onCreate. The hooks run in this order so that
     * setListener and processLogic can use what initView set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        initView(savedInstanceState);
        setListener();
        processLogic(savedInstanceState);
    }

    /**
     * 设置布局
     *
     * @param layoutResID
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(R.layout.activity_base_tool_bar);
        mToolbar = findViewById(R.id.base_tool_bar_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ViewStubCompat viewStubCompat = findViewById(R.id.base_tool_bar_vsc);
        // The cast assumes the stub's parent is a RelativeLayout. The BELOW rule is set before
        // inflate, so the inflated view, which takes over the stub's layout params, sits under the
        // toolbar.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewStubCompat.getLayoutParams();
        params.addRule(RelativeLayout.BELOW, R.id.base_tool_bar_toolbar);
        viewStubCompat.setLayoutResource(layoutResID);
        viewStubCompat.inflate();
    }

    /**
     * 设置布局
     *
     * @param layoutResID
     */
    @SuppressLint("RestrictedApi")
    public void setNoLinearContentView(@LayoutRes int layoutResID) {
        super.setContentView(R.layout.activity_base_tool_bar);
        mToolbar = findViewById(R.id.base_tool_bar_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ViewStubCompat viewStubCompat = findViewById(R.id.base_tool_bar_vsc);
        // Unlike setContentView, no BELOW rule is added here, so the content keeps the stub's
        // layout params as the base layout declares them.
        viewStubCompat.setLayoutResource(layoutResID);
        viewStubCompat.inflate();
    }

    @Override
    public void setTitle(CharSequence title) {
        // Goes through the support action bar, so one of the two content-view methods must have
        // run first.
        getSupportActionBar().setTitle(title);
    }

    public void showLoading() {
        showLoading("");
    }

    public void showLoading(String message) {
        if (EmptyUtils.isEmpty(progress)) {
            progress = new AlertDialog.Builder(this)
                    .setView(R.layout.dialog_loading)
                    .create();
            // The transparent window background leaves only the inflated loading view visible.
            progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        progress.setCanceledOnTouchOutside(false);
        progress.show();
    }

    public void hideLoading() {
        // All three checks must pass before dismissing, so it is a no-op before the first
        // showLoading, while hidden, or once the activity is destroyed.
        if (progress != null && progress.isShowing() && !isDestroyed()) {
            progress.dismiss();
        }
    }

    public void showToast(String message) {
        // The application context keeps the toast from holding this activity. The int overload
        // below takes a string resource id.
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}

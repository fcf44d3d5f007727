/*
 * Shows a popup menu of classroom actions. The constructor inflates the menu layout, binds its
 * rows with ButterKnife and sizes the popup to its content. Each tap on a row goes to
 * onViewClicked, which logs an analytics event for most rows, calls the matching MenuClickCallBack
 * method and dismisses the popup. isFastClick is a static throttle that does not touch the menu's
 * own state.
 */
package com.norvario.education.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.norvario.education.R;

public class MenuPopWindow extends PopupWindow {

    @BindView(R.id.ll_lock_screen)
    LinearLayout llLockScreen;
    @BindView(R.id.ll_roll_call)
    LinearLayout llRollCall;
    @BindView(R.id.ll_look)
    LinearLayout llLook;
    @BindView(R.id.ll_responder)
    LinearLayout llResponder;
    @BindView(R.id.ll_remind)
    LinearLayout llRemind;
    @BindView(R.id.ll_close)
    LinearLayout llClose;
    @BindView(R.id.ll_keep_time)
    LinearLayout llKeepTime;
    @BindView(R.id.tv_lock_screen)
    TextView tvLockScreen;
    @BindView(R.id.tv_roll_call)
    TextView tv_roll_call;
    private Context context;
    private boolean isLockScreen = false;
    private boolean isRollCall = false;
    private MenuClickCallBack clickCallBack;
    // 菜单点击的上一次点击时间
    private static long lastClickTime;
    // 菜单点击的最短间隔时间 3000ms
    private static final int MIN_CLICK_DELAY_TIME = 3000;

    /*
     * 防止重复点击
     */
    public static boolean isFastClick() {
        // Returns true when at least 3000 ms have passed since the previous call, and every call,
        // passing or not, restarts the timer: calls at 10000, 12000, 14500 and 17600 ms give true,
        // false, false, true.
        boolean flag = false;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = currentClickTime;
        return flag;
    }

    /**
     * The callback may be null; then every row only dismisses the popup.
     */
    public MenuPopWindow(Context context, MenuClickCallBack clickCallBack) {
        this.context = context;
        this.clickCallBack = clickCallBack;
        initView();
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.menu_popwindow, null);
        setContentView(view);
        // Binding has to come after inflation: it fills the @BindView fields and connects the rows
        // to onViewClicked.
        ButterKnife.bind(this, view);
    }

    @OnClick({R.id.ll_lock_screen, R.id.ll_roll_call, R.id.ll_look, R.id.ll_responder,
            R.id.ll_remind, R.id.ll_close, R.id.ll_keep_time})
    public void onViewClicked(View view) {
        // Each callback runs before dismiss, so it sees the popup still showing. The responder and
        // timer rows send no analytics event, and the close row only dismisses.
        switch (view.getId()) {
            case R.id.ll_lock_screen://录屏
                MobclickAgent.onEvent(context, "memu_lock_screen");
                if (clickCallBack != null) {
                    clickCallBack.onLockScreen();
                }
                if (!isLockScreen) {
                    isLockScreen = true;
                } else {
                    isLockScreen = false;
                }
                dismiss();
                break;
            case R.id.ll_roll_call://互动
                MobclickAgent.onEvent(context, "memu_roll_call");
                if (clickCallBack != null) {
                    clickCallBack.onRollcall();
                }
                dismiss();
                break;
            case R.id.ll_look://观察
                MobclickAgent.onEvent(context, "memu_look");
                if (clickCallBack != null) {
                    clickCallBack.onLookClick();
                }

                dismiss();
                break;
            case R.id.ll_responder://响应
                if (clickCallBack != null) {
                    clickCallBack.onResponder();
                }
                dismiss();
                break;
            case R.id.ll_remind://提醒
                MobclickAgent.onEvent(context, "memu_remind");
                if (clickCallBack != null) {
                    clickCallBack.onRemind();
                }
                dismiss();
                break;
            case R.id.ll_close://关闭
                dismiss();
                break;
            case R.id.ll_keep_time://计时
                if (clickCallBack != null) {
                    clickCallBack.OnChronometerClick();
                }
                dismiss();
                break;
        }
    }

    /**
     * true shows the end-recording label and false the recording label, on the view bound as
     * tv_roll_call.
     */
    public void setState(boolean isLockScreen) {
        if (isLockScreen) {
            tv_roll_call.setText("结束录屏");
        } else {
            tv_roll_call.setText("录屏");
        }
    }

    /**
     * Has one method for each menu row; the click handler calls them on the UI thread.
     */
    public interface MenuClickCallBack {

        void onLockScreen();

        void onLookClick();

        void onResponder();

        void onRemind();

        void onRollcall();

        void OnChronometerClick();

    }
}

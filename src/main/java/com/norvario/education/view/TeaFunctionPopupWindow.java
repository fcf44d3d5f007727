/*
 * Popup menu with five rows inflated from tea_function_menu; tapping a row forwards to one
 * listener method and then closes the popup. The constructor hands the inflated view and size to
 * BasePopupWindow, initViews finds the rows, and initEvents registers this class as their click
 * handler, so initViews has to run before initEvents. The listener is optional and can be set at
 * any time.
 */
package com.norvario.education.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.norvario.education.R;
import com.norvario.education.base.BasePopupWindow;

public class TeaFunctionPopupWindow extends BasePopupWindow implements View.OnClickListener {

    private LinearLayout menu1;
    private LinearLayout menu2;
    private LinearLayout menu3;
    private LinearLayout menu4;
    private LinearLayout menu7;
    private onPopupMenuItemClickListener mOnPopupMenuItemClickListener;

    public TeaFunctionPopupWindow(Context context, int width, int height) {
        super(LayoutInflater.from(context).inflate(R.layout.tea_function_menu, null), width, height);
    }

    @Override
    public void initViews() {
        menu1 = (LinearLayout) findViewById(R.id.ll_account_security);
        menu2 = (LinearLayout) findViewById(R.id.ll_network);
        menu3 = (LinearLayout) findViewById(R.id.ll_integral_shop);
        menu4 = (LinearLayout) findViewById(R.id.ll_back);
        menu7 = (LinearLayout) findViewById(R.id.ll_feedback);
    }

    @Override
    public void initEvents() {
        menu1.setOnClickListener(this);
        menu2.setOnClickListener(this);
        menu3.setOnClickListener(this);
        menu4.setOnClickListener(this);
        menu7.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Row to callback: account security calls onAccountSecurityButtunClick, network calls
        // onMyOrderButtunClick, integral shop calls onMyresetPasswdButtunClick, back calls
        // onMyInfosButtunClick and feedback calls onFeedbackButtunClick.
        switch (v.getId()) {

            case R.id.ll_account_security:
                if (mOnPopupMenuItemClickListener != null) {
                    mOnPopupMenuItemClickListener.onAccountSecurityButtunClick();
                }

                break;
            case R.id.ll_network:
                if (mOnPopupMenuItemClickListener != null) {
                    mOnPopupMenuItemClickListener.onMyOrderButtunClick();
                }
                break;
            case R.id.ll_integral_shop:
                if (mOnPopupMenuItemClickListener != null) {
                    mOnPopupMenuItemClickListener.onMyresetPasswdButtunClick();
                }
                break;
            case R.id.ll_back:
                if (mOnPopupMenuItemClickListener != null) {
                    mOnPopupMenuItemClickListener.onMyInfosButtunClick();
                }
                break;
            case R.id.ll_feedback:
                if (mOnPopupMenuItemClickListener != null) {
                    mOnPopupMenuItemClickListener.onFeedbackButtunClick();
                }
                break;
        }
        // Runs for every click, even with no listener set, so the menu closes after any choice.
        dismiss();
    }

    /**
     * Passing null leaves each row only closing the popup.
     */
    public void setOnPopupMenuItemClickListener(onPopupMenuItemClickListener mOnPopupMenuItemClickListener) {
        this.mOnPopupMenuItemClickListener = mOnPopupMenuItemClickListener;
    }

    /**
     * 功能菜单事件监听
     */
    public interface onPopupMenuItemClickListener {
        /**
         * Each method belongs to one menu row; the mapping is in onClick.
         */
        void onAccountSecurityButtunClick();

        void onMyOrderButtunClick();

        void onMyresetPasswdButtunClick();

        void onMyInfosButtunClick();

        void onFeedbackButtunClick();
    }
}

/*
 * Shows a popup menu with seven clickable rows and forwards each click to one method of a listener
 * interface, then closes itself. The layout is inflated in the constructor. initViews looks up the
 * rows and must run before initEvents, which registers this object as their click handler. onClick
 * maps the clicked row's id to a callback.
 */
package com.norvario.education.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.norvario.education.R;
import com.norvario.education.base.BasePopupWindow;

public class MyMenuPopupWindow extends BasePopupWindow implements View.OnClickListener {

	private LinearLayout menu1;
	private LinearLayout menu2;
	private LinearLayout menu3;
	private LinearLayout menu4;
	private LinearLayout menu5;
	private LinearLayout menu6;
	private LinearLayout menu7;
	public MyMenuPopupWindow(Context context,int w,int h) {
		// Inflated without a parent. The width and height from the caller go to the base class
		// unchanged.
		super(LayoutInflater.from(context).inflate(R.layout.popup_windown_menu, null), w, h);
	}

	public interface onPopupMenuItemClickListener {
		void onAccountSecurityButtunClick();
		void onMyOrderButtunClick();
		void onMyInfosButtunClick();
		void onMyresetPasswdButtunClick();
		void onEyecareButtunClick();
		void onGuideButtunClick();
		void onFeedbackButtunClick();
	}

	/**
	 * Optional: when null, a click still closes the menu but calls nothing.
	 */
	private onPopupMenuItemClickListener mOnPopupMenuItemClickListener;

	@Override
	public void initViews() {
		menu1 = (LinearLayout) findViewById(R.id.ll_account_security);
		menu2 = (LinearLayout) findViewById(R.id.ll_network);
		menu3 = (LinearLayout) findViewById(R.id.ll_integral_shop);
		menu4 = (LinearLayout) findViewById(R.id.ll_back);
		menu5 = (LinearLayout) findViewById(R.id.ll_eyecare);
		menu6 = (LinearLayout) findViewById(R.id.ll_eyecare_guide);
		menu7 = (LinearLayout) findViewById(R.id.ll_feedback);
	}

	@Override
	public void initEvents() {
		menu1.setOnClickListener(this);
		menu2.setOnClickListener(this);
		menu3.setOnClickListener(this);
		menu4.setOnClickListener(this);
		menu5.setOnClickListener(this);
		menu6.setOnClickListener(this);
		menu7.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each row id selects exactly one callback, and an id not listed falls to default.
		switch (v.getId()) {
		case R.id.ll_account_security:
			if (null != mOnPopupMenuItemClickListener) {
				mOnPopupMenuItemClickListener.onAccountSecurityButtunClick();
			}
			break;
		case R.id.ll_network:
			if (null != mOnPopupMenuItemClickListener) {
				mOnPopupMenuItemClickListener.onMyOrderButtunClick();
			}

			break;
		case R.id.ll_back:
			if (null != mOnPopupMenuItemClickListener) {
				mOnPopupMenuItemClickListener.onMyInfosButtunClick();
			}
			break;
		case R.id.ll_integral_shop:
			if (null != mOnPopupMenuItemClickListener) {
				mOnPopupMenuItemClickListener.onMyresetPasswdButtunClick();
			}
			break;
		case R.id.ll_eyecare:
			if (null != mOnPopupMenuItemClickListener) {
				mOnPopupMenuItemClickListener.onEyecareButtunClick();
			}
			break;
		case R.id.ll_eyecare_guide:
			if (null != mOnPopupMenuItemClickListener) {
				mOnPopupMenuItemClickListener.onGuideButtunClick();
			}
			break;
		case R.id.ll_feedback:
			if (null != mOnPopupMenuItemClickListener) {
				mOnPopupMenuItemClickListener.onFeedbackButtunClick();
			}
			break;
		default:
			break;
		}
		// Runs after every branch, including default and a missing listener, so any click closes
		// the menu.
		dismiss();
	}

	public void setOnPopupMenuItemClickListener(
			onPopupMenuItemClickListener mOnPopupMenuItemClickListener) {
		this.mOnPopupMenuItemClickListener = mOnPopupMenuItemClickListener;
	}
}

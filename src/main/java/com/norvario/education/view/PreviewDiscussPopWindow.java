/*
 * Shows a small popup with three actions for a discussion item: stick, delete and essence. The
 * stick and essence labels depend on the item's current state. The constructor builds the view,
 * wires each row to dismiss and then call the matching callback, and measures the content.
 * showPopupWindow uses that measured size to centre the popup just above an anchor view, or closes
 * it if it is already open.
 */
package com.norvario.education.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvario.education.R;

public class PreviewDiscussPopWindow extends PopupWindow {

	private View content;
	private int popupHeight;
	private int popupWidth;

	public interface OnDiscussProWinClickLiesener {
		public void onStick();
		public void onDel();
		public void onEss();
	}

	/**
	 * stickState and essState must be non-null because equals is called on them. "1" selects the
	 * label for an already-set state, and any other value selects the label for setting it. The
	 * listener is called without a null check, so it must be non-null.
	 */
	@SuppressLint("InflateParams") public PreviewDiscussPopWindow(Activity context,String stickState,String essState,final OnDiscussProWinClickLiesener onDiscussProWinClickLiesener) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		content = inflater.inflate(R.layout.preview_popwindow_discuss, null);
		setContentView(content);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		// Sets a fully transparent background so only the inflated layout is visible.
		setBackgroundDrawable(new ColorDrawable(0));
		setAnimationStyle(R.style.AnimationPreview);

		RelativeLayout stickRl = (RelativeLayout) content.findViewById(R.id.preview_discuss_popwindow_stick_rl);
		TextView stickTv = (TextView) content.findViewById(R.id.preview_discuss_popwindow_stick_tv);
		RelativeLayout delRl = (RelativeLayout) content.findViewById(R.id.preview_discuss_popwindow_del_rl);
		RelativeLayout essRl = (RelativeLayout) content.findViewById(R.id.preview_discuss_popwindow_ess_rl);
		TextView essTv = (TextView) content.findViewById(R.id.preview_discuss_popwindow_ess_tv);
		if (stickState.equals("1")) {
			stickTv.setText("取消置顶");
		}else {
			stickTv.setText("置顶");
		}
		if (essState.equals("1")) {
			essTv.setText("删除精华");
		}else {
			essTv.setText("加精华");
		}
		stickRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the popup before running the callback, so the callback can open other UI
				// without this popup still on screen.
				dismiss();
				onDiscussProWinClickLiesener.onStick();
			}
		});
		delRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				onDiscussProWinClickLiesener.onDel();
			}
		});
		essRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				onDiscussProWinClickLiesener.onEss();
			}
		});
		// The window uses WRAP_CONTENT, so the content is measured once here without limits. This
		// gives a size that showPopupWindow can use before anything is laid out.
		content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		popupHeight = content.getMeasuredHeight();
		popupWidth = content.getMeasuredWidth();
	}

	/**
	 * Toggles: when the popup is already visible, a call closes it instead of showing it again.
	 */
	public void showPopupWindow(View parent) {
		if (!isShowing()) {
			int[] location = new int[2];
			parent.getLocationOnScreen(location);
			// Example: anchor at x=100 with width 200 and popup width 120 gives x = 100 + 100 - 60
			// = 140. y is the anchor's top minus the popup height, so the popup sits directly
			// above the anchor, horizontally centred.
			showAtLocation(parent, Gravity.NO_GRAVITY, location[0] + parent.getWidth() / 2 - popupWidth / 2, location[1] - popupHeight);
		} else {
			this.dismiss();
		}
	}

}

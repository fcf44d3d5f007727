/*
 * Builds a cancelable full-screen dialog from the show_mission_dialog layout that shows a title
 * and a tip text, and closes itself when its close icon is tapped. initDialog creates the dialog
 * and keeps it in mDialog, which onClick later dismisses; the caller shows the returned dialog.
 */
package com.norvario.education.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvario.education.R;
import com.norvario.education.utils.StringUtil;

public class ShowMissionDialog implements View.OnClickListener {

    private Dialog mDialog;

    /**
     * Returns null when no context is given; otherwise it builds a new dialog on each call and
     * replaces mDialog, so the close icon always acts on the most recently built dialog.
     */
    public Dialog initDialog(Context mContext, String title_text, String tips) {
        if (mContext == null) {
            return null;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.show_mission_dialog, null);
        ImageView close = view.findViewById(R.id.close);
        TextView img_describe1 = view.findViewById(R.id.tv_description);
        TextView img_describe2 = view.findViewById(R.id.tv_description2);
        close.setOnClickListener(this);
        mDialog = new Dialog(mContext, R.style.loadingDialog);
        mDialog.setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mDialog.setCancelable(true);

        // A null or empty title or tip leaves the layout's own text in that view.
        if (StringUtil.isNotEmpty(title_text)) {
            img_describe1.setText(title_text);
        }
        if (StringUtil.isNotEmpty(tips)) {
            img_describe2.setText(tips);
        }
        return mDialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                // The isShowing check makes a tap on an already dismissed dialog do nothing.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                break;
        }
    }

}

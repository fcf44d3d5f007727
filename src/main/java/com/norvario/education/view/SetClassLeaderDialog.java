package com.norvario.education.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.norvario.education.R;

/**
 * 设置班干部：班长 / 组长
 */
public class SetClassLeaderDialog {

    public interface SetClassLeaderListener {
        /**
         * 设为班长
         */
        void onSetMonitor();

        /**
         * 设为组长
         */
        void onSetLeader();
    }

    /**
     * @param type "Headmaster" 班主任，可设班长和组长；"HeadmasterNoGroup" 未分组学生，只能设班长；其他只能设组长
     */
    public Dialog initSetClassLeaderDialog(Activity activity, String type, final SetClassLeaderListener listener) {
        final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_set_class_leader);
        TextView monitor = dialog.findViewById(R.id.tv_set_monitor);
        TextView leader = dialog.findViewById(R.id.tv_set_leader);
        monitor.setVisibility("Headmaster".equals(type) || "HeadmasterNoGroup".equals(type) ? View.VISIBLE : View.GONE);
        leader.setVisibility("HeadmasterNoGroup".equals(type) ? View.GONE : View.VISIBLE);
        monitor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onSetMonitor();
            }
        });
        leader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onSetLeader();
            }
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }
}

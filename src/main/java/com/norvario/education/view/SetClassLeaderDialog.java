package com.norvario.education.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.norvario.education.R;

/**
 * Appoints the tapped student: as monitor (only the head teacher, "Headmaster...") or as group
 * leader (only a student in a group, not "HeadmasterNoGroup").
 */
public class SetClassLeaderDialog {

    public Dialog initSetClassLeaderDialog(Context context, String type, final SetClassLeaderListener listener) {
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_set_class_leader);
        View monitor = dialog.findViewById(R.id.tv_set_monitor);
        View leader = dialog.findViewById(R.id.tv_set_leader);
        monitor.setVisibility(type != null && type.startsWith("Headmaster") ? View.VISIBLE : View.GONE);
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

    public interface SetClassLeaderListener {
        void onSetMonitor();

        void onSetLeader();
    }
}

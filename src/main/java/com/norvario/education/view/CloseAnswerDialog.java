/*
 * Builds a dialog that offers correction choices and reports the choice made through
 * CloseAnswerListener. initCloseAnswerDialog inflates the layout and picks which choice buttons
 * show from the state string. It registers this object as the click handler for the close icon and
 * all three choice buttons, and stores the Dialog that onClick later dismisses.
 */
package com.norvario.education.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norvario.education.R;

public class CloseAnswerDialog implements View.OnClickListener {
    private Dialog dialog;
    private CloseAnswerListener closeAnswerListener;
    /**
     * Returns null without building anything when context is null. state must be non-null because
     * equals is called on it. The caller shows the returned dialog.
     */
    public Dialog initCloseAnswerDialog(Context context, String state, CloseAnswerListener closeAnswerListener) {
        if (context == null) {
            return null;
        }
        this.closeAnswerListener = closeAnswerListener;
        View view = LayoutInflater.from(context).inflate(R.layout.close_answer_dialog, null);
        ImageView close = view.findViewById(R.id.close);
        Button teamCorrect = view.findViewById(R.id.team_correct);
        Button classCorrect = view.findViewById(R.id.class_correct);
        Button leaderCorrect = view.findViewById(R.id.leader_correct);

        if (state.equals("StopLeaderCommit")){
            teamCorrect.setVisibility(View.INVISIBLE);
            leaderCorrect.setVisibility(View.INVISIBLE);
            classCorrect.setText("分组批改");
        } else if (state.equals("baiban")){
            teamCorrect.setVisibility(View.VISIBLE);
            leaderCorrect.setVisibility(View.VISIBLE);
            classCorrect.setText("全班互批");
        }else {
            leaderCorrect.setVisibility(View.VISIBLE);
            classCorrect.setText("全班互批");
        }
        //设置监听
        close.setOnClickListener(this);
        teamCorrect.setOnClickListener(this);
        classCorrect.setOnClickListener(this);
        leaderCorrect.setOnClickListener(this);

        //配置弹出框属性
        dialog = new Dialog(context, R.style.loadingDialog);
        dialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        dialog.setCancelable(true);

        return dialog;
    }

    @Override
    public void onClick(View v) {
        // The close icon always dismisses. Each choice button calls its callback and then
        // dismisses only when a listener was passed in, so with a null listener those taps do
        // nothing.
        switch (v.getId()){
            case R.id.close:
                //取消
                dialog.dismiss();
                break;
            case R.id.team_correct:
                //组内批改
                if (closeAnswerListener != null) {
                    closeAnswerListener.onTeamCorrect();
                    dialog.dismiss();
                }
                break;
            case R.id.class_correct:
                //全班互批
                if (closeAnswerListener != null) {
                    closeAnswerListener.onClassCorrect();
                    dialog.dismiss();
                }
                break;
            case R.id.leader_correct:
                if (closeAnswerListener != null) {
                    closeAnswerListener.onLeaderCorrect();
                    dialog.dismiss();
                }
                break;
        }
    }

    /**
     * Each method matches one choice button and runs before the dialog is dismissed.
     */
    public interface CloseAnswerListener {
        void onTeamCorrect();
        void onClassCorrect();
        void onLeaderCorrect();
    }
}

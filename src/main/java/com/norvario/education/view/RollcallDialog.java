package com.norvario.education.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norvario.education.R;
import com.norvario.education.entity.Student;

import java.util.List;
import java.util.Random;

/**
 * 随机点名：滚动显示在线学生姓名，点“停止”后选中当前显示的学生
 */
public class RollcallDialog {

    public interface callOver {
        /**
         * @param accountNo 被点到的学生账号
         */
        void onCallOver(String accountNo);
    }

    private Dialog dialog;
    private TextView studentName;
    private TextView btnOver;
    private List<Student> studentList;
    private int index;
    private boolean isRunning = false;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private final Runnable roll = new Runnable() {
        @Override
        public void run() {
            if (!isRunning) {
                return;
            }
            index = random.nextInt(studentList.size());
            studentName.setText(studentList.get(index).getName());
            handler.postDelayed(this, 50);
        }
    };

    public Dialog initRollcallDialog(Activity activity, List<Student> studentList) {
        this.studentList = studentList;
        dialog = new Dialog(activity, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_rollcall);
        dialog.setCanceledOnTouchOutside(false);
        studentName = dialog.findViewById(R.id.student_name);
        btnOver = dialog.findViewById(R.id.rollcall_over);
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isRunning = false;
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * 开始滚动点名
     */
    public void startCall(final callOver callOver) {
        if (studentList == null || studentList.size() == 0) {
            return;
        }
        isRunning = true;
        handler.post(roll);
        btnOver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isRunning) {
                    return;
                }
                isRunning = false;
                handler.removeCallbacks(roll);
                studentName.setText(studentList.get(index).getName());
                callOver.onCallOver(studentList.get(index).getStuID());
            }
        });
    }
}

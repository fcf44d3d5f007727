package com.norvario.education.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.norvario.education.R;
import com.norvario.education.entity.Student;

import java.util.List;
import java.util.Random;

/**
 * Roll call: the online students' names run through the dialog for a while and stop at a random
 * one, whose id goes to the callback.
 */
public class RollcallDialog {
    private static final int TICK_MS = 100;
    private static final int TICKS = 20;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private List<Student> studentList;
    private TextView studentName;
    private int ticks;

    public Dialog initRollcallDialog(Activity activity, List<Student> studentList) {
        this.studentList = studentList;
        Dialog dialog = new Dialog(activity, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_rollcall);
        studentName = (TextView) dialog.findViewById(R.id.student_name);
        return dialog;
    }

    public void startCall(final callOver callOver) {
        ticks = 0;
        handler.post(new Runnable() {
            @Override
            public void run() {
                Student student = studentList.get(random.nextInt(studentList.size()));
                studentName.setText(student.getName());
                if (++ticks < TICKS) {
                    handler.postDelayed(this, TICK_MS);
                } else if (callOver != null) {
                    callOver.onCallOver(student.getStuID());
                }
            }
        });
    }

    public interface callOver {
        void onCallOver(String courseCode);
    }
}

/*
 * Builds a wrapping layout of ungrouped students for the teacher screen, one tile per student with
 * a name, an icon picked from sex plus cadre and identity codes, and an online marker.
 * getStudentFlexbox stores the fragment and activity in fields before building tiles, and each
 * tile's click listener reads those fields when clicked. For a teacher type containing "T01", a
 * tap opens SetClassLeaderDialog, and its monitor choice hands the student's IDs back to
 * StudentFragment on the UI thread.
 */
package com.norvario.education.teacher.student;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.norvario.education.R;
import com.norvario.education.entity.Student;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.view.SetClassLeaderDialog;

import java.util.List;

/**
 * 老师端，增加未分组的弹性布局
 */

public class NoGroupStudentFlexbox {
    private int forInt;
    /**
     * Overwritten on every getStudentFlexbox call; listeners of tiles built earlier read the
     * current values at click time, so they follow the latest fragment and activity.
     */
    private Activity context;
    private StudentFragment studentFragment;

    public View getStudentFlexbox(StudentFragment studentFragment, Activity context, List<Student> mData) {
        // Returns null for a missing activity or an empty or missing list, so callers must check;
        // studentFragment itself is not checked.
        if (null == context || null == mData || mData.size() == 0) {
            return null;
        }
        this.studentFragment = studentFragment;
        this.context = context;
        // Inflated without a parent, so layout_ attributes on the root are not applied until the
        // view is added to a parent.
        View scrollview = LayoutInflater.from(context).inflate(R.layout.no_group_student_flexbox_view, null);
        FlexboxLayout flexbox = (FlexboxLayout) scrollview.findViewById(R.id.flexbox);
        for (int i = 0; i < mData.size(); i++) {
            flexbox.addView(createNewFlexItemTextView(mData, i));
        }
        return scrollview;
    }

    private View createNewFlexItemTextView(final List<Student> studentList, final int index) {
        View notGrouped = LayoutInflater.from(context).inflate(R.layout.not_grouped_student_view, null);
        ImageView student_icon = (ImageView) notGrouped.findViewById(R.id.student_icon);
        ImageView student_online = (ImageView) notGrouped.findViewById(R.id.student_online);
        TextView student_name = (TextView) notGrouped.findViewById(R.id.student_name);
        if (StringUtil.isNotEmpty(studentList.get(index).getName()))
            student_name.setText(studentList.get(index).getName());
        // The plain icon is used only when both the cadre type and the identity type are empty.
        // When just one is empty or null, the else branch compares both null-safely.
        if (!StringUtil.isNotEmpty(studentList.get(index).getCadreType()) && !StringUtil.isNotEmpty(studentList.get(index).getIdentityType())) {
            // getSex() must not be null here; any value other than "男" selects the female icon,
            // and the same holds in every branch below.
            if (studentList.get(index).getSex().equals("男")) {
                student_icon.setBackgroundResource(R.drawable.male_icon);
            } else {
                student_icon.setBackgroundResource(R.drawable.female_icon);
            }
        } else {
            // The combined case is tested first, so the branches below see at most one of T02 and
            // I02.
            if ("T02".equals(studentList.get(index).getCadreType()) && "I02".equals(studentList.get(index).getIdentityType())) {
                //班长和组长
                if (studentList.get(index).getSex().equals("男")) {
                    student_icon.setBackgroundResource(R.drawable.male_student);
                } else {
                    student_icon.setBackgroundResource(R.drawable.female_student);
                }
            } else {
                //组长和普通学生
                if ("I02".equals(studentList.get(index).getIdentityType())) {
                    if (studentList.get(index).getSex().equals("男")) {
                        student_icon.setBackgroundResource(R.drawable.male_leader);
                    } else {
                        student_icon.setBackgroundResource(R.drawable.female_leader);
                    }
                } else if ("T02".equals(studentList.get(index).getCadreType())) {
                    //班长和普通学生
                    if (studentList.get(index).getSex().equals("男")) {
                        student_icon.setBackgroundResource(R.drawable.male_squad);
                    } else {
                        student_icon.setBackgroundResource(R.drawable.female_squad);
                    }
                } else {
                    //普通学生
                    if (studentList.get(index).getSex().equals("男")) {
                        // Reached when codes are present but neither is T02 nor I02, giving the
                        // same icon as when both are empty.
                        student_icon.setBackgroundResource(R.drawable.male_icon);
                    } else {
                        student_icon.setBackgroundResource(R.drawable.female_icon);
                    }
                }
            }
        }
        if (studentList.get(index).isOnline()) {
            //在线
            student_online.setVisibility(View.VISIBLE);
        } else {
            student_online.setVisibility(View.GONE);
        }
        notGrouped.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only teacher types containing "T01" get a dialog; for others a tap does nothing.
                if (Constants.teacherType.contains("T01")) {
                    SetClassLeaderDialog setClassLeaderDialog = new SetClassLeaderDialog();
                    // The runOnUiThread call below runs the fragment call on the main thread,
                    // immediately if the callback is already on it.
                    setClassLeaderDialog.initSetClassLeaderDialog(context, "HeadmasterNoGroup", new SetClassLeaderDialog.SetClassLeaderListener() {
                        @Override
                        public void onSetMonitor() {
                            //班长
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // index and studentList are captured when the tile is built,
                                    // so the IDs come from whatever that list holds at that
                                    // position when the monitor option is chosen.
                                    studentFragment.setNoGroupOperClass(studentList.get(index).getStuID(), studentList.get(index).getSeqId());
                                }
                            });
                        }

                        @Override
                        public void onSetLeader() {
                            //组长
                        }
                    }).show();
                }

            }
        });
        return notGrouped;
    }
}

/*
 * Wraps UnfinshMissionTaskFragment for the preview flow: it keeps the task id and name given to
 * its constructor. When its view is created and fl_content holds no fragment yet, it adds that
 * fragment with those values and a true flag into fl_content of a blank layout.
 */
package com.norvario.education.preview.course;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvario.education.R;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.preview.mission.UnfinshMissionTaskFragment;
import com.norvario.education.utils.FragmentUtils;

@SuppressLint("ValidFragment")
public class PreViewUnfinishCourseTaskFragment extends BaseFragment {

    private String taskId;
    private String taskName;

    /**
     * The no-argument constructor leaves taskId and taskName null, and those nulls are what reach
     * the child.
     */
    public PreViewUnfinishCourseTaskFragment() {

    }

    public PreViewUnfinishCourseTaskFragment(String taskId, String taskName) {
        this.taskId = taskId;
        this.taskName = taskName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_student_course_blank, container, false);
        if (getChildFragmentManager().findFragmentById(R.id.fl_content) == null) {
            UnfinshMissionTaskFragment unfinishCourseTaskFragment = new UnfinshMissionTaskFragment(taskId, taskName, true);
            FragmentUtils.addFragment(getChildFragmentManager(), unfinishCourseTaskFragment, R.id.fl_content, false);
        }
        return view;
    }
}

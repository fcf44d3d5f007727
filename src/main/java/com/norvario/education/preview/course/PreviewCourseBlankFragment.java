/*
 * A blank container that, on view creation, adds a PreviewCourseFragment into its fl_content
 * through the child fragment manager and forwards back presses to its children.
 */
package com.norvario.education.preview.course;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvario.education.R;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.utils.FragmentUtils;

public class PreviewCourseBlankFragment extends BaseFragment implements FragmentUtils.OnBackClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_student_course_blank, container, false);
        if (getChildFragmentManager().findFragmentById(R.id.fl_content) == null) {
            PreviewCourseFragment courseFragment = new PreviewCourseFragment();
            FragmentUtils.addFragment(getChildFragmentManager(), courseFragment, R.id.fl_content, false, true);
        }
        return view;
    }

    @Override
    public boolean onBackClick() {
        // Returns true only when a child consumed the press; false lets the caller handle back
        // itself.
        if (FragmentUtils.dispatchBackPress(getChildFragmentManager())) {
            return true;
        }
        return false;
    }
}

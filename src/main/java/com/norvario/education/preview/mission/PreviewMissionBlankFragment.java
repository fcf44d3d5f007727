/*
 * Hosts the preview mission screen: it inflates a layout with fl_content and, the first time, adds
 * a PreviewMissionFragment into it through the child fragment manager. Back presses go to the
 * child fragments first.
 */
package com.norvario.education.preview.mission;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvario.education.R;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.utils.FragmentUtils;

public class PreviewMissionBlankFragment extends BaseFragment implements FragmentUtils.OnBackClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootLayout = inflater.inflate(R.layout.fragment_student_course_blank, container, false);
        // When the view is recreated and the child manager has already restored a fragment into
        // fl_content, this check keeps a second copy from being added.
        if (getChildFragmentManager().findFragmentById(R.id.fl_content) == null) {
            PreviewMissionFragment fragment = new PreviewMissionFragment();
            FragmentUtils.addFragment(getChildFragmentManager(), fragment, R.id.fl_content, false, true);
        }
        return rootLayout;
    }

    @Override
    public boolean onBackClick() {
        // Returns whatever the children report, so the caller learns whether the back press was
        // consumed.
        return FragmentUtils.dispatchBackPress(getChildFragmentManager());
    }
}

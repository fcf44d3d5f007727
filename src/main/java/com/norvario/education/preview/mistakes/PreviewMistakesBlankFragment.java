/*
 * Inflates a container layout and places a PreviewMistakesFragment in its fl_content slot as a
 * child fragment. Back presses are passed to the child fragment manager, so navigation inside the
 * child stack is dealt with there.
 */
package com.norvario.education.preview.mistakes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvario.education.R;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.utils.FragmentUtils;

/**
 * 预习错题本
 */
public class PreviewMistakesBlankFragment extends BaseFragment implements FragmentUtils.OnBackClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_student_course_blank, container, false);
        // The child is added only when the container holds none yet, so recreating the view
        // keeps the existing PreviewMistakesFragment.
        if (getChildFragmentManager().findFragmentById(R.id.fl_content) == null) {
            PreviewMistakesFragment fragment = new PreviewMistakesFragment();
            FragmentUtils.addFragment(getChildFragmentManager(), fragment, R.id.fl_content, false, true);
        }
        return view;
    }

    /**
     * The result comes straight from dispatchBackPress on the child manager; this fragment itself
     * handles nothing on back.
     */
    @Override
    public boolean onBackClick() {
        return FragmentUtils.dispatchBackPress(getChildFragmentManager());
    }
}

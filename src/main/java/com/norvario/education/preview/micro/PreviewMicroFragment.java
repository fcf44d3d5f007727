/*
 * Inflates a blank container and puts a new PreviewWarePackageFragment into its fl_content slot
 * each time the view is built. Back presses go down to the child fragment manager, so the hosted
 * fragments handle them first.
 */
package com.norvario.education.preview.micro;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvario.education.R;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.utils.FragmentUtils;

public class PreviewMicroFragment extends BaseFragment implements FragmentUtils.OnBackClickListener {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_student_course_blank, container, false);
        PreviewWarePackageFragment previewWarePackageFragment = new PreviewWarePackageFragment();
        FragmentUtils.addFragment(getChildFragmentManager(), previewWarePackageFragment, R.id.fl_content, false, true);
        return rootView;
    }

    @Override
    public boolean onBackClick() {
        // Returns what dispatchBackPress reports for the child fragments as the
        // OnBackClickListener result.
        return FragmentUtils.dispatchBackPress(getChildFragmentManager());
    }
}

/*
 * Hosts a preview screen. It inflates a blank container layout, puts a PreviewWarePackageFragment
 * into its fl_content slot through the child fragment manager, and hands back presses to that
 * child stack.
 */
package com.norvario.education.preview.micro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvario.education.R;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.utils.FragmentUtils;

public class PreviewMicroFragmemt extends BaseFragment implements FragmentUtils.OnBackClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_student_course_blank, container, false);
		PreviewWarePackageFragment previewWarePackageFragment = new PreviewWarePackageFragment();
		// A new PreviewWarePackageFragment is built and added each time the view is created.
		FragmentUtils.addFragment(getChildFragmentManager(), previewWarePackageFragment, R.id.fl_content, false, true);
		return view;
	}

	@Override
	public boolean onBackClick() {
		// Returns the result of FragmentUtils.dispatchBackPress for the child manager, unchanged.
		return FragmentUtils.dispatchBackPress(getChildFragmentManager());
	}
}

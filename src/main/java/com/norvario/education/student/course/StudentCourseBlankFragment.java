/*
 * Hosts the student course screen as a child fragment and layers an about page over it in the same
 * container. Parent code sends course opening, back presses and about-page requests here, and this
 * fragment passes them on to its children.
 */
package com.norvario.education.student.course;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.norvario.education.R;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.teacher.student.AboutUsFragment;
import com.norvario.education.utils.FragmentUtils;

public class StudentCourseBlankFragment extends BaseFragment implements FragmentUtils.OnBackClickListener
{
	private AboutUsFragment       aboutUsFragment;
	private boolean               isOpenAboutUs = false;
	private StudentCourseFragment mStudentCourseFragment;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The instance is kept across configuration changes, so isOpenAboutUs and the about
		// fragment reference survive a rotation.
		setRetainInstance(true);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_student_course_blank, container, false);
		// The course fragment is created the first time the view is built; after a rotation the one
		// the child manager restored is used. openCourseDetails reaches it, so onCreateView must have run first.
		mStudentCourseFragment = (StudentCourseFragment) FragmentUtils.findFragment(getChildFragmentManager(), StudentCourseFragment.class);
		if(mStudentCourseFragment == null)
		{
			mStudentCourseFragment = new StudentCourseFragment();
			FragmentUtils.addFragment(getChildFragmentManager(), mStudentCourseFragment, R.id.fl_content, false, true);
		}
		return view;
	}
	@Override
	public boolean onBackClick()
	{
		// Back presses go to the child fragments first, and the result tells the caller whether
		// one of them consumed the press.
		return FragmentUtils.dispatchBackPress(getChildFragmentManager());
	}
	public void openCourseDetails(String mCourseId, String courseName, String mCourseType)
	{
		mStudentCourseFragment.openCourseDetails(mCourseId, courseName, mCourseType);
	}
	public void showAboutUs()
	{
		if(!isAdded())
		{
			return;
		}
		// The flag keeps repeated calls from stacking several about pages. Only closeAboutUs
		// resets it.
		if(!isOpenAboutUs)
		{
			MobclickAgent.onEvent(getContext(), "about");
			aboutUsFragment = new AboutUsFragment("退出课堂");
			getChildFragmentManager().beginTransaction().add(R.id.fl_content, aboutUsFragment, "aboutUs").commit();
			isOpenAboutUs = true;
		}
	}

	public void closeAboutUs()
	{
		if(isOpenAboutUs && aboutUsFragment != null)
		{
			aboutUsFragment.closeAboutUs();
			isOpenAboutUs = false;
		}
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
	}
}

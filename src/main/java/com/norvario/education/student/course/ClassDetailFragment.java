/*
 * Shows one course as a title bar over four tabbed child screens: course ware, tasks, in-class and
 * a test-paper list. onCreateView builds the children once in the child fragment manager, then
 * switches between them from the radio group, and handleTabVisibility hides or shows the tab bar
 * on request. Back presses go first to the children and are then popped from the parent fragment's
 * child manager, and the close icon goes through the activity's own back key handling. The course
 * name survives recreation through the saved state.
 */
package com.norvario.education.student.course;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.norvario.education.R;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.teacher.course.PaperListFragment;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.FragmentUtils;

public class ClassDetailFragment extends BaseFragment implements FragmentUtils.OnBackClickListener {


    Unbinder unbinder;
    @BindView(R.id.rb_course)
    RadioButton mRbCourse;
    @BindView(R.id.rb_task)
    RadioButton mRbTask;
    @BindView(R.id.rb_in_class)
    RadioButton mRbInClass;
    @BindView(R.id.rg)
    RadioGroup mRg;
    @BindView(R.id.fl_tab)
    FrameLayout flTab;
    @BindView(R.id.tv_course_name)
    TextView tvCourseName;
    /**
     * Handles to the four tab children, refilled on every onCreateView so they point at the
     * instances the child manager holds rather than at stale ones.
     */
    private CourseWareFragment mCourseWareFrag;
    private TaskMainFragment mTaskFrag;
    private PaperListFragment mPaperListFragment;
    private InClassFragment mInClassFragment;

    private String courseName;
    private static final String KEY_COURSE_NAME = "COURSE_NAME";

    public ClassDetailFragment() { }

    /**
     * The course name lives in a field, not in arguments; a fragment recreated by the system through
     * the no-arg constructor takes it back from the saved state.
     */
    @SuppressLint("ValidFragment")
    public ClassDetailFragment(String courseName) {
        this.courseName = courseName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_detail, container, false);
        unbinder = ButterKnife.bind(this, view);

        // The four children are created and added with the first view only; a recreated view (back
        // from the stack, or made anew by the system) takes those the child manager already holds.
        // The last add without the hide flag leaves the in-class fragment as the one visible at first.
        mCourseWareFrag = (CourseWareFragment) FragmentUtils.findFragment(getChildFragmentManager(), CourseWareFragment.class);
        mTaskFrag = (TaskMainFragment) FragmentUtils.findFragment(getChildFragmentManager(), TaskMainFragment.class);
        mPaperListFragment = (PaperListFragment) FragmentUtils.findFragment(getChildFragmentManager(), PaperListFragment.class);
        mInClassFragment = (InClassFragment) FragmentUtils.findFragment(getChildFragmentManager(), InClassFragment.class);
        // Only the course-ware child is tested because the four are added together here, so if it
        // is missing none of them exist.
        if (mCourseWareFrag == null) {
            mCourseWareFrag = new CourseWareFragment();
            mTaskFrag = new TaskMainFragment();
            mPaperListFragment = new PaperListFragment();
            mInClassFragment = new InClassFragment();
            FragmentUtils.addFragment(getChildFragmentManager(), mCourseWareFrag, R.id.fl_content, true);
            FragmentUtils.addFragment(getChildFragmentManager(), mTaskFrag, R.id.fl_content, true);
            FragmentUtils.addFragment(getChildFragmentManager(), mPaperListFragment, R.id.fl_content, true);
            FragmentUtils.addFragment(getChildFragmentManager(), mInClassFragment, R.id.fl_content);
        }

        mRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each radio id maps to one child that becomes the visible one; any other id
                // leaves the display as it is.
                switch (checkedId) {
                    case R.id.rb_course:
                        FragmentUtils.hideAllShowFragment(mCourseWareFrag);
                        break;
                    case R.id.rb_task:
                        // The shared flag is cleared each time the task tab is chosen, before that
                        // tab is shown.
                        Constants.IS_PUSH_EXAMPLE_FROM_PAPER = false;
                        FragmentUtils.hideAllShowFragment(mTaskFrag);
                        break;
                    case R.id.rb_in_class:
                        FragmentUtils.hideAllShowFragment(mInClassFragment);
                        break;
                    case R.id.rb_paper:
                        FragmentUtils.hideAllShowFragment(mPaperListFragment);
                        break;
                    default:
                        break;
                }
            }
        });
        // 试卷（随堂测试）由上课的老师推送
        view.findViewById(R.id.rb_paper).setVisibility("A02".equals(CommonDatas.getRoleType()) ? View.VISIBLE : View.GONE);
        // With no saved state the field keeps what the constructor or an earlier view set, so a
        // view rebuilt from the back stack still shows the name.
        if (savedInstanceState != null) {
            courseName = savedInstanceState.getString(KEY_COURSE_NAME);
        }
        tvCourseName.setText(courseName);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the read in onCreateView; without it a fragment recreated through the no-arg
        // constructor would show an empty title.
        outState.putString(KEY_COURSE_NAME, courseName);
    }

    @OnClick({R.id.iv_close})
    public void onViewClicked() {
        // Close sends a synthetic back-key down event to the activity, so it behaves like the
        // hardware back key rather than finishing anything itself.
        getActivity().onKeyDown(KeyEvent.KEYCODE_BACK,new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public boolean onBackClick() {
        // Children get the press first, so an open screen inside a tab is closed before this
        // fragment itself is popped from the parent; false tells the caller nothing was handled.
        if(FragmentUtils.dispatchBackPress(getChildFragmentManager()))return true;
        if (FragmentUtils.popFragment(getParentFragment().getChildFragmentManager())) return true;
        return false;
    }

    public void handleTabVisibility(boolean showTab) {
        // GONE rather than INVISIBLE, so the tab bar frees its space when hidden.
        flTab.setVisibility(showTab ? View.VISIBLE : View.GONE);
    }
}

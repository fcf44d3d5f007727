/*
 * Container fragment that places a PerformanceFragment in its fl_content frame and passes back
 * presses to its child fragments.
 */
package com.norvario.education.student.performance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvario.education.R;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.utils.FragmentUtils;

public class BlankPerformanceFragment extends BaseFragment implements FragmentUtils.OnBackClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view  = inflater.inflate(R.layout.fragment_student_course_blank,container,false);
        // The child is added only when the child manager does not already hold one.
        if (getChildFragmentManager().findFragmentById(R.id.fl_content) == null) {
            PerformanceFragment fragment= new PerformanceFragment();
            FragmentUtils.addFragment(getChildFragmentManager(),fragment,R.id.fl_content,false,true);
        }
        return view;
    }


    @Override
    public boolean onBackClick() {
        // Returns only what the child manager reports, so this fragment never pops itself. When no
        // child handles the press, it returns false to its caller.
        return FragmentUtils.dispatchBackPress(getChildFragmentManager());

    }
}

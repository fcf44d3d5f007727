package com.norvario.education.preview.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvario.education.R;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.preview.spoken.PreviewSpokenGameFragment;
import com.norvario.education.utils.FragmentUtils;

/**
 * 预习"更多"页：空容器，承载预习-游戏（PreviewSpokenGameFragment）
 */
public class PreviewMoreFragment extends BaseFragment implements FragmentUtils.OnBackClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_student_course_blank, container, false);
        FragmentUtils.addFragment(getChildFragmentManager(), new PreviewSpokenGameFragment(), R.id.fl_content, false, true);
        return view;
    }

    @Override
    public boolean onBackClick() {
        return FragmentUtils.dispatchBackPress(getChildFragmentManager());
    }
}

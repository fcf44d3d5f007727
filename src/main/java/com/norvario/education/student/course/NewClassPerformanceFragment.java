/*
 * Shows the class's scores as a person list and a group list, driven by two view-model helpers
 * bound to the same layout, plus a header row that sums up the first person entry. onViewCreated
 * builds both helpers, finds the header views, starts a fetch through the presenter and then
 * attaches refresh and tap listeners. The presenter's callback delivers person data, group data or
 * an error. Person data fills the list and the header, and an error stops both refresh indicators
 * and hides the header. Tapping a person row or the header opens a per-person section view in the
 * grandparent fragment's fl_content.
 */
package com.norvario.education.student.course;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvario.education.R;
import com.norvario.education.entity.GroupIntegralData;
import com.norvario.education.entity.IntegralData;
import com.norvario.education.httprequest.httpresponse.GetClassCounterSumResponse;
import com.norvario.education.httprequest.httpresponse.GetClassStuResponse;
import com.norvario.education.imageloader.ImageLoader;
import com.norvario.education.mvp.BaseMVPFragment;
import com.norvario.education.student.performance.ClassPerformancePresenter;
import com.norvario.education.student.performance.OnPerformanceListener;
import com.norvario.education.student.performance.OnViewPerformanceListener;
import com.norvario.education.teacher.student.PerformanceSectionFragment;
import com.norvario.education.utils.FragmentUtils;
import com.norvario.education.utils.StoredDatas;
import com.norvario.education.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全班积分
 */
public class NewClassPerformanceFragment extends BaseMVPFragment<ClassPerformancePresenter> {

    private List<GetClassCounterSumResponse.DataBean.UserCounterListBean> data;
    private NewPersonPerformanceViewModel personViewModel;
    private NewGroupPerformanceViewModel groupViewModel;
    private boolean isTeacher;

    private Map<String, IntegralData> localData = new HashMap<>();
    private Map<String, GroupIntegralData> groupLocalData = new HashMap<>();
    private TextView tv_name;
    private TextView tv_person_score;
    private TextView tv_group_score;
    private TextView tv_total_score;
    private ImageView iv_avatar;
    private LinearLayout llFirst;

    @Override
    protected ClassPerformancePresenter createPresenter() {
        // The presenter is built around this fragment; getPerformanceInfo reaches it through
        // mPresenter.
        return new ClassPerformancePresenter(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected int provideContentViewId() {
        // This layout must hold the widgets of both view models as well as the header ids looked
        // up in onViewCreated.
        return R.layout.fragment_new_person_performance_layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Both helpers bind to the same root view, so each one finds its own widgets by id in this
        // shared layout.
        personViewModel = new NewPersonPerformanceViewModel();
        groupViewModel = new NewGroupPerformanceViewModel();
        personViewModel.initializeView(view, this);
        groupViewModel.initializeView(view, this);
        llFirst = (LinearLayout) view.findViewById(R.id.ll);
        iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_person_score = (TextView) view.findViewById(R.id.tv_person_score);
        tv_group_score = (TextView) view.findViewById(R.id.tv_group_score);
        tv_total_score = (TextView) view.findViewById(R.id.tv_total_score);

        // The first fetch starts before the listeners below are attached; those listeners only
        // serve later pull-to-refresh, empty-view taps and row taps.
        getPerformanceInfo();

        // The person list's refresh re-fetches and its row taps open the section view; the group
        // list's taps do nothing here because its helper shows its own dialog.
        personViewModel.setOnPerformanceListener(new OnViewPerformanceListener() {
            @Override
            public void onRefresh() {
                getPerformanceInfo();
            }

            @Override
            public void onItemClick(View view, int position) {
                onItemClickListener(position);
            }
        });
        groupViewModel.setOnPerformanceListener(new OnViewPerformanceListener() {
            @Override
            public void onRefresh() {
                getPerformanceInfo();
            }

            @Override
            public void onItemClick(View view, int position) {

            }
        });
    }

    public void setIsTeacher(boolean isTeacher){
        this.isTeacher=isTeacher;
    }

    private void getPerformanceInfo() {
        // With no host activity no request is made, so nothing is refreshed.
        if (getActivity() == null) return;
        mPresenter.getPerformanceInfo(new OnPerformanceListener() {
            @Override
            public void onPersonData(List<IntegralData> data) {
                // The list gets the data before the null or empty check, so it is updated even
                // when the header is hidden.
                personViewModel.setPersonData(data);
                if (data != null && !data.isEmpty()) {
                    llFirst.setVisibility(View.VISIBLE);
                    // The header always mirrors the entry at index 0 of the person list.
                    IntegralData mFirstData = data.get(0);
                    // The six whole-number scores are added up for the person and for the group.
                    int personSum = mFirstData.getPerAnswerScore()
                            + mFirstData.getPerBoardScore()
                            + mFirstData.getPerExampleScore()
                            + mFirstData.getPerOtherScore()
                            + mFirstData.getPerTaskCompleScore()
                            + mFirstData.getPerTaskNofinshScore();
                    int groupSum = mFirstData.getGroupAnswerScore()
                            + mFirstData.getGroupBoardScore()
                            + mFirstData.getGroupExampleScore()
                            + mFirstData.getGroupOtherScore()
                            + mFirstData.getGroupTaskCompleScore()
                            + mFirstData.getGroupTaskNofinshScore();
                    tv_name.setText(mFirstData.getName());
                    tv_person_score.setText("个人" + personSum);
                    tv_group_score.setText("小组" + groupSum);
                    // For example, a person sum of 12 and a group sum of 5 give "个人12", "小组5" and
                    // "总分17".
                    tv_total_score.setText("总分" + (personSum + groupSum));
                    // The avatar comes from the stored student with this id: its icon URL if set,
                    // else a female or male default by the sex field "女", and the female default
                    // when no student is stored.
                    GetClassStuResponse.DataBean.ClassStudentBean info= StoredDatas.getStudentBean(mFirstData.getId());
                    if (info!=null){
                        if (!TextUtils.isEmpty(info.getIconUrl())){
                            // The female default drawable is passed to the loader next to the icon
                            // URL.
                            ImageLoader.getInstace().load2(
                                    getContext(),
                                    iv_avatar,
                                    info.getIconUrl(),
                                    getActivity().getDrawable(R.mipmap.icon_select_teacher_female),
                                    null,
                                    true,
                                    false,
                                    false,
                                    0
                            );
                        }else {
                            if ("女".equals(info.getSex())){
                                iv_avatar.setImageResource(R.mipmap.icon_select_teacher_female);
                            }else {
                                iv_avatar.setImageResource(R.mipmap.icon_select_teacher_male);
                            }
                        }
                    }else {
                        iv_avatar.setImageResource(R.mipmap.icon_select_teacher_female);
                    }
                    // Tapping the header opens position 0, the same entry a tap on the first list
                    // row would open.
                    llFirst.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onItemClickListener(0);
                        }
                    });
                } else {
                    llFirst.setVisibility(View.GONE);
                }
            }

            @Override
            public void onGroupData(List<GroupIntegralData> data) {
                groupViewModel.setGroupData(data);
            }

            @Override
            public void onError(String err, boolean show) {
                // Both lists stop their spinners whatever the error text or show flag, and the
                // header is hidden.
                personViewModel.handleError();
                groupViewModel.handleError();
                llFirst.setVisibility(View.GONE);
            }
        });
    }

    private void onItemClickListener(int position) {
        // The tap is dropped unless Utils.isFastClick returns true.
        if (!Utils.isFastClick())return;
        // The section view gets the whole person list, the tapped position and that entry's name;
        // the header passes position 0.
        PerformanceSectionFragment performanceSectionFragment = new PerformanceSectionFragment(personViewModel.getPersonDataList(),
                position, personViewModel.getPersonDataList().get(position).getName());
        try {
            // The section view goes into fl_content of the grandparent fragment's child manager,
            // and any exception from that chain is caught and printed, so the tap just does
            // nothing.
            FragmentUtils.addFragment(getParentFragment().getParentFragment().getChildFragmentManager(),
                    performanceSectionFragment, R.id.fl_content,false,true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Shows a combined performance screen with an individual ranking panel and a group ranking panel,
 * both built on one inflated layout. On creation it sets up both view models, looks up a separate
 * header row and asks TotalPerformancePresenter for data; pulling to refresh either panel asks
 * again. Results come back through an OnPerformanceListener. Personal lists fill the individual
 * panel and, from the first entry, the header. Group lists go to the group panel, and errors stop
 * the matching spinner and show a toast. Tapping a person opens a CumulationFragment for that
 * student.
 */
package com.norvario.education.student.course;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvario.education.R;
import com.norvario.education.entity.GroupIntegralData;
import com.norvario.education.entity.IntegralData;
import com.norvario.education.httprequest.httpresponse.GetClassStuResponse;
import com.norvario.education.imageloader.ImageLoader;
import com.norvario.education.mvp.BaseMVPFragment;
import com.norvario.education.student.performance.OnPerformanceListener;
import com.norvario.education.student.performance.OnViewPerformanceListener;
import com.norvario.education.student.performance.TotalPerformancePresenter;
import com.norvario.education.teacher.student.CumulationFragment;
import com.norvario.education.utils.FragmentUtils;
import com.norvario.education.utils.StoredDatas;
import com.norvario.education.utils.ToastUtils;

import java.util.List;

public class NewTotalPerformanceFragment extends BaseMVPFragment<TotalPerformancePresenter> {
    private NewPersonPerformanceViewModel personViewModel;
    private NewGroupPerformanceViewModel groupViewModel;


    private LinearLayout llFirst;
    private ImageView iv_avatar;
    private TextView tv_person_score;
    private TextView tv_group_score;
    private TextView tv_total_score;
    private TextView tv_name;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // All setup, including the first data request, runs here as soon as the layout is
        // inflated.
        View view = inflater.inflate(R.layout.fragment_new_person_performance_layout,container,false);
        initializeView(view);
        return view;
    }

    @Override
    protected TotalPerformancePresenter createPresenter() {
        return new TotalPerformancePresenter(this);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_person_performance_layout;
    }

    @Override
    protected void loadData() {

    }



    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    }


    private void initializeView(View rootView) {
        personViewModel = new NewPersonPerformanceViewModel();
        groupViewModel = new NewGroupPerformanceViewModel();

        // Both view models bind against the same root view, so each one finds its own views by id
        // in this single layout.
        personViewModel.initializeView(rootView,this);
        groupViewModel.initializeView(rootView,this);

        // The header row views are looked up directly in the root. onPersonData fills them from
        // the first list entry.
        llFirst = (LinearLayout) rootView.findViewById(R.id.ll);
        iv_avatar = (ImageView) rootView.findViewById(R.id.iv_avatar);
        tv_name = (TextView) rootView.findViewById(R.id.tv_name);
        tv_person_score = (TextView) rootView.findViewById(R.id.tv_person_score);
        tv_group_score = (TextView) rootView.findViewById(R.id.tv_group_score);
        tv_total_score = (TextView) rootView.findViewById(R.id.tv_total_score);


        // A refresh from the individual panel requests with false; a row click opens the detail
        // for that position.
        personViewModel.setOnPerformanceListener(new OnViewPerformanceListener() {
            @Override
            public void onRefresh() {
                handleAllData(false);
            }

            @Override
            public void onItemClick(View v, int position) {
                onItemClickListener(position);
            }
        });
        groupViewModel.setOnPerformanceListener(new OnViewPerformanceListener() {
            @Override
            public void onRefresh() {
                handleAllData(true);
            }

            @Override
            public void onItemClick(View v, int position) {

            }
        });
        //默认全部请求一次数据
        handleAllData(true);
    }

    private void handleAllData(boolean isGroupRequest){
        // The flag goes straight to the presenter. Whichever panel triggered the call, the
        // listener below handles personal data, group data and errors alike.
        mPresenter.getTotalPerformance(isGroupRequest, new OnPerformanceListener() {
            @Override
            public void onPersonData(List<IntegralData> list) {
                // The view model gets the list first, so it shows its placeholder for null or
                // empty data before the header is hidden below.
                personViewModel.setPersonData(list);

                // Returning early here also keeps list.get(0) from running on an empty list.
                if(list == null||list.isEmpty()){
                    llFirst.setVisibility(View.GONE);
                    return;
                }
                llFirst.setVisibility(View.VISIBLE);

                IntegralData data = list.get(0);
                // The header uses the adapter's scoring: six personal parts and six group parts
                // are summed. For example, 3+2+0+1+4+0 = 10 personal plus 5 group gives a total of
                // 15.
                int perXueXi = data.getPerAnswerScore() + data.getPerBoardScore() + data.getPerExampleScore() + data.getPerOtherScore() + data.getPerTaskCompleScore() + data.getPerTaskNofinshScore();
                int groupXueXi = data.getGroupAnswerScore() + data.getGroupBoardScore() + data.getGroupExampleScore() + data.getGroupOtherScore() + data.getGroupTaskCompleScore() + data.getGroupTaskNofinshScore();
                int total = perXueXi + groupXueXi;

                tv_name.setText(data.getName());
                tv_person_score.setText("个人" + perXueXi);
                tv_group_score.setText("小组" + groupXueXi);
                tv_total_score.setText("总分" + total);
                // The avatar choice follows the adapter's rule, but here the URL is loaded with
                // load3, and any exception from it is caught and printed.
                GetClassStuResponse.DataBean.ClassStudentBean studentBean = StoredDatas.getStudentBean(data.getId());
                if (studentBean != null) {
                    if (!TextUtils.isEmpty(studentBean.getIconUrl())) {
                        try {
                            ImageLoader.getInstace().load3(NewTotalPerformanceFragment.this.getContext(), iv_avatar, studentBean.getIconUrl(), R.mipmap.icon_select_teacher_female, true, false, false, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if ("女".equals(studentBean.getSex())) {
                            iv_avatar.setImageResource(R.mipmap.icon_select_teacher_female);
                        } else {
                            iv_avatar.setImageResource(R.mipmap.icon_select_teacher_male);
                        }
                    }
                } else {
                    iv_avatar.setImageResource(R.mipmap.icon_select_teacher_female);
                }
                // A header click opens the detail of entry 0, the same student the header shows.
                llFirst.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener(0);
                    }
                });
            }

            @Override
            public void onGroupData(List<GroupIntegralData> list) {
                groupViewModel.setGroupData(list);
            }

            @Override
            public void onError(String error, boolean isPerson) {
                // Only the panel named by isPerson stops its spinner, but the header is hidden for
                // either kind of error.
                if(isPerson){
                    personViewModel.handleError();
                }else{
                    groupViewModel.handleError();
                }
                llFirst.setVisibility(View.GONE);

                ToastUtils.showLongToast(error);
            }
        });
    }
    /**
     * Looks up the student at the given row through the view model. It then adds a
     * CumulationFragment for that id to the R.id.fl_content container of this fragment's
     * grandparent. Any exception from reaching that fragment manager or adding the fragment is
     * caught and printed.
     */
    private void onItemClickListener(int position) {
            CumulationFragment cumulationFragment = CumulationFragment.newInstance(personViewModel.getPersonDataByPosition(position).getId());
            try {
            FragmentUtils.addFragment(getParentFragment().getParentFragment().getChildFragmentManager(), cumulationFragment, R.id.fl_content, false, true);
            } catch (Exception e) {
        e.printStackTrace();
              }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

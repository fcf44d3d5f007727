/*
 * Shows the current account's courses as a paged list that can be filtered by term through a
 * three-tab bar, and opens a course detail fragment when an item is tapped. onCreateView binds the
 * views, installs the adapter and its load-more listener, requests page 1 and builds the tabs. Tab
 * selection, load-more and the empty-view retry all call getCourse. These paths share mIndex as
 * the current page and termType as the term filter. getCourse builds its request from CommonDatas,
 * and its callback replaces the list for page 1, appends later pages, ends load-more or shows the
 * empty view. Opening a course writes its ids into CommonDatas before ClassDetailFragment is added
 * to the parent fragment's R.id.fl_content container.
 */
package com.norvario.education.student.course;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.umeng.analytics.MobclickAgent;
import com.norvario.education.R;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.callback.OnTabSelectListener;
import com.norvario.education.entity.TabEntity;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiGetCourseInfo;
import com.norvario.education.httprequest.httpresponse.GetCourseInfoResponse;
import com.norvario.education.httprequest.httpresponse.SelectTeacherResponse;
import com.norvario.education.student.adapter.CourseListAdapter;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.FragmentUtils;
import com.norvario.education.utils.LocalControlUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.view.tablayout.CommonTabLayout;
import com.norvario.education.view.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnBackClickListener so a back press can first be offered to this fragment's own child
 * fragments through onBackClick.
 */
public class StudentCourseFragment extends BaseFragment implements FragmentUtils.OnBackClickListener {

    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.tab)
    CommonTabLayout tab;
    /**
     * Kept so onDestroyView can release the ButterKnife bindings made in onCreateView.
     */
    Unbinder unbinder;
    /**
     * Reused across view creations, which is why initSpinnerData clears it before adding the
     * titles.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    private CourseListAdapter mAdapter;
    private List<GetCourseInfoResponse.DataBean> mData = new ArrayList<>();
    /**
     * One-based page number of the latest request. It is reset to 1 on view creation and on tab
     * change, raised by load-more, and lowered again when a later page fails while it is still the
     * current page.
     */
    private int mIndex = 1;
    /**
     * Term filter sent with every request: empty for the first tab, and T01 or T02 for the second
     * and third tabs.
     */
    private String termType = "";
    private String mRoleType, mOperateAccountId;

    private SelectTeacherResponse.DataBean.ClassTeacherInfoBean mTeacherInfo;
    private static final String TEACHER_INFO = "teacher_info";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private boolean isCourse = false;
    private ArrayList<String> data_Term;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.course_fragment_student,container,false);
        // Looked up by hand because this field has no @BindView. It is also the click target of
        // the @OnClick retry handler.
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);

        unbinder = ButterKnife.bind(this, view);

        mRv.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        // Starts with no data. The first successful page-1 response fills it through setNewData.
        mAdapter = new CourseListAdapter(null);
        mRv.setAdapter(mAdapter);
        // The click position is an adapter position, and gotoCourseDetailFragment reads the tapped
        // item from the adapter at that position.
        mRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                gotoCourseDetailFragment(position);
            }
        });

        // The fragment can outlive its view, so the page is reset before the first request. The
        // request keeps whatever termType was last selected.
        mIndex = 1;
        getCourse(termType,mIndex);
        initSpinnerData();
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number is advanced before the request and is rolled back if the
                // request fails.
                mIndex++;
                getCourse(termType,mIndex);
            }
        },mRv);
        return view;
    }

    /**
     * Index order must match the switch in onTabSelect: index 0 means no term filter, and indexes
     * 1 and 2 map to T01 and T02.
     */
    private final String[] mTitles = {"全部", "上学期", "下学期"};



    /**
     * Stores the tapped course's three ids in CommonDatas, then hides this fragment and adds a
     * ClassDetailFragment titled with the course name. The stores come first, so CommonDatas
     * already holds the ids when the detail fragment is created.
     */
    private void gotoCourseDetailFragment(int position){
        MobclickAgent.onEvent(getContext(), "course_details");
        CommonDatas.saveCourseId(""+mAdapter.getItem(position).getTchCourseInfo().getTchCourseId());
        CommonDatas.setRelationCourseId(mAdapter.getItem(position).getTchCourseInfo().getRelationCourseId());
        CommonDatas.setSysCourseId(mAdapter.getItem(position).getTchCourseInfo().getSysCourseId());
        // Uses the parent's child fragment manager because this fragment and the detail fragment
        // share the parent's fl_content container.
        FragmentUtils.hideAddFragment(getParentFragment().getChildFragmentManager(),this,new ClassDetailFragment(mAdapter.getItem(position).getTchCourseInfo().getCourseName()),R.id.fl_content,false,true);

        // Only for role A02 are the same three ids, as strings, also passed to
        // LocalControlUtils.openCourse.
        if("A02".equals(CommonDatas.getRoleType())){
            LocalControlUtils.openCourse("" + mAdapter.getItem(position).getTchCourseInfo().getTchCourseId(), "" + mAdapter.getItem(position).getTchCourseInfo().getRelationCourseId(), "" + mAdapter.getItem(position).getTchCourseInfo().getSysCourseId());
        }
    }



    /**
     * Refills mTabEntities with the three tab titles on every call, so recreating the view does not
     * duplicate the tabs.
     */
    private void initSpinnerData() {

        mTabEntities.clear();
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i]));
        }

        tab.setTabData(mTabEntities);
        tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Reset before the switch so that a new filter always starts at page 1. For
                // example, tapping the second tab sets termType to T01 and requests page 1, and
                // page 1's success replaces the old list.
                mIndex = 1;
                switch (position) {
                    case 0:
                        termType = "";
                        getCourse(termType,mIndex);
                        break;
                    case 1:
                        termType = "T01";
                        getCourse(termType,mIndex);
                        break;
                    case 2:
                        termType = "T02";
                        getCourse(termType,mIndex);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
    }

    /**
     * Public entry that receives the course ids as strings. It parses the two numeric ids, stores
     * all three, and then shows an untitled ClassDetailFragment in the parent's container.
     */
    public void openCourseDetails(String termExamId, String relationCourseId, String sysCourseId) {
        try {
            // parseInt throws on null or non-numeric ids; the catch only logs, and nothing has
            // been saved yet.
            int relationId = Integer.parseInt(relationCourseId);
            int sysId = Integer.parseInt(sysCourseId);
            CommonDatas.saveCourseId(termExamId);
            CommonDatas.setRelationCourseId(relationId);
            CommonDatas.setSysCourseId(sysId);
            FragmentUtils.popToFragment(getParentFragment().getChildFragmentManager(), StudentCourseFragment.class, false);
            FragmentUtils.hideAddFragment(getParentFragment().getChildFragmentManager(), this, new ClassDetailFragment(), R.id.fl_content, false, true);
        } catch (Exception e) {
            LogUtils.d("openCourseDetails 转换错误");
        }

    }

    @Override
    public boolean onBackClick() {
        // Returns whatever dispatchBackPress reports for this fragment's own child fragment
        // manager.
        return FragmentUtils.dispatchBackPress(getChildFragmentManager());
    }

    LinearLayout mLlEmpty;

    /**
     * 初始化课程列表
     */
    private void getCourse(String term,final int indext) {
        String accountOperId, operSchoolId, operType, operId, subjectType;
        // Skips the request while the fragment has no activity, for example when a load-more or
        // retry fires after detaching.
        if (getActivity() == null) {
            return;
        }
        // In listening mode, both account ids come from the listening account and the operator
        // type is fixed to A03. Otherwise the operator id is the teacher account when the role is
        // A03, and the own account id in all other cases.
        if (Constants.isListeningInfo) {
            accountOperId = CommonDatas.getListeningAccount();
            operId = CommonDatas.getListeningAccount();
            subjectType = CommonDatas.getListeningSubjectType();
            operType = "A03";
        }else {
            operId = "A03".equals(CommonDatas.getRoleType()) ? CommonDatas.getTeacherAccount() : CommonDatas.getAccountId();
            accountOperId = CommonDatas.getAccountId();
            subjectType = CommonDatas.getSubjectType();
            operType = CommonDatas.getRoleType();
        }
        operSchoolId = CommonDatas.getBelongSchoolId();
        // The page number travels as the string form of indext, after the fixed values given here.
        new ApiGetCourseInfo().GetCourseInfo(accountOperId, operSchoolId, operType, operId, subjectType,
                term, "0", CommonDatas.getClassId(), "", "100",""+indext,
                new ApiCallback<GetCourseInfoResponse>() {
                    @Override
                    public void onSuccess(GetCourseInfoResponse model) {
                        // Drops the response if the fragment has been removed, so no views or
                        // adapter are touched after that.
                        if(!isAdded()){
                            return;
                        }
                        // An empty later page ends load-more; an empty page 1 shows the empty view.
                        if(EmptyUtils.isEmpty(model.getData())){
                            if(indext > 1){
                                mAdapter.loadMoreEnd();
                                return;
                            }
                            mLlEmpty.setVisibility(View.VISIBLE);
                            return;
                        }

                        mLlEmpty.setVisibility(View.GONE);
                        // Page 1 replaces the list, so a tab change or retry never appends to rows
                        // from an earlier filter.
                        if(indext == 1){
                            mAdapter.setNewData(model.getData());
                        }else {
                            mAdapter.addData(model.getData());
                            mAdapter.loadMoreComplete();
                        }

                        // The total is compared with the page index, so it acts as a page count.
                        // With a total of "3", page 3 ends load-more, while pages 1 and 2 leave it
                        // open.
                        if(indext >= Integer.valueOf(model.getTotal())){
                            mAdapter.loadMoreEnd();
                        }

                        // Seeds CommonDatas with the first listed course only when no course id is
                        // stored yet, so an earlier selection is kept.
                        if(StringUtil.isEmpty(CommonDatas.getCourseId())&&EmptyUtils.isNotEmpty(model.getData().get(0).getTchCourseInfo())){
                            CommonDatas.saveCourseId(""+model.getData().get(0).getTchCourseInfo().getTchCourseId());
                        }

                    }

                    @Override
                    public void onError(String err) {
                        // Rolls back only if mIndex still matches this request's page. If a tab
                        // change has reset mIndex to 1 in the meantime, that value is left alone.
                        // Example: load-more raises mIndex to 3, page 3 fails, mIndex returns to
                        // 2, and the next load-more asks for 3 again.
                        if(indext > 1){
                            if(mIndex == indext) mIndex--;
                            mAdapter.loadMoreFail();
                            return;
                        }
                        // The empty view doubles as the retry button through onViewClicked.
                        mLlEmpty.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure() {
                        if(indext > 1){
                            if(mIndex == indext) mIndex--;
                            mAdapter.loadMoreFail();
                        }else {
                            mLlEmpty.setVisibility(View.VISIBLE);
                        }
                        // The toast appears for both first-page and later-page network failures;
                        // onError shows no toast.
                        showToast("网络错误，请稍后重试！");
                    }
                });

    }

    /**
     * Repeats the request with the current filter and page. After a page-1 failure mIndex is still
     * 1, so the first page is fetched again.
     */
    @OnClick(R.id.ll_empty)
    public void onViewClicked() {

        Toast.makeText(getContext(),"正在重新加载",Toast.LENGTH_SHORT).show();
        getCourse(termType,mIndex);
    }


}

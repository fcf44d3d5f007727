/*
 * Shows a filter bar of spinners for a preview game list, where class, term and course state each
 * feed a query key (ClassGrade, termType, isFinish). Class entries come from the stored school
 * info or, when none is stored, from an account lookup; term and state choices are fixed lists.
 * Every filter change stores its key, resets the page index mIndex to 1 and calls getData, so the
 * three keys are shared state read together on each reload. View fields are bound in onCreateView
 * and released in onDestroyView.
 */
package com.norvario.education.preview.spoken;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norvario.education.R;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.previewapi.ApiGetMySchoolInfo;
import com.norvario.education.httprequest.previewresponse.MySchoolInfoResponse;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.DateUtils;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.FragmentUtils;
import com.norvario.education.utils.StoredDatas;

import java.util.ArrayList;
import java.util.List;

/**
 * 预习-游戏
 */
public class PreviewSpokenGameFragment extends BaseFragment implements FragmentUtils.OnBackClickListener {

    @BindView(R.id.spinner_grade)
    Spinner spinnerGrade;
    @BindView(R.id.spinner_term)
    Spinner spinnerTerm;
    @BindView(R.id.spinner_subject)
    Spinner spinnerSubject;
    @BindView(R.id.spinner_state)
    Spinner spinnerState;

    /**
     * Holds the class grade codes in the same order as the grade spinner labels, so a spinner
     * position indexes straight into it.
     */
    private List<String> type_Grade;//年级
    private List<String> data_Term;//学期
    private List<String> data_State;//状态

    /**
     * Query keys passed on through getData; the defaults "" and "0" are the same values the "all"
     * choices map to below.
     */
    private String ClassGrade = "";//当前年级
    private String termType = "";//当前学期
    private String isFinish = "0";//当前状态

    private Unbinder unbinder;

    /**
     * Page index for getData; each filter change sets it back to 1 before calling getData.
     */
    private int mIndex = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_game_task, container, false);
        // Binding must come before the two calls below, since both read or write the spinner
        // fields.
        unbinder = ButterKnife.bind(this, view);

        getMySchoolData();//获取班级数据

        initSpinnerData();//初始化下拉框

        return view;
    }

    //获取班级数据
    private void getMySchoolData() {
        // Queries the server only when nothing is stored; otherwise the stored response is used
        // directly with no network call.
        if (EmptyUtils.isEmpty(StoredDatas.getSchoolInfo())) {
            new ApiGetMySchoolInfo().getData("A03", CommonDatas.getAccountId(),
                    new ApiCallback<MySchoolInfoResponse>() {
                        @Override
                        public void onSuccess(MySchoolInfoResponse response) {
                            // The callback can arrive after onDestroyView has unbound the view and
                            // nulled the spinners, so it stops here rather than touching them.
                            if (spinnerGrade == null) {
                                return;
                            }
                            // Checks each level of the data, school and class chain, because
                            // setSchoolData reads element 0 at every level and would throw on a
                            // null or empty list.
                            if (response.getData() != null && response.getData().size() != 0
                                    && response.getData().get(0).getMySchoolInfo() != null && response.getData().get(0).getMySchoolInfo().size() != 0
                                    && response.getData().get(0).getMySchoolInfo().get(0) != null && response.getData().get(0).getMySchoolInfo().get(0).getMyClassInfo() != null
                                    && response.getData().get(0).getMySchoolInfo().get(0).getMyClassInfo().size() != 0) {
                                setSchoolData(response);//学校班级数据
                            } else {
                                showToast("该账户没有有效的班级！");
                            }
                        }

                        @Override
                        public void onError(String error) {
                            showToast(error);
                        }

                        @Override
                        public void onFailure() {
                            showToast("网络错误");
                        }
                    });
        } else {
            setSchoolData(StoredDatas.getSchoolInfo());//学校班级数据
        }
    }

    //初始化下拉框
    private void initSpinnerData() {
        data_Term = new ArrayList<>();
        data_State = new ArrayList<>();

        data_Term.add("全部");
        data_Term.add("上学期");
        data_Term.add("下学期");

        // The current-term code picks the default: "T01" selects position 1 ("上学期", which the
        // listener maps back to "T01"); any other value selects position 2.
        int termIndex = DateUtils.getDate().equals("T01") ? 1 : 2;

        data_State.add("全部课程");
        data_State.add("未开始的课程");
        data_State.add("进行中的课程");
        data_State.add("已完成的课程");

        //获取学期
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item, data_Term);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTerm.setAdapter(adapter);
        spinnerTerm.setSelection(termIndex, true);//默认设置為当前学期
        spinnerTerm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position guard keeps get() inside the list; labels are matched by their
                // text, so a label changed here without changing these branches falls to the else
                // case.
                if (position < data_Term.size()) {
                    if (data_Term.get(position).equals("全部")) {
                        termType = "";
                    } else if (data_Term.get(position).equals("上学期")) {
                        termType = "T01";
                    } else if (data_Term.get(position).equals("下学期")) {
                        termType = "T02";
                    } else {
                        termType = "";
                    }
                    mIndex = 1;
                    getData(mIndex);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //课程状态
        ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item, data_State);
        stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerState.setAdapter(stateAdapter);
        // The default is position 3, the completed-courses label, which the listener maps to
        // isFinish "3".
        spinnerState.setSelection(3, true);//默认选中已完成的课程
        spinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Label to state code: all gives "0", not started "1", in progress "2", completed
                // "3"; any other label falls back to "0".
                if (position < data_State.size()) {
                    if (data_State.get(position).equals("全部课程")) {
                        isFinish = "0";
                    } else if (data_State.get(position).equals("未开始的课程")) {
                        isFinish = "1";
                    } else if (data_State.get(position).equals("进行中的课程")) {
                        isFinish = "2";
                    } else if (data_State.get(position).equals("已完成的课程")) {
                        isFinish = "3";
                    } else {
                        isFinish = "0";
                    }

                    mIndex = 1;
                    getData(mIndex);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    //设置学校班级信息
    private void setSchoolData(MySchoolInfoResponse data) {
        // Builds two lists in step: the shown labels (grade name followed by class name) and the
        // codes kept in type_Grade. With two classes, selecting position 1 sets ClassGrade to the
        // second class's code.
        List<String> data_Grade = new ArrayList<>();
        type_Grade = new ArrayList<>();

        for (int i = 0; i < data.getData().get(0).getMySchoolInfo().get(0).getMyClassInfo().size(); i++) {

            type_Grade.add(data.getData().get(0).getMySchoolInfo().get(0).getMyClassInfo().get(i).getClassGrade());
            data_Grade.add(data.getData().get(0).getMySchoolInfo().get(0).getMyClassInfo().get(i).getGradeName()
                    + data.getData().get(0).getMySchoolInfo().get(0).getMyClassInfo().get(i).getClassName());
        }

        //获取年级
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item, data_Grade);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerGrade.setAdapter(adapter);
        spinnerGrade.setSelection(0, true);
        spinnerGrade.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position < type_Grade.size()) {
                    ClassGrade = type_Grade.get(position);
                    mIndex = 1;
                    getData(mIndex);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Sets the initial key from the first class to match selection 0, then calls getData for
        // page 1, so a grade is in place before the user touches the spinner.
        ClassGrade = data.getData().get(0).getMySchoolInfo().get(0).getMyClassInfo().get(0).getClassGrade();
        mIndex = 1;
        getData(mIndex);
    }

    private void getData(int mIndex) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound spinners; the network callback's null check on spinnerGrade relies on
        // this.
        unbinder.unbind();
    }

    /**
     * Fragment的返回按钮点击事件, 需要自行处理
     */
    @Override
    public boolean onBackClick() {
        // Hands the back press to this fragment's child fragment manager and returns the result of
        // that dispatch.
        return FragmentUtils.dispatchBackPress(getChildFragmentManager());
    }
}

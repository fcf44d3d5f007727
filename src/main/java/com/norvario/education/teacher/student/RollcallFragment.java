/*
 * Shows a class's online students grouped under their group names, and starts a roll call among
 * them. The one-argument constructor flattens every online student into studentList straight away.
 * onCreateView separately rebuilds mData, with one header Section per group followed by that
 * group's online students, and hands it to RollCallSectionAdapter. Tapping begin opens a
 * RollcallDialog over studentList. When the dialog reports that it is over, the returned course
 * code is sent through LocalApiCall.RollCall and the response message is shown as a toast.
 */
package com.norvario.education.teacher.student;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvario.education.R;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.entity.Section;
import com.norvario.education.entity.Student;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.httpresponse.StudentDataResponse;
import com.norvario.education.httprequest.localapi.LocalApiCall;
import com.norvario.education.view.RollcallDialog;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class RollcallFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The no-argument constructor sets an empty list, so onCreateView's loop runs zero times.
     */
    private List<StudentDataResponse.DataBean> schoolSubGroupStudent;
    /**
     * Built once, at construction, by transformData. It stays null when there are no groups, and
     * onClick treats that the same as an empty list.
     */
    private List<Student> studentList;
    /**
     * Handed to the adapter and then refilled in onCreateView. Clearing it first keeps a
     * re-created view from listing each group twice.
     */
    private List<Section> mData = new ArrayList<>();

    /**
     * Used when Android re-creates the fragment; no student list is built, so begin only shows the
     * no-students toast.
     */
    public RollcallFragment() {
        this.schoolSubGroupStudent = new ArrayList<>();
    }

    public RollcallFragment(List<StudentDataResponse.DataBean> schoolSubGroupStudent) {
        this.schoolSubGroupStudent = schoolSubGroupStudent;
        transformData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rollcall_fragment_view, container, false);
        TextView beginRollCall = (TextView) view.findViewById(R.id.begin_rollcall);
        ImageView close = (ImageView) view.findViewById(R.id.close);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        close.setOnClickListener(this);
        beginRollCall.setOnClickListener(this);
        // Six cells per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 6));
        RollCallSectionAdapter mAdapter = new RollCallSectionAdapter(R.layout.rollcall_student_view, R.layout.rollcall_student_team_view, mData, getActivity());
        recyclerView.setAdapter(mAdapter);

        //生成小组数据
        mData.clear();
        // Example: a group with three students, one of them online, gives its header plus one
        // cell, while a group with no one online has its header removed again. A group whose
        // student list is null keeps its header with no cells, because the removal sits inside the
        // null check.
        for (int i = 0; i < schoolSubGroupStudent.size(); i++) {
            Section section = new Section(true, schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchClassSubGroup().getSubgroupName(), false);
            mData.add(section);
            if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent() != null) {
                boolean tag = false;
                for (int j = 0; j < schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().size(); j++) {
                    if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).isOnline()) {
                        Section student = new Section(new Student(
                                schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getStudentName(),
                                schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo()));
                        mData.add(student);
                        tag = true;
                    }
                }
                if (!tag)
                    mData.remove(section);
            }
        }


        mAdapter.setNewData(mData);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.begin_rollcall:
                // studentList holds online status as it was at construction, not at the time of
                // this click.
                if (studentList == null || studentList.size() == 0) {
                    showToast("无学生在线");
                } else {
                    RollcallDialog dialog = new RollcallDialog();
                    dialog.initRollcallDialog(getActivity(), studentList).show();
                    // When the call finishes, the course code is posted with an empty second
                    // argument, and only a successful response shows a toast.
                    dialog.startCall(new RollcallDialog.callOver() {
                        @Override
                        public void onCallOver(String courseCode) {
                                LocalApiCall localApiCall = new LocalApiCall();
                                localApiCall.RollCall(courseCode, "", new ApiCallback<BaseResponse>() {
                                    @Override
                                    public void onSuccess(BaseResponse model) {
                                        showToast(model.getMessage());
                                    }

                                    @Override
                                    public void onError(String msg) {

                                    }

                                    @Override
                                    public void onFailure() {

                                    }
                                });
                        }
                    });
                }
                break;
            case R.id.close:
                FragmentManager fragmentManager2 = getFragmentManager();
                // This fragment must have been added under the tag "Rollcall"; commit applies the
                // removal asynchronously.
                Fragment rollcall = fragmentManager2.findFragmentByTag("Rollcall");
                FragmentTransaction beginTransaction2 = fragmentManager2.beginTransaction();
                beginTransaction2.remove(rollcall);
                beginTransaction2.commit();
                break;
        }
    }

    public void transformData() {
        // Collects only online students, flattened across groups in list order, and skips groups
        // whose student list is null. It returns before creating a list when there are no groups,
        // so studentList stays null.
        if (schoolSubGroupStudent == null || schoolSubGroupStudent.size() == 0)
            return;
        studentList = new ArrayList<>();
        for (int i = 0; i < schoolSubGroupStudent.size(); i++) {
            if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent() != null)
                for (int j = 0; j < schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().size(); j++) {
                    if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).isOnline()) {
                        Student student = new Student(
                                schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getStudentName(),
                                schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo());
                        studentList.add(student);
                    }
                }
        }
    }
}

/*
 * Lets the teacher pick one online student from grouped sections and send that student a reminder.
 * onCreateView flattens the group list into a header-plus-student list shared with
 * RemindSectionAdapter. Tapping a student stores its id and name and marks it in the adapter. The
 * remind button then sends the reminder and logs a classroom entry, at most once per three
 * seconds, and the close button removes the fragment tagged "Remind".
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvario.education.R;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.entity.Section;
import com.norvario.education.entity.Student;
import com.norvario.education.httprequest.httpresponse.StudentDataResponse;
import com.norvario.education.utils.LocalControlUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.TeacherLocalControlUtils;
import com.norvario.education.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 提醒学生
 */
@SuppressLint("ValidFragment")
public class RemindFragment extends BaseFragment implements View.OnClickListener {
    private static final int MIN_CLICK_DELAY_TIME = 3000;  //设置点击间隔的时间为3秒
    /**
     * Static, so the three-second window is shared by every instance of this fragment.
     */
    private static long lastClickTime;
    private RemindSectionAdapter sectionAdapter;
    private List<Section> mData = new ArrayList<>();
    /**
     * Stays empty until a student is tapped; the remind button checks it before sending.
     */
    private String userId = "";
    private String userName = "";
    private List<StudentDataResponse.DataBean> schoolSubGroupStudent;


    /**
     * A fragment recreated through this constructor gets an empty list and shows no students.
     */
    public RemindFragment() {
        this.schoolSubGroupStudent = new ArrayList<>();
    }

    public RemindFragment(List<StudentDataResponse.DataBean> schoolSubGroupStudent) {
        this.schoolSubGroupStudent = schoolSubGroupStudent;
    }

    /**
     * 连续点击不生效
     */
    public static boolean isFastClick() {
        // Returns true, meaning the click may proceed, only when at least 3000 ms have passed
        // since the previous call. The time is stored even when the click is refused, so tapping
        // once a second keeps the button blocked.
        long curClickTime = System.currentTimeMillis();
        boolean isAllowClick = false;
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            isAllowClick = true;
        }
        lastClickTime = curClickTime;
        return isAllowClick;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.remind_fragment_view, container, false);
        ImageView ivRemind = v.findViewById(R.id.iv_remind);
        ImageView ivClose = v.findViewById(R.id.close);

        RecyclerView mRecyclerView = v.findViewById(R.id.mRecyclerView);

        ivClose.setOnClickListener(this);
        ivRemind.setOnClickListener(this);
        // Six cells per grid row.
        GridLayoutManager layout = new GridLayoutManager(getActivity(), 6);
        mRecyclerView.setLayoutManager(layout);
        sectionAdapter = new RemindSectionAdapter(R.layout.remind_student_view, R.layout.rermind_student_team_view, mData, getActivity());
        mRecyclerView.setAdapter(sectionAdapter);
        // The same mData list backs the adapter and lives as long as the fragment instance, so
        // clearing it keeps a rebuilt view from listing every group twice.
        mData.clear();
        for (int i = 0; i < schoolSubGroupStudent.size(); i++) {
            // A header is added for each group up front and removed again if none of its students
            // is online; when the group's student list is null the header stays with nothing under
            // it.
            Section sectionheader = new Section(true, schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchClassSubGroup().getSubgroupName(), false);
            mData.add(sectionheader);
            boolean isOnline = false;
            if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent() != null) {
                for (int j = 0; j < schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().size(); j++) {
                    if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).isOnline()) {
                        isOnline = true;
                        // Only online students get a row, built from their name and account
                        // number.
                        Section section = new Section(new Student(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getStudentName(), schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo()));
                        mData.add(section);
                    }
                }
                if (!isOnline) {
                    mData.remove(sectionheader);
                }
            }
        }
        sectionAdapter.setNewData(mData);
        sectionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions match mData because the adapter was given this same list.
                Section section = mData.get(position);
                if (!section.isHeader) {
                    userId = section.t.getStuID();
                    userName = section.t.getName();
                    sectionAdapter.checkItem(position);
                }
            }
        });
        return v;
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_remind:
                // A selected student and an elapsed three-second window are both needed before
                // anything is sent.
                if (StringUtil.isNotEmpty(userId)) {
                    if (isFastClick()) {
                        LocalControlUtils.remindStudent(userId, "");
                        // Besides the reminder, an entry naming the student is added to the
                        // classroom detail record.
                        TeacherLocalControlUtils.addClassroomDetailInfo("O24", "", userName + "被老师提醒");
                    } else {
                        ToastUtils.showShortToast("你的操作太快啦！请等待3秒！");
                    }
                } else {
                    showToast("你还没有选择学生！");
                }

                break;
            case R.id.close:
                FragmentManager fm2 = getFragmentManager();
                // Relies on this fragment having been added under the tag "Remind"; the lookup
                // goes by that tag, not by this instance.
                Fragment fragment2 = fm2.findFragmentByTag("Remind");
                FragmentTransaction transaction2 = fm2.beginTransaction();
                transaction2.remove(fragment2);
                transaction2.commit();
                break;
        }
    }

}

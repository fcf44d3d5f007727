/*
 * Shows a grid of students who answered a quick-response round, ordered by response time in
 * milliseconds. The caller builds it with the class's group data and calls updateData for each
 * answer after onCreateView has run. updateData finds the account in the groups, appends a
 * ResponderStudent, sorts the shared list by time and posts a message to a background
 * HandlerThread. That thread's handler passes a new message to handlerMain, which refreshes the
 * adapter on the looper of the thread that created the fragment. The adapter reads the same list,
 * so each refresh shows the latest order.
 */
package com.norvario.education.teacher.student;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvario.education.R;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.entity.EventBusMsg;
import com.norvario.education.entity.ResponderStudent;
import com.norvario.education.httprequest.httpresponse.StudentDataResponse;
import com.norvario.education.imageloader.ImageLoader;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 抢答对话框
 */
@SuppressLint("ValidFragment")
public class ResponderFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Created in onCreateView; stays null if the fragment has no activity at that point.
     */
    private RecyclerViewAdapter recyclerViewAdapter;
    /**
     * Shared by updateData, which appends to and reorders it, and by the adapter, which reads it.
     * No code here removes entries, so it grows for the life of the fragment.
     */
    private List<ResponderStudent> respondeStudentList = new ArrayList<>();
    /**
     * Group data comes from the one-argument constructor; the no-argument constructor leaves it
     * null.
     */
    private List<StudentDataResponse.DataBean> schoolSubGroupStudent;
    /**
     * Formats seconds with exactly two decimals, so 1230 ms becomes 1.23.
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    private Handler handler;
    /**
     * Bound to the looper of the thread that constructs the fragment, so notifyDataSetChanged runs
     * there and not on the background thread. Returning false also lets Handler.handleMessage run,
     * which does nothing by default.
     */
    private Handler handlerMain = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            recyclerViewAdapter.notifyDataSetChanged();
            return false;
        }
    });

    /**
     * Android re-creates fragments through the no-argument constructor, and that path leaves the
     * group data null.
     */
    public ResponderFragment(List<StudentDataResponse.DataBean> schoolSubGroupStudent) {
        this.schoolSubGroupStudent = schoolSubGroupStudent;
    }

    public ResponderFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.responder_fragment_view, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.close);
        RelativeLayout ll_begin = (RelativeLayout) view.findViewById(R.id.ll_begin);
        imageView.setOnClickListener(this);
        ll_begin.setOnClickListener(this);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        // Returning here leaves both handler and recyclerViewAdapter null, and updateData relies
        // on handler being set.
        if (getActivity() == null)
            return view;
        // Seven columns filled row by row, so ranks read left to right in time order.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 7, GridLayoutManager.VERTICAL, false));
        recyclerViewAdapter = new RecyclerViewAdapter();
        recyclerView.setAdapter(recyclerViewAdapter);

        //创建引擎
        HandlerThread mThread = new HandlerThread("handlerThread");
        // The thread must be started before getLooper, which waits until the thread's looper
        // exists.
        mThread.start();//开始消息引擎
        //创建handler

        handler = new Handler(mThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Message message = new Message();
                message.arg1 = msg.arg1;
                handlerMain.sendMessage(message);
            }
        };

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Quitting the background looper ends its thread; sends to a quit looper are dropped.
        if (handler != null)
            handler.getLooper().quit();
    }

    @Override
    public void onClick(View view) {
        // Only the close view has a branch, so a click on ll_begin reaches here and does nothing.
        int i = view.getId();
        if (i == R.id.close) {
            FragmentManager fragmentManager = getFragmentManager();
            // Removes whatever fragment the manager holds under the tag "Responder", so this
            // fragment must have been added with that tag.
            Fragment responder = fragmentManager.findFragmentByTag("Responder");
            FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
            beginTransaction.remove(responder);
            beginTransaction.commit();
        }
    }

    /**
     * 按账号查找学生并加入抢答列表
     *
     * @param responderTime
     */
    public void transformData(String accountNo, int responderTime) {
        // With no group data, a dialog the user cannot cancel is shown and nothing is added. Its
        // button posts an EventBusMsg with code 1003 to the default bus.
        if (EmptyUtils.isEmpty(schoolSubGroupStudent)) {
            new AlertDialog.Builder(getActivity())
                    .setMessage("获取班级分组信息失败，请检查网络并重新登录")
                    .setCancelable(false)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            EventBusMsg msg = new EventBusMsg(1003, null);
                            EventBus.getDefault().post(msg);
                        }
                    })
                    .create()
                    .show();
            LogUtils.files("学生分组信息获取失败，值为空");
            return;
        }
        // Each matching student in each group is appended, so an account listed in two groups, or
        // reported twice, gives two entries. Groups whose student list is null are skipped.
        for (int i = 0; i < schoolSubGroupStudent.size(); i++) {
            if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent() != null)
                for (int j = 0; j < schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().size(); j++) {
                    if (accountNo.equals(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo())) {
                        ResponderStudent student = new ResponderStudent(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getStudentName(),
                                schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo(),
                                schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getIconUrl(), responderTime);
                        respondeStudentList.add(student);
                    }
                }
        }
    }

    /**
     * 排序
     */
    public synchronized void updateData(String accountNo, int responderTime) {
        // Synchronized, so concurrent callers append and sort one at a time. An empty account is
        // ignored before any lookup, sort or refresh.
        if (StringUtil.isEmpty(accountNo))
            return;
        transformData(accountNo, responderTime);
        String name;
        String StuID;
        String url;
        int time;

        //对数据进行排序，然后再刷新
        for (int i = 0; i < respondeStudentList.size() - 1; i++) {
            for (int j = 0; j < respondeStudentList.size() - i - 1; j++) {
                if (respondeStudentList.get(j).getTime() > respondeStudentList.get(j + 1).getTime()) {
                    name = respondeStudentList.get(j + 1).getName();
                    StuID = respondeStudentList.get(j + 1).getStuID();
                    url = respondeStudentList.get(j + 1).getUrl();
                    time = respondeStudentList.get(j + 1).getTime();

                    String name1 = respondeStudentList.get(j).getName();
                    String StuID1 = respondeStudentList.get(j).getStuID();
                    String url1 = respondeStudentList.get(j).getUrl();
                    int time1 = respondeStudentList.get(j).getTime();

                    respondeStudentList.get(j + 1).setName(name1);
                    respondeStudentList.get(j + 1).setStuID(StuID1);
                    respondeStudentList.get(j + 1).setUrl(url1);
                    respondeStudentList.get(j + 1).setTime(time1);

                    respondeStudentList.get(j).setName(name);
                    respondeStudentList.get(j).setStuID(StuID);
                    respondeStudentList.get(j).setUrl(url);
                    respondeStudentList.get(j).setTime(time);
                }
            }
        }
        // handlerMain ignores arg1; any message it receives causes a full refresh.
        Message message = new Message();
        message.arg1 = 1;
        handler.sendMessage(message);
    }

    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (getActivity() == null)
                return null;
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.responder_student_view, null, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // Image, name and time all come from the object at this position. After a sort, that
            // object holds whatever data was copied into it.
            ImageLoader.getInstace().loadCircleImg(getActivity(), holder.iv_student_icon, respondeStudentList.get(position).getUrl());

            // An empty name leaves whatever text the view already holds.
            if (StringUtil.isNotEmpty(respondeStudentList.get(position).getName())) {
                holder.student_name.setText(respondeStudentList.get(position).getName());
            }

            if (StringUtil.isNotEmpty("" + respondeStudentList.get(position).getTime())) {
                // Time is stored in milliseconds and shown in seconds, so 2340 becomes "2.34s".
                String str = df.format(Double.parseDouble(respondeStudentList.get(position).getTime() + "") / 1000);
                holder.responder_time.setText(str + "s");
            }

            // The first three ranks get their own backgrounds, and all later ranks share a default
            // one.
            if (position == 0) {
                holder.responder_time.setBackgroundResource(R.drawable.responde_no1);
            } else if (position == 1) {
                holder.responder_time.setBackgroundResource(R.drawable.responde_no2);
            } else if (position == 2) {
                holder.responder_time.setBackgroundResource(R.drawable.responde_no3);
            } else {
                holder.responder_time.setBackgroundResource(R.drawable.responde_no0);
            }
        }

        @Override
        public int getItemCount() {
            return respondeStudentList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView iv_student_icon;
            private TextView student_name;
            private TextView responder_time;

            public ViewHolder(View itemView) {
                super(itemView);
                iv_student_icon = (ImageView) itemView.findViewById(R.id.iv_student_icon);
                student_name = (TextView) itemView.findViewById(R.id.student_name);
                responder_time = (TextView) itemView.findViewById(R.id.responder_time);
            }
        }
    }

}

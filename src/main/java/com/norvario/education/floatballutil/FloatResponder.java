/*
 * Shows the students who answered in a quick-answer round, fastest first. startResponder binds a
 * five-column grid and creates a relay Handler. Each updateData call looks the account number up
 * in the grouped class data, appends any match with its time, sorts by time under this object's
 * lock, and posts to the HandlerThread, which forwards to handlerMain. handlerMain copies the
 * sorted list into displayStudentList, the only list the adapter reads. clean empties both lists,
 * and getClassRoomInfo writes up to the first ten names to the classroom record.
 */
package com.norvario.education.floatballutil;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvario.education.R;
import com.norvario.education.entity.ResponderStudent;
import com.norvario.education.httprequest.httpresponse.StudentDataResponse;
import com.norvario.education.imageloader.ImageLoader;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.TeacherLocalControlUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FloatResponder {

    /**
     * Used by the adapter for inflation and image loading; null until startResponder sets it.
     */
    private Context context;
    private List<StudentDataResponse.DataBean> schoolSubGroupStudent;
    /**
     * Sorted working list, written by updateData while holding the lock.
     */
    private List<ResponderStudent> respondeStudentList = new ArrayList<>();
    /**
     * Snapshot for the main thread, read by the adapter; it is replaced as a whole and never
     * changed in place.
     */
    private List<ResponderStudent> displayStudentList = new ArrayList<>();
    /**
     * Two decimal places; for example, 1234 ms becomes 1.23.
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    private RecyclerViewAdapter recyclerViewAdapter;
    private Handler handler;
    /**
     * Static, so a single HandlerThread is shared by all FloatResponder instances for as long as
     * it stays alive.
     */
    private static HandlerThread handlerThread;
    private Handler handlerMain = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // Runs on the main thread, reached through the HandlerThread relay that updateData
            // posts to. The adapter reads only a main-thread copy taken under the lock.
            List<ResponderStudent> copy = new ArrayList<>();
            synchronized (FloatResponder.this) {
                for (ResponderStudent s : respondeStudentList) {
                    copy.add(new ResponderStudent(s.getName(), s.getStuID(), s.getUrl(), s.getTime()));
                }
            }
            displayStudentList = copy;
            recyclerViewAdapter.notifyDataSetChanged();

            return false;

        }
    });

    /**
     * startResponder must run before updateData, because handler is only created here. The
     * HandlerThread started by the first call is shared by every later one.
     */
    public void startResponder(Context context, List<StudentDataResponse.DataBean> schoolSubGroupStudent, RecyclerView recyclerView) {
        // A null context returns before anything else; recyclerView is dereferenced without a
        // check.
        if (context == null) {
            return;
        }
        this.context = context;
        this.schoolSubGroupStudent = schoolSubGroupStudent;
        recyclerView.setLayoutManager(new GridLayoutManager(context, 5, GridLayoutManager.VERTICAL, false));
        recyclerViewAdapter = new RecyclerViewAdapter();
        recyclerView.setAdapter(recyclerViewAdapter);

        if (handlerThread == null || !handlerThread.isAlive()) {
            handlerThread = new HandlerThread("handlerThread");
            handlerThread.start();
        }
        // A new relay handler is created on each call, on the shared looper; it forwards a fresh
        // Message because the one being dispatched cannot be resent.
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Message message = new Message();
                message.arg1 = msg.arg1;
                handlerMain.sendMessage(message);
            }
        };
    }

    /**
     * Synchronized on this, the same lock handlerMain copies under, so appending and sorting never
     * overlap with a snapshot.
     */
    public synchronized void updateData(String accountNo, int time) {
        //收到的数据不为空
        if (StringUtil.isEmpty(accountNo)) {
            return;
        }
        // An unknown account number appends nothing, but the list is still sorted and a refresh is
        // still posted.
        transformData(accountNo, time);

        // Bubble sort, ascending by time, that swaps field values rather than objects, so each
        // ResponderStudent stays at its index while its contents move. Example with times [2500,
        // 900, 1700]: j=0 swaps to [900, 2500, 1700], j=1 swaps to [900, 1700, 2500]. Equal times
        // are never swapped, so ties keep their arrival order.
        for (int i = 0; i < respondeStudentList.size() - 1; i++) {//控制冒泡的轮数
            for (int j = 0; j < respondeStudentList.size() - i - 1; j++) {
                //比较相邻两个元素
                if (respondeStudentList.get(j).getTime() > respondeStudentList.get(j + 1).getTime()) {

                    //升序，改成<即可降序
                    //交换位置
                    String name = respondeStudentList.get(j + 1).getName();
                    String stuID = respondeStudentList.get(j + 1).getStuID();
                    String url = respondeStudentList.get(j + 1).getUrl();
                    int times = respondeStudentList.get(j + 1).getTime();

                    String name1 = respondeStudentList.get(j).getName();
                    String stuID1 = respondeStudentList.get(j).getStuID();
                    String url1 = respondeStudentList.get(j).getUrl();
                    int times1 = respondeStudentList.get(j).getTime();

                    //交换数据
                    respondeStudentList.get(j + 1).setName(name1);
                    respondeStudentList.get(j + 1).setStuID(stuID1);
                    respondeStudentList.get(j + 1).setUrl(url1);
                    respondeStudentList.get(j + 1).setTime(times1);

                    respondeStudentList.get(j).setName(name);
                    respondeStudentList.get(j).setStuID(stuID);
                    respondeStudentList.get(j).setUrl(url);
                    respondeStudentList.get(j).setTime(times);

                }
            }
        }

        // handlerMain does not read arg1; the message only signals that a refresh is needed.
        Message message = new Message();
        message.arg1 = 1;
        handler.sendMessage(message);


    }

    /**
     * Scans every group and appends each match. An account number listed in two groups, or sent
     * twice, gives two rows.
     */
    public void transformData(String accountNo, int time) {
        if (EmptyUtils.isEmpty(schoolSubGroupStudent)) {
            return;
        }

        for (int i = 0; i < schoolSubGroupStudent.size(); i++) {
            if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent() != null) {
                for (int j = 0; j < schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().size(); j++) {
                    if (accountNo.equals(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo())) {
                        ResponderStudent responderStudent = new ResponderStudent(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getStudentName(),
                                schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo(),
                                schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getIconUrl(),
                                time);
                        respondeStudentList.add(responderStudent);
                        LogUtils.file("学生抢答进来，将他放在列表中，准备进行排序" + respondeStudentList);
                    }
                }
            }
        }


    }

    /**
     * Replaces the list instead of clearing it; the adapter's shown copy is replaced too, so it
     * sees an empty list.
     */
    public void clean() {

        // Does nothing before startResponder has created the adapter.
        if (respondeStudentList != null && recyclerViewAdapter != null) {
            respondeStudentList = new ArrayList<>();
            displayStudentList = new ArrayList<>();
            recyclerViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Joins names in sorted order, each followed by the separator "、". With ten or more answers,
     * only the first ten are written under one prefix; with fewer, all are written under another.
     * An empty list records nothing.
     */
    public void getClassRoomInfo() {

        String title = "";
        if (EmptyUtils.isNotEmpty(respondeStudentList)) {

            // Example: with 12 answers, only names 1 to 10 are written.
            if (respondeStudentList.size() >= 10) {
                for (int i = 0; i < 10; i++) {
                    title = title + respondeStudentList.get(i).getName() + "、";
                }
                TeacherLocalControlUtils.addClassroomDetailInfo("O02", "", "抢答前十名学生：" + title);
            } else {
                if (respondeStudentList.size() <= 10) {
                    for (int i = 0; i < respondeStudentList.size(); i++) {
                        title = title + respondeStudentList.get(i).getName() + "、";
                    }
                    TeacherLocalControlUtils.addClassroomDetailInfo("O02", "", "已抢答的学生：" + title);
                }
            }
            LogUtils.files("已抢答的学生" + title);
        }

    }


    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView iv_student_icon;
            private TextView student_name;
            private TextView responder_time;

            public ViewHolder(View view) {
                super(view);
                iv_student_icon = view.findViewById(R.id.iv_student_icon);
                student_name = view.findViewById(R.id.student_name);
                responder_time = view.findViewById(R.id.responder_time);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (context == null) {
                return null;
            }
            //将自定义的组件布局加载进来
            View view = LayoutInflater.from(context).inflate(R.layout.responder_student_view, null, false);
            //将自定义组件布局传给ViewHolder实例
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // Every value is read from displayStudentList, so the rows and getItemCount come from
            // the same snapshot.
            ImageLoader.getInstace().loadCircleImg(context, holder.iv_student_icon, displayStudentList.get(position).getUrl());

            if (StringUtil.isNotEmpty(displayStudentList.get(position).getName())) {
                holder.student_name.setText(displayStudentList.get(position).getName());
            }
            if (StringUtil.isNotEmpty(displayStudentList.get(position).getTime() + "")) {
                // The time is in milliseconds and divided by 1000; for example, 1234 is shown as
                // "1.23s".
                String time = df.format(Double.parseDouble(displayStudentList.get(position).getTime() + "") / 1000);
                holder.responder_time.setText(time + "s");
            }

            // The first three ranks get their own backgrounds. The background is set on every bind
            // because view holders are recycled.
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
            return displayStudentList.size();
        }

    }

}

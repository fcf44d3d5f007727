package com.cynorel.whiteboardlib.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.FileUtils;
import com.cynorel.whiteboardlib.bean.SketchData;
import com.cynorel.whiteboardlib.widget.SketchView;

import java.io.File;

/**
 * 白板：画笔、橡皮、撤销、清空，底图上书写，保存为图片交给宿主。
 * <p>
 * 三种用法，由 newInstance 传入的回调决定显示哪些按钮：
 * 老师端（发送全班、发送组长、查看作答、添加白板、推送范例、奖励），
 * 学生端（交给老师、批改、我的答案、查看范例、推荐范例、范例列表、组长批改），
 * 答题（完成，可带上次的 SketchData 接着画）。
 */
public class WhiteBoardFragment extends Fragment implements View.OnClickListener {

    /**
     * 学生交给老师前的确认框，老师结束作答时由学生端关闭
     */
    public static AlertDialog dialogSendTeacher;

    private SendBtnCallback sendBtnCallback;
    private LookAnswerListBtnCallback lookAnswerListBtnCallback;
    private SendExampleBtnCallback sendExampleBtnCallback;
    private OnAddWhiteBoardCallback onAddWhiteBoardCallback;
    private SendExampleAWardBtnCallback sendExampleAWardBtnCallback;
    private SendLeaderBtnCallback sendLeaderBtnCallback;
    private SendTeacherBtnCallback sendTeacherBtnCallback;
    private SendPaperBtnCallback sendPaperBtnCallback;
    private SketchData sketchData;

    protected View rootView;
    protected SketchView sketchView;
    private View llManage;
    private TextView tvPen;
    private TextView tvEraser;

    public interface SendBtnCallback {
        void onSendBtnClick(File file);
    }

    public interface LookAnswerListBtnCallback {
        void onLookAnswerList();
    }

    public interface SendExampleBtnCallback {
        void onSendExampleClick();
    }

    public interface OnAddWhiteBoardCallback {
        void onAddWhiteBoardClick();
    }

    public interface SendExampleAWardBtnCallback {
        void onSendExampleAWardClick();
    }

    public interface SendLeaderBtnCallback {
        void onSendLeaderBtnClick(File file);
    }

    public interface SendPaperBtnCallback {
        void onSendPaperClick(File file);
    }

    /**
     * num 为 0 时交给老师，为 1 时提交批改
     */
    public interface SendTeacherBtnCallback {
        void onSendBtnClick(File file, int num);

        void lookMyAnswer();

        void lookExample();

        void examplePush(File file, int num);

        void lockExampleList();

        void leaderCorrect();
    }

    /**
     * 老师端白板
     */
    public static WhiteBoardFragment newInstance(SendBtnCallback sendBtnCallback, LookAnswerListBtnCallback lookAnswerListBtnCallback,
                                                 SendExampleBtnCallback sendExampleBtnCallback, OnAddWhiteBoardCallback onAddWhiteBoardCallback,
                                                 SendExampleAWardBtnCallback sendExampleAWardBtnCallback, SendLeaderBtnCallback sendLeaderBtnCallback) {
        WhiteBoardFragment fragment = new WhiteBoardFragment();
        fragment.sendBtnCallback = sendBtnCallback;
        fragment.lookAnswerListBtnCallback = lookAnswerListBtnCallback;
        fragment.sendExampleBtnCallback = sendExampleBtnCallback;
        fragment.onAddWhiteBoardCallback = onAddWhiteBoardCallback;
        fragment.sendExampleAWardBtnCallback = sendExampleAWardBtnCallback;
        fragment.sendLeaderBtnCallback = sendLeaderBtnCallback;
        return fragment;
    }

    /**
     * 学生端白板
     */
    public static WhiteBoardFragment newInstance(SendTeacherBtnCallback sendTeacherBtnCallback) {
        WhiteBoardFragment fragment = new WhiteBoardFragment();
        fragment.sendTeacherBtnCallback = sendTeacherBtnCallback;
        return fragment;
    }

    /**
     * 答题白板，sketchData 为上次的内容（可为 null）
     */
    public static WhiteBoardFragment newInstance(SendPaperBtnCallback sendPaperBtnCallback, SketchData sketchData) {
        WhiteBoardFragment fragment = new WhiteBoardFragment();
        fragment.sendPaperBtnCallback = sendPaperBtnCallback;
        fragment.sketchData = sketchData;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wb_fragment_view, container, false);
        sketchView = (SketchView) rootView.findViewById(R.id.sketch_view);
        if (sketchData != null) {
            sketchView.setSketchData(sketchData);
        } else {
            sketchData = sketchView.getSketchData();
        }
        llManage = rootView.findViewById(R.id.ll_manage);
        tvPen = (TextView) rootView.findViewById(R.id.tv_pen);
        tvEraser = (TextView) rootView.findViewById(R.id.tv_eraser);
        tvPen.setSelected(true);
        int[] ids = {R.id.tv_pen, R.id.tv_eraser, R.id.tv_undo, R.id.tv_clear, R.id.tv_send, R.id.tv_send_leader,
                R.id.tv_look_answer, R.id.tv_add, R.id.tv_send_example, R.id.tv_award, R.id.tv_send_teacher,
                R.id.tv_correct, R.id.tv_my_answer, R.id.tv_look_example, R.id.tv_example_push, R.id.tv_example_list,
                R.id.tv_leader_correct, R.id.tv_send_paper};
        for (int id : ids) {
            rootView.findViewById(id).setOnClickListener(this);
        }
        if (sendBtnCallback != null) {
            show(true, R.id.tv_send, R.id.tv_send_leader, R.id.tv_look_answer);
        }
        if (sendPaperBtnCallback != null) {
            show(true, R.id.tv_send_paper);
        }
        return rootView;
    }

    /**
     * library R.id values are not constants, so no switch here
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_pen || id == R.id.tv_eraser) {
            tvPen.setSelected(id == R.id.tv_pen);
            tvEraser.setSelected(id == R.id.tv_eraser);
            sketchView.setStrokeType(id == R.id.tv_pen ? SketchView.STROKE_TYPE_DRAW : SketchView.STROKE_TYPE_ERASER);
        } else if (id == R.id.tv_undo) {
            sketchView.undo();
        } else if (id == R.id.tv_clear) {
            sketchView.erase();
        } else if (id == R.id.tv_send) {
            sendBtnCallback.onSendBtnClick(getWBPic());
        } else if (id == R.id.tv_send_leader) {
            sendLeaderBtnCallback.onSendLeaderBtnClick(getWBPic());
        } else if (id == R.id.tv_look_answer) {
            lookAnswerListBtnCallback.onLookAnswerList();
        } else if (id == R.id.tv_add) {
            onAddWhiteBoardCallback.onAddWhiteBoardClick();
        } else if (id == R.id.tv_send_example) {
            sendExampleBtnCallback.onSendExampleClick();
        } else if (id == R.id.tv_award) {
            sendExampleAWardBtnCallback.onSendExampleAWardClick();
        } else if (id == R.id.tv_send_teacher) {
            dialogSendTeacher = new AlertDialog.Builder(getActivity())
                    .setMessage("确定把白板交给老师吗？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sendTeacherBtnCallback.onSendBtnClick(getWBPic(), 0);
                        }
                    }).show();
        } else if (id == R.id.tv_correct) {
            sendTeacherBtnCallback.onSendBtnClick(getWBPic(), 1);
        } else if (id == R.id.tv_my_answer) {
            sendTeacherBtnCallback.lookMyAnswer();
        } else if (id == R.id.tv_look_example) {
            sendTeacherBtnCallback.lookExample();
        } else if (id == R.id.tv_example_push) {
            sendTeacherBtnCallback.examplePush(getWBPic(), 0);
        } else if (id == R.id.tv_example_list) {
            sendTeacherBtnCallback.lockExampleList();
        } else if (id == R.id.tv_leader_correct) {
            sendTeacherBtnCallback.leaderCorrect();
        } else if (id == R.id.tv_send_paper) {
            sendPaperBtnCallback.onSendPaperClick(getWBPic());
        }
    }

    protected void show(boolean visible, int... ids) {
        for (int id : ids) {
            rootView.findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    protected void setText(int id, String text) {
        ((TextView) rootView.findViewById(id)).setText(text);
    }

    /**
     * 白板存为图片，失败时为 null
     */
    public File getWBPic() {
        Bitmap bitmap = sketchView.createBitmap();
        return bitmap == null ? null : FileUtils.saveBitmap(bitmap);
    }

    public SketchData getSketchData() {
        return sketchView.getSketchData();
    }

    /**
     * 以本地图片为底图新起一块白板（清空笔画）
     */
    public void addPhotoByPath(String path) {
        sketchView.setBackgroundPhoto(BitmapFactory.decodeFile(path));
    }

    /**
     * 显示一张图片（题目、范例、答案）为底图，清空笔画
     */
    public void addPhotoNoByPath(String path) {
        addPhotoByPath(path);
    }

    // 老师端

    /**
     * 新的一页：清空笔画，可书写和发送
     */
    public void add() {
        sketchView.erase();
        writable(true);
        show(true, R.id.tv_send, R.id.tv_send_leader);
        show(false, R.id.tv_add);
    }

    /**
     * 查看范例时：不能书写和发送，可添加白板
     */
    public void closeMangeAndSend() {
        writable(false);
        show(false, R.id.tv_send, R.id.tv_send_leader);
        show(true, R.id.tv_add);
    }

    /**
     * 查看范例时：不能书写，可添加白板
     */
    public void closeMangeAnd() {
        writable(false);
        show(true, R.id.tv_add);
    }

    /**
     * 已推送给学生、作答进行中：不能书写、发送和添加
     */
    public void closeMangeAndSendStudent() {
        writable(false);
        show(false, R.id.tv_send, R.id.tv_send_leader, R.id.tv_add);
    }

    /**
     * 作答结束：可添加白板
     */
    public void overMission() {
        show(true, R.id.tv_add);
    }

    public void openSendExample() {
        show(true, R.id.tv_send_example);
    }

    public void closeSendExample() {
        show(false, R.id.tv_send_example, R.id.tv_award);
    }

    public void openSendReward() {
        show(true, R.id.tv_award);
    }

    // 学生端

    public void setFrom(String from) {
        setText(R.id.tv_from, from);
        show(true, R.id.tv_from);
    }

    public void setExampleFrom(String name) {
        setFrom("范例：" + name);
        show(true, R.id.tv_look_example);
    }

    /**
     * 新题目：可书写，可交给老师
     */
    public void openSendTeacher() {
        writable(true);
        show(true, R.id.tv_send_teacher);
        show(false, R.id.tv_correct);
    }

    /**
     * 批改同学的答案：可书写，可提交批改
     */
    public void openCorrectOver() {
        writable(true);
        show(true, R.id.tv_correct);
        show(false, R.id.tv_send_teacher);
    }

    /**
     * 交卷（studentPush）后关闭交给老师，提交批改后关闭批改
     */
    public void closeSendTeacher(String sendType) {
        show(false, "studentPush".equals(sendType) ? R.id.tv_send_teacher : R.id.tv_correct);
    }

    /**
     * 关闭白板作答：不能再书写和提交
     */
    public void closeBai() {
        writable(false);
        show(false, R.id.tv_send_teacher, R.id.tv_correct);
    }

    /**
     * 打开“我的答案”，在自己的答案和批改之间切换
     */
    public void openAdd() {
        show(true, R.id.tv_my_answer);
    }

    public void closeAdd() {
        show(false, R.id.tv_my_answer);
    }

    public void changeAnswerText(String text) {
        setText(R.id.tv_my_answer, text);
    }

    public void openExample() {
        show(true, R.id.tv_example_push);
    }

    public void closeExample() {
        show(false, R.id.tv_example_push);
    }

    public void ExampleListOpen() {
        show(true, R.id.tv_example_list);
    }

    public void ExampleListClose() {
        show(false, R.id.tv_example_list);
    }

    public void openLeaderCorrect() {
        show(true, R.id.tv_leader_correct);
    }

    public void closeLeaderCorrect() {
        show(false, R.id.tv_leader_correct);
    }

    protected void writable(boolean writable) {
        sketchView.setWritable(writable);
        llManage.setVisibility(writable ? View.VISIBLE : View.GONE);
    }
}

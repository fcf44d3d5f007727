/*
 * Shows a preview of a micro-class task: it reads the task identifiers from its arguments, fetches
 * the course task detail, then embeds a video child fragment and sets up the practice and paper
 * buttons. LoadSir wraps the inflated view, so the page switches between loading, empty,
 * network-error and content states, and a reload repeats getData. Button colours and click gating
 * depend on the isFinish status string and on a "video finished" flag that CommonDatas stores
 * under the account id plus the task id plus the video name. EventBus messages update isFinish and
 * button visibility after creation; registration in onCreateView is paired with unregistration in
 * onDestroyView.
 */
package com.norvario.education.preview.action;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.norvario.education.R;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.callback.EmptyCallback;
import com.norvario.education.callback.LoadingCallback;
import com.norvario.education.callback.NetErrorCallback;
import com.norvario.education.entity.EventBusMsg;
import com.norvario.education.entity.MessageEvent4;
import com.norvario.education.entity.TestPaperInfo;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiGetCourseTaskDetail;
import com.norvario.education.httprequest.httpresponse.CourseDetailResponse;
import com.norvario.education.preview.backrefresh.MessageEvent;
import com.norvario.education.preview.backrefresh.MessageEvent3;
import com.norvario.education.preview.pager.PreViewAfterAnswerActivity;
import com.norvario.education.preview.pager.PreViewExperienceActivity;
import com.norvario.education.preview.pager.PreviewAnswerPaperActivity;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.FragmentUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.view.RoundTextView;
import com.norvario.education.view.RoundViewDelegate;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * des: 微课
 */
public class PreviewMicroClassFragment extends BaseFragment {
    /**
     * Argument keys: every newInstance variant writes them and onCreateView reads them back. A key
     * that a shorter variant leaves out falls back to the default given in onCreateView.
     */
    private static final String KEY_TASK_ID = "TASK_ID";
    private static final String KEY_COURSE_ID = "COURSE_ID";
    private static final String KEY_TASK_TYPE = "TASK_TYPE";
    private static final String KEY_IS_FINISH = "IS_FINISH";
    private static final String KEY_IS_CLASS_ID = "class_id";
    private static final String KEY_MOTIFY = "motify";
    private static final String KEY_IS_OVERDUE = "IS_OVERDUE";
    private static final String KEY_IS_MODIFY = "KEY_IS_MODIFY";//修改提交的答案
    private static final String KEY_ALLOW_COMMENTS = "KEY_ALLOW_COMMENTS";
    @BindView(R.id.fl_content)
    FrameLayout mFlContent;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_think)
    RoundTextView tvThink;
    @BindView(R.id.goToPaper)
    RoundTextView goToPaper;
    Unbinder unbinder;
    private String mTaskId;
    private String tchCourseId;
    private LoadService loadService;
    private PreviewMicroClassVideoFragment mMicroClassVideoFragment;
    /**
     * Set in onSuccess to true when the first data item carries test paper info. It decides
     * whether tvThink visibility is managed here and in onEvent3.
     */
    boolean have_paper = false;
    private String testPaperId;
    private String duration;
    private String durationStudent;
    private String taskType;
    private String isFinish;
    private String classId;
    private String modifyAfterSubmit;
    private String videoName;
    private String appraiseId = "";
    private boolean isOverdue;
    private boolean isModify = false;
    private String allowComments;

    /**
     * With this variant isModify ends up false and allowComments ends up "", because onCreateView
     * reads those keys with defaults.
     */
    public static PreviewMicroClassFragment newInstance(String taskId, String tchCourseId, String taskType, String isFinish, String classId, String modifyAfterSubmit, boolean isOverdue) {
        Bundle args = new Bundle();
        args.putString(KEY_TASK_ID, taskId);
        args.putString(KEY_COURSE_ID, tchCourseId);
        args.putString(KEY_TASK_TYPE, taskType);
        args.putString(KEY_IS_FINISH, isFinish);
        args.putString(KEY_IS_CLASS_ID, classId);
        args.putString(KEY_MOTIFY, modifyAfterSubmit);//修改提交
        args.putBoolean(KEY_IS_OVERDUE, isOverdue);//是否过期
        PreviewMicroClassFragment fragment = new PreviewMicroClassFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds isModify; allowComments still falls back to "" in onCreateView.
     */
    public static PreviewMicroClassFragment newInstance(String taskId, String tchCourseId, String taskType, String isFinish, String classId, String modifyAfterSubmit, boolean isOverdue, boolean isModify) {
        Bundle args = new Bundle();
        args.putString(KEY_TASK_ID, taskId);
        args.putString(KEY_COURSE_ID, tchCourseId);
        args.putString(KEY_TASK_TYPE, taskType);
        args.putString(KEY_IS_FINISH, isFinish);
        args.putString(KEY_IS_CLASS_ID, classId);
        args.putString(KEY_MOTIFY, modifyAfterSubmit);//修改提交
        args.putBoolean(KEY_IS_OVERDUE, isOverdue);//是否过期
        args.putBoolean(KEY_IS_MODIFY, isModify);//修改提交的答案
        PreviewMicroClassFragment fragment = new PreviewMicroClassFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Full variant: allowComments is forwarded to the video fragment in onSuccess.
     */
    public static PreviewMicroClassFragment newInstance(String taskId, String tchCourseId, String taskType, String isFinish, String classId, String modifyAfterSubmit, boolean isOverdue, boolean isModify, String allowComments) {
        Bundle args = new Bundle();
        args.putString(KEY_TASK_ID, taskId);
        args.putString(KEY_COURSE_ID, tchCourseId);
        args.putString(KEY_TASK_TYPE, taskType);
        args.putString(KEY_IS_FINISH, isFinish);
        args.putString(KEY_IS_CLASS_ID, classId);
        args.putString(KEY_MOTIFY, modifyAfterSubmit);//修改提交
        args.putBoolean(KEY_IS_OVERDUE, isOverdue);//是否过期
        args.putBoolean(KEY_IS_MODIFY, isModify);//修改提交的答案
        args.putString(KEY_ALLOW_COMMENTS, allowComments);
        PreviewMicroClassFragment fragment = new PreviewMicroClassFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The fields are filled before getData runs, because the request and its callbacks use
        // tchCourseId, mTaskId, isFinish and the other values.
        if (getArguments() != null) {
            mTaskId = getArguments().getString(KEY_TASK_ID);
            tchCourseId = getArguments().getString(KEY_COURSE_ID);
            taskType = getArguments().getString(KEY_TASK_TYPE);
            isFinish = getArguments().getString(KEY_IS_FINISH);
            classId = getArguments().getString(KEY_IS_CLASS_ID);
            modifyAfterSubmit = getArguments().getString(KEY_MOTIFY);
            isOverdue = getArguments().getBoolean(KEY_IS_OVERDUE, false);
            isModify = getArguments().getBoolean(KEY_IS_MODIFY, false);//修改提交的答案
            allowComments = getArguments().getString(KEY_ALLOW_COMMENTS, "");
        }
        View view = inflater.inflate(R.layout.fragment_micro_class_preview, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so the @Subscribe handlers below only
        // fire while the view exists.
        EventBus.getDefault().register(this);
        getData();
        // The reload listener shows the loading state and repeats the same request. That lets a
        // user retry from the empty or error screen.
        loadService = LoadSir.getDefault().register(view, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadService.showCallback(LoadingCallback.class);
                getData();
            }
        });
        // The LoadSir wrapper is returned instead of the raw view, because LoadSir swaps its state
        // screens inside this wrapper layout.
        return loadService.getLoadLayout();
    }

    /**
     * Sends the account id twice, the fixed code "A03" and the preview school id with the course
     * and task ids. Empty data shows EmptyCallback and a toast, onError shows the message and
     * EmptyCallback, and onFailure shows NetErrorCallback.
     */
    public void getData() {
        //预览应该传的是预览学校的id
        new ApiGetCourseTaskDetail().getCourseDetail(CommonDatas.getAccountId(), "A03", CommonDatas.getPreviewSchoolId(), CommonDatas.getAccountId(), tchCourseId, mTaskId, new ApiCallback<CourseDetailResponse>() {
            @Override
            public void onSuccess(CourseDetailResponse model) {
                // The response can arrive after the fragment is detached. Touching views or
                // getChildFragmentManager then would fail, so the result is dropped.
                if (!isAdded()) {
                    return;
                }
                if (EmptyUtils.isEmpty(model.getData())) {
                    loadService.showCallback(EmptyCallback.class);
                    showToast("后台返回数据有误！");
                    return;
                }
                loadService.showSuccess();
                // Only the first element of the returned data list is used, here and in every line
                // below.
                if (EmptyUtils.isEmpty(model.getData().get(0).getTestPaperInfo())) {
                    //没有绑定试卷
                    have_paper = false;
                    goToPaper.setVisibility(View.GONE);
                } else {
                    have_paper = true;
                    // Appending "" turns the numeric id into a string. When there is no paper,
                    // testPaperId, duration and durationStudent stay null and are passed that way
                    // to the video fragment.
                    testPaperId = model.getData().get(0).getTestPaperInfo().get(0).getTestPaperSectionInfo().getTestPaperId() + "";
                    duration = model.getData().get(0).getDuration() + "";
                    durationStudent = model.getData().get(0).getDurationStudent();
                    goToPaper.setVisibility(View.VISIBLE);
                }
                // The URL is split on literal dots and the last piece is kept as the extension.
                // For example "x/lesson.mp4" gives the pieces "x/lesson" and "mp4", so
                // coursewareName "Intro" with coursewareId 12 gives "Intro_12.mp4". A URL with no
                // dot makes the whole URL the extension.
                String[] urlParts = model.getData().get(0).getCourseware().getUrl().split("\\.");
                //视频文件名
                videoName = model.getData().get(0).getCourseware().getCoursewareName() + "_" + model.getData().get(0).getCourseware().getCoursewareId() + "." + urlParts[urlParts.length - 1];
                // tvThink is only changed when no paper is bound; with a paper it keeps whatever
                // visibility the layout gives it.
                if (!have_paper) {
                    if (isFinish.equals("S03")) {
                        tvThink.setVisibility(View.GONE);
                    } else {
                        tvThink.setVisibility(View.VISIBLE);
                    }
                }
                // Hands all task state to the video child fragment, including the drag flag and
                // the start and end values from the response.
                mMicroClassVideoFragment = PreviewMicroClassVideoFragment.newInstance(model.getData().get(0).getCourseware(), model.getData().get(0).getTaskId() + "", have_paper, testPaperId, tchCourseId,
                        taskType, duration, durationStudent, isFinish, model.getData().get(0).getIsDrag(), classId, modifyAfterSubmit, videoName, model.getData().get(0).getTvStart(), model.getData().get(0).getTvEnd(), isOverdue, allowComments);
                // The video fragment goes into fl_content through this fragment's own child
                // manager, so it lives and dies with this fragment.
                FragmentUtils.addFragment(getChildFragmentManager(), mMicroClassVideoFragment, R.id.fl_content);
                //按钮颜色设置
                setBtnStyle();
            }

            @Override
            public void onError(String exception) {
                showToast(exception);
                loadService.showCallback(EmptyCallback.class);
            }

            @Override
            public void onFailure() {
                showToast("网络错误！");
                loadService.showCallback(NetErrorCallback.class);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife bindings are released here; handlers that touch views must not run after
        // this, which the unregister call below ensures.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 根据任务完成状态和视频是否看完设置按钮颜色
     */
    public void setBtnStyle() {
        // Both buttons always share one state. They are fully opaque green with white text when
        // the task status is "S03" or the video was watched. Otherwise both the background and the
        // text get alpha 0x80, which is about half transparent.
        RoundViewDelegate delegate = tvThink.getDelegate();
        RoundViewDelegate goToPaperDelegate = goToPaper.getDelegate();
        // The flag key is plain concatenation: account "7", task "15" and video "Intro_12.mp4"
        // give "715Intro_12.mp4". If this runs before onSuccess, videoName is null and the key
        // contains "null".
        boolean videoPlayFinsh = CommonDatas.getVideoPlayFinsh(CommonDatas.getAccountId() + mTaskId + videoName);
        if ("S03".equals(isFinish) || videoPlayFinsh) {
            //可练习
            delegate.setBackgroundColor(Color.parseColor("#22ad7e"));
            goToPaperDelegate.setBackgroundColor(Color.parseColor("#22ad7e"));

            tvThink.setTextColor(Color.parseColor("#ffffff"));
            goToPaper.setTextColor(Color.parseColor("#ffffff"));
        } else {
            //不可练习
            delegate.setBackgroundColor(Color.parseColor("#8022ad7e"));
            goToPaperDelegate.setBackgroundColor(Color.parseColor("#8022ad7e"));

            tvThink.setTextColor(Color.parseColor("#80ffffff"));
            goToPaper.setTextColor(Color.parseColor("#80ffffff"));
        }
    }

    @OnClick({R.id.tv_back, R.id.goToPaper, R.id.tv_think})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The MessageEvent is posted before popping, so the task list can refresh. Popping
            // uses the parent fragment's child manager, so this fragment must be hosted inside a
            // parent fragment.
            case R.id.tv_back:
                //退出之前刷新任务列表
                EventBus.getDefault().post(new MessageEvent());
                FragmentUtils.popFragment(getParentFragment().getChildFragmentManager());
                break;
            case R.id.goToPaper://去答题
                // For a finished task, isModify opens the after-answer screen; otherwise the paper
                // opens again, but only if an id was loaded.
                if ("S03".equals(isFinish)) {//已完成
                    if (isModify) {
                        //改错
                        PreViewAfterAnswerActivity.newIntent(getActivity(), mTaskId, tchCourseId, modifyAfterSubmit, false, false);
                    } else {
                        if (StringUtil.isNotEmpty(testPaperId)) {
                            PreviewAnswerPaperActivity.newIntent(getActivity(), testPaperId, mTaskId, taskType, duration, tchCourseId, durationStudent, modifyAfterSubmit, classId);
                        }
                    }
                } else {
                    // For an unfinished task, the paper opens only after the watched flag is set;
                    // otherwise a toast asks the user to finish the video.
                    boolean videoPlayFinsh = CommonDatas.getVideoPlayFinsh(CommonDatas.getAccountId() + mTaskId + videoName);
                    if (!videoPlayFinsh) {
                        ToastUtils.showLongToast("请看完视频后答题");
                    } else {

                        // testPaperId is null when no paper is bound; the button is hidden in that
                        // case by onSuccess anyway.
                        if (StringUtil.isNotEmpty(testPaperId)) {
                            PreviewAnswerPaperActivity.newIntent(getActivity(), testPaperId, mTaskId, taskType, duration, tchCourseId, durationStudent, modifyAfterSubmit, classId);
                        }
                    }
                }
                break;
            case R.id.tv_think://自由体验

                // Once the status is "S03" this button does nothing; before that it requires the
                // watched flag, just as the paper button does.
                if (!"S03".equals(isFinish)) {
                    boolean videoPlayFinsh = CommonDatas.getVideoPlayFinsh(CommonDatas.getAccountId() + mTaskId + videoName);
                    if (!videoPlayFinsh) {
                        ToastUtils.showLongToast("请看完视频后答题");
                    } else {
                        startIntent();
                    }
                }
                break;
            case R.id.btn_experience:
                if (!"S03".equals(isFinish)) {
                    boolean videoPlayFinsh = CommonDatas.getVideoPlayFinsh(CommonDatas.getAccountId() + mTaskId + videoName);
                    if (!videoPlayFinsh) {
                        ToastUtils.showLongToast("请看完视频后答题");
                    } else {
                        // Delegates to the child video fragment's own startIntent; that fragment
                        // exists only after onSuccess.
                        mMicroClassVideoFragment.startIntent();
                    }
                }
                break;
        }
    }

    /**
     * Opens the experience screen with the current ids; isReviseState is always false here, and
     * appraiseId is passed as this field holds it.
     */
    public void startIntent() {
        Intent intent = new Intent(getActivity(), PreViewExperienceActivity.class);
        intent.putExtra("appraiseId", appraiseId);
        intent.putExtra("classId", classId);
        intent.putExtra("taskId", mTaskId);
        intent.putExtra("isReviseState", false);//false没有评价
        intent.putExtra("mCourseId", tchCourseId);
        startActivity(intent);
    }

    /**
     * 更改任务完成状态
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent3 event) {
        // The event's object becomes the new status string, and the buttons are restyled right
        // away so the colours match it.
        isFinish = event.object.toString();
        setBtnStyle();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent2(MessageEvent4 event) {
    }

    /**
     * 微课部分，控制体验按钮的显示并刷新按钮样式
     *
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent3(EventBusMsg msg) {
        // Code 7001 carries a status: "S01" hides tvThink and any other value shows it, but only
        // when no paper is bound. Code 6009 hides tvThink in every case, and code 7009 re-reads
        // the watched flag through setBtnStyle.
        if (msg.what == 7001) {//处理体验按钮
            if (!have_paper) {
                if (msg.object.toString().equals("S01")) {
                    tvThink.setVisibility(View.GONE);
                } else {
                    tvThink.setVisibility(View.VISIBLE);
                }
            }
        }
        if (msg.what == 6009) {
            tvThink.setVisibility(View.GONE);
        }
        if (msg.what == 7009) {
            setBtnStyle();
        }
    }
}

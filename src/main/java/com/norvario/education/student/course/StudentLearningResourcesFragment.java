/*
 * Shows one course task's learning resource: a header that previews the courseware and can open a
 * downloaded copy, above a paged list of appraisal entries that can be praised, scored, topped,
 * marked as essence, deleted or annotated. onCreateView reads the session account and role, builds
 * the AppraiseAdapter and loads teacher info, then calls getData, whose result builds the header
 * in initHead; when the task is finished, getAppraise also loads page mIndex of entries and merges
 * in class task scores. Opening the resource first tries a local file, then asks the local host's
 * download endpoint, polling it every three seconds on a Timer until the file is ready, and falls
 * back to a signed access URL if that host fails. downloadStart saves the file and openFile hands
 * it to WPS or the photo viewer. The download path shares fileName, filePath, coursewareId,
 * downloading, isDownloadSucceed and timer, the list actions share mIndex and item, and EventBus
 * messages patch rows or reload the list.
 */
package com.norvario.education.student.course;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.jzvd.JZVideoPlayerStandard;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.beiing.flikerprogressbar.FlikerProgressBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.norvario.education.MusicPlayActivity;
import com.norvario.education.PhotoBaiBanActivity;
import com.norvario.education.PhotoViewActivity;
import com.norvario.education.R;
import com.norvario.education.VideoPlayActivity;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.callback.EmptyCallback;
import com.norvario.education.callback.LoadingCallback;
import com.norvario.education.callback.NetErrorCallback;
import com.norvario.education.entity.EventBusMsg;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.api.ApiAddEssence;
import com.norvario.education.httprequest.api.ApiAddPraise;
import com.norvario.education.httprequest.api.ApiAppraiseSetTop;
import com.norvario.education.httprequest.api.ApiAppraiseUnTop;
import com.norvario.education.httprequest.api.ApiDelPraise;
import com.norvario.education.httprequest.api.ApiDeleteAppraise;
import com.norvario.education.httprequest.api.ApiGetAppraiseV2;
import com.norvario.education.httprequest.api.ApiGetCourseTaskDetail;
import com.norvario.education.httprequest.api.ApiGetPraise;
import com.norvario.education.httprequest.api.ApiSelectTeacher;
import com.norvario.education.httprequest.api.ApiTaskAwardStudent;
import com.norvario.education.httprequest.api.ApiUnEssence;
import com.norvario.education.httprequest.api.GetStsAuthAccessUrl;
import com.norvario.education.httprequest.httpresponse.AddPraiseResponse;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.httpresponse.ClassStuTaskScoreResponse;
import com.norvario.education.httprequest.httpresponse.CourseDetailResponse;
import com.norvario.education.httprequest.httpresponse.GetAppraiseResponse;
import com.norvario.education.httprequest.httpresponse.GetPraiseResponse;
import com.norvario.education.httprequest.httpresponse.GetStsAuthAccessUrlRespones;
import com.norvario.education.httprequest.httpresponse.SelectTeacherResponse;
import com.norvario.education.httprequest.previewapi.ApiGetClassStuTaskScore;
import com.norvario.education.ninegrid.ImageInfo;
import com.norvario.education.preview.ui.AutoSizeWebView;
import com.norvario.education.student.adapter.AppraiseAdapter;
import com.norvario.education.teacher.course.RichTextActivity;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.FileUtils;
import com.norvario.education.utils.HtmlStyle;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StoredDatas;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.utils.Utils;
import com.norvario.education.view.PreviewDiscussPopWindow;
import com.zzhoujay.richtext.callback.OnImageClickListener;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明：学生端，学资源
 */
public class StudentLearningResourcesFragment extends BaseFragment {


    /**
     * The RecyclerView is bound by ButterKnife in onCreateView and released through unbinder in
     * onDestroyView, so it must not be touched after the view is destroyed.
     */
    @BindView(R.id.rv)
    RecyclerView mRv;
    /**
     * Holds the ButterKnife binding created in onCreateView; onDestroyView calls unbind on it, so
     * it is non-null from the first onCreateView onward.
     */
    Unbinder unbinder;

    /**
     * These bundle keys are shared by newInstance, which writes the arguments, and onCreate, which
     * reads them back; renaming one side alone makes onCreate read null or false.
     */
    private static final String KEY_TASK_ID = "taskId";
    private static final String KEY_COURSE_ID = "course_id";
    private static final String KEY_TASK_TYPE = "taskType";
    private static final String KEY_IS_FINISH = "isFinish";
    /**
     * Prefix that is added to the file-log lines written by this screen, so its entries can be
     * told apart in the shared log.
     */
    private static final String LOG_TAG = "课程-任务-学资源->";
    private static final int KEY_TAKE_PHOTO = 1;
    private static final String KEY_ANSWER_PIC = "ANSWER_PIC";

    /**
     * Set from the header layout in initHead, so it stays null until getData has succeeded with a
     * courseware that has a source URL; for this reason every progress update checks it for null
     * first.
     */
    FlikerProgressBar roundProgressbar;
    ImageView ivFile;
    /**
     * Task id taken from the arguments in onCreate; it is sent with the appraisal list, score,
     * award and course detail requests and passed to the adapter.
     */
    private String taskId;
    /**
     * Course id taken from the arguments; getData sends it as the course parameter of the task
     * detail request.
     */
    private String tchCourseId;
    private AppraiseAdapter mAdapter;
    /**
     * Teacher list filled by getTeacher for role "A03" and then handed to the adapter.
     */
    List<SelectTeacherResponse.DataBean.ClassTeacherInfoBean> classTeacherInfo;
    /**
     * Result of the praiser scan in addPraise; true means the current account already has a praise
     * on the entry, so the next tap deletes it instead of adding one.
     */
    private boolean isPraise = false;
    /**
     * Scratch reference to the adapter row being changed; addPraise and both score methods
     * reassign it, so each callback fetches the row again by position instead of trusting the
     * earlier value.
     */
    private GetAppraiseResponse.DataBean.AppraiseListInfoBean item;
    /**
     * Courseware from the last successful getData; initHead reads its source URL and id, and
     * downloadWPSFile passes its source URL as the download URL.
     */
    private CourseDetailResponse.DataBean.CoursewareBean coursewareBean;
    private boolean have_paper = false;
    /**
     * LoadSir wrapper around the inflated view; getData switches it between success, empty and
     * network-error states, and its reload listener repeats the first loads.
     */
    private LoadService loadService;
    /**
     * When true, the appraisal list is loaded on create and on reload; otherwise only the course
     * detail is fetched.
     */
    private boolean isFinish;


    /**
     * Builds the fragment with its arguments; for example newInstance("12", "7", true, "T1") gives
     * a fragment that, in onCreate, reads taskId "12", course id "7" and isFinish true.
     */
    public static StudentLearningResourcesFragment newInstance(String taskId, String courseid, boolean isFinish, String taskType) {

        Bundle args1 = new Bundle();
        StudentLearningResourcesFragment fragment = new StudentLearningResourcesFragment();
        args1.putString(KEY_TASK_ID, taskId);
        args1.putString(KEY_TASK_TYPE, taskType);
        args1.putString(KEY_COURSE_ID, courseid);
        args1.putBoolean(KEY_IS_FINISH, isFinish);
        fragment.setArguments(args1);
        return fragment;
    }

    /**
     * Copies the arguments into fields; if the fragment was created without arguments, taskId and
     * tchCourseId stay null and isFinish stays false.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            taskId = getArguments().getString(KEY_TASK_ID);
            tchCourseId = getArguments().getString(KEY_COURSE_ID);
            isFinish = getArguments().getBoolean(KEY_IS_FINISH);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout and binds it before anything touches mRv, because mRv is only
        // assigned by ButterKnife.bind.
        View view = inflater.inflate(R.layout.fragment_learn_resource_studin, container, false);
        unbinder = ButterKnife.bind(this, view);
        // EventBus throws if a subscriber registers twice, and onCreateView can run again for the
        // same fragment after its view is destroyed, so registration is guarded; onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //初始化一些参数
        if (Constants.isListeningInfo) {
            // In listening mode the listening account is used and the role is fixed to "A02";
            // these two fields, not the session values, are sent by getAppraise and getData.
            teacherAccount = CommonDatas.getListeningAccount();
            roleType = "A02";
        } else {
            teacherAccount = CommonDatas.getAccountId();
            roleType = CommonDatas.getRoleType();
        }
        // Local folder for downloaded courseware; downloadWPSFile joins it with fileName to check
        // for an existing copy, and downloadStart saves into it.
        filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/示例学堂/document/";
        //初始化RV
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with no data; its boolean argument comes from the stored session
        // role, not from the roleType field, so in listening mode the two can differ. Tapping an
        // image opens the clicked URL in PhotoViewActivity.
        mAdapter = new AppraiseAdapter(null, "A02".equals(CommonDatas.getRoleType()), getActivity(), taskId, new OnImageClickListener() {
            @Override
            public void imageClicked(List<String> urlList, int index) {
                PhotoViewActivity.newIntent(getActivity(), urlList.get(index));
            }
        });

        // Teacher info and listeners are set up before the adapter is attached; the load-more
        // listener is registered against mRv itself.
        initializeAdapterData();
        initializeListener();
        mRv.setAdapter(mAdapter);

        // Only finished tasks show appraisals; mIndex is reset to 1 so getAppraise replaces the
        // list instead of appending.
        if (isFinish) {
            mIndex = 1;
            getAppraise();
        }

        // The course detail is fetched on every create whether or not the task is finished,
        // because it builds the resource header.
        getData();
        // The reload listener first shows the loading state, then repeats the same requests as the
        // first load, with the page reset to 1 when the task is finished.
        loadService = LoadSir.getDefault().register(view, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadService.showCallback(LoadingCallback.class);
                if (isFinish) {
                    mIndex = 1;
                    getAppraise();
                }
                getData();
            }
        });
        // The LoadSir layout wraps the inflated view, so it is returned in place of the view
        // itself; returning the plain view would stop the loading, empty and error states from
        // showing.
        return loadService.getLoadLayout();
    }

    /**
     * 功能：初始化RV Adapter需要的数据
     */
    private void initializeAdapterData() {
        // Fills the adapter's teacher list in one of three ways: from the stored listening-teacher
        // data in listening mode, by an async request for role "A03", or from the current user for
        // role "A02"; for any other role no teacher info is set.
        if (Constants.isListeningInfo) {
            ArrayList<SelectTeacherResponse.DataBean.ClassTeacherInfoBean> teacherInfoLtr = new ArrayList<SelectTeacherResponse.DataBean.ClassTeacherInfoBean>();
            SelectTeacherResponse.DataBean.ClassTeacherInfoBean teacherInfoBean = new SelectTeacherResponse.DataBean.ClassTeacherInfoBean();
            teacherInfoBean.setTchIconUrl(CommonDatas.getTeacherIcon());
            teacherInfoBean.setTeacherName(CommonDatas.getTeacherName());
            teacherInfoBean.setSubjectType(CommonDatas.getSubjectType());
            // Integer.parseInt throws NumberFormatException if the stored teacher account is not a
            // plain number, which would end onCreateView.
            teacherInfoBean.setAccountNo(Integer.parseInt(CommonDatas.getTeacherAccount()));
            teacherInfoBean.setSchoolId(CommonDatas.getBelongSchoolId());
            teacherInfoLtr.add(teacherInfoBean);
            mAdapter.setTeahcerInfo(teacherInfoLtr);
            // Re-attaching the adapter after its teacher list changes makes the RecyclerView bind
            // its rows again.
            mRv.setAdapter(mAdapter);
            LogUtils.file(LOG_TAG + "onCreateView() set Adapter TeacherInfo is:" + teacherInfoLtr);
        } else if (CommonDatas.getRoleType().equals("A03")) {
            try {
                // Builds the JSON body for the teacher query: interface user and password plus the
                // session account number; getTeacher posts it.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("interUser", "runLfb");
                jsonObject.put("interPwd", InterfaceParameters.interPwd);
                jsonObject.put("accountNo", CommonDatas.getAccountId());
                getTeacher(jsonObject.toString());
            } catch (JSONException e) {
                LogUtils.file(LOG_TAG + "onCreateView() get TeacherInfo Error:" + e.getMessage());
                e.printStackTrace();
            }
        } else if (CommonDatas.getRoleType().equals("A02")) {
            ArrayList<SelectTeacherResponse.DataBean.ClassTeacherInfoBean> teacherInfoLtr = new ArrayList<SelectTeacherResponse.DataBean.ClassTeacherInfoBean>();
            SelectTeacherResponse.DataBean.ClassTeacherInfoBean teacherInfoBean = new SelectTeacherResponse.DataBean.ClassTeacherInfoBean();
            teacherInfoBean.setTchIconUrl(CommonDatas.getIconUrl());
            teacherInfoBean.setTeacherName(CommonDatas.getUserName());
            teacherInfoBean.setSubjectType(CommonDatas.getSubjectType());
            // As in the listening branch, the account id must be numeric or parseInt throws.
            teacherInfoBean.setAccountNo(Integer.parseInt(CommonDatas.getAccountId()));
            teacherInfoLtr.add(teacherInfoBean);
            mAdapter.setTeahcerInfo(teacherInfoLtr);
            mRv.setAdapter(mAdapter);
            LogUtils.file(LOG_TAG + "onCreateView() set Adapter TeacherInfo is:" + teacherInfoLtr);
        }

    }

    /**
     * Praise record id of the current account on the entry last scanned in addPraise; ApiDelPraise
     * needs it to delete that praise.
     */
    private int praiseId;
    /**
     * One-based page number of the appraisal list, used with a fixed page size of 10 in
     * getAppraise; page 1 replaces the adapter data and later pages append, so any full refresh
     * must reset it to 1 first.
     */
    private int mIndex = 1;

    /**
     * 功能：初始化RV的Listener
     */
    private void initializeListener() {
        //RV Adapter加载更多
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number is raised before the request, so getAppraise asks for the next
                // page; with pages of 10 the third request asks for rows 21 to 30.
                mIndex++;
                getAppraise();
            }
        }, mRv);

        // 添加RV滚动监听，播放视频
        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Video autoplay is only checked once scrolling stops, using the visible count
                // kept up to date by onScrolled.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoPlayVideo(recyclerView, visibleCount);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The casts assume the LinearLayoutManager set in onCreateView; another layout
                // manager would throw ClassCastException here.
                firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // Counts the visible rows including both ends, for example first 3 and last 6
                // gives 4; autoPlayVideo walks that many attached children.
                visibleCount = lastVisibleItem - firstVisibleItem + 1;
            }
        });
        mRv.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Praise toggle: listening users are stopped with a toast; otherwise the entry's
                // appraise id is passed, as a string, to addPraise.
                if (view.getId() == R.id.tv_like) {
                    if (Constants.isListeningInfo) {
                        ToastUtils.showShortToast("旁听人员不可点赞！");
                        return;
                    }
                    addPraise(mAdapter.getItem(position).getAppraiseId() + "", position);
                } else if (view.getId() == R.id.tv_pizhu) {
                    // Remembers the entry id and opens RichTextActivity for annotation, sending
                    // the content with images, video and audio removed as the editable text and
                    // the full content as the answer.
                    mAppraiseId = mAdapter.getData().get(position).getAppraiseId();
                    Intent intent = new Intent(getActivity(), RichTextActivity.class);
                    intent.putExtra("richText", HtmlStyle.removeImgAndVideoAndAudio(mAdapter.getData().get(position).getAppraiseContent()));
                    intent.putExtra("mAppraiseId", mAppraiseId);
                    intent.putExtra("answer", mAdapter.getData().get(position).getAppraiseContent());
                    startActivity(intent);
                } else if (view.getId() == R.id.tv_delete) {
                    // Deletion always goes through a confirmation dialog; only the positive button
                    // calls deleteAppraise with the entry id and its position.
                    new MaterialDialog.Builder(getContext())
                            .title("提示！")
                            .content("是否要删除该评论？")
                            .positiveText("确定")
                            .negativeText("取消")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    deleteAppraise(mAdapter.getData().get(position).getAppraiseId(), position);
                                }
                            })
                            .show();
                } else if (view.getId() == R.id.item_preview_discuss_pull_down_iv) {
                    // Menu actions for the pull-down icon; each reads the row again by position
                    // when it runs, so the flags it checks are those current at tap time.
                    PreviewDiscussPopWindow.OnDiscussProWinClickLiesener discussProWinClickLiesener = new PreviewDiscussPopWindow.OnDiscussProWinClickLiesener() {
                        @Override
                        public void onStick() {
                            // A top flag of "1" makes the confirmation call unTop; any other value
                            // calls setTop.
                            if (mAdapter.getData().get(position).getTopFlag().equals("1")) {
                                new MaterialDialog.Builder(getContext())
                                        .title("提示！")
                                        .content("是否要取消置顶？")
                                        .positiveText("确定")
                                        .negativeText("取消")
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                // The loading view is shown before the request;
                                                // unTop and setTop hide it in their success, error
                                                // and failure callbacks.
                                                showLoading();
                                                unTop(mAdapter.getData().get(position).getAppraiseId(), position);

                                            }
                                        })
                                        .show();
                            } else {
                                new MaterialDialog.Builder(getContext())
                                        .title("提示！")
                                        .content("是否要置顶该评论？")
                                        .positiveText("确定")
                                        .negativeText("取消")
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                showLoading();
                                                setTop(mAdapter.getData().get(position).getAppraiseId(), position);
                                            }
                                        })
                                        .show();
                            }
                        }

                        @Override
                        public void onDel() {
                            new MaterialDialog.Builder(getContext())
                                    .title("提示！")
                                    .content("是否要删除该评论？")
                                    .positiveText("确定")
                                    .negativeText("取消")
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            deleteAppraise(mAdapter.getData().get(position).getAppraiseId(), position);
                                        }
                                    })
                                    .show();
                        }

                        @Override
                        public void onEss() {
                            // An essence flag of "1" makes the confirmation call unEssence; any
                            // other value calls addEssence.
                            if (mAdapter.getData().get(position).getEssFlag().equals("1")) {
                                new MaterialDialog.Builder(getContext())
                                        .title("提示！")
                                        .content("是否要删除精华？")
                                        .positiveText("确定")
                                        .negativeText("取消")
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                unEssence(mAdapter.getData().get(position).getAppraiseId(), position);
                                            }
                                        })
                                        .show();
                            } else {
                                new MaterialDialog.Builder(getContext())
                                        .title("提示！")
                                        .content("是否要加精华？")
                                        .positiveText("确定")
                                        .negativeText("取消")
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                addEssence(mAdapter.getData().get(position).getAppraiseId(), position);
                                            }
                                        })
                                        .show();
                            }
                        }
                    };

                    // The pop window receives both current flags along with the listener, then is
                    // anchored to the tapped icon.
                    PreviewDiscussPopWindow window = new PreviewDiscussPopWindow(getActivity(), mAdapter.getData().get(position).getTopFlag(), mAdapter.getData().get(position).getEssFlag(), discussProWinClickLiesener);
                    window.showPopupWindow(view);

                } else if (view.getId() == R.id.item_preview_discuss_detail_jia_tv) {
                    // Score buttons change the entry author's task score by one point per tap
                    // through addSocre and reduceSocre.
                    addSocre(view, position);


                } else if (view.getId() == R.id.item_preview_discuss_detail_jian_tv) {
                    reduceSocre(view, position);
                }

            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    /**
     * Appraise id of the entry last opened for annotation; it is also sent to RichTextActivity as
     * the "mAppraiseId" extra.
     */
    private int mAppraiseId;
    /**
     * Role and account used by getAppraise and getData; onCreateView sets them, choosing the
     * listening values in listening mode.
     */
    private String roleType;
    private String teacherAccount;

    /**
     * Toggles the current account's praise on one entry: it first fetches the entry's praise list,
     * then deletes the praise if the account is on it or adds one if not. The row is updated in
     * place on success instead of reloading the list. The period argument is the entry's appraise
     * id as a string.
     */
    private void addPraise(String period, int position) {
        new ApiGetPraise().GetPraise(
                CommonDatas.getAccountId(),
                CommonDatas.getBelongSchoolId(),
                "P01",
                period,
                new ApiCallback<GetPraiseResponse>() {
                    @Override
                    public void onSuccess(GetPraiseResponse response) {
                        if (!isAdded()) {
                            return;
                        }

                        // Scans every praiser. isPraise is cleared before the scan, and
                        // praiseId holds the last match for this account.
                        isPraise = false;
                        // Reads the first data element without checking, so an empty data list
                        // from the server throws here.
                        for (int i = 0; i < response.getData().get(0).getPraiseListInfo().size(); i++) {
                            if (String.valueOf(response.getData().get(0).getPraiseListInfo().get(i).getAccountNo())
                                    .equals(CommonDatas.getAccountId())) {
                                isPraise = true;
                                praiseId = response.getData().get(0).getPraiseListInfo().get(i).getPraiseId();
                            }
                        }

                        if (isPraise) {
                            // Removal path: deletes the praise record found by the scan, then
                            // lowers the local count and clears this account from the row's
                            // praiser list.
                            new ApiDelPraise().DelPraise(CommonDatas.getAccountId(),
                                    CommonDatas.getBelongSchoolId(),
                                    praiseId + "",
                                    new ApiCallback<BaseResponse>() {
                                        @Override
                                        public void onSuccess(BaseResponse response) {
                                            if (!isAdded()) {
                                                return;
                                            }
                                            //删除点赞
                                            item = mAdapter.getItem(position);
                                            item.setPraiseCount(item.getPraiseCount() - 1);
                                            item.setPraiseFlag(false);
                                            // An iterator is used because entries are removed
                                            // while the list is walked; every entry whose account
                                            // number equals the session account is removed, not
                                            // just the first.
                                            Iterator<GetPraiseResponse.DataBean.PraiseListInfoBean> iterator = item.getPraiseList().iterator();
                                            while (iterator.hasNext()) {
                                                GetPraiseResponse.DataBean.PraiseListInfoBean next = iterator.next();
                                                if (next.getAccountNo() == Integer.parseInt(CommonDatas.getAccountId())) {
                                                    iterator.remove();
                                                }
                                            }
                                            // A full refresh is used because the adapter position
                                            // may include the header row; isPraise is cleared so
                                            // the next tap scans again.
                                            mAdapter.notifyDataSetChanged();
                                            isPraise = false;
                                            ToastUtils.showShortToast("点赞删除成功");

                                        }

                                        @Override
                                        public void onError(String message) {
                                            ToastUtils.showShortToast(message);
                                        }

                                        @Override
                                        public void onFailure() {

                                        }
                                    });

                        } else {

                            // Adding path: the session account id is sent as two separate
                            // parameters, along with the role and school of the current session.
                            new ApiAddPraise().addPraise(
                                    "P01",
                                    period,
                                    CommonDatas.getAccountId(),
                                    CommonDatas.getAccountId(),
                                    CommonDatas.getRoleType(),
                                    CommonDatas.getBelongSchoolId(),
                                    new ApiCallback<AddPraiseResponse>() {
                                        @Override
                                        public void onSuccess(AddPraiseResponse response) {
                                            if (!isAdded()) {
                                                return;
                                            }
                                            //增加点赞
                                            item = mAdapter.getItem(position);
                                            // The count always goes up by one, but the local
                                            // praiser list only grows while it has fewer than 10
                                            // entries; for example with 10 listed and a count of
                                            // 15, the count becomes 16 and the list stays at 10.
                                            item.setPraiseCount(item.getPraiseCount() + 1);
                                            item.setPraiseFlag(true);
                                            if (item.getPraiseList().size() < 10) {
                                                GetPraiseResponse.DataBean.PraiseListInfoBean bean = new GetPraiseResponse.DataBean.PraiseListInfoBean();
                                                bean.setAccountNo(Integer.parseInt(CommonDatas.getAccountId()));
                                                item.getPraiseList().add(bean);
                                            }

                                            mAdapter.notifyDataSetChanged();
                                            ToastUtils.showShortToast("点赞成功！！");

                                        }

                                        @Override
                                        public void onError(String message) {
                                            // The server message for a duplicate praise is not
                                            // shown; any other error message is shown as a toast.
                                            if (!message.equals("重复点赞")) {
                                                ToastUtils.showShortToast(message);
                                            }

                                        }

                                        @Override
                                        public void onFailure() {
                                        }
                                    });
                        }

                    }

                    @Override
                    public void onError(String message) {
                    }

                    @Override
                    public void onFailure() {
                    }
                });

    }

    /**
     * Last page of entries returned by getAppraise, kept in a field because the nested score
     * callback merges into it after the first request has returned.
     */
    private List<GetAppraiseResponse.DataBean.AppraiseListInfoBean> appraiseListInfoBeanList;

    /**
     * Loads page mIndex of appraisal entries, then requests the class task scores for the task and
     * copies each author's score onto the matching entries before giving the page to the adapter.
     * The loading view is shown at the start and hidden on every exit of both requests.
     */
    private void getAppraise() {
        showLoading();
        // Requests up to 10 entries for page mIndex with the role and account chosen in
        // onCreateView plus the session school and class.
        new ApiGetAppraiseV2().GetCourseInfo("A01", taskId, mIndex + "", "10", teacherAccount, roleType, CommonDatas.getBelongSchoolId(), CommonDatas.getClassId(), true, new ApiCallback<GetAppraiseResponse>() {
            @Override
            public void onSuccess(GetAppraiseResponse response) {
                // The loading view is still hidden when the fragment is no longer attached, so it
                // does not stay on screen.
                if (!isAdded()) {
                    hideLoading();
                    return;
                }
                // A null or empty response ends load-more for good, and the score request is
                // skipped.
                if (response == null || response.getData() == null || response.getData().size() == 0) {
                    mAdapter.loadMoreEnd(true);
                    hideLoading();
                    return;
                }
                appraiseListInfoBeanList = response.getData().get(0).getAppraiseListInfo();
                //请求总成绩
                new ApiGetClassStuTaskScore()
                        .getData(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), taskId, CommonDatas.getClassId(), new ApiCallback<ClassStuTaskScoreResponse>() {
                            @Override
                            public void onSuccess(ClassStuTaskScoreResponse response) {
                                if (!isAdded()) {
                                    return;
                                }
                                // Each score map is keyed by an account number as a string; for
                                // example a map {"305": "4"} gives every entry written by account
                                // 305 the score "4". Later maps overwrite earlier ones for the
                                // same key.
                                ArrayList<HashMap<String, String>> data = response.getData();
                                for (int i = 0; i < data.size(); i++) {
                                    for (int k = 0; k < appraiseListInfoBeanList.size(); k++) {
                                        String key = appraiseListInfoBeanList.get(k).getAppraiseAccountNo() + "";
                                        if (data.get(i).containsKey(key)) {
                                            String taskScore = data.get(i).get(key);
                                            appraiseListInfoBeanList.get(k).setTaskScore(taskScore);
                                        }
                                    }

                                }
                                // Page 1 replaces the adapter data, and later pages append to it.
                                if (mIndex == 1) {
                                    mAdapter.setNewData(appraiseListInfoBeanList);
                                } else {
                                    mAdapter.addData(appraiseListInfoBeanList);
                                }
                                // An empty page ends load-more; otherwise image infos are rebuilt
                                // from all adapter rows, not just the new page, and load-more is
                                // marked complete.
                                if (appraiseListInfoBeanList.size() == 0) {
                                    mAdapter.loadMoreEnd(true);
                                } else {
                                    mAdapter.setImageInfos(setImageInfos(mAdapter.getData()), mIndex);
                                    mAdapter.loadMoreComplete();
                                }
                                hideLoading();
                            }

                            @Override
                            public void onError(String message) {
                                hideLoading();
                            }

                            @Override
                            public void onFailure() {
                                hideLoading();
                            }
                        });


            }

            @Override
            public void onError(String message) {
                hideLoading();
            }

            @Override
            public void onFailure() {
                hideLoading();
            }
        });
    }

    /**
     * Kept up to date by the scroll listener; visibleCount is handed to autoPlayVideo when
     * scrolling stops.
     */
    public int visibleCount = 0;
    public int firstVisibleItem, lastVisibleItem;
    private int mPosition;


    /**
     * Cancels any download-progress timer so polling stops with the fragment, then unregisters
     * from EventBus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the adapter can be changed directly; the message is matched
     * by the type of its object first and then by its what code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusMsg msg) {
        // For an entry object, what is an adapter position that counts the header; the data index
        // removes the header count. For example, with one header and what 3, data row 2 is
        // replaced and adapter item 3 is refreshed.
        if (msg.object instanceof GetAppraiseResponse.DataBean.AppraiseListInfoBean) {
            mAdapter.setData(msg.what - mAdapter.getHeaderLayoutCount(), (GetAppraiseResponse.DataBean.AppraiseListInfoBean) msg.object);
            mAdapter.notifyItemChanged(msg.what, msg.object);
        } else if (msg.what == 2308) {
            //更新环节,返回刷新数据
            mIndex = 1;
            getAppraise();
            mAdapter.notifyDataSetChanged();
        } else if (msg.what == 5006) {
            //更多任务,返回刷新数据
            mIndex = 1;
            getAppraise();
            mAdapter.notifyDataSetChanged();
        } else if (msg.what == 4005) {
            if (mAdapter == null) {
                return;
            }
            // The message object is an array of four strings: appraise id, append id, the text to
            // find and its replacement in the stored content.
            String[] imgInfo = (String[]) msg.object;
            String aid = imgInfo[0]; // appraise id
            String apid = imgInfo[1]; // append id
            String draw = imgInfo[2];
            String edit_draw = imgInfo[3];
            if (aid.equals("0")) { // 异常情况不写
                return;
            }
            // An append id of "0" targets the main content of the entry; any other value targets
            // the matching append entry. setImageInfos uses the same "0" for images from the main
            // content.
            if (apid.equals("0")) {
                // 主评论
                for (int i = 0; i < mAdapter.getData().size(); i++) {
                    if (mAdapter.getData().get(i).getAppraiseId() == Integer.parseInt(aid)) {
                        GetAppraiseResponse.DataBean.AppraiseListInfoBean data = mAdapter.getData().get(i);
                        // String.replace changes every occurrence of the old text in the content;
                        // only the first row with the matching id is updated before returning.
                        data.setAppraiseContent(data.getAppraiseContent().replace(draw,edit_draw));
                        mAdapter.setData(i, data);
                        return;
                    }
                }
            } else {
                // 补充评论
                for (int i = 0; i < mAdapter.getData().size(); i++) {
                    if (mAdapter.getData().get(i).getAppraiseId() == Integer.parseInt(aid)) {
                        // Looks through the matching entry's append list for the append id and
                        // rewrites that append's content in the same way.
                        for (int j = 0; j < mAdapter.getData().get(i).getPubAppendContentInfoList().size(); j++) {
                            if (mAdapter.getData().get(i).getPubAppendContentInfoList().get(j).getAppendId() == Integer.parseInt(apid)) {
                                GetAppraiseResponse.DataBean.AppraiseListInfoBean data =  mAdapter.getData().get(i);
                               String answer = data.getPubAppendContentInfoList().get(j).getAppendContent();
                                answer = answer.replace(draw, edit_draw);
                                data.getPubAppendContentInfoList().get(j).setAppendContent(answer);
                                mAdapter.setData(i, data);
                                return;
                            }
                        }
                    }
                }
            }

        }
    }


    /**
     * Adds one point to the author of the entry at this position by posting an award of type
     * "T01". The button stays disabled while the request runs so repeated taps cannot send more
     * than one request, and the local score is raised only after the server succeeds.
     */
    private void addSocre(View v, int positon) {
        item = mAdapter.getItem(positon);
        // Scores are limited to the range -20..20 and change one point per request. A null
        // score counts as 0 here.
        if (item.getTaskScore() != null && Integer.parseInt(item.getTaskScore()) >= 20) {
            ToastUtils.showShortToast("最多加20分！");
            return;
        }
        // Disabled before the request; every callback re-enables it except onSuccess when the
        // fragment is detached.
        v.setEnabled(false);
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            json.put("interUser", "runLfb");
            json.put("interPwd", InterfaceParameters.interPwd);
            json.put("operateAccountNo", CommonDatas.getAccountId());
            json.put("belongSchoolId", CommonDatas.getBelongSchoolId());
            json.put("type", "T01");
            json.put("score", "1");
            json.put("subjectType", CommonDatas.getSubjectType());
            json.put("taskId", taskId);
            json.put("teacherName", CommonDatas.getUserName());
            json.put("taskName", Constants.KEY_TASK_NAME);
            json.put("termType", "T02");
            json.put("classId", CommonDatas.getClassId());
            json.put("groupIdList", "");
            // The award is sent for the single account that wrote this entry.
            json.put("accountNoList", mAdapter.getData().get(positon).getAppraiseAccountNo());
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.file("课程-任务-学资源->addSocre() error is" + e.getMessage());
        }

        new ApiTaskAwardStudent().TaskAwardStudent(json.toString(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (!isAdded()) {
                    return;
                }
                v.setEnabled(true);
                // The row is fetched again by position because the item field may have been
                // reassigned by another action while the request was running.
                item = mAdapter.getItem(positon);
                // A missing score is treated as 0 before the increment, so null becomes "1" and
                // "19" becomes "20".
                if (item.getTaskScore() == null) {
                    item.setTaskScore("0");
                }
                item.setTaskScore((Integer.parseInt(item.getTaskScore()) + 1) + "");
                // Adapter positions include the header, so the header count is added to the data
                // position before notifying.
                mAdapter.notifyItemChanged(positon + mAdapter.getHeaderLayoutCount(), item);
                ToastUtils.showShortToast("加分成功！");
            }

            @Override
            public void onError(String message) {
                v.setEnabled(true);
                ToastUtils.showShortToast(message);
                LogUtils.file("加分失败！" + message);
            }

            @Override
            public void onFailure() {
                v.setEnabled(true);
                ToastUtils.showShortToast("网络错误，请稍候重试！");
            }
        });

    }

    /**
     * Removes one point from the entry's author by posting an award of type "T02"; it mirrors
     * addSocre, with a floor instead of a ceiling.
     */
    private void reduceSocre(View v, int position) {
        item = mAdapter.getItem(position);
        // Stops at -20: a score of "-19" is still allowed and becomes "-20", while "-20" shows the
        // toast. A null score counts as 0 and passes.
        if (item.getTaskScore() != null && Integer.parseInt(item.getTaskScore()) <= -20) {
            ToastUtils.showShortToast("最多减20分！");
            return;
        }
        v.setEnabled(false);
        JSONObject json = new JSONObject();
        try {
            json.put("interUser", "runLfb");
            json.put("interPwd", InterfaceParameters.interPwd);
            json.put("operateAccountNo", CommonDatas.getAccountId());
            json.put("belongSchoolId", CommonDatas.getBelongSchoolId());
            json.put("type", "T02");
            json.put("score", "1");
            json.put("subjectType", CommonDatas.getSubjectType());
            json.put("taskId", taskId);
            json.put("teacherName", CommonDatas.getUserName());
            json.put("taskName", Constants.KEY_TASK_NAME);
            json.put("termType", "T02");
            json.put("classId", CommonDatas.getClassId());
            json.put("groupIdList", "");
            json.put("accountNoList", mAdapter.getData().get(position).getAppraiseAccountNo());
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.file("课程-任务-学资源->reduceSocre() error is" + e.getMessage());
        }
        new ApiTaskAwardStudent().TaskAwardStudent(json.toString(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (!isAdded()) {
                    return;
                }
                v.setEnabled(true);
                item = mAdapter.getItem(position);
                if (item.getTaskScore() == null) {
                    item.setTaskScore("0");
                }
                // A null score first becomes "0", so the first decrement gives "-1".
                item.setTaskScore((Integer.parseInt(item.getTaskScore()) - 1) + "");
                mAdapter.notifyItemChanged(position + mAdapter.getHeaderLayoutCount(), item);
                ToastUtils.showShortToast("减分成功！");
            }

            @Override
            public void onError(String message) {
                v.setEnabled(true);
                ToastUtils.showShortToast(message);
                LogUtils.file("减分失败！" + message);
            }

            @Override
            public void onFailure() {
                v.setEnabled(true);
                ToastUtils.showShortToast("网络错误，请稍候重试！");
            }
        });

    }

    /**
     * Marks an entry as essence; when the server flag is true the row is removed and page 1 is
     * reloaded so the list comes back in server order. A false flag changes nothing.
     */
    private void addEssence(int appraiseId, final int position) {
        new ApiAddEssence().addEssence(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), appraiseId, CommonDatas.getClassId(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (!isAdded()) {
                    return;
                }
                if (response.isFlag()) {
                    // The local removal is followed by a page-1 reload, whose setNewData replaces
                    // the whole list once it arrives.
                    mAdapter.getData().remove(position);
                    mIndex = 1;
                    getAppraise();
                    mAdapter.notifyDataSetChanged();
                    hideLoading();
                    ToastUtils.showShortToast("添加精华成功");
                }
            }

            @Override
            public void onError(String message) {
                ToastUtils.showShortToast(message);
            }

            @Override
            public void onFailure() {

            }
        });
    }


    /**
     * Deletes the entry on the server and, on success, removes it from the adapter by data
     * position; server errors are shown as a toast.
     */
    private void deleteAppraise(int appraiseId, final int position) {
        new ApiDeleteAppraise().deleteAppraise(appraiseId + "", CommonDatas.getAccountId(), CommonDatas.getRoleType(), CommonDatas.getBelongSchoolId(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (!isAdded()) {
                    return;
                }
                mAdapter.remove(position);
            }

            @Override
            public void onError(String message) {
                ToastUtils.showShortToast(message);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Removes the essence mark; on a true server flag it removes the row and reloads page 1.
     * Errors and failures are not shown.
     */
    private void unEssence(int appraiseId, final int position) {
        new ApiUnEssence().unEssence(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), appraiseId, CommonDatas.getClassId(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (!isAdded()) {
                    return;
                }
                if (response.isFlag()) {
                    mAdapter.getData().remove(position);
                    mIndex = 1;
                    getAppraise();
                    mAdapter.notifyDataSetChanged();
                    hideLoading();
                    ToastUtils.showShortToast("删除精华成功");
                }
            }

            @Override
            public void onError(String message) {

            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Removes the top mark and reloads page 1 on success. The class id is parsed as an int before
     * the request, so a non-numeric class id throws here.
     */
    private void unTop(int appraiseId, final int position) {
        new ApiAppraiseUnTop().unTop(appraiseId + "", CommonDatas.getAccountId(), CommonDatas.getRoleType(), CommonDatas.getBelongSchoolId(), Integer.parseInt(CommonDatas.getClassId()), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (!isAdded()) {
                    return;
                }
                ToastUtils.showShortToast("取消置顶成功!");
                mAdapter.getData().remove(position);
                mIndex = 1;
                getAppraise();
                mAdapter.notifyDataSetChanged();
                hideLoading();
            }

            @Override
            public void onError(String message) {
                ToastUtils.showShortToast(message);
                hideLoading();
            }

            @Override
            public void onFailure() {
                hideLoading();
            }
        });

    }

    /**
     * Sets the top mark and reloads page 1 on success; errors are shown as a toast and the loading
     * view is hidden on every outcome.
     */
    private void setTop(int appraiseId, final int position) {
        new ApiAppraiseSetTop().setTop(appraiseId + "", CommonDatas.getAccountId(), CommonDatas.getRoleType(), CommonDatas.getBelongSchoolId(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (!isAdded()) {
                    return;
                }
                ToastUtils.showShortToast("置顶成功!");
                mAdapter.getData().remove(position);
                mIndex = 1;
                getAppraise();
                mAdapter.notifyDataSetChanged();
                hideLoading();
            }

            @Override
            public void onError(String message) {
                ToastUtils.showShortToast(message);
                hideLoading();
            }

            @Override
            public void onFailure() {
                hideLoading();
            }
        });
    }


    private String newUrl;
    /**
     * Local name of the courseware file, built in getData as name, underscore, id and the source
     * extension; the download, existence check and save all use it.
     */
    private String fileName;

    private void downloadVideos(final String fileName, String downloadUrl) throws Exception {

        if (StringUtil.isEmpty(fileName)) {
            showToast("文件名为空！");
            return;
        }
        downloading = true;
        if (roundProgressbar != null) {
            roundProgressbar.setVisibility(View.VISIBLE);
        }
        LogUtils.file("课件资源下载" + downloadUrl);
        LogUtils.i("课件资源下载" + downloadUrl);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(60 * 1000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(60 * 1000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(3 * 1000, TimeUnit.MILLISECONDS);
        OkGo.<String>post(CommonDatas.getLocalHost() + "download").client(builder.build())
                .params("fileName", fileName)
                .params("requestType", "T01")
                .params("operateAccountNo", CommonDatas.getAccountId())
                .params("belongSchoolId", CommonDatas.getBelongSchoolId())
                .params("downloadUrl", downloadUrl)
                .params("courseName", CommonDatas.getCourseId())
                .params("resourceId", coursewareId)
                .params("resourceType", "R01")
                .params("sysTypeCd", "S01")
                .params("counterType", "C04")
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        if (!isAdded()) {
                            return;
                        }
                        LogUtils.d(response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.getInt("code") == 1 && roundProgressbar != null) {
                                int progress = jsonObject.optInt("progress", 0);
                                roundProgressbar.setProgress(progress);

                                checkVideoDownloadState(fileName, downloadUrl);
                            } else if (jsonObject.getInt("code") == 0) {
                                String divPath = jsonObject.optString("downloadUrl");
                                newUrl = CommonDatas.getLocalHost() + divPath;
                                LogUtils.file("内网下载" + newUrl);
                                if (newUrl.contains("mp3")) {
                                    Intent intent = new Intent(getActivity(), MusicPlayActivity.class);
                                    intent.putExtra("musicUrl", newUrl);
                                    startActivity(intent);
                                } else if (newUrl.contains("mp4")) {
                                    Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                                    intent.putExtra("videoUrl", newUrl);
                                    intent.putExtra("videoName", fileName);
                                    startActivity(intent);
                                } else {
                                    PhotoBaiBanActivity.newIntent(getActivity(), newUrl);
                                }
                            } else {
                                showToast(jsonObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        getStsAuthAccessVideo(downloadUrl, fileName);
                        LogUtils.file("连接主控机失败,外网下载" + downloadUrl);
                    }
                });

    }

    /**
     * Polling timer created by checkFileDownloadState; onDestroy and onHiddenChanged cancel it.
     */
    private Timer timer;
    private TimerTask task;
    /**
     * Set once the download endpoint reports the file ready; each timer tick checks it first and
     * cancels the timer when it is set.
     */
    private boolean isDownloadSucceed = false;
    /**
     * Download folder set in onCreateView; empty until then.
     */
    String filePath = "";


    /**
     * 定时检测视频下载状态
     */
    private void checkVideoDownloadState(final String fileName, final String downloadUrl) {
        task = new TimerTask() {
            @Override
            public void run() {
                if (isDownloadSucceed) {
                    timer.cancel();
                    return;
                }
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.readTimeout(60 * 1000, TimeUnit.MILLISECONDS);
                builder.writeTimeout(60 * 1000, TimeUnit.MILLISECONDS);
                builder.connectTimeout(3 * 1000, TimeUnit.MILLISECONDS);
                OkGo.<String>post(CommonDatas.getLocalHost() + "download").client(builder.build())
                        .params("fileName", fileName)
                        .params("operateAccountNo", StringUtil.isNotEmpty(CommonDatas.getAccountId()) ? CommonDatas.getAccountId() : "1")
                        .params("belongSchoolId", StringUtil.isNotEmpty(CommonDatas.getBelongSchoolId()) ? CommonDatas.getBelongSchoolId() : "1")
                        .params("downloadUrl", downloadUrl)
                        .params("courseName", StringUtil.isNotEmpty(CommonDatas.getCourseId()) ? CommonDatas.getCourseId() : "1")
                        .params("requestType", "T01")
                        .params("resourceId", coursewareId)
                        .params("resourceType", "R01")
                        .params("sysTypeCd", "S01")
                        .params("counterType", "C04")
                        .execute(new StringCallback() {
                            @Override
                            public void onStart(Request<String, ? extends Request> request) {
                                super.onStart(request);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }

                            @Override
                            public void onSuccess(Response<String> response) {
                                if (!isAdded()) {
                                    return;
                                }
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = new JSONObject(response.body());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    LogUtils.file(LOG_TAG + "checkFileDownloadState() error is" + e.getMessage());
                                    return;
                                }
                                // A body that failed to parse returned above.
                                if (jsonObject.optInt("code") == 0) {
                                    if (roundProgressbar != null) {
                                        roundProgressbar.reset();
                                    }
                                    if (!isDownloadSucceed) {
                                        isDownloadSucceed = true;
                                        timer.cancel();
                                        String divPath = jsonObject.optString("downloadUrl");
                                        newUrl = CommonDatas.getLocalHost() + divPath;
                                        if (newUrl.contains("mp3")) {
                                            Intent intent = new Intent(getActivity(), MusicPlayActivity.class);
                                            intent.putExtra("musicUrl", newUrl);
                                            startActivity(intent);
                                        } else if (newUrl.contains("mp4")) {
                                            Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                                            intent.putExtra("videoUrl", newUrl);
                                            intent.putExtra("videoName", fileName);
                                            startActivity(intent);
                                        } else {
                                            PhotoBaiBanActivity.newIntent(getActivity(), newUrl);
                                        }
                                    }

                                } else if (jsonObject.optInt("code") == 1) {
                                    // A missing or non-numeric progress is read as 0.
                                    int progress = jsonObject.optInt("progress");
                                    if (roundProgressbar != null) {
                                        roundProgressbar.setProgress(progress);
                                    }

                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);

                            }
                        });
            }
        };
        timer = new Timer();
        timer.schedule(task, 0, 3 * 1000);
    }

    private void getStsAuthAccessVideo(String downloadUrl, final String fileName) {
        new GetStsAuthAccessUrl().getStsAuthAccessUrl(downloadUrl, coursewareId + "", "R01", new ApiCallback<GetStsAuthAccessUrlRespones>() {
            @Override
            public void onSuccess(GetStsAuthAccessUrlRespones respones) {
                if (!isAdded()) {
                    return;
                }
                String divPath = respones.getData().get(0).getAccessUrl();
                if (divPath.contains("mp3")) {
                    Intent intent = new Intent(getActivity(), MusicPlayActivity.class);
                    intent.putExtra("musicUrl", divPath);
                    startActivity(intent);
                } else if (divPath.contains("mp4")) {
                    Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                    intent.putExtra("videoUrl", divPath);
                    intent.putExtra("videoName", fileName);
                    startActivity(intent);
                } else {
                    PhotoBaiBanActivity.newIntent(getActivity(), divPath);

                }
                if (roundProgressbar != null) {
                    roundProgressbar.setProgress(100);
                }

            }

            @Override
            public void onError(String message) {
                hideLoading();
                showToast(message);
            }

            @Override
            public void onFailure() {
                hideLoading();
            }
        });
    }

    /**
     * Courseware id set in initHead; it is sent as the resource id to the download endpoint and to
     * the access-URL requests.
     */
    private int coursewareId;
    private String mCoursewareName;
    private String mCoursewareType;

    /**
     * 功能：getTeacher
     */
    private void getTeacher(String jsonParam) {
        new ApiSelectTeacher().getTeacher(jsonParam, new ApiCallback<SelectTeacherResponse>() {
            @Override
            public void onSuccess(SelectTeacherResponse response) {
                if (!isAdded()) {
                    return;
                }
                // Reads the first data element without checking, so an empty data list throws.
                classTeacherInfo = response.getData().get(0).getClassTeacherInfo();
                mAdapter.setTeahcerInfo(classTeacherInfo);
                mIndex = 1;
                mRv.setAdapter(mAdapter);
                LogUtils.file(LOG_TAG + "getTeacher() set Adapter TeacherInfo is:" + classTeacherInfo);
            }

            @Override
            public void onError(String message) {

            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Fetches the task detail for the current account and course; on success it switches LoadSir
     * to the content and, when the courseware has a source URL, sets fileName and builds the
     * header through initHead.
     */
    public void getData() {

        new ApiGetCourseTaskDetail().getCourseDetail(teacherAccount, roleType, CommonDatas.getBelongSchoolId(), teacherAccount, tchCourseId, taskId, new ApiCallback<CourseDetailResponse>() {
            @Override
            public void onSuccess(CourseDetailResponse response) {
                if (!isAdded()) {
                    return;
                }
                // The content state is shown even when the response has no courseware, which
                // leaves the list without a header.
                loadService.showSuccess();
                coursewareBean = response.getData().get(0).getCourseware();
                if (EmptyUtils.isNotEmpty(coursewareBean)) {
                    if (EmptyUtils.isNotEmpty(coursewareBean.getSrcUrl())) {
                        // The extension is the text after the last dot of the source URL; for
                        // example a URL ending "lesson.v2.pptx", name "Unit 1" and id 42 give
                        // "Unit 1_42.pptx". A URL with no dot gives the whole URL as the
                        // extension.
                        String[] split = coursewareBean.getSrcUrl().split("\\.");
                        String s = coursewareBean.getCoursewareName() + "_" + coursewareBean.getCoursewareId() + "." + split[split.length - 1];
                        // A slash in the name is replaced by a dash so the file name does not
                        // create subfolders: "A/B_42.pdf" becomes "A-B_42.pdf".
                        if (s.contains("/")) {
                            fileName = s.replace("/", "-");
                        } else {
                            fileName = s;
                        }
                        mCoursewareType = coursewareBean.getCoursewareType();
                        mCoursewareName = coursewareBean.getCoursewareName();
                        initHead();
                    }
                }
            }

            @Override
            public void onError(String message) {
                // A server error shows the empty state and a network failure shows the error
                // state; both offer reload through the LoadSir listener.
                showToast(message);
                loadService.showCallback(EmptyCallback.class);
            }

            @Override
            public void onFailure() {
                showToast("网络错误");
                loadService.showCallback(NetErrorCallback.class);
            }
        });
    }

    /**
     * Releases the ButterKnife binding; the EventBus subscription is only removed later, in
     * onDestroy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
    }

    @OnClick({})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.rv) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * True while a download is being prepared or running; downloadWPSFile refuses new taps while
     * it is set. downloadStart's finish and the fallback's error paths clear it, as does an
     * unknown code from the download endpoint.
     */
    private boolean downloading = false;

    /**
     * Opens the file when it exists and returns whether it exists, so the caller starts a download
     * only when this returns false.
     */
    private boolean openExistFile(String fileName) {

        if (FileUtils.isFileExists(fileName)) {
            openFile(fileName);
        }
        return FileUtils.isFileExists(fileName);
    }

    /**
     * Opens a local file: names ending in .jpg, .png or .jpeg go to PhotoViewActivity, and any
     * other file is sent to the WPS reader with read-mode extras. It returns false only when WPS
     * is not installed.
     */
    boolean openFile(String filePath) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if (filePath.endsWith(".jpg") || filePath.endsWith(".png") || filePath.endsWith(".jpeg")) {

            if (isAdded()) {
                PhotoViewActivity.newIntent(getActivity(), filePath);
            }
            return true;
        } else {
            bundle.putString("OpenMode", "ReadMode");
            bundle.putBoolean("SendCloseBroad", true);
            // The opened path is stored in CommonDatas before launching; it is reset to a single
            // space when the launch fails.
            CommonDatas.setOpenCourseWare(filePath);
            if (CommonDatas.getRoleType().equals("A02")) {
                CommonDatas.setOpenCourseWare(filePath);
                // The package name passed as the "ThirdPackage" extra depends on the session role:
                // the teacher package for "A02", the student package otherwise.
                bundle.putString("ThirdPackage", "com.norvario.education.teacher");
            } else {
                bundle.putString("ThirdPackage", "com.norvario.education.student");
            }
            bundle.putBoolean("ClearBuffer", true);
            bundle.putBoolean("ClearTrace", true);
            bundle.putBoolean("BackKeyDown", true);
            bundle.putBoolean("HomeKeyDown", true);
            bundle.putBoolean("SendCloseBroad", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            // Targets a fixed WPS activity by class name, so if WPS is not installed startActivity
            // throws ActivityNotFoundException, which is handled below.
            intent.setClassName("cn.wps.moffice_eng", "cn.wps.moffice.documentmanager.PreStartActivity2");
            File file = new File(filePath);
            if (Build.VERSION.SDK_INT >= 24) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri apkUri = FileProvider.getUriForFile(getContext(), getActivity().getApplicationContext().getPackageName() + ".provider", file);
                intent.setData(apkUri);
            } else {
                Uri uri = Uri.fromFile(file);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(uri);
            }
            intent.putExtras(bundle);
            // A missing WPS app is reported with a toast, and the method returns false.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                ToastUtils.showLongToast("请先安装wps！");
                LogUtils.file("课程-任务-学资源->openFile() error is" + anfe.getMessage());
                CommonDatas.setOpenCourseWare(" ");
                anfe.printStackTrace();
                return false;
            }
            return true;
        }

    }

    /**
     * Any visibility change, hide or show, cancels the polling timer; polling is not restarted
     * when the fragment is shown again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (timer != null) {
            timer.cancel();
        }

    }

    /**
     * Looks through the first visibleCount attached rows for a visible video player whose top edge
     * lies inside the window and whose full height fits below it. If such a player has its playing
     * flag set, it is started when its state is normal or error, and the method returns. Otherwise
     * every video is released.
     */
    private void autoPlayVideo(RecyclerView recyclerView, int visibleCount) {
        //当前activity已经被销毁了,直接返回
        if (!isAdded()) {
            return;
        }
        if (mAdapter == null) {
            return;
        }
        if (mAdapter.getData().size() <= 0) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        for (int i = 0; i < visibleCount; i++) {
            // getChildAt indexes the currently attached child views, not adapter positions, so
            // index 0 is the top visible row.
            if (layoutManager == null || null == layoutManager.getChildAt(i)) {
                continue;
            }
            //判断是否存在视频播放
            if (null == layoutManager.getChildAt(i).findViewById(R.id.preview_item_video_player)) {
                continue;
            }
            JZVideoPlayerStandard JZVideoPlayerStandard = (JZVideoPlayerStandard) layoutManager.getChildAt(i).findViewById(R.id.preview_item_video_player);
            if (null == JZVideoPlayerStandard) {
                continue;
            }
            //就是为了防止itme刷新中,VideoView还没添加到父控件里面去()避免崩溃
            if (JZVideoPlayerStandard.getVisibility() != View.VISIBLE) {
                continue;
            }
            //判断播放对象是否可见
            //可见高度
            int videoHeight = JZVideoPlayerStandard.getHeight();
            // 获取控件在窗口中的坐标
            int[] location = new int[2];
            JZVideoPlayerStandard.getLocationInWindow(location);
            // 获取控制在屏幕的中y位置
            int videoTop = location[1];
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            //屏幕高度
            int heightPixels = displayMetrics.heightPixels;
            // The player counts as on screen only if its top is between 1 and the screen height
            // minus its height; for example with a 1920 px screen and a 600 px player, a top at
            // 1400 is outside the range of 1 to 1320.
            int allHeight = heightPixels - videoHeight;
            if (videoTop > 0 && videoTop <= allHeight) {
                //在这里才判断视频是否在播放
                if (JZVideoPlayerStandard.isPlaying) {
                    // 0：未开始，7：出错
                    if (JZVideoPlayerStandard.getCurrentState() == JZVideoPlayerStandard.CURRENT_STATE_NORMAL || JZVideoPlayerStandard.getCurrentState() == JZVideoPlayerStandard.CURRENT_STATE_ERROR) {
                        JZVideoPlayerStandard.startButton.performClick();
                    }
                    return;
                }
            }
        }
        // Reached when no fully visible player kept playing, so all players are stopped.
        JZVideoPlayerStandard.releaseAllVideos();
    }

    private View llHeadEmpty;
    private AutoSizeWebView webContent;
    private TextView tvFileName;

    /**
     * Inflates the resource header, sets up its WebView, and either requests an online preview or
     * shows the empty panel depending on the file extension. It also wires the open button to
     * downloadWPSFile and adds the view as the adapter header. It relies on coursewareBean and
     * fileName having been set by getData.
     */
    private void initHead() {
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.head_learning_new, null);
        llHeadEmpty = headView.findViewById(R.id.ll_empty);
        webContent = (AutoSizeWebView) headView.findViewById(R.id.web_content);
        tvFileName = (TextView) headView.findViewById(R.id.tv_file_name);
        // JavaScript, zoom controls and wide viewport are enabled before any preview URL is loaded
        // into the WebView.
        webContent.getSettings().setUserAgentString("android");
        webContent.getSettings().setJavaScriptEnabled(true);
        webContent.getSettings().setSupportZoom(true);
        webContent.getSettings().setBuiltInZoomControls(true);
        webContent.getSettings().setUseWideViewPort(true);

        String s = coursewareBean.getSrcUrl();
        String[] split = s.split("\\.");
        if (split.length != 0) {
            String fileType = split[split.length - 1];
            // Supported document and image types get a signed access URL for an online preview;
            // any other type shows the empty panel and a toast.
            if (isMediaOrWPS(fileType)) {
                getStsAuthAccessUrlOffice(coursewareBean.getSrcUrl(), fileName);
            } else {
                llHeadEmpty.setVisibility(View.VISIBLE);
                webContent.setVisibility(View.GONE);
                ToastUtils.showShortToast("很抱歉，该资源不支持预览！");
                LogUtils.files("文件类型不符合要求：" + coursewareBean.getSrcUrl());
            }

            // 此类型文件需要单独设置可滚动
            if (Utils.isCanScrollDown(fileType)) {
                webContent.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // On touch down, the scaled content height is compared with the visible
                        // height plus the scroll offset; when they differ, the parent is asked not
                        // to intercept, so the WebView scrolls instead of the list. For example
                        // 2000 × 1.0 against 800 + 0 keeps the touch in the WebView.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            float contentHeight = (webContent.getContentHeight() * webContent.getScaleY());
                            float webHeight = (webContent.getHeight() + webContent.getScrollY());
                            boolean can = contentHeight != webHeight;
                            webContent.requestDisallowInterceptTouchEvent(can);
                        }
                        // Returning false lets the WebView handle the touch itself after the
                        // intercept request.
                        return false;
                    }
                });
            }
        }

        // The courseware id is stored here, after the preview request above has already been sent.
        coursewareId = coursewareBean.getCoursewareId();
        headView.findViewById(R.id.tv_open_wps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadWPSFile();
            }
        });
        // The progress bar comes from this header, so progress updates only reach the screen once
        // initHead has run.
        roundProgressbar = (FlikerProgressBar) headView.findViewById(R.id.round_progressbar);
        mAdapter.setHeaderView(headView);

    }

    /**
     * Opens the local copy if one exists in filePath; otherwise it starts playCourseWare unless a
     * download is already running, in which case a toast asks the user not to tap again.
     * Exceptions from playCourseWare are only printed.
     */
    private void downloadWPSFile() {
        if (!openExistFile(filePath + fileName)) {
            if (!downloading) {
                try {
                    playCourseWare(fileName, coursewareBean.getSrcUrl());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtils.showShortToast("下载中，请不要重复点击！");
                return;
            }
        }
    }

    /**
     * Returns true only for an exact, lower-case match of the listed extensions: "pdf" and "png"
     * pass, while "PDF" or "mp4" do not.
     */
    private boolean isMediaOrWPS(String fileType) {
        boolean can = true;

        switch (fileType) {
            case "doc":
            case "docx":
            case "dox":
            case "ppt":
            case "pptx":
            case "xlsx":
            case "xls":
            case "pdf":
            case "jpg":
            case "jpeg":
            case "png":
                break;
            default:
                can = false;
                break;
        }
        return can;
    }

    /**
     * Requests a signed access URL for the courseware; on success the header shows the WebView
     * loading the URL built by Utils.getOfficeWPS and the file name, and on error it shows the
     * empty panel.
     */
    private void getStsAuthAccessUrlOffice(String srcUrl, final String fileName) {
        new GetStsAuthAccessUrl().getStsAuthAccessUrl(srcUrl, coursewareId + "", "R01", new ApiCallback<GetStsAuthAccessUrlRespones>() {
            @Override
            public void onSuccess(GetStsAuthAccessUrlRespones respones) {
                llHeadEmpty.setVisibility(View.GONE);
                webContent.setVisibility(View.VISIBLE);
                webContent.loadUrl(Utils.getOfficeWPS(respones.getData().get(0).getAccessUrl()));
                tvFileName.setText(fileName);
            }

            @Override
            public void onError(String message) {
                showToast(message);
                llHeadEmpty.setVisibility(View.VISIBLE);
                webContent.setVisibility(View.GONE);
            }

            @Override
            public void onFailure() {
            }
        });
    }


    /**
     * Asks the local host's download endpoint for the file. Code 0 means the file is ready at the
     * returned path and downloadStart saves it; code 1 reports progress and starts polling; any
     * other code clears downloading. A transport error falls back to getStsAuthAccessUrl. Empty
     * account, school or course ids are sent as "1".
     */
    private void playCourseWare(final String fileName, final String downloadUrl) throws Exception {

        downloading = true;
        if (roundProgressbar != null) {
            roundProgressbar.setVisibility(View.VISIBLE);
        }
        // URLDecoder.decode can throw for an unsupported encoding name; the method declares
        // Exception, and downloadWPSFile catches it.
        LogUtils.d(downloadUrl + "  " + URLDecoder.decode(downloadUrl, "UTF-8"));
        // A 3-second connect timeout makes an unreachable local host fail fast into the fallback
        // in onError, while read and write allow 60 seconds.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(60 * 1000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(60 * 1000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(3 * 1000, TimeUnit.MILLISECONDS);

        System.out.println("mzzzzzzzzz playCourseWare = " + CommonDatas.getLocalHost() + "download?fileName=" + fileName +
                "&operateAccountNo=" + CommonDatas.getAccountId() +
                "&belongSchoolId=" + CommonDatas.getBelongSchoolId()
                + "&downloadUrl=" + downloadUrl
                + "&courseName=" + CommonDatas.getCourseId());
        OkGo.<String>post(CommonDatas.getLocalHost() + "download").client(builder.build())
                .params("fileName", fileName)
                .params("operateAccountNo", StringUtil.isNotEmpty(CommonDatas.getAccountId()) ? CommonDatas.getAccountId() : "1")
                .params("belongSchoolId", StringUtil.isNotEmpty(CommonDatas.getBelongSchoolId()) ? CommonDatas.getBelongSchoolId() : "1")
                .params("downloadUrl", downloadUrl)
                .params("courseName", StringUtil.isNotEmpty(CommonDatas.getCourseId()) ? CommonDatas.getCourseId() : "1")
                .params("requestType", "T01")
                .params("resourceId", coursewareId)
                .params("resourceType", "R01")
                .params("sysTypeCd", "S01")
                .params("counterType", "C04")
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        if (!isAdded()) {
                            return;
                        }
                        LogUtils.d(response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            System.out.println("playCourseWare onSuccess = " + jsonObject.toString());
                            if (jsonObject.optInt("code") == 0) {
                                String new_url = CommonDatas.getLocalHost() + jsonObject.optString("downloadUrl");
                                // The file is saved under the fileName field rather than the
                                // parameter; downloadWPSFile passes that same field, so the two
                                // match.
                                downloadStart(new_url, filePath, StudentLearningResourcesFragment.this.fileName);
                            } else if (jsonObject.optInt("code") == 1) {
                                if (roundProgressbar != null) {
                                    int progress = jsonObject.optInt("progress");
                                    roundProgressbar.setProgress(progress);
                                    // Polling starts only when the progress bar exists, so without
                                    // a header a code of 1 leaves downloading set and nothing is
                                    // polled.
                                    checkFileDownloadState(fileName, downloadUrl);
                                }
                            } else {
                                downloading = false;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            LogUtils.file(LOG_TAG + "playCourseWare() error is" + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Any HTTP or connection failure switches to downloading straight from a
                        // signed access URL.
                        getStsAuthAccessUrl(fileName, downloadUrl);
                    }
                });

    }

    /**
     * Downloads url into filePath/fileName with an OkGo FileCallback tagged with the activity. On
     * success it opens the saved file, on error it deletes the partial file, and on finish it
     * clears downloading and fills the progress bar whatever the result.
     */
    private void downloadStart(String url, String filePath, String fileName) {
        OkGo.<File>get(url)
                .tag(getActivity())
                .execute(new FileCallback(filePath, fileName) {  //文件下载时，需要指定下载的文件目录和文件名
                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(final Response<File> response) {
                        if (!isAdded()) {
                            return;
                        }
                        // Uses the saved file's absolute path, so openExistFile finds it and opens
                        // it at once.
                        openExistFile(response.body().getAbsolutePath());
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        FileUtils.deleteFile(filePath + fileName);
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        if (roundProgressbar != null) {
                            // Progress fraction runs from 0 to 1 and is scaled to a percentage;
                            // for example 0.374 becomes 37 after the int cast.
                            roundProgressbar.setProgress((int) (progress.fraction * 100));
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish runs after both success and error, so downloading is always
                        // cleared here and the open button works again.
                        downloading = false;
                        if (roundProgressbar != null) {
                            roundProgressbar.setProgress(100);
                        }
                    }
                });
    }

    /**
     * 定时获取文件下载进度
     */
    private void checkFileDownloadState(final String fileName, final String downloadUrl) {
        task = new TimerTask() {
            @Override
            public void run() {
                // Ticks after success stop the timer instead of sending another request.
                if (isDownloadSucceed) {
                    timer.cancel();
                    return;
                }
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.readTimeout(60 * 1000, TimeUnit.MILLISECONDS);
                builder.writeTimeout(60 * 1000, TimeUnit.MILLISECONDS);
                builder.connectTimeout(3 * 1000, TimeUnit.MILLISECONDS);
                OkGo.<String>post(CommonDatas.getLocalHost() + "download").client(builder.build())
                        .params("fileName", fileName)
                        .params("operateAccountNo", StringUtil.isNotEmpty(CommonDatas.getAccountId()) ? CommonDatas.getAccountId() : "1")
                        .params("belongSchoolId", StringUtil.isNotEmpty(CommonDatas.getBelongSchoolId()) ? CommonDatas.getBelongSchoolId() : "1")
                        .params("downloadUrl", downloadUrl)
                        .params("courseName", StringUtil.isNotEmpty(CommonDatas.getCourseId()) ? CommonDatas.getCourseId() : "1")
                        .params("requestType", "T01")
                        .params("resourceId", coursewareId)
                        .params("resourceType", "R01")
                        .params("sysTypeCd", "S01")
                        .params("counterType", "C04")
                        .execute(new StringCallback() {
                            @Override
                            public void onStart(Request<String, ? extends Request> request) {
                                super.onStart(request);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }

                            @Override
                            public void onSuccess(Response<String> response) {
                                if (!isAdded()) {
                                    return;
                                }
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = new JSONObject(response.body());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    LogUtils.file(LOG_TAG + "checkFileDownloadState() error is" + e.getMessage());
                                    return;
                                }
                                // A body that failed to parse returned above.
                                if (jsonObject.optInt("code") == 0) {
                                    if (roundProgressbar != null) {
                                        roundProgressbar.reset();
                                    }
                                    // Ticks can overlap, since each request is async, so the flag
                                    // makes sure only the first ready reply cancels the timer and
                                    // starts the download.
                                    if (!isDownloadSucceed) {
                                        isDownloadSucceed = true;
                                        timer.cancel();
                                        String new_url = CommonDatas.getLocalHost() + jsonObject.optString("downloadUrl");
                                        downloadStart(new_url, filePath, StudentLearningResourcesFragment.this.fileName);
                                    }
                                } else if (jsonObject.optInt("code") == 1) {
                                    int progress = jsonObject.optInt("progress");
                                    if (roundProgressbar != null) {
                                        roundProgressbar.setProgress(progress);
                                    }
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                            }
                        });
            }
        };
        // A new Timer is created on each call and replaces the field, so only the latest timer is
        // cancelled by onDestroy or onHiddenChanged.
        timer = new Timer();
        timer.schedule(task, 0, 3 * 1000);
    }

    /**
     * Fallback when the local host fails: fetches a signed access URL for the courseware and
     * downloads it directly into the local document folder under the fileName field.
     */
    private void getStsAuthAccessUrl(String fileName, final String downloadUrl) {
        new GetStsAuthAccessUrl().getStsAuthAccessUrl(downloadUrl, coursewareId + "", "R01", new ApiCallback<GetStsAuthAccessUrlRespones>() {
            @Override
            public void onSuccess(GetStsAuthAccessUrlRespones respones) {
                if (!isAdded()) {
                    return;
                }
                // Reads the first data element without checking, so an empty data list throws
                // before any download starts.
                String uploadedFilePath = respones.getData().get(0).getAccessUrl();
                // The folder is built here in the same way as the field in onCreateView, so the
                // saved file is found by later existence checks.
                String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/示例学堂/document/";
                downloadStart(uploadedFilePath, filePath, StudentLearningResourcesFragment.this.fileName);
            }

            @Override
            public void onError(String message) {
                // downloading is cleared before the attachment check, so the open button works
                // again even if the fragment was detached meanwhile.
                downloading = false;
                if (!isAdded()) {
                    return;
                }
                if (roundProgressbar != null) {
                    roundProgressbar.setVisibility(View.GONE);
                }
                showToast(message);
            }

            @Override
            public void onFailure() {
                downloading = false;
                if (!isAdded()) {
                    return;
                }
                if (roundProgressbar != null) {
                    roundProgressbar.setVisibility(View.GONE);
                }
                showToast("网络错误");
            }
        });
    }

    /**
     * Flattens every image in the given entries into one list for the adapter's image viewer:
     * first the images of each entry's main content with append id "0", then those of each of its
     * appends with that append's id. For example, an entry with two main images and one append
     * holding one image gives three infos, two with "0" and one with the append id.
     */
    private ArrayList<ImageInfo> setImageInfos(List<GetAppraiseResponse.DataBean.AppraiseListInfoBean> appraiseList) {
        ArrayList<ImageInfo> imageInfos = new ArrayList<>();
        for (int j = 0; j < appraiseList.size(); j++) {
            List<String> imageNet = HtmlStyle.getImg(appraiseList.get(j).getAppraiseContent());
            if (imageNet != null) {
                for (String pic : imageNet) {
                    ImageInfo info = new ImageInfo();
                    info.setThumbnailUrl(pic);
                    info.setBigImageUrl(pic);
                    info.setAnnotation(true);
                    info.setAppend(false);
                    info.setType("S01");
                    info.setTime(appraiseList.get(j).getAppraiseDate());
                    info.setName(StoredDatas.getStudentName(appraiseList.get(j).getAppraiseAccountNo()));
                    info.setIconUrl(StoredDatas.getStudentIconUrl(appraiseList.get(j).getAppraiseAccountNo()));
                    info.setAppendId("0");
                    info.setAppraiseId(appraiseList.get(j).getAppraiseId() + "");
                    info.setAnswer(appraiseList.get(j).getAppraiseContent());
                    info.setStudentAccountID(appraiseList.get(j).getAppraiseAccountNo() + "");
                    info.setPaperPenType(appraiseList.get(j).getPaperPenType());
                    info.setPaperPen(appraiseList.get(j).isPaperPen());
                    info.setFinishId(appraiseList.get(j).getAppraiseId() + "");
                    imageInfos.add(info);
                }
            }
            // The append list is read without a null check, so an entry with a null append list
            // throws here.
            for (int i = 0; i < appraiseList.get(j).getPubAppendContentInfoList().size(); i++) {

                List<String> imageNetAppend = HtmlStyle.getImg(appraiseList.get(j).getPubAppendContentInfoList().get(i).getAppendContent());
                if (imageNetAppend != null) {
                    for (String pic : imageNetAppend) {
                        ImageInfo info = new ImageInfo();
                        info.setThumbnailUrl(pic);
                        info.setBigImageUrl(pic);
                        info.setAnnotation(true);
                        info.setAppend(true);
                        info.setType("S01");
                        info.setTime(appraiseList.get(j).getAppraiseDate());
                        info.setName(StoredDatas.getStudentName(appraiseList.get(j).getPubAppendContentInfoList().get(i).getAppraiseAccountNo()));
                        info.setIconUrl(StoredDatas.getStudentIconUrl(appraiseList.get(j).getPubAppendContentInfoList().get(i).getAppraiseAccountNo()));
                        info.setAppendId(appraiseList.get(j).getPubAppendContentInfoList().get(i).getAppendId() + "");
                        info.setAppraiseId(appraiseList.get(j).getAppraiseId() + "");
                        info.setAnswer(appraiseList.get(j).getPubAppendContentInfoList().get(i).getAppendContent());
                        info.setStudentAccountID(appraiseList.get(j).getPubAppendContentInfoList().get(i).getAppraiseAccountNo() + "");
                        info.setPaperPenType(appraiseList.get(j).getPubAppendContentInfoList().get(i).getPaperPenType());
                        info.setPaperPen(appraiseList.get(j).getPubAppendContentInfoList().get(i).isPaperPen());
                        info.setFinishId(appraiseList.get(j).getPubAppendContentInfoList().get(i).getAppendId() + "");
                        imageInfos.add(info);
                    }
                }
            }
        }
        return imageInfos;
    }


}

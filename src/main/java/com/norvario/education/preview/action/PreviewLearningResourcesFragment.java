/*
 * Shows one preview task's learning resource with the comment thread below it, inside a parent
 * fragment's child fragment stack. onCreateView builds the comment adapter with teacher info and
 * wires paging, scroll-driven video playback and like or append clicks. getData then fetches the
 * task detail, and its courseware and test-paper fields feed initHead, which rebuilds the list
 * header holding the inline preview WebView, the open button and the tab switch. Opening the file
 * uses a cached copy, or asks the local host to prepare it (polling while it reports progress), or
 * falls back to a signed access URL. getAppraise loads comments page by page and reruns on
 * EventBus messages and tab changes.
 */
package com.norvario.education.preview.action;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayerStandard;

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
import com.norvario.education.PhotoViewActivity;
import com.norvario.education.R;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.callback.EmptyCallback;
import com.norvario.education.callback.LoadingCallback;
import com.norvario.education.callback.NetErrorCallback;
import com.norvario.education.callback.OnTabSelectListener;
import com.norvario.education.entity.EventBusMsg;
import com.norvario.education.entity.MessageEvent4;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.api.ApiAddPraise;
import com.norvario.education.httprequest.api.ApiDelPraise;
import com.norvario.education.httprequest.api.ApiGetAppraiseV3;
import com.norvario.education.httprequest.api.ApiGetCourseTaskDetail;
import com.norvario.education.httprequest.api.ApiGetPraise;
import com.norvario.education.httprequest.api.ApiSaveStudentTask;
import com.norvario.education.httprequest.api.ApiSelectTeacher;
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
import com.norvario.education.preview.backrefresh.MessageEvent;
import com.norvario.education.preview.backrefresh.MessageEvent3;
import com.norvario.education.preview.mission.PreviewAppraiseAdapter;
import com.norvario.education.preview.pager.PreViewAfterAnswerActivity;
import com.norvario.education.preview.pager.PreViewExperienceActivity;
import com.norvario.education.preview.pager.PreviewAnswerPaperActivity;
import com.norvario.education.preview.ui.AutoSizeWebView;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.FileUtils;
import com.norvario.education.utils.FragmentUtils;
import com.norvario.education.utils.HtmlStyle;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StoredDatas;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.utils.Utils;
import com.norvario.education.view.RoundTextView;
import com.norvario.education.view.SegmentTabLayout;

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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预习-任务列表-学习资源
 */

public class PreviewLearningResourcesFragment extends BaseFragment implements FragmentUtils.OnBackClickListener {

    /**
     * Keys for the arguments bundle. Both newInstance overloads write them and onCreate reads them
     * back into the fields declared near the end of the class.
     */
    private static final String KEY_TASK_ID = "taskId";
    private static final String KEY_COURSE_ID = "course_id";
    private static final String KEY_IS_FINISH = "isFinish";
    private static final String KEY_TAKE_CLASS_ID = "class_id";
    private static final String KEY_MOTIFY = "motify";
    private static final String KEY_IS_OVERDUE = "IS_OVERDUE";
    private static final String KEY_IS_MODIFY = "KEY_IS_MODIFY";
    private static final String KEY_ALLOW_COMMENTS = "KEY_ALLOW_COMMENTS";
    private static final int KEY_TAKE_PHOTO = 1;
    private static final String KEY_TASK_TYPE = "taskType";
    /**
     * Prefix for every line this fragment writes to the file log, so its errors can be grepped
     * together.
     */
    private static final String LOG_TAG = "预习-任务-学资源->";
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.goToPaper)
    RoundTextView goToPaper;
    @BindView(R.id.tv_think)
    RoundTextView tvThink;
    private String taskId;
    private String tchCourseId;
    private String fileName;
    private String isFinish;
    /**
     * One-based page number sent to the comment API. Callers reset it to 1 before a fresh load so
     * getAppraise replaces the list instead of appending, and the load-more listener increments it
     * before asking for the next page.
     */
    private int mIndex = 1;
    private String testPaperId;
    private int coursewareId;
    private String duration;
    private String durationStudent;
    /**
     * Set by getData from whether the task detail carries test paper info. When it is false, the
     * 6009 event also saves the task with state T04 through saveTaskT04.
     */
    private boolean have_paper = false;
    /**
     * True from the start of playCourseWare until downloadStart finishes or the signed-URL
     * fallback fails. downloadWPSFile refuses to start a second download while it is set.
     */
    private boolean downloading = false;
    private CourseDetailResponse.DataBean.CoursewareBean coursewareBean;
    private ImageView ivFile;
    private TextView tvFileName;
    private RoundTextView tvOpenWps;
    private FlikerProgressBar roundProgressbar;

    /**
     * Local directory for downloaded courseware, filled in onCreateView. Together with fileName it
     * forms the cache path that openExistFile checks before any network request.
     */
    String filePath = "";
    private String taskType;

    private AutoSizeWebView webContent;
    private LoadService loadService;
    private String classId;
    private View llHeadEmpty;
    private PreviewAppraiseAdapter mAdapter;

    /**
     * Leaves isModify and allowComments unset in the bundle, so onCreate falls back to false and
     * an empty string for them.
     */
    public static PreviewLearningResourcesFragment newInstance(String taskId, String tchCourseId, String isFinish,
                                                               String taskType,String classId, String motify, boolean isOverdue) {
        Bundle bundle = new Bundle();
        PreviewLearningResourcesFragment chapterListFragment = new PreviewLearningResourcesFragment();
        bundle.putString(KEY_TASK_ID, taskId);
        bundle.putString(KEY_TASK_TYPE, taskType);
        bundle.putString(KEY_COURSE_ID, tchCourseId);
        bundle.putString(KEY_IS_FINISH, isFinish);
        bundle.putString(KEY_TAKE_CLASS_ID, classId);
        bundle.putString(KEY_MOTIFY, motify);
        bundle.putBoolean(KEY_IS_OVERDUE, isOverdue);
        chapterListFragment.setArguments(bundle);
        return chapterListFragment;
    }

    /**
     * Same bundle as the shorter overload, plus the modify flag and the allow-comments value that
     * the adapter and the goToPaper branch read.
     */
    public static PreviewLearningResourcesFragment newInstance(String taskId, String tchCourseId, String isFinish,
                                                               String taskType,String classId, String motify, boolean isOverdue, boolean isModify, String allowComments) {
        Bundle bundle = new Bundle();
        PreviewLearningResourcesFragment chapterListFragment = new PreviewLearningResourcesFragment();
        bundle.putString(KEY_TASK_ID, taskId);
        bundle.putString(KEY_TASK_TYPE, taskType);
        bundle.putString(KEY_COURSE_ID, tchCourseId);
        bundle.putString(KEY_IS_FINISH, isFinish);
        bundle.putString(KEY_TAKE_CLASS_ID, classId);
        bundle.putString(KEY_MOTIFY, motify);
        bundle.putBoolean(KEY_IS_OVERDUE, isOverdue);
        bundle.putBoolean(KEY_IS_MODIFY, isModify);
        bundle.putString(KEY_ALLOW_COMMENTS, allowComments);
        chapterListFragment.setArguments(bundle);
        return chapterListFragment;
    }

    /**
     * Copies the arguments into fields. This must happen before onCreateView, because the adapter
     * built there takes taskId, classId and allowComments.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            taskId = getArguments().getString(KEY_TASK_ID);
            tchCourseId = getArguments().getString(KEY_COURSE_ID);
            isFinish = getArguments().getString(KEY_IS_FINISH);
            taskType = getArguments().getString(KEY_TASK_TYPE);
            classId = getArguments().getString(KEY_TAKE_CLASS_ID);
            modifyAfterSubmit = getArguments().getString(KEY_MOTIFY);
            isOverdue = getArguments().getBoolean(KEY_IS_OVERDUE, false);
            isModify = getArguments().getBoolean(KEY_IS_MODIFY, false);
            allowComments = getArguments().getString(KEY_ALLOW_COMMENTS, "");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife binds tvBack, mRv, goToPaper and tvThink here. Every later use of tvThink
        // and goToPaper, including the ones in getData and initHead, depends on this bind.
        View view = inflater.inflate(R.layout.fragment_learn_resource_preview, container, false);
        ButterKnife.bind(this, view);
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The courseware cache directory under external storage. getStsAuthAccessUrl builds the
        // same path again on its own.
        filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ExampleEdu/document/";

        // The adapter starts with no data. Rows arrive from getAppraise, and the header comes from
        // initHead.
        mAdapter = new PreviewAppraiseAdapter(null,CommonDatas.getAccountId(),getActivity(),taskId,classId,allowComments);
        // Teacher info comes from one of three sources. In the listening case it uses the stored
        // teacher fields. For role A03 it is fetched asynchronously by getTeacher, and the header
        // is left to getData's initHead. For A02 the current user is the teacher. Each account
        // string must be a decimal integer, because Integer.parseInt throws NumberFormatException
        // otherwise.
        if(Constants.isListeningInfo){
            List<SelectTeacherResponse.DataBean.ClassTeacherInfoBean> classTeacherInfo = new ArrayList<>();
            SelectTeacherResponse.DataBean.ClassTeacherInfoBean infoBean = new SelectTeacherResponse.DataBean.ClassTeacherInfoBean();
            infoBean.setTchIconUrl(CommonDatas.getTeacherIcon());
            infoBean.setTeacherName(CommonDatas.getTeacherName());
            infoBean.setSubjectType(CommonDatas.getSubjectType());
            infoBean.setAccountNo(Integer.parseInt(CommonDatas.getTeacherAccount()));
            infoBean.setSchoolId(CommonDatas.getBelongSchoolId());
            classTeacherInfo.add(infoBean);
            mAdapter.setTeahcerInfo(classTeacherInfo, allowComments);
            mIndex = 1;
            initHead();
            mRv.setAdapter(mAdapter);
        } else  if (CommonDatas.getRoleType().equals("A03")) {
            // The JSON body for the teacher lookup. A JSONException here is only logged, and
            // getTeacher still runs with whatever keys were put.
            JSONObject jsonObjectTch = new JSONObject();
            try {
                jsonObjectTch.put("interUser", "your_inter_user");
                jsonObjectTch.put("interPwd", InterfaceParameters.interPwd);
                jsonObjectTch.put("accountNo", CommonDatas.getAccountId());
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtils.file(LOG_TAG+"onCreateView() get TeacherInfo Error:" + e.getMessage());
            }

            getTeacher(jsonObjectTch.toString());
        } else if (CommonDatas.getRoleType().equals("A02")) {
            List<SelectTeacherResponse.DataBean.ClassTeacherInfoBean> classTeacherInfo = new ArrayList<>();
            SelectTeacherResponse.DataBean.ClassTeacherInfoBean infoBean = new SelectTeacherResponse.DataBean.ClassTeacherInfoBean();
            infoBean.setTchIconUrl(CommonDatas.getIconUrl());
            infoBean.setTeacherName(CommonDatas.getUserName());
            infoBean.setSubjectType(CommonDatas.getSubjectType());
            infoBean.setAccountNo(Integer.parseInt(CommonDatas.getAccountId()));
            classTeacherInfo.add(infoBean);
            mAdapter.setTeahcerInfo(classTeacherInfo, allowComments);
            initHead();
            mRv.setAdapter(mAdapter);
        }
        // Load more increments mIndex before calling getAppraise. Because the page is then not 1,
        // the callback appends the rows with addData instead of replacing them.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mIndex++;
                getAppraise();
            }
        }, mRv);
        // onScrolled records the visible range on every move. When scrolling settles to idle,
        // autoPlayVideo looks at that many attached children to decide whether a video keeps
        // playing.
        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //滚动停止时
                    autoPlayVideo(recyclerView,visibleCount);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // Inclusive count, for example first 3 and last 5 give 5 - 3 + 1 = 3 visible rows.
                visibleCount = lastVisibleItem - firstVisibleItem + 1;
            }
        });
        // Child clicks on a row. The like view toggles the current user's like, and the resend
        // view opens the experience screen to append to that comment.
        mRv.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view,final int position) {
                if (view.getId() == R.id.tv_like) {
                    addPraise(mAdapter.getItem(position).getAppraiseId() + "", position);
                } else if (view.getId() == R.id.tv_resend) {
                    // An overdue task blocks appending before any limit check.
                    if (isOverdue) {
                        ToastUtils.showShortToast("很抱歉，当前任务已结束！");
                        return;
                    }
                    // A comment takes at most three appends. For example, a list of size 2 still
                    // opens the screen with isReviseState true and that appraiseId, while size 3
                    // only shows a toast. An empty or null list takes the same path as sizes below
                    // 3.
                    if (EmptyUtils.isNotEmpty(mAdapter.getItem(position).getPubAppendContentInfoList())) {
                        if (mAdapter.getItem(position).getPubAppendContentInfoList().size() == 3) {
                            ToastUtils.showShortToast("该评论最多能追加3次!!!");
                            return;
                        } else {
                            isReviseState = true;
                            appraiseId = mAdapter.getItem(position).getAppraiseId() + "";
                            startIntent();
                        }
                    } else {
                        isReviseState = true;
                        appraiseId = mAdapter.getItem(position).getAppraiseId() + "";
                        startIntent();
                    }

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
        // Sets the adapter here whichever role branch ran above, so the list is attached even
        // before getTeacher returns.
        mRv.setAdapter(mAdapter);
        // LoadSir wraps the inflated view, and the wrapper is what onCreateView returns. Retry
        // shows loading, resets to page 1, and reloads both the comments and the task detail.
        loadService = LoadSir.getDefault().register(view, new Callback.OnReloadListener() { //点击重试要做的事
            @Override
            public void onReload(View v) {
                loadService.showCallback(LoadingCallback.class);
                mIndex = 1;
                getAppraise();
                getData();
            }
        });
        // The task detail is always requested. Comments load up front only when isFinish is S03;
        // otherwise they first load on an EventBus message or a tab change.
        getData();
        if ("S03".equals(isFinish)) {
            if (tvThink != null) {
                tvThink.setVisibility(View.GONE);
            }
            mIndex = 1;
            getAppraise();
        }
        // The check avoids a second registration if the view is created again while the fragment
        // lives. onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return loadService.getLoadLayout();
    }

    /**
     * Fetches the task detail and reads only the first element of the data list, so the response
     * must hold at least one. The test-paper part decides goToPaper, have_paper, testPaperId and
     * the durations. The courseware part sets coursewareBean and fileName, and initHead then
     * rebuilds the header from them.
     */
    public void getData() {
        ApiGetCourseTaskDetail apiGetCourseTaskDetail = new ApiGetCourseTaskDetail();
        apiGetCourseTaskDetail.getCourseDetail(CommonDatas.getAccountId(), "A03", CommonDatas.getPreviewSchoolId(), CommonDatas.getAccountId(), tchCourseId,
                taskId, new ApiCallback<CourseDetailResponse>() {
                    @Override
                    public void onSuccess(CourseDetailResponse courseDetailResponse) {
                        // Skips the work once the fragment is detached, because the view fields
                        // below would no longer belong to a live screen.
                        if (!isAdded()) {
                            return;
                        }
                        loadService.showSuccess();
                        // Without a test paper the paper button is hidden and the think button
                        // shows unless the task is S03. initHead repeats this check against
                        // goToPaper's visibility.
                        if (EmptyUtils.isEmpty(courseDetailResponse.getData().get(0).getTestPaperInfo())) {
                            goToPaper.setVisibility(View.GONE);
                            have_paper = false;
                            if (tvThink != null) {
                                if(isFinish.equals("S03")){
                                    tvThink.setVisibility(View.GONE);
                                }else{
                                    tvThink.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            have_paper = true;
                            testPaperId = courseDetailResponse.getData().get(0).getTestPaperInfo().get(0).getTestPaperSectionInfo().getTestPaperId() + "";
                            duration = courseDetailResponse.getData().get(0).getDuration() + "";
                            durationStudent = courseDetailResponse.getData().get(0).getDurationStudent();
                        }
                        coursewareBean = courseDetailResponse.getData().get(0).getCourseware();
                        //文件名取 课件名称 + "_" + 课件id + "." + 课件类型
                        if(EmptyUtils.isNotEmpty(coursewareBean) && EmptyUtils.isNotEmpty(coursewareBean.getSrcUrl())){
                            // The extension is the text after the last dot of srcUrl. For example,
                            // name Unit1, id 42 and srcUrl files/unit1.pdf give Unit1_42.pdf. A
                            // URL with no dot yields the whole URL as the extension.
                            String[] split = coursewareBean.getSrcUrl().split("\\.");
                            fileName = coursewareBean.getCoursewareName() + "_" + coursewareBean.getCoursewareId() + "." + split[split.length - 1];
                        }

                        initHead();
                    }

                    @Override
                    public void onError(String message) {
                        // An API error leaves the empty page, and a transport failure leaves the
                        // network-error page. Both can be retried through the LoadSir reload
                        // listener.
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
     * 这个是内网http方式下载课件
     */
    private void playCourseWare(String coursewareName, String coursewareResUrl) throws Exception {
        // Asks the local host's download endpoint to prepare the courseware. Code 0 returns a
        // relative downloadUrl that downloadStart fetches. Code 1 reports a progress percent and
        // starts polling. Any other code clears downloading. A request error falls back to
        // getStsAuthAccessUrl. The method declares Exception because URLDecoder.decode declares
        // UnsupportedEncodingException.
        downloading = true;
        if (roundProgressbar != null) {
            roundProgressbar.setVisibility(View.VISIBLE);
        }
        LogUtils.d(coursewareResUrl+"  "+ URLDecoder.decode(coursewareResUrl, "UTF-8"));

        // A 3 s connect timeout lets an unreachable local host fail quickly into onError and the
        // signed-URL fallback. The 60 s read and write timeouts allow for slow file preparation.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(60 * 1000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(60 * 1000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(3 * 1000, TimeUnit.MILLISECONDS);

        System.out.println("mzzzzzzzzz playCourseWare = "+CommonDatas.getLocalHost() + "download?fileName=" + coursewareName + "&operateAccountNo="
                + CommonDatas.getAccountId() + "&belongSchoolId=" + CommonDatas.getPreviewSchoolId()
                + "&downloadUrl=" + coursewareResUrl + "&courseName=" + CommonDatas.getCourseId());
        // Empty account, school or course values are sent as 1. resourceId carries the
        // coursewareId that initHead set from the courseware bean.
        OkGo.<String>post(CommonDatas.getLocalHost() + "download").client(builder.build())
                .params("fileName", coursewareName)
                .params("operateAccountNo", StringUtil.isNotEmpty(CommonDatas.getAccountId()) ? CommonDatas.getAccountId() : "1")
                .params("belongSchoolId", StringUtil.isNotEmpty(CommonDatas.getPreviewSchoolId()) ? CommonDatas.getPreviewSchoolId() : "1")
                .params("downloadUrl", coursewareResUrl)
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
                        LogUtils.d( response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            System.out.println("playCourseWare onSuccess = "+jsonObject.toString());
                            // The server's code field picks the branch. optInt returns 0 when the
                            // key is missing, so a body without code takes the ready branch.
                            if (jsonObject.optInt("code") == 0) {
                                String wpsPath = CommonDatas.getLocalHost() + jsonObject.optString("downloadUrl");
                                downloadStart(wpsPath, filePath, fileName);
                                LogUtils.files("内网下载课件成功，地址：" + wpsPath);
                            } else if (jsonObject.optInt("code") == 1) {
                                if (roundProgressbar != null) {
                                    // Polling starts only when the header's progress bar exists.
                                    // Otherwise a code 1 answer leaves downloading set with
                                    // nothing further scheduled.
                                    int progress = jsonObject.optInt("progress");
                                    roundProgressbar.setProgress(progress);
                                    checkFileDownloadState(coursewareName, coursewareResUrl);
                                }
                            } else {
                                downloading = false;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            LogUtils.file(LOG_TAG+"playCourseWare() error:" + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Any HTTP or network error on the local request switches to the signed
                        // access URL path, which keeps downloading set until that path ends.
                        getStsAuthAccessUrl(coursewareName, coursewareResUrl);
                    }
                });
    }

    /**
     * Streams the file into filePath/fileName with OkGo's FileCallback. Success opens it through
     * openExistFile, and an error deletes the partial file so the cache check will not open it
     * later. The activity tag groups the request for OkGo's cancel-by-tag.
     */
    private void downloadStart(String wpsPath, String filePath, String fileName) {
        OkGo.<File>get(wpsPath)
                .tag(getActivity())
                .execute(new FileCallback(filePath, fileName) {
                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        if (!isAdded()) {
                            return;
                        }
                        openExistFile(response.body().getAbsolutePath());
                        LogUtils.files("外网课件下载到本地成功并打开");
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        if (!isAdded()) {
                            return;
                        }
                        // Deleting filePath plus fileName matters because openExistFile treats any
                        // file at that path as a finished download.
                        if(FileUtils.deleteFile(filePath+fileName)){
                            LogUtils.files("外网课件下载失败");
                        }

                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        if (roundProgressbar != null) {
                            // fraction runs from 0 to 1 and is scaled to a percent, for example
                            // 0.37 becomes 37.
                            roundProgressbar.setProgress((int) (progress.fraction * 100));
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Cleared before the isAdded check, so a download that ends after detach
                        // still releases the guard in downloadWPSFile.
                        downloading = false;
                        if (!isAdded()) {
                            return;
                        }
                        if (roundProgressbar != null) {
                            roundProgressbar.setProgress(100);
                        }
                    }
                });

    }

    /**
     * Set by checkFileDownloadState and cancelled when polling succeeds, on hide changes, and in
     * onDestroy.
     */
    private Timer timer;
    /**
     * Latched true on the first code 0 poll and not cleared anywhere in this class. After that, a
     * new polling run cancels at its first tick.
     */
    private boolean isDownloadSucceed = false;

    /**
     * Repeats the playCourseWare request on a Timer thread until the server answers code 0. Each
     * code 1 answer moves the progress bar, and code 0 resets the bar, latches isDownloadSucceed,
     * cancels the timer and starts downloadStart with the returned relative URL.
     */
    private void checkFileDownloadState(String coursewareName, String coursewareResUrl) {
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // A tick that runs after success only cancels the timer and sends nothing.
                if (isDownloadSucceed) {
                    timer.cancel();
                    return;
                }
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.readTimeout(60 * 1000, TimeUnit.MILLISECONDS);
                builder.writeTimeout(60 * 1000, TimeUnit.MILLISECONDS);
                builder.connectTimeout(3 * 1000, TimeUnit.MILLISECONDS);
                // Same endpoint, parameters and timeouts as playCourseWare, so the server sees the
                // same preparation request on each tick.
                OkGo.<String>post(CommonDatas.getLocalHost() + "download").client(builder.build())
                        .params("fileName", coursewareName)
                        .params("operateAccountNo", StringUtil.isNotEmpty(CommonDatas.getAccountId()) ? CommonDatas.getAccountId() : "1")
                        .params("belongSchoolId", StringUtil.isNotEmpty(CommonDatas.getPreviewSchoolId()) ? CommonDatas.getPreviewSchoolId() : "1")
                        .params("downloadUrl", coursewareResUrl)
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
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = new JSONObject(response.body());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    LogUtils.file(LOG_TAG+"checkFileDownloadState() error:" + e.getMessage());
                                    return;
                                }
                                if (jsonObject.optInt("code") == 0) {
                                    if (roundProgressbar != null) {
                                        roundProgressbar.reset();
                                    }
                                    // Several ticks can be in flight at once. The latch lets only
                                    // the first code 0 answer start a download.
                                    if (!isDownloadSucceed) {
                                        isDownloadSucceed = true;
                                        timer.cancel();
                                        String wpsPath = CommonDatas.getLocalHost() + jsonObject.optString("downloadUrl");
                                        LogUtils.files("内网下载课件成功，地址：" + wpsPath);
                                        downloadStart(wpsPath, filePath, fileName);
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
        timer = new Timer();
        // Zero delay and a 3000 ms period, so requests go out at 0 s, 3 s, 6 s and so on until the
        // timer is cancelled.
        timer.schedule(timerTask, 0, 3 * 1000);
    }

    /**
     * Fallback after the local host request fails. It asks for a signed access URL for the
     * resource (type R01 with coursewareId) and downloads it into the same document directory. On
     * error or failure it clears downloading and hides the bar so the user can try again.
     */
    private void getStsAuthAccessUrl(String coursewareName, String coursewareResUrl) {
        ApiCallback<GetStsAuthAccessUrlRespones> apiCallback = new ApiCallback<GetStsAuthAccessUrlRespones>() {
            @Override
            public void onSuccess(GetStsAuthAccessUrlRespones getStsAuthAccessUrlRespones) {
                if (!isAdded()) {
                    return;
                }
                // Reads only the first data entry for the access URL.
                String courseAddress = getStsAuthAccessUrlRespones.getData().get(0).getAccessUrl();
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ExampleEdu/document/";
                downloadStart(courseAddress, path, fileName);
                LogUtils.files("学资源课件外网下载，地址：" + courseAddress);
            }

            @Override
            public void onError(String message) {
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
        };
        GetStsAuthAccessUrl getStsAuthAccessUrl = new GetStsAuthAccessUrl();
        getStsAuthAccessUrl.getStsAuthAccessUrl(coursewareResUrl, coursewareId + "", "R01", apiCallback);
    }



    /**
     * Shows loading and requests one page of ten comments for page mIndex, where isAppraise
     * chooses own comments or the whole class. A non-empty result triggers a second request for
     * class task scores, which are merged into the comments before the adapter is updated. Every
     * path ends in hideLoading.
     */
    private void getAppraise() {
        showLoading();
        ApiCallback<GetAppraiseResponse> apiCallback = new ApiCallback<GetAppraiseResponse>() {
            @Override
            public void onSuccess(GetAppraiseResponse getAppraiseResponse) {
                if (!isAdded()) {
                    return;
                }
                // A null or empty response ends load-more, so the adapter stops asking for further
                // pages.
                if (getAppraiseResponse != null && getAppraiseResponse.getData() != null && getAppraiseResponse.getData().size() != 0) {
                    List<GetAppraiseResponse.DataBean.AppraiseListInfoBean> appraiseListInfoBeanList = getAppraiseResponse.getData().get(0).getAppraiseListInfo();
                    ApiGetClassStuTaskScore apiGetClassStuTaskScore = new ApiGetClassStuTaskScore();
                    apiGetClassStuTaskScore.getData(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(), taskId,
                            classId,new ApiCallback<ClassStuTaskScoreResponse>() {
                                @Override
                                public void onSuccess(ClassStuTaskScoreResponse classStuTaskScoreResponse) {
                                    if (!isAdded()) {
                                        return;
                                    }
                                    // Each map in the score data is keyed by account number
                                    // string. For example, an entry {1001=95} gives the comment by
                                    // account 1001 a taskScore of 95. When several maps share a
                                    // key, the later map's value wins.
                                    ArrayList<HashMap<String, String>> data = classStuTaskScoreResponse.getData();
                                    //获取当前任务的学生对应的成绩。
                                    for (int i = 0; i < data.size(); i++) {
                                        for (int j = 0; j < appraiseListInfoBeanList.size(); j++) {
                                            String appraiseAccountNo = appraiseListInfoBeanList.get(j).getAppraiseAccountNo()+"";
                                            if(data.get(i).containsKey(appraiseAccountNo)){
                                                String taskScore = data.get(i).get(appraiseAccountNo);
                                                appraiseListInfoBeanList.get(j).setTaskScore(taskScore);
                                            }
                                        }
                                    }
                                    //加载数据
                                    if (mIndex == 1) {
                                        mAdapter.setNewData(appraiseListInfoBeanList);
                                    } else {
                                        mAdapter.addData(appraiseListInfoBeanList);
                                    }
                                    // An empty page ends paging with its footer hidden. Otherwise
                                    // the image list is rebuilt from all loaded rows, not only the
                                    // new page, and passed to the adapter with the page number.
                                    if (appraiseListInfoBeanList.size() == 0) {
                                        mAdapter.loadMoreEnd(true);
                                    } else {
                                        mAdapter.setImageInfos(setImageInfos(mAdapter.getData()), mIndex);
                                        mAdapter.loadMoreComplete();
                                    }
                                    // The header's list section shows only when this page has
                                    // comments. It refers to the newest header from initHead.
                                    if (ll_list != null) {
                                        if (EmptyUtils.isNotEmpty(appraiseListInfoBeanList)) {
                                            ll_list.setVisibility(View.VISIBLE);
                                        } else {
                                            ll_list.setVisibility(View.GONE);
                                        }
                                    }
                                    mAdapter.notifyDataSetChanged();
                                    hideLoading();
                                }

                                @Override
                                public void onError(String message) {
                                    LogUtils.fileE(message);
                                    hideLoading();
                                }

                                @Override
                                public void onFailure() {
                                    hideLoading();
                                }
                            });
                } else {
                    mAdapter.loadMoreEnd(true);
                    hideLoading();
                }
            }

            @Override
            public void onError(String message) {
                hideLoading();
            }

            @Override
            public void onFailure() {
                hideLoading();
            }
        };
        // The page number and the page size 10 are sent as strings. A01 selects assignment
        // comments, as the comment below notes.
        ApiGetAppraiseV3 apiGetAppraise = new ApiGetAppraiseV3();
        // 请求类型 A01：获取作业评论；isAppraise 为 true 时只看自己
        apiGetAppraise.GetCourseInfo("A01",taskId, mIndex + "", "10",CommonDatas.getAccountId()
                , CommonDatas.getRoleType(),CommonDatas.getPreviewSchoolId(), classId,true,isAppraise, apiCallback);
    }

    /**
     * Toggles the current user's like on the comment at position. It fetches that comment's like
     * list, deletes the like if the user's account is in it and adds one if not, then updates the
     * row locally instead of reloading the page.
     */
    private void addPraise(String appraiseId, final int position) {
        ApiGetPraise apiGetPraise = new ApiGetPraise();

        apiGetPraise.GetPraise(CommonDatas.getAccountId(),CommonDatas.getPreviewSchoolId(),"P01", appraiseId, new ApiCallback<GetPraiseResponse>() {
            @Override
            public void onSuccess(GetPraiseResponse getPraiseResponse) {
                if (!isAdded()) {
                    return;
                }
                // Reset on every call. If the account appears more than once, praiseId keeps the
                // last match.
                isPraise = false;
                for (int i = 0; i < getPraiseResponse.getData().get(0).getPraiseListInfo().size(); i++) {
                    if (String.valueOf(getPraiseResponse.getData().get(0).getPraiseListInfo().get(i).getAccountNo()).equals(CommonDatas.getAccountId())) {
                        isPraise = true;
                        praiseId = getPraiseResponse.getData().get(0).getPraiseListInfo().get(i).getPraiseId();
                    }
                }
                if (isPraise) {
                    //删除点赞
                    ApiDelPraise apiDelPraise = new ApiDelPraise();
                    apiDelPraise.DelPraise(CommonDatas.getAccountId(),CommonDatas.getPreviewSchoolId(),praiseId + "", new ApiCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse baseResponse) {
                            // The local row update mirrors the server change: the count drops by
                            // one, the flag clears, and every like entry with the current account
                            // number is removed.
                            item = mAdapter.getItem(position);
                            item.setPraiseCount(item.getPraiseCount() - 1);
                            item.setPraiseFlag(false);
                            for (Iterator<GetPraiseResponse.DataBean.PraiseListInfoBean> iterator = item.getPraiseList().iterator(); iterator.hasNext(); ) {
                                if (iterator.next().getAccountNo() == Integer.parseInt(CommonDatas.getAccountId())) iterator.remove();
                            }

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
                    ApiAddPraise apiAddPraise = new ApiAddPraise();
                    apiAddPraise.addPraise("P01", appraiseId, CommonDatas.getAccountId(),
                            CommonDatas.getAccountId(), CommonDatas.getRoleType(),CommonDatas.getPreviewSchoolId(), new ApiCallback<AddPraiseResponse>() {
                                @Override
                                public void onSuccess(AddPraiseResponse addPraiseResponse) {
                                    if (!isAdded()) {
                                        return;
                                    }
                                    item = mAdapter.getItem(position);
                                    item.setPraiseCount(item.getPraiseCount() + 1);
                                    item.setPraiseFlag(true);
                                    // The avatar list grows only while it has fewer than 10
                                    // entries. For example, with 10 shown the count still rises by
                                    // one but the list stays at 10.
                                    if(item.getPraiseList().size()<10){
                                        GetPraiseResponse.DataBean.PraiseListInfoBean praiseListInfoBean = new GetPraiseResponse.DataBean.PraiseListInfoBean();
                                        praiseListInfoBean.setAccountNo(Integer.parseInt(CommonDatas.getAccountId()));
                                        item.getPraiseList().add(praiseListInfoBean);
                                    }

                                    mAdapter.notifyDataSetChanged();
                                    ToastUtils.showShortToast("点赞成功！！");
                                }

                                @Override
                                public void onError(String message) {
                                    // The duplicate-like message is suppressed, and any other
                                    // server message is shown.
                                    if(!message.equals("重复点赞")){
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
                LogUtils.files(message);
            }

            @Override
            public void onFailure() {
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Posts MessageEvent so subscribers can refresh, then pops this fragment from the parent
     * fragment's child manager. A parent fragment is required, since getParentFragment is
     * dereferenced.
     */
    @Override
    public boolean onBackClick() {
        EventBus.getDefault().post(new MessageEvent());
        return FragmentUtils.popFragment(getParentFragment().getChildFragmentManager());
    }


    /**
     * Back behaves like onBackClick. The paper button opens the after-answer screen for a finished
     * task that allows modifying, and otherwise the answer paper, but only once getData has set
     * testPaperId.
     */
    @OnClick({R.id.goToPaper, R.id.tv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                EventBus.getDefault().post(new MessageEvent());
                FragmentUtils.popFragment(getParentFragment().getChildFragmentManager());
                break;
            case R.id.goToPaper:
                // 课程的isFinish是 S03 的时候，还有检验isModify
                if ("S03".equals(isFinish)) {
                    if (isModify) {
                        PreViewAfterAnswerActivity.newIntent(
                                getActivity(), taskId, tchCourseId,
                                modifyAfterSubmit, false, false);
                    } else {
                        if (StringUtil.isNotEmpty(testPaperId)) {
                            PreviewAnswerPaperActivity.newIntent(
                                    getActivity(), testPaperId, taskId,
                                    taskType, duration, tchCourseId, durationStudent, modifyAfterSubmit, classId);
                        }
                    }

                } else {
                    if (StringUtil.isNotEmpty(testPaperId)) {
                        PreviewAnswerPaperActivity.newIntent(
                                getActivity(), testPaperId, taskId, taskType, duration,
                                tchCourseId, durationStudent, modifyAfterSubmit, classId);
                    }
                }
                break;
            case R.id.btn_experience:
                startIntent();
                break;
            default:
        }

    }

    /**
     * Used as a cache check. It opens the file when it exists and returns whether it exists, so
     * downloadWPSFile downloads only when this returns false.
     */
    private boolean openExistFile(String existPath) {
        LogUtils.d(FileUtils.isFileExists(existPath)+" "+existPath);
        if (FileUtils.isFileExists(existPath)) {
            openFile(existPath);
        }
        return FileUtils.isFileExists(existPath);
    }

    /**
     * Opens a local courseware file. Image extensions go to PhotoViewActivity; anything else
     * launches a fixed external viewer activity with read-mode extras and a content or file URI.
     * If that activity is missing, it returns false after clearing the stored open path.
     */
    boolean openFile(String openWps) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // 图片课件的跳转
        if (openWps.endsWith(".jpg") || openWps.endsWith(".png") || openWps.endsWith(".jpeg")) {
            if (isAdded()) {
                PhotoViewActivity.newIntent(getActivity(), openWps);
            }
            return true;
        }

        //需要打开的是wps文本文件
        bundle.putString("OpenMode", "ReadMode");
        // 是否要发送关闭广播
        bundle.putBoolean("SendCloseBroad", true);
        // Records which file is being opened. The catch block below sets it back to a single
        // space.
        CommonDatas.setOpenCourseWare(openWps);
        bundle.putString("ThirdPackage", "com.norvario.education.preview");
        bundle.putBoolean("ClearBuffer", true);
        // 清除打开记录
        bundle.putBoolean("ClearTrace", true);
        // 是否响应返回键
        bundle.putBoolean("BackKeyDown", true);
        // 是否响应Home键
        bundle.putBoolean("HomeKeyDown", true);
        // 是否发送关闭广播
        bundle.putBoolean("SendCloseBroad", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setClassName("cn.wps.moffice_eng", "cn.wps.moffice.documentmanager.PreStartActivity2");

        File file = new File(openWps);
        // From API 24 a FileProvider URI under the app's .provider authority is used. setFlags
        // overwrites all earlier flags, so this branch carries only the read-grant flag, while the
        // older branch sets NEW_TASK again with a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//SDK 版本 >= 24 时使用 FileProvider
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uriForFile = FileProvider.getUriForFile(getContext(), getActivity().getApplicationContext().getPackageName() + ".provider", file);
            intent.setData(uriForFile);
        } else {
            Uri uri = Uri.fromFile(file);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(uri);
        }
        intent.putExtras(bundle);
        try {
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            ToastUtils.showLongToast("请先安装wps！");
            CommonDatas.setOpenCourseWare(" ");
            e.printStackTrace();
            LogUtils.file(LOG_TAG+"openFile() error:" + e.getMessage());
            return false;
        }

    }


    /**
     * Saves the student task with state T04 and an empty extra value. The 6009 event calls it only
     * when the task has no test paper.
     */
    private void saveTaskT04() {
        ApiSaveStudentTask apiSaveStudentTask = new ApiSaveStudentTask();
        apiSaveStudentTask.saveStuTask(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(), CommonDatas.getAccountId(),
                tchCourseId, "T04", taskId, "", new ApiCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        ToastUtils.showShortToast("任务已完成");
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
     * Cancels polling on any hide or show change. A cancelled Timer cannot be reused, so polling
     * resumes only through a new checkFileDownloadState run.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Stops polling, tears down the header WebView and unregisters from EventBus before the base
     * class finishes.
     */
    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        destroyWebView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * 销毁WebView
     */
    private void destroyWebView() {
        // Removes the WebView from its parent before destroy so the old header no longer holds it.
        // initHead calls this before inflating a new header.
        if (webContent == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) webContent.getParent();
        if (parent != null) {
            parent.removeView(webContent);
        }
        webContent.removeAllViews();
        webContent.destroy();
    }

    /**
     * A posted comment bean reloads page 1 with the current tab, where tab 0 means own comments
     * only. Message 6009 hides the think button, saves T04 when there is no paper and reloads page
     * 1. Both branches can run for the same message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusMsg msg) {
        if(msg.object instanceof GetAppraiseResponse.DataBean.AppraiseListInfoBean){
            isAppraise = tabLayout.getCurrentTab() == 0;
            mIndex = 1;
            getAppraise();
        }
        if (msg.what == 6009) {
            if (tvThink != null) {
                tvThink.setVisibility(View.GONE);
            }
            if (!have_paper) {
                saveTaskT04();
            }
            mIndex = 1;
            getAppraise();
        }

    }


    /**
     * Used for role A03. It replaces the adapter's teacher info, resets to page 1 and sets the
     * adapter again. The header is still added by getData's initHead.
     */
    private void getTeacher(String jsonObject) {
        ApiSelectTeacher apiSelectTeacher = new ApiSelectTeacher();
        apiSelectTeacher.getTeacher(jsonObject,
                new ApiCallback<SelectTeacherResponse>() {
                    @Override
                    public void onSuccess(SelectTeacherResponse response) {
                        if (!isAdded()) {
                            return;
                        }
                        // Reads only the first data entry's teacher list, which is also kept in
                        // the classTeacherInfo field.
                        classTeacherInfo = response.getData().get(0).getClassTeacherInfo();
                        mAdapter.setTeahcerInfo(classTeacherInfo, allowComments);
                        mIndex = 1;
                        mRv.setAdapter(mAdapter);
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtils.showShortToast(message);
                        LogUtils.files(message);
                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }

    /**
     * Written by the scroll listener on every move and read when scrolling goes idle.
     */
    public int firstVisibleItem, lastVisibleItem, visibleCount = 0;

    /**
     * Walks the attached children in the visible range, indexed by child and not by adapter
     * position. The first visible player that is fully on screen while a video is playing keeps
     * playing and the method returns. If no child passes, every video is released.
     */
    private void autoPlayVideo(RecyclerView recyclerView,int visibleCount) {
        if (!isAdded()) {
            return;
        }
        if (mAdapter == null) { //适配器没有初始化，返回
            return;
        }
        if (mAdapter.getData().size() <= 0) { //没有数据，返回
            return;
        }
        int visibleRange = visibleCount;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        for (int i = 0; i < visibleRange; i++) {
            if (layoutManager == null || layoutManager.getChildAt(i) == null) {
                continue;
            }
            if (layoutManager.getChildAt(i).findViewById(R.id.preview_item_video_player) == null) {
                continue;
            }
            JZVideoPlayerStandard videoView = (JZVideoPlayerStandard) layoutManager.getChildAt(i).findViewById(R.id.preview_item_video_player);
            if (videoView == null || videoView.getVisibility() != View.VISIBLE) {
                continue;
            }
            int videoHeight = videoView.getHeight();

            int[] location = new int[2];
            videoView.getLocationInWindow(location);
            int top = location[1];

            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int windowHeight = dm.heightPixels;
            // A player counts as on screen when 0 < top <= windowHeight - videoHeight. For
            // example, with a 1920 px window and a 540 px player the limit is 1380, so top 600
            // passes and top 1500 does not.
            int windowBottom = windowHeight - videoHeight;

            if (top > 0 && top <= windowBottom && JZVideoPlayerStandard.isPlaying) {
                //可见且处于播放状态：若处于初始(0)或出错(7)状态则重新播放
                if (videoView.getCurrentState() == 0 || videoView.getCurrentState() == 7) {
                    videoView.startButton.performClick();
                }
                return;
            }

        }
        // Reached when no visible player met the on-screen test, which stops playback scrolled out
        // of view.
        JZVideoPlayerStandard.releaseAllVideos();
    }

    /**
     * Both point into the newest header and are replaced each time initHead runs.
     */
    private LinearLayout ll_list;
    private SegmentTabLayout tabLayout;

    /**
     * Rebuilds the list header from coursewareBean. It drops the old WebView and header, inflates
     * new views, sets the button text by file type, sets up the tab switch, and then either shows
     * the empty state or requests an inline preview. It runs from onCreateView for the non-A03
     * roles and again after every successful getData.
     */
    private void initHead() {
        destroyWebView();
        mAdapter.removeAllHeaderView();
        View head = LayoutInflater.from(getContext()).inflate(R.layout.head_learning_new, null);
        ll_list = (LinearLayout) head.findViewById(R.id.ll_list);
        llHeadEmpty = head.findViewById(R.id.ll_empty);
        tvFileName = (TextView) head.findViewById(R.id.tv_file_name);
        webContent = (AutoSizeWebView) head.findViewById(R.id.web_content);
        tvOpenWps = (RoundTextView) head.findViewById(R.id.tv_open_wps);
        roundProgressbar = (FlikerProgressBar) head.findViewById(R.id.round_progressbar);

        // Matches the think button to the paper state that getData set on goToPaper.
        if (goToPaper.getVisibility() == View.GONE) {
            if(isFinish.equals("S03")){
                tvThink.setVisibility(View.GONE);
            }else{
                tvThink.setVisibility(View.VISIBLE);
            }
        }
        // JavaScript and zoom are enabled for the preview page. Wide viewport lets it lay out at
        // page width.
        webContent.getSettings().setUserAgentString("android");
        webContent.getSettings().setJavaScriptEnabled(true);
        webContent.getSettings().setSupportZoom(true);//支持缩放
        webContent.getSettings().setBuiltInZoomControls(true);//设置出现缩放工具
        webContent.getSettings().setUseWideViewPort(true);

        ivFile = (ImageView) head.findViewById(R.id.iv_file);
        String[] split2 = new String[0];
        if(EmptyUtils.isNotEmpty(coursewareBean) && EmptyUtils.isNotEmpty(coursewareBean.getSrcUrl())){
            split2 = coursewareBean.getSrcUrl().split("\\.");
        }
        String type = "";
        // The extension is lowercased, so PNG and png both get the image button text.
        if (split2.length != 0) {
            type = split2[split2.length - 1].toLowerCase();
        }
        if(type.equals("png") || type.equals("jpg") || type.equals("jpeg")){
            tvOpenWps .setText("打开图片");
        }else{
            tvOpenWps .setText("打开WPS");
        }

        tabLayout = (SegmentTabLayout) head.findViewById(R.id.tab);
        tabLayout.setTabData(mTitle);
        // Tab 1 (whole class) is preselected. A tab change sets isAppraise from the position and
        // reloads page 1.
        tabLayout.setCurrent(1);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                isAppraise = position == 0;
                mIndex = 1;
                getAppraise();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        if (Utils.isCanScrollDown(type)) {
            webContent.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // On every ACTION_DOWN the parents are told not to intercept, so the
                    // RecyclerView does not take the WebView's scroll. Returning false lets the
                    // WebView still handle the touch itself.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        int contentHeight = (int) (webContent.getContentHeight() * webContent.getScaleY());
                        int viewHeight = webContent.getHeight();
                        int scrollY = webContent.getScrollY();
                        //避免WebView和RecyclerView的滑动冲突
                        webContent.requestDisallowInterceptTouchEvent(true);
                    }
                    return false;
                }
            });
        }
        // coursewareId is set here and then sent by every download and access URL request.
        if (coursewareBean != null)
            coursewareId = coursewareBean.getCoursewareId();
        LogUtils.i("文件名："+ fileName);
        // With a courseware but no source URL, the empty state shows and the method returns before
        // the click listeners and addHeaderView below run.
        if (coursewareBean != null && StringUtil.isEmpty(coursewareBean.getSrcUrl())) {
            showToast("资源地址为空，无法下载！");
            llHeadEmpty.setVisibility(View.VISIBLE);
            webContent.setVisibility(View.GONE);
            return;
        }

        /**
         * 首先判断是否为office或者图片格式
         * 是进行预览，否进行提示，无法预览！
         */
        String[] split5 = new String[0];
        if(EmptyUtils.isNotEmpty(coursewareBean) && EmptyUtils.isNotEmpty(coursewareBean.getSrcUrl())){
            split5 = coursewareBean.getSrcUrl().split("\\.");
        }
        if (split5.length != 0) {
            // Only types that Utils.isMediaOrWPS accepts get a signed URL for the inline preview.
            // Other types show the empty state and a toast.
            if (Utils.isMediaOrWPS(split5[split5.length - 1])) {
                if (coursewareBean != null && coursewareBean.getSrcUrl() != null) {
                    getStsAuthAccessUrlOffice(coursewareBean.getSrcUrl(), fileName);
                }
            } else {
                llHeadEmpty.setVisibility(View.VISIBLE);
                webContent.setVisibility(View.GONE);
                ToastUtils.showShortToast("很抱歉，该资源不支持预览！");
                if (coursewareBean != null && coursewareBean.getSrcUrl() != null)
                    LogUtils.files( "文件类型不符合要求："+ coursewareBean.getSrcUrl());
            }
        }

        // The open button checks the cache before downloading, through downloadWPSFile.
        tvOpenWps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadWPSFile();
            }
        });
        tvThink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The think button starts a new comment, so it clears the revise state and the
                // appraiseId left by an earlier append click.
                isReviseState = false;
                appraiseId = "";
                startIntent();
            }
        });
        // Each call inflates a new header and adds it to the adapter in place of the previous one,
        // which is removed at the start. The field references always point at the newest header.
        mAdapter.addHeaderView(head);
    }

    /**
     * Opens the cached file when it exists. Otherwise it starts playCourseWare, which requires
     * coursewareBean and fileName set by getData, unless a download is already running.
     */
    private void downloadWPSFile() {
        if (!openExistFile(filePath + fileName)) {
            if (!downloading) {
                try {
                    playCourseWare(fileName, coursewareBean.getSrcUrl());
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.file(LOG_TAG+"file icon click error:" + e.getMessage());
                }
            } else {
                ToastUtils.showShortToast("下载中，请不要重复点击！");
            }
        }
    }


    /**
     * Requests a signed access URL for the inline preview, wraps it with Utils.getOfficeWPS and
     * loads it into the newest header's WebView under the given title. On error it only shows a
     * toast.
     */
    private void getStsAuthAccessUrlOffice(String coursewareResUrl, final String title) {
        ApiCallback<GetStsAuthAccessUrlRespones> apiCallback = new ApiCallback<GetStsAuthAccessUrlRespones>() {
            @Override
            public void onSuccess(GetStsAuthAccessUrlRespones getStsAuthAccessUrlRespones) {
                llHeadEmpty.setVisibility(View.GONE);
                webContent.setVisibility(View.VISIBLE);
                webContent.loadUrl(Utils.getOfficeWPS(getStsAuthAccessUrlRespones.getData().get(0).getAccessUrl()));
                tvFileName.setText(title);
            }

            @Override
            public void onError(String message) {
                showToast(message);
            }

            @Override
            public void onFailure() {
            }
        };
        GetStsAuthAccessUrl getStsAuthAccessUrl = new GetStsAuthAccessUrl();
        getStsAuthAccessUrl.getStsAuthAccessUrl(coursewareResUrl, coursewareId + "", "R01", apiCallback);
    }

    /**
     * allowComments, modifyAfterSubmit, isModify and isOverdue come from the arguments in
     * onCreate. isReviseState and appraiseId are set by the append and think clicks and read by
     * startIntent.
     */
    private String allowComments;
    private String modifyAfterSubmit;
    private boolean isModify;
    private boolean isOverdue;
    private boolean isReviseState;
    private String appraiseId = "";
    List<SelectTeacherResponse.DataBean.ClassTeacherInfoBean> classTeacherInfo;

    /**
     * 从评论及追加内容中提取图片信息
     */
    private ArrayList<ImageInfo> setImageInfos(List<GetAppraiseResponse.DataBean.AppraiseListInfoBean> appraiseListInfoBeanList) {

        // Builds one image entry for each img tag in a comment's HTML and one for each img tag in
        // each of its appends. For example, a comment with two images and one append with one
        // image gives three entries with append ids 0, 0 and that append's id.
        ArrayList<ImageInfo> imageInfo = new ArrayList<>();
        for (int i = 0; i < appraiseListInfoBeanList.size(); i++) {
            List<String> appratiseImg = HtmlStyle.getImg(appraiseListInfoBeanList.get(i).getAppraiseContent());
            for (String appraiseImgUrl : appratiseImg) {
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(appraiseImgUrl);
                info.setBigImageUrl(appraiseImgUrl);
                info.setAnnotation(true);
                info.setAppend(false);
                info.setTime(appraiseListInfoBeanList.get(i).getAppraiseDate());
                // Names and icons are filled in only when the class student cache is non-empty,
                // and are looked up by the author's account number.
                if(EmptyUtils.isNotEmpty(StoredDatas.getClassStudent())){
                    info.setName(StoredDatas.getStudentName(appraiseListInfoBeanList.get(i).getAppraiseAccountNo()));
                    info.setIconUrl(StoredDatas.getStudentIconUrl(appraiseListInfoBeanList.get(i).getAppraiseAccountNo()));
                }
                info.setAppendId("0");
                info.setAppraiseId(appraiseListInfoBeanList.get(i).getAppraiseId() + "");
                info.setAnswer(appraiseListInfoBeanList.get(i).getAppraiseContent());
                info.setPaperPenType(appraiseListInfoBeanList.get(i).getPaperPenType());
                info.setPaperPen(appraiseListInfoBeanList.get(i).isPaperPen());
                info.setFinishId(appraiseListInfoBeanList.get(i).getAppraiseId() + "");
                imageInfo.add(info);
            }

            // An append entry uses the append's author, id and content for append, answer and
            // finish id, but keeps the parent comment's date and appraiseId.
            for (int j = 0; j < appraiseListInfoBeanList.get(i).getPubAppendContentInfoList().size(); j++) {
                List<String> appendImg = HtmlStyle.getImg(appraiseListInfoBeanList.get(i).getPubAppendContentInfoList().get(j).getAppendContent());
                for (String appendImgUrl : appendImg) {
                    ImageInfo info = new ImageInfo();
                    info.setThumbnailUrl(appendImgUrl);
                    info.setBigImageUrl(appendImgUrl);
                    info.setAnnotation(true);
                    info.setAppend(true);
                    info.setTime(appraiseListInfoBeanList.get(i).getAppraiseDate());
                    if(EmptyUtils.isNotEmpty(StoredDatas.getClassStudent())){
                        info.setName(StoredDatas.getStudentName(appraiseListInfoBeanList.get(i).getPubAppendContentInfoList().get(j).getAppraiseAccountNo()));
                        info.setIconUrl(StoredDatas.getStudentIconUrl(appraiseListInfoBeanList.get(i).getPubAppendContentInfoList().get(j).getAppraiseAccountNo()));
                    }

                    info.setAppendId(appraiseListInfoBeanList.get(i).getPubAppendContentInfoList().get(j).getAppendId() + "");
                    info.setAppraiseId(appraiseListInfoBeanList.get(i).getAppraiseId() + "");
                    info.setAnswer(appraiseListInfoBeanList.get(i).getPubAppendContentInfoList().get(j).getAppendContent());
                    info.setPaperPenType(appraiseListInfoBeanList.get(i).getPubAppendContentInfoList().get(j).getPaperPenType());
                    info.setPaperPen(appraiseListInfoBeanList.get(i).getPubAppendContentInfoList().get(j).isPaperPen());
                    info.setFinishId(appraiseListInfoBeanList.get(i).getPubAppendContentInfoList().get(j).getAppendId() + "");
                    imageInfo.add(info);
                }
            }
        }
        return imageInfo;
    }

    /**
     * Replaces isFinish with the event's object as a string. The new value affects later getData
     * and initHead runs and the goToPaper branch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent3 event) {
        isFinish = event.object.toString();

    }
    /**
     * isPraise and praiseId are state for the current addPraise toggle. isAppraise is the own-only
     * flag sent with every comment request. item is the row the last like change edited.
     */
    private boolean isPraise = false;
    private int praiseId;
    private boolean isAppraise = false;
    private GetAppraiseResponse.DataBean.AppraiseListInfoBean item;

    /**
     * The experience screen receives the current appraiseId and isReviseState. Both are only set
     * for a comment by the resend path in the item click handler; the think button clears them.
     */
    public void startIntent() {
        Intent intent = new Intent(getActivity(), PreViewExperienceActivity.class);
        intent.putExtra("appraiseId", appraiseId);
        intent.putExtra("classId", classId);
        intent.putExtra("taskId", taskId);
        // The experience screen also gets classId, taskId and the course id, so it can submit
        // against the same task.
        intent.putExtra("isReviseState", isReviseState);
        intent.putExtra("mCourseId", tchCourseId);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent2(MessageEvent4 event) {
    }

    /**
     * Tab labels. Index 0 shows only the user's own comments and index 1 the whole class, which
     * matches isAppraise being set from position == 0.
     */
    private String[] mTitle = { "只看自己", "查看全班"};

}

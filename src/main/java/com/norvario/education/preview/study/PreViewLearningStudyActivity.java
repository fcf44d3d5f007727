/*
 * Shows a course-preview screen. The user picks school level, grade/term, subject and textbook
 * version from spinners, browses the textbook's course tree and pages through media or document
 * resources for the chosen courses. Selections flow through a chain of requests: subjects, then
 * the default textbook version, then every version, then course info, whose course ids fill
 * jsonArray and drive the paged resource requests, while the grade/term request runs alongside and
 * supplies gradeTermId. Tapping a resource plays it, opens an online preview, downloads it for an
 * external viewer or shows a toast, depending on its type. Document downloads, and media when
 * Constants.isClassroom is set, first ask a local host to fetch the file, poll it every three
 * seconds while it reports progress and fall back to a signed URL from GetStsAuthAccessUrl; fields
 * such as coursewareId, shareType, the page counters and the download flags carry state between
 * these callbacks.
 */
package com.norvario.education.preview.study;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.norvario.education.MusicPlayActivity;
import com.norvario.education.PhotoBaiBanActivity;
import com.norvario.education.R;
import com.norvario.education.VideoPlayActivity;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.GetStsAuthAccessUrl;
import com.norvario.education.httprequest.httpresponse.GetStsAuthAccessUrlRespones;
import com.norvario.education.httprequest.previewapi.ApiGetDefaultTextBookVersion;
import com.norvario.education.httprequest.previewapi.ApiGetGradeTermInfo;
import com.norvario.education.httprequest.previewapi.ApiGetMaterial;
import com.norvario.education.httprequest.previewapi.ApiGetResCourseWareInfo;
import com.norvario.education.httprequest.previewapi.ApiGetSubjectType;
import com.norvario.education.httprequest.previewapi.ApiGetTextBookCourseInfo;
import com.norvario.education.httprequest.previewapi.GetGradeTermInfoResponse;
import com.norvario.education.httprequest.previewapi.TextBookCourseInfoResponse;
import com.norvario.education.httprequest.previewresponse.GetDefaultTextBookVersionResponse;
import com.norvario.education.httprequest.previewresponse.GetSubjectTypeResponse;
import com.norvario.education.httprequest.previewresponse.GetTextBookVersionInfoResponse;
import com.norvario.education.httprequest.previewresponse.ResCourseWareInfoResponse;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.FileUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.view.dialog.OfficeDialog;
import com.norvario.education.view.treeview.Node;
import com.norvario.education.view.treeview.OnTreeNodeClickListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程预览
 */
public class PreViewLearningStudyActivity extends BaseActivity {

    /**
     * Every download posts under this one id, so each progress update replaces the same
     * notification and the cancel in onFinish removes it.
     */
    private static final int DOWNLOAD_NOTIFY_ID = 1247;
    /**
     * These views are filled by ButterKnife.bind in onCreate, so they are null until
     * setContentView and bind have run; nothing below may touch them earlier.
     */
    @BindView(R.id.spinner_paragraph)
    Spinner spinnerParagraph;
    @BindView(R.id.rg_type)
    RadioGroup rg_type;
    @BindView(R.id.tree_view)
    RecyclerView tree_view;
    @BindView(R.id.rg_resourse)
    RadioGroup rg_resourse;
    @BindView(R.id.rv_video)
    RecyclerView mRvVideo;
    @BindView(R.id.spinner_term)
    Spinner spinnerTerm;
    @BindView(R.id.spinner_subject)
    Spinner spinnerSubject;
    @BindView(R.id.spinner_material)
    Spinner spinner_material;
    @BindView(R.id.rv_courseware)
    RecyclerView mRvCourseware;
    /**
     * cb_lesson and cb_courseware are the two tabs: when lesson is checked the media grid is the
     * visible list, and several reload paths read cb_lesson.isChecked() to choose between
     * getResVideoInfo with "C01" and getCourseWareInfo with "C02".
     */
    @BindView(R.id.cb_lesson)
    RadioButton cb_lesson;
    @BindView(R.id.cb_courseware)
    RadioButton cb_courseware;
    @BindView(R.id.tv_error)
    TextView tv_error;
    @BindView(R.id.ll_retry)
    LinearLayout llRetry;

    /**
     * The four filter buttons of rg_resourse; initEvent maps each one to a shareType value before
     * reloading the visible list.
     */
    @BindView(R.id.cb_total)
    RadioButton cb_total;
    @BindView(R.id.cb_shear)
    RadioButton cb_shear;
    @BindView(R.id.cb_xiao)
    RadioButton cb_xiao;
    @BindView(R.id.cb_per)
    RadioButton cb_per;
    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    /**
     * Codes of the current selection that are sent with the requests. termType, subjectType,
     * classGrade and paragraphType start from the launching Intent's extras, and bookVersionType
     * holds the chosen textbook id as a string, set in setTextBookVersion.
     */
    private String termType = "", subjectType = "", classGrade = "", paragraphType = "", bookVersionType, bookVersionName;
    private String subjectName;
    private boolean isGradeTerm = false;
    private PreViewLearningVideoAdapter mVideoAdapter;
    private PreViewLearningWareAdapter mCoursewareAdapter;
    /**
     * Course ids sent with every resource request. getTextBookCourseInfo fills it with every
     * course id of the textbook, and a tree-node click replaces it with that node's single id.
     */
    private JSONArray jsonArray;
    /**
     * Course entries from the last non-empty course-info reply; entries whose courseId is 0 are
     * removed from it after the tree has been built.
     */
    private List<TextBookCourseInfoResponse.ResTextbookCourseInfoListBean> resTextbookCourseInfoList;
    /**
     * videoIndex and wareIndex are 1-based page numbers, kept separately for the two lists. They
     * are reset to 1 whenever the textbook, a tree node, the tab or the filter changes. A page of 1
     * replaces the list contents and any higher page appends. videoAsked and wareAsked count the
     * media and document requests: only the answer to the last one of each is placed, and it sets
     * videoIndex or wareIndex to its page.
     */
    private int gradeTermIndex = 0, videoIndex = 1, wareIndex = 1, mClickPos, videoAsked, wareAsked;
    private List<ResCourseWareInfoResponse.ResCourseWareOrderInfoListBean> mVideoData, mWareData;
    /**
     * Starts at -1 and is set from mClickPos by downloadStart; openExistFile compares the two to
     * refuse opening an item while its download runs.
     */
    private int downloadPos = -1;
    /**
     * Both are created in downloadStart and reused by that download's downloadProgress and
     * onFinish callbacks.
     */
    private NotificationManager mNotificationManager;
    private Notification.Builder builder;
    /**
     * Set when a download's onStart runs and advanced in downloadProgress at most once per second.
     */
    private Long downloadTime;
    /**
     * True from the download callback's onStart until onSuccess or onFinish; while it is true,
     * downloadStart rejects another download with a toast.
     */
    private boolean isDownloading;
    /**
     * isConnectLocalSucc becomes true once the local host returns a ready file, and a document
     * download that falls back to the original URL sets it back to false. While it is true,
     * getStsAuthAccessUrl skips the signed-URL request. The other two flags stop each polling loop from acting
     * twice on a "done" reply.
     */
    private boolean isConnectLocalSucc = false, isDownloadSucceed = false, isDownloadSucceedVideo = false;
    /**
     * Subscriptions of the two polling loops. Each is disposed when its loop restarts, when the
     * loop sees a finished download, or in onDestroy.
     */
    private Disposable fileSubscribe;
    private Disposable videoSubscribe;
    /**
     * shareType is put into the JSON filter of each resource request, and the all filter sends it
     * as an empty string. getSplist keeps the extension of the last clicked document's srcUrl.
     */
    private String shareType = "", getSplist = "";
    /**
     * Id of the last tapped document. Only the document list's click sets it. It is sent as
     * resourceId with every local-host request and with every signing request, including those
     * made for taps on the media grid.
     */
    private int coursewareId;
    /**
     * Grade/term entries of the last non-empty reply, indexed by spinner position; the term
     * spinner's listener reads it directly.
     */
    private List<GetGradeTermInfoResponse.ResGradeTermListBean> mLfetData;
    /**
     * Labels shown by the spinners. Each is filled in the same order as its code list
     * (type_Subject, type_BookVersion), so one spinner position indexes both lists.
     */
    private ArrayList<String> data_Paragraph;
    private ArrayList<String> data_Term, data_GradeTermName, data_GradeTerm, data_Subject, type_Subject;
    private ArrayAdapter<String> term_adapter;
    private ArrayList<String> data_BookVersion;
    private ArrayList<String> type_BookVersion;
    private ArrayList<Integer> data_GradeTermId;
    /**
     * Id of the selected grade/term, read by getTextBookCourseInfo at the moment it sends its
     * request.
     */
    private int gradeTermId;
    /**
     * Local file name of the last document opened with the dialog's second button, with slashes
     * replaced by underscores.
     */
    private String files;


    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_study);
        ButterKnife.bind(this);
        // getStringExtra returns null for a missing extra. paragraphType must be present because
        // initSpinnerData calls equals on it, and classGrade and termType are likewise compared
        // with equals in getGradeTermInfo.
        termType = getIntent().getStringExtra("termType");
        subjectType = getIntent().getStringExtra("subjectType");
        classGrade = getIntent().getStringExtra("ClassGrade");
        paragraphType = getIntent().getStringExtra("paragraphType");
        // The checks are set before initEvent registers the radio listeners, so they do not start
        // a list load at startup; the first load comes at the end of the spinner request chain.
        cb_lesson.setChecked(true);
        cb_courseware.setChecked(false);
        cb_total.setChecked(true);
        initEvent();

        // Media resources show in a three-column grid; the document list further down uses a
        // single column.
        mRvVideo.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        mVideoAdapter = new PreViewLearningVideoAdapter(null);
        mRvVideo.setAdapter(mVideoAdapter);
        mRvVideo.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick( BaseQuickAdapter adapter,  View view,  int position) {
                ResCourseWareInfoResponse.ResCourseWareOrderInfoListBean.ResCourseWareInfoBean infoListBean = mVideoAdapter.getItem(position).getResCourseWareInfo();
                // A path is treated as missing only when both dstUrl and srcUrl are empty. If
                // dstUrl alone is null, nothing is played.
                if (EmptyUtils.isEmpty(infoListBean.getDstUrl()) && EmptyUtils.isEmpty(infoListBean.getSrcUrl())) {
                    ToastUtils.showLongToast("课件路径为空");
                } else {
                    String dstUrl = infoListBean.getDstUrl();
                    // The extension is the text after the last dot. For example, dstUrl
                    // "v/intro.MP4" splits into ["v/intro", "MP4"], and a name "Intro" gives
                    // fileName "Intro.MP4". A dstUrl with no dot yields one element, the whole
                    // string, which does not match mp4 or mp3, so nothing happens.
                    String[] dstUrls = dstUrl == null ? new String[0] : dstUrl.split("\\.");
                    // The result of this split is discarded.
                    if (infoListBean.getSrcUrl() != null) {
                        infoListBean.getSrcUrl().split("\\.");
                    }
                    // Only mp4 and mp3, compared case-insensitively, start playback; any other
                    // extension in the grid is ignored without a message.
                    if (dstUrls.length != 0 && (dstUrls[dstUrls.length - 1].equalsIgnoreCase("mp4") || dstUrls[dstUrls.length - 1].equalsIgnoreCase("mp3"))) {
                        String fileName = infoListBean.getCoursewareName() + "." + dstUrls[dstUrls.length - 1];
                        try {
                            // downloadVideos declares Exception; anything it throws is only
                            // printed, so a failure here leaves the screen as it was.
                            downloadVideos(fileName, dstUrl, dstUrls[dstUrls.length - 1]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        mRvCourseware.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mCoursewareAdapter = new PreViewLearningWareAdapter(null);
        mRvCourseware.setAdapter(mCoursewareAdapter);
        mRvCourseware.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick( BaseQuickAdapter adapter,  View view,  int position) {
                ResCourseWareInfoResponse.ResCourseWareOrderInfoListBean.ResCourseWareInfoBean infoListBean = mCoursewareAdapter.getItem(position).getResCourseWareInfo();
                if (EmptyUtils.isEmpty(infoListBean.getDstUrl()) && EmptyUtils.isEmpty(infoListBean.getSrcUrl())) {
                    ToastUtils.showLongToast("课件路径为空");
                } else {
                    // coursewareId is stored before the type switch because every later download
                    // and signing request for this tap reads the field rather than a parameter.
                    coursewareId = infoListBean.getCoursewareId();
                    // A null srcUrl becomes "", whose split still returns one element, [""], so
                    // indexing the last element stays in range and gives an empty extension.
                    String srcUrl = infoListBean.getSrcUrl() == null ? "" : infoListBean.getSrcUrl();
                    String[] srcUrls = srcUrl.split("\\.");
                    LogUtils.i("课件点击事件", srcUrls[srcUrls.length - 1]);
                    // Dispatch by coursewareType. T01, T03 and T06 take the same path as the media
                    // grid; T07 and T02 offer online preview or a local copy; any other type shows
                    // a toast and logs dstUrl. A null type would make this string switch throw
                    // NullPointerException.
                    switch (infoListBean.getCoursewareType()) {
                        case "T01":
                        case "T03":
                        case "T06":
                            String dstUrl = infoListBean.getDstUrl();
                            // Here the extension comes from dstUrl and may be neither mp4 nor mp3;
                            // downloadVideos and its helpers then open the URL with
                            // PhotoBaiBanActivity.
                            String[] dstUrls = dstUrl.split("\\.");
                            String fileName = infoListBean.getCoursewareName() + "." + dstUrls[dstUrls.length - 1];
                            try {
                                downloadVideos(fileName, dstUrl, dstUrls[dstUrls.length - 1]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "T07":
                        case "T02":
                            if (EmptyUtils.isNotEmpty(srcUrls)) {
                                getSplist = srcUrls[srcUrls.length - 1];
                            } else {
                                getSplist = "";
                            }
                            OfficeDialog dialog = new OfficeDialog(PreViewLearningStudyActivity.this);
                            // The positive button asks for a signed preview URL. The negative
                            // button looks for a local copy and downloads it if none exists. Both
                            // buttons dismiss the dialog after starting their work.
                            dialog.setTitle("请选择类型").setMessage(infoListBean.getCoursewareName()).setPositive("在线预览").setNegtive("wps打开").setOnClickBottomListener(new OfficeDialog.OnClickBottomListener() {
                                @Override
                                public void onPositiveClick() {
                                    getStsAuthAccessUrlOffice(infoListBean.getSrcUrl(), infoListBean.getCoursewareName());
                                    dialog.dismiss();
                                }

                                @Override
                                public void onNegtiveClick() {
                                    String[] wpsSrcUrls = infoListBean.getSrcUrl().split("\\.");
                                    // Example: name "Unit 3/Reading", id 42 and srcUrl
                                    // "docs/r.pptx" give "Unit 3/Reading_42.pptx", which the next
                                    // step turns into "Unit 3_Reading_42.pptx" so that the slash
                                    // is not taken as a folder.
                                    String localName = infoListBean.getCoursewareName() + "_" + infoListBean.getCoursewareId() + "." + wpsSrcUrls[wpsSrcUrls.length - 1];
                                    if (localName.contains("/")) {
                                        files = localName.replace("/", "_");
                                    } else {
                                        files = localName;
                                    }
                                    // Documents go to a fixed folder under the external storage
                                    // root. The path ends with a slash, so filePath + files here
                                    // and filePath + fileName in downloadStart's error handler
                                    // form full paths.
                                    String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/启明学堂/document/";
                                    // openExistFile opens the file and returns true when it is
                                    // already on disk. A false result, meaning the file is absent
                                    // or the open was refused during this item's download, leads
                                    // to downloadCourseWare.
                                    if (!openExistFile(filePath + files, infoListBean.getSrcUrl())) {
                                        try {
                                            downloadCourseWare(files, infoListBean.getSrcUrl(), filePath);
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                    dialog.dismiss();
                                }
                            }).show();
                            break;
                        default:
                            ToastUtils.showShortToast("很抱歉，该资源不支持预览！");
                            LogUtils.files("文件类型不符合要求：" + infoListBean.getDstUrl());
                            break;
                    }
                }
            }
        });
        // initSpinnerData starts the grade/term request and getSubjectType starts the subject,
        // textbook and course-info chain; both run at the same time, and their replies can arrive
        // in either order.
        initSpinnerData();
        getSubjectType();

        // Load-more advances the page counter before asking for the next page. getResVideoInfo
        // appends any page above 1 and calls loadMoreEnd once the page reaches
        // response.getTotal().
        mVideoAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                videoIndex++;
                getResVideoInfo(videoIndex, "C01");
            }
        }, mRvVideo);

        // Same paging for the document list, with its own counter so that the two lists page
        // independently.
        mCoursewareAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                wareIndex++;
                getCourseWareInfo(wareIndex, "C02");
            }
        }, mRvCourseware);
    }

    /*
     *调用oss获取在线预览
     * */
    private void getStsAuthAccessUrlOffice(String url, String coursewareName) {
        // Requests a signed access URL for url with coursewareId and "R01", then opens
        // PreViewOfficeActivity with the first returned entry's accessUrl. The reply must hold at
        // least one data entry because get(0) is read without a check. onFailure does nothing, so
        // a failed request shows no message.
        new GetStsAuthAccessUrl().getStsAuthAccessUrl(url, coursewareId + "", "R01", new ApiCallback<GetStsAuthAccessUrlRespones>() {
            @Override
            public void onSuccess( GetStsAuthAccessUrlRespones response) {
                Intent intent = new Intent(PreViewLearningStudyActivity.this, PreViewOfficeActivity.class);
                intent.putExtra("url", response.getData().get(0).getAccessUrl());
                intent.putExtra("fileName", coursewareName);
                startActivity(intent);
            }

            @Override
            public void onError( String error) {
                showToast(error);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Both radio groups reload the list that is currently visible. They restart both lists from
     * page 1, which replaces the list contents. The filter branches differ only
     * in the shareType they set.
     */
    private void initEvent() {
        rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged( RadioGroup group,  int checkedId) {
                videoIndex = 1;
                wareIndex = 1;
                // Only the two tab ids are handled. The list that becomes visible is requested
                // with the current jsonArray and shareType.
                if (checkedId == R.id.cb_lesson) {
                    mRvVideo.setVisibility(View.VISIBLE);
                    mRvCourseware.setVisibility(View.GONE);
                    getResVideoInfo(videoIndex, "C01");
                } else if (checkedId == R.id.cb_courseware) {
                    mRvVideo.setVisibility(View.GONE);
                    mRvCourseware.setVisibility(View.VISIBLE);
                    getCourseWareInfo(wareIndex, "C02");
                }
            }
        });

        rg_resourse.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged( RadioGroup group,  int checkedId) {
                videoIndex = 1;
                wareIndex = 1;
                if (checkedId == R.id.cb_total) {
                    // shareType is stored before the request, so the JSON filter built in
                    // getResVideoInfo or getCourseWareInfo carries the new value; this branch
                    // sends an empty string rather than leaving the field out.
                    shareType = "";
                    if (cb_lesson.isChecked()) {
                        mRvVideo.setVisibility(View.VISIBLE);
                        mRvCourseware.setVisibility(View.GONE);
                        getResVideoInfo(videoIndex, "C01");
                    } else {
                        mRvVideo.setVisibility(View.GONE);
                        mRvCourseware.setVisibility(View.VISIBLE);
                        getCourseWareInfo(wareIndex, "C02");
                    }
                } else if (checkedId == R.id.cb_shear) {
                    shareType = "S03";
                    if (cb_lesson.isChecked()) {
                        mRvVideo.setVisibility(View.VISIBLE);
                        mRvCourseware.setVisibility(View.GONE);
                        getResVideoInfo(videoIndex, "C01");
                    } else {
                        mRvVideo.setVisibility(View.GONE);
                        mRvCourseware.setVisibility(View.VISIBLE);
                        getCourseWareInfo(wareIndex, "C02");
                    }
                } else if (checkedId == R.id.cb_xiao) {
                    shareType = "S02";
                    if (cb_lesson.isChecked()) {
                        mRvVideo.setVisibility(View.VISIBLE);
                        mRvCourseware.setVisibility(View.GONE);
                        getResVideoInfo(videoIndex, "C01");
                    } else {
                        mRvVideo.setVisibility(View.GONE);
                        mRvCourseware.setVisibility(View.VISIBLE);
                        getCourseWareInfo(wareIndex, "C02");
                    }
                } else if (checkedId == R.id.cb_per) {
                    shareType = "S01";
                    if (cb_lesson.isChecked()) {
                        mRvVideo.setVisibility(View.VISIBLE);
                        mRvCourseware.setVisibility(View.GONE);
                        getResVideoInfo(videoIndex, "C01");
                    } else {
                        mRvVideo.setVisibility(View.GONE);
                        mRvCourseware.setVisibility(View.VISIBLE);
                        getCourseWareInfo(wareIndex, "C02");
                    }
                }
            }
        });
    }

    /**
     * Back closes the activity; onDestroy then disposes any running polling loop.
     */
    @OnClick({R.id.ll_back})
    public void onViewClicked( View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    /**
     * Fills the level spinner with three fixed labels, preselects the one for paragraphType and
     * loads the grade/terms for that level.
     */
    private void initSpinnerData() {
        data_Paragraph = new ArrayList<>();
        data_Paragraph.add("小学");
        data_Paragraph.add("初中");
        data_Paragraph.add("高中");
        // Y01 selects position 0 and Y02 position 1. Every other value, Y03 included, selects
        // position 2.
        int index = 2;
        if (paragraphType.equals("Y01")) {
            index = 0;
        } else if (paragraphType.equals("Y02")) {
            index = 1;
        }
        ArrayAdapter<String> paragraph_adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item, data_Paragraph);
        paragraph_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerParagraph.setAdapter(paragraph_adapter);
        spinnerParagraph.setSelection(index, true);
        spinnerParagraph.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected( AdapterView<?> parent,  View view,  int position,  long id) {
                // A level change maps the label back to its code and restarts both request chains,
                // because grade/terms and subjects both depend on paragraphType.
                if (position < data_Paragraph.size()) {
                    if (data_Paragraph.get(position).equals("小学")) {
                        paragraphType = "Y01";
                    } else if (data_Paragraph.get(position).equals("初中")) {
                        paragraphType = "Y02";
                    } else if (data_Paragraph.get(position).equals("高中")) {
                        paragraphType = "Y03";
                    }
                    isGradeTerm = true;
                    getGradeTermInfo();
                    getSubjectType();
                }
            }

            @Override
            public void onNothingSelected( AdapterView<?> parent) {

            }
        });
        // Initial grade/term load for the level taken from the Intent.
        getGradeTermInfo();
    }

    /**
     * Loads the subjects for paragraphType. An empty list leaves the subject spinner and
     * subjectType unchanged, and the chain stops here.
     */
    private void getSubjectType() {
        new ApiGetSubjectType().getSubjectType(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(), paragraphType, new ApiCallback<GetSubjectTypeResponse>() {
            @Override
            public void onSuccess( GetSubjectTypeResponse response) {
                if (EmptyUtils.isEmpty(response.getResSubjectTypeInfoList())) {

                } else {
                    setSubjectType(response.getResSubjectTypeInfoList());
                }
            }

            @Override
            public void onError( String error) {
                showToast(error);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Both polling loops would keep posting requests every three seconds after the screen
        // closes, so they are disposed here.
        if (videoSubscribe != null && !videoSubscribe.isDisposed()) {
            videoSubscribe.dispose();
        }
        if (fileSubscribe != null && !fileSubscribe.isDisposed()) {
            fileSubscribe.dispose();
        }
        super.onDestroy();
    }

    /**
     * Rebuilds the subject spinner from a non-empty list, which the only caller checks, so get(0)
     * has an element. It defaults to the first subject and continues the chain with
     * getDefaultTextBookVersion.
     */
    private void setSubjectType(List<GetSubjectTypeResponse.ResSubjectTypeInfoListBean> data) {
        data_Subject = new ArrayList<>();
        type_Subject = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            data_Subject.add(data.get(i).getSubjectName());
            type_Subject.add(data.get(i).getSubjectType());
        }
        subjectType = type_Subject.get(0);
        subjectName = data_Subject.get(0);
        ArrayAdapter<String> subject_adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item, data_Subject);
        subject_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerSubject.setAdapter(subject_adapter);
        spinnerSubject.setSelection(0, true);
        spinnerSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected( AdapterView<?> parent,  View view,  int position,  long id) {
                if (position < type_Subject.size()) {
                    subjectType = type_Subject.get(position);
                    subjectName = data_Subject.get(position);
                    getDefaultTextBookVersion();
                }
            }

            @Override
            public void onNothingSelected( AdapterView<?> parent) {

            }
        });
        getDefaultTextBookVersion();
    }

    /**
     * Asks for the default textbook version of the current subject, grade and term, then passes
     * its data list, which may be empty, to getMaterial. An error shows a toast and stops the
     * chain.
     */
    private void getDefaultTextBookVersion() {
        new ApiGetDefaultTextBookVersion().getDefaultTextBookVersion(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(), subjectType, classGrade, termType, new ApiCallback<GetDefaultTextBookVersionResponse>() {
            @Override
            public void onSuccess( GetDefaultTextBookVersionResponse response) {
                getMaterial(response.getData());
            }

            @Override
            public void onError( String error) {
                showToast(error);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Fetches every textbook version for paragraphType and lets setTextBookVersion choose among
     * them, using the default from data. An empty version list ends the chain and leaves the
     * spinner as it was.
     */
    private void getMaterial( List<GetDefaultTextBookVersionResponse.DataBean> data) {
        new ApiGetMaterial().getMaterial(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(), paragraphType, new ApiCallback<GetTextBookVersionInfoResponse>() {
            @Override
            public void onSuccess( GetTextBookVersionInfoResponse response) {
                if (EmptyUtils.isEmpty(response.getTextbookVersionList())) {

                } else {
                    setTextBookVersion(response.getTextbookVersionList(), data);
                }
            }

            @Override
            public void onError( String error) {
                showToast(error);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Rebuilds the textbook spinner, keeping data_BookVersion and type_BookVersion aligned by
     * index, and finishes by loading course info for the visible tab.
     */
    private void setTextBookVersion( List<GetTextBookVersionInfoResponse.TextbookVersionListBean> textbookVersionList, List<GetDefaultTextBookVersionResponse.DataBean> data) {
        data_BookVersion = new ArrayList<>();
        type_BookVersion = new ArrayList<>();
        int position = 0;
        // Preselects the version whose id equals data.get(0)'s id. If none matches, or data is
        // empty, the first version is used.
        bookVersionType = textbookVersionList.get(0).getTextBookId() + "";
        bookVersionName = textbookVersionList.get(0).getTextBookName();
        for (int i = 0; i < textbookVersionList.size(); i++) {
            data_BookVersion.add(textbookVersionList.get(i).getTextBookName());
            type_BookVersion.add(textbookVersionList.get(i).getTextBookId() + "");

            if (EmptyUtils.isNotEmpty(data)) {
                // Example: versions with ids 5, 8 and 11 and a default id of 8 give position 1 and
                // bookVersionType "8". With an empty data list, the else branch keeps position 0
                // on every pass.
                if (textbookVersionList.get(i).getTextBookId() == data.get(0).getTextBookId()) {
                    bookVersionType = textbookVersionList.get(i).getTextBookId() + "";
                    bookVersionName = textbookVersionList.get(i).getTextBookName();
                    position = i;
                }
            } else {
                bookVersionType = textbookVersionList.get(0).getTextBookId() + "";
                bookVersionName = textbookVersionList.get(0).getTextBookName();
                position = 0;
            }
        }
        ArrayAdapter<String> textBookVersion_adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item, data_BookVersion);
        textBookVersion_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_material.setAdapter(textBookVersion_adapter);
        spinner_material.setSelection(position, true);
        spinner_material.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected( AdapterView<?> parent,  View view,  int position,  long id) {
                if (position < type_BookVersion.size()) {
                    bookVersionType = type_BookVersion.get(position);
                    bookVersionName = data_BookVersion.get(position);
                    // A new textbook restarts both lists at page 1 before its course tree is
                    // fetched.
                    videoIndex = 1;
                    wareIndex = 1;
                    if (cb_lesson.isChecked()) {
                        getTextBookCourseInfo(videoIndex, wareIndex, "C01");
                    } else {
                        getTextBookCourseInfo(videoIndex, wareIndex, "C02");
                    }
                }
            }

            @Override
            public void onNothingSelected( AdapterView<?> parent) {

            }
        });
        // Initial course load for the version preselected above.
        videoIndex = 1;
        wareIndex = 1;
        if (cb_lesson.isChecked()) {
            getTextBookCourseInfo(videoIndex, wareIndex, "C01");
        } else {
            getTextBookCourseInfo(videoIndex, wareIndex, "C02");
        }
    }

    /**
     * Builds the grade/term spinner. A successful reply ends with gradeTermId, classGrade
     * and termType taken from the entry the spinner shows.
     */
    private void getGradeTermInfo() {
        new ApiGetGradeTermInfo().getGradeTermInfo(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(), paragraphType, new ApiCallback<GetGradeTermInfoResponse>() {
            @Override
            public void onSuccess( GetGradeTermInfoResponse response) {
                // An empty reply leaves the term spinner, gradeTermId, classGrade and termType as
                // they were.
                if (EmptyUtils.isEmpty(response.getResGradeTermList())) {

                } else {
                    mLfetData = response.getResGradeTermList();
                    data_Term = new ArrayList<>();
                    data_GradeTermName = new ArrayList<>();
                    data_GradeTermId = new ArrayList<>();
                    data_GradeTerm = new ArrayList<>();
                    gradeTermIndex = 0;
                    for (int i = 0; i < mLfetData.size(); i++) {
                        // gradeTermIndex ends as the matched index, or 0 when no entry matches.
                        if (classGrade.equals(mLfetData.get(i).getGrade()) && termType.equals(mLfetData.get(i).getTerm())) {
                            gradeTermId = mLfetData.get(i).getGradeTermId();
                            classGrade = mLfetData.get(i).getGrade();
                            termType = mLfetData.get(i).getTerm();
                            gradeTermIndex = i;
                        }
                        // All four lists are filled in reply order, so one spinner position
                        // indexes each of them and mLfetData alike.
                        data_Term.add(mLfetData.get(i).getTerm());
                        data_GradeTermName.add(mLfetData.get(i).getGradeTermName());
                        data_GradeTermId.add(mLfetData.get(i).getGradeTermId());
                        data_GradeTerm.add(mLfetData.get(i).getGrade());
                    }
                    term_adapter = new ArrayAdapter<>(PreViewLearningStudyActivity.this, R.layout.simple_spinner_item, data_GradeTermName);
                    term_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnerTerm.setAdapter(term_adapter);
                    spinnerTerm.setSelection(gradeTermIndex, true);
                    spinnerTerm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected( AdapterView<?> parent,  View view,  int position,  long id) {
                            // A grade/term change updates the three fields and reloads from the
                            // default textbook version onward; the subject list is not requested
                            // again.
                            if (position < data_GradeTermName.size()) {
                                gradeTermId = mLfetData.get(position).getGradeTermId();
                                classGrade = mLfetData.get(position).getGrade();
                                termType = mLfetData.get(position).getTerm();
                                getDefaultTextBookVersion();
                            }
                        }

                        @Override
                        public void onNothingSelected( AdapterView<?> parent) {

                        }
                    });
                    // Repeats the assignment for gradeTermIndex so that, when no entry matched the
                    // incoming grade and term, the first entry (index 0) becomes the selection.
                    if (EmptyUtils.isNotEmpty(data_GradeTermName)) {
                        gradeTermId = mLfetData.get(gradeTermIndex).getGradeTermId();
                        classGrade = mLfetData.get(gradeTermIndex).getGrade();
                        termType = mLfetData.get(gradeTermIndex).getTerm();
                    }
                }
            }

            @Override
            public void onError( String error) {
                showToast(error);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * The two page arguments shadow the fields of the same name, and every caller passes 1.
     * gradeTermId is read when the call is made, so before the grade/term reply arrives it still
     * holds 0 or its earlier value.
     */
    private void getTextBookCourseInfo(int videoIndex, int wareIndex, String courseId) {
        new ApiGetTextBookCourseInfo().getTextBookCourseInfo(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(), bookVersionType, gradeTermId, subjectType, new ApiCallback<TextBookCourseInfoResponse>() {
            @Override
            public void onSuccess( TextBookCourseInfoResponse response) {
                // An empty course list, an error and a failure all lead to the same state: retry
                // and tv_error are shown, and both lists and the tree are hidden. While tv_error
                // stays visible, later resource requests are skipped until initTreeNode hides it
                // again.
                if (EmptyUtils.isEmpty(response.getResTextbookCourseInfoList())) {
                    llRetry.setVisibility(View.VISIBLE);
                    mRvVideo.setVisibility(View.GONE);
                    mRvCourseware.setVisibility(View.GONE);
                    tree_view.setVisibility(View.GONE);
                    tv_error.setVisibility(View.VISIBLE);
                } else {
                    resTextbookCourseInfoList = response.getResTextbookCourseInfoList();
                    // The tree is built before entries with courseId 0 are removed, so those nodes
                    // still appear as parents. The Node objects already hold copies of the values,
                    // so the removal does not change the tree.
                    initTreeNode(resTextbookCourseInfoList, courseId);

                    Iterator<TextBookCourseInfoResponse.ResTextbookCourseInfoListBean> it = resTextbookCourseInfoList.iterator();

                    while (it.hasNext()) {
                        if (it.next().getCourseId() == 0) {
                            it.remove();
                        }
                    }

                    // jsonArray then lists every remaining course id in order; for example, ids 0,
                    // 12, 0, 15 leave [12, 15].
                    jsonArray = new JSONArray();
                    for (int i = 0; i < resTextbookCourseInfoList.size(); i++) {
                        jsonArray.put(resTextbookCourseInfoList.get(i).getCourseId());
                    }
                    // courseId here is the tab code, not a course id: "C01" loads the media grid
                    // and any other value loads the document list.
                    if (courseId.equals("C01")) {
                        getResVideoInfo(videoIndex, "C01");
                    } else {
                        getCourseWareInfo(wareIndex, "C02");
                    }
                }
            }

            @Override
            public void onError( String error) {
                llRetry.setVisibility(View.VISIBLE);
                mRvVideo.setVisibility(View.GONE);
                mRvCourseware.setVisibility(View.GONE);
                tree_view.setVisibility(View.GONE);
                tv_error.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure() {
                llRetry.setVisibility(View.VISIBLE);
                mRvVideo.setVisibility(View.GONE);
                mRvCourseware.setVisibility(View.GONE);
                tree_view.setVisibility(View.GONE);
                tv_error.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Maps each course entry to a Node keyed by nodeId and parentId as strings, and hands the
     * nodes to SimpleTreeRecyclerAdapter to display. The tv_error visibility set here is the gate
     * that getResVideoInfo and getCourseWareInfo check.
     */
    private void initTreeNode( List<TextBookCourseInfoResponse.ResTextbookCourseInfoListBean> data, String courseId) {
        if (EmptyUtils.isEmpty(data)) {
            tree_view.setVisibility(View.GONE);
            tv_error.setVisibility(View.VISIBLE);
        } else {
            tree_view.setVisibility(View.VISIBLE);
            tv_error.setVisibility(View.GONE);
        }
        List<Node> mNodes = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            Node node = new Node(data.get(i).getNodeId() + "", data.get(i).getParentId() + "", data.get(i).getNodeName(), data.get(i).getCourseId());
            mNodes.add(node);
        }
        tree_view.setLayoutManager(new LinearLayoutManager(this));
        SimpleTreeRecyclerAdapter adapter = new SimpleTreeRecyclerAdapter(tree_view, this, mNodes, 3, R.mipmap.tree_ex, R.mipmap.tree_ec);
        tree_view.setAdapter(adapter);
        adapter.setOnTreeNodeClickListener(new OnTreeNodeClickListener() {
            @Override
            public void onClick( Node node, int position) {
                // Nodes without a course (courseId 0) do nothing when clicked. Any other node
                // narrows jsonArray to its single course and reloads the visible list from page 1.
                if (node.getCourseId() == 0) {

                } else {
                    jsonArray = new JSONArray();
                    jsonArray.put(node.getCourseId());
                    videoIndex = 1;
                    wareIndex = 1;
                    if (cb_lesson.isChecked()) {
                        getResVideoInfo(videoIndex, "C01");
                    } else {
                        getCourseWareInfo(wareIndex, "C02");
                    }
                }
            }
        });
    }

    /**
     * Loads one page of media (tab code "C01") for the courses in jsonArray with the current
     * shareType. The page argument shadows the field, and the field is set only when the reply is
     * placed.
     */
    private void getResVideoInfo(int videoIndex, String courseId) {
        // While tv_error is visible no request is sent, and the retry view takes the grid's place.
        if (tv_error.getVisibility() == View.VISIBLE) {
            llRetry.setVisibility(View.VISIBLE);
            mRvVideo.setVisibility(View.GONE);
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("shareType", shareType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Each call takes a new ticket. For example, two filter changes on the media tab send
            // tickets 4 and 5; if reply 4 arrives after reply 5, it is dropped and cannot
            // overwrite the newer list.
            int asked = ++videoAsked;
            new ApiGetResCourseWareInfo().getResCourseWareInfo(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(), courseId, jsonArray, videoIndex, jsonObject, new ApiCallback<ResCourseWareInfoResponse>() {
                @Override
                public void onSuccess( ResCourseWareInfoResponse response) {
                    if (asked != videoAsked) {
                        return;
                    }
                    PreViewLearningStudyActivity.this.videoIndex = videoIndex;
                    // An empty page hides the whole grid and shows retry, whatever page number was
                    // requested.
                    if (EmptyUtils.isEmpty(response.getResCourseWareOrderInfoList())) {
                        llRetry.setVisibility(View.VISIBLE);
                        mRvVideo.setVisibility(View.GONE);
                    } else {
                        llRetry.setVisibility(View.GONE);
                        mRvVideo.setVisibility(View.VISIBLE);
                        mVideoData = response.getResCourseWareOrderInfoList();
                        if (videoIndex == 1) {
                            mVideoAdapter.setNewData(mVideoData);
                        } else {
                            mVideoAdapter.addData(mVideoData);
                            mVideoAdapter.loadMoreComplete();
                        }
                        // getTotal is compared with the page number, so it acts as a page count:
                        // with a total of "3", the reply to page 3 ends load-more. It must parse
                        // as an integer, or Integer.valueOf throws NumberFormatException.
                        if (videoIndex >= Integer.valueOf(response.getTotal())) {
                            mVideoAdapter.loadMoreEnd();
                        }
                    }
                }

                @Override
                public void onError( String error) {
                    showToast(error);
                    llRetry.setVisibility(View.VISIBLE);
                    mRvVideo.setVisibility(View.GONE);
                }

                @Override
                public void onFailure() {
                    llRetry.setVisibility(View.VISIBLE);
                    mRvVideo.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Same flow as getResVideoInfo for the document list. It has its own ticket counter wareAsked
     * and page field wareIndex, so requests for the two lists do not drop each other's replies.
     */
    private void getCourseWareInfo(int courseWareIndex, String courseId) {
        if (tv_error.getVisibility() == View.VISIBLE) {
            llRetry.setVisibility(View.VISIBLE);
            mRvCourseware.setVisibility(View.GONE);
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("shareType", shareType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            int asked = ++wareAsked;
            new ApiGetResCourseWareInfo().getResCourseWareInfo(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(), courseId, jsonArray, courseWareIndex, jsonObject, new ApiCallback<ResCourseWareInfoResponse>() {
                @Override
                public void onSuccess( ResCourseWareInfoResponse response) {
                    if (asked != wareAsked) {
                        return;
                    }
                    PreViewLearningStudyActivity.this.wareIndex = courseWareIndex;
                    if (EmptyUtils.isEmpty(response.getResCourseWareOrderInfoList())) {
                        llRetry.setVisibility(View.VISIBLE);
                        mRvCourseware.setVisibility(View.GONE);
                    } else {
                        llRetry.setVisibility(View.GONE);
                        mRvCourseware.setVisibility(View.VISIBLE);
                        mWareData = response.getResCourseWareOrderInfoList();
                        if (courseWareIndex == 1) {
                            mCoursewareAdapter.setNewData(mWareData);
                        } else {
                            mCoursewareAdapter.addData(mWareData);
                            mCoursewareAdapter.loadMoreComplete();
                        }
                        if (courseWareIndex >= Integer.valueOf(response.getTotal())) {
                            mCoursewareAdapter.loadMoreEnd();
                        }
                    }
                }

                @Override
                public void onError( String error) {
                    showToast(error);
                    llRetry.setVisibility(View.VISIBLE);
                    mRvCourseware.setVisibility(View.GONE);
                }

                @Override
                public void onFailure() {
                    llRetry.setVisibility(View.VISIBLE);
                    mRvCourseware.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Returns true only when filePath exists, and opens the file in that case. While isDownloading
     * is set and mClickPos equals downloadPos, it shows a toast and returns false without checking
     * the disk.
     */
    private boolean openExistFile(String filePath, String dstPath) {
        if (isDownloading && mClickPos == downloadPos) {
            ToastUtils.showLongToast("课件下载中，请耐心等候");
            return false;
        } else {
            if (FileUtils.isFileExists(filePath)) {
                openFile(filePath);
            }
            return FileUtils.isFileExists(filePath);
        }
    }

    /**
     * Opens filePath in an external document viewer chosen by explicit package and activity name,
     * passing viewer options as extras. It returns true when the activity starts. When the viewer
     * is not installed, the ActivityNotFoundException is caught, a toast is shown,
     * CommonDatas.setOpenCourseWare(" ") is called and false is returned.
     */
    boolean openFile( String filePath) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("OpenMode", "ReadMode"); // 打开模式
        bundle.putBoolean("SendCloseBroad", true); // 关闭时是否发送广播
        bundle.putString("ThirdPackage", "com.norvario.education.preview.study"); // 第三方应用的包名
        bundle.putBoolean("ClearBuffer", true); // 清除上次浏览的缓存
        bundle.putBoolean("ClearTrace", true); // 清除痕迹
        bundle.putBoolean("BackKeyDown", true); //返回键
        bundle.putBoolean("HomeKeyDown", true); //home键
        bundle.putBoolean("SendCloseBroad", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setClassName("cn.wps.moffice_eng", "cn.wps.moffice.documentmanager.PreStartActivity2");
        File file = new File(filePath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {// 如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", file);//通过FileProvider创建一个content类型的Uri
            intent.setData(contentUri);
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
            return false;
        }
    }

    /**
     * First asks the local host at CommonDatas.getLocalHost() to fetch the file. Code 1 means the
     * local copy is still downloading, so polling starts. Any other code is treated as ready. A
     * connection error or a reply that is not JSON falls back to downloading from the original URL.
     */
    private void downloadCourseWare( String fileName, String downloadUrl, String filePath) throws Exception {
        LogUtils.file("获取课件的oss下载地址" + downloadUrl);
        // A 3-second connect timeout makes an unreachable local host fail quickly and fall back to
        // the original URL, while the 60-second read and write timeouts allow for a slow reply.
        OkHttpClient.Builder newBuilder = new OkHttpClient.Builder();
        newBuilder.readTimeout(60000, TimeUnit.MILLISECONDS);
        newBuilder.writeTimeout(60000, TimeUnit.MILLISECONDS);
        newBuilder.connectTimeout(3000, TimeUnit.MILLISECONDS);
        // Missing account, school or course ids are sent as "1". resourceId is the coursewareId
        // field, so the tap that led here must already have set it.
        OkGo.<String>post(CommonDatas.getLocalHost() + "download")
                .client(newBuilder.build())
                .params("fileName", fileName)
                .params("operateAccountNo", StringUtil.isNotEmpty(CommonDatas.getAccountId()) ? CommonDatas.getAccountId() : "1")
                .params("belongSchoolId", StringUtil.isNotEmpty(CommonDatas.getPreviewSchoolId()) ? CommonDatas.getPreviewSchoolId() : "1")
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
                        showLoading();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.file(response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // getInt throws JSONException when code is missing or not a number,
                            // and that exception reaches the fallback below.
                            int code = jsonObject.getInt("code");
                            if (code == 1) {
                                //正在下载
                                int progressSize = jsonObject.optInt("progress");
                                showToast("主控机下载中，请稍候..." + progressSize + "%");
                                LogUtils.file("主控机下载中，app检查下载进度");
                                checkFileDownloadState(fileName, downloadUrl, filePath);
                            } else {
                                //下载成功
                                isConnectLocalSucc = true;
                                // The reply's downloadUrl is a path appended to the local host
                                // base. optString yields "" when it is absent, leaving only the
                                // base address.
                                String locUrl = CommonDatas.getLocalHost() + jsonObject.optString("downloadUrl");
                                // With isConnectLocalSucc now true, getStsAuthAccessUrl hands
                                // locUrl straight to downloadStart without a signing request.
                                getStsAuthAccessUrl(locUrl, filePath, fileName);
                                LogUtils.file("内网下载!" + locUrl);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Clearing the flag sends the original URL through the signing request
                            // before it is downloaded.
                            isConnectLocalSucc = false;
                            getStsAuthAccessUrl(downloadUrl, filePath, fileName);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LogUtils.file("查询主控机失败,外网下载" + downloadUrl);
                        isConnectLocalSucc = false;
                        getStsAuthAccessUrl(downloadUrl, filePath, fileName);
                    }
                });
    }

    /**
     * Polls the local host every 3 seconds, first 3 seconds after the call, with the same download
     * request until it answers code 0. Other codes, unparsable replies and request errors are
     * ignored, so the loop keeps running until a later code 0, a restart or onDestroy.
     */
    private void checkFileDownloadState( String fileName, String downloadUrl, String filePath) {
        // 重新开始对本文件的轮询
        if (fileSubscribe != null && !fileSubscribe.isDisposed()) {
            fileSubscribe.dispose();
        }
        // Reset so that a loop started for a new file is not stopped at once by an earlier
        // success.
        isDownloadSucceed = false;
        fileSubscribe = Observable.interval(3000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept( Long aLong) {
                        // A tick that finds the flag already set only disposes the loop and sends
                        // nothing.
                        if (isDownloadSucceed) {
                            if (fileSubscribe != null && !fileSubscribe.isDisposed()) {
                                fileSubscribe.dispose();
                            }
                        } else {
                            OkHttpClient.Builder newBuilder = new OkHttpClient.Builder();
                            newBuilder.readTimeout(60000, TimeUnit.MILLISECONDS);
                            newBuilder.writeTimeout(60000, TimeUnit.MILLISECONDS);
                            newBuilder.connectTimeout(3000, TimeUnit.MILLISECONDS);
                            //检测下载进度
                            OkGo.<String>post(CommonDatas.getLocalHost() + "download")
                                    .client(newBuilder.build())
                                    .params("fileName", fileName)
                                    .params("operateAccountNo", StringUtil.isNotEmpty(CommonDatas.getAccountId()) ? CommonDatas.getAccountId() : "1")
                                    .params("belongSchoolId", StringUtil.isNotEmpty(CommonDatas.getPreviewSchoolId()) ? CommonDatas.getPreviewSchoolId() : "1")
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
                                            try {
                                                JSONObject jsonObject = new JSONObject(response.body());
                                                int code = jsonObject.getInt("code");
                                                if (code == 0) {
                                                    // Requests from earlier ticks may still be in
                                                    // flight, so more than one code 0 reply can arrive;
                                                    // only the first starts the download.
                                                    if (!isDownloadSucceed) {
                                                        isDownloadSucceed = true;
                                                        if (fileSubscribe != null && !fileSubscribe.isDisposed()) {
                                                            fileSubscribe.dispose();
                                                        }
                                                        hideLoading();
                                                        String locUrl = CommonDatas.getLocalHost() + jsonObject.optString("downloadUrl");
                                                        LogUtils.file("主控机下载成功，本地下载" + locUrl);
                                                        // The local address goes through
                                                        // getStsAuthAccessUrl, which downloads it directly
                                                        // only while isConnectLocalSucc is true.
                                                        getStsAuthAccessUrl(locUrl, filePath, fileName);
                                                    }
                                                } else if (code == 1) {
                                                    int progressSize = jsonObject.optInt("progress");
                                                    showToast("主控机下载中，请稍候..." + progressSize + "%");
                                                    LogUtils.file("主控机下载中，返回下载进度" + progressSize + "%");
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onError(Response<String> response) {
                                            super.onError(response);
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * oss获取下载地址
     */
    private void getStsAuthAccessUrl( String url, String filePath, String fileName) {
        // When isConnectLocalSucc is true, url is a local-host address and is downloaded as given.
        // Any other url is first exchanged for a signed access URL, and the first data entry's
        // accessUrl is downloaded. onError shows a toast; onFailure does nothing.
        if (isConnectLocalSucc) {
            downloadStart(url, filePath, fileName);
        } else {
            new GetStsAuthAccessUrl().getStsAuthAccessUrl(url, coursewareId + "", "R01", new ApiCallback<GetStsAuthAccessUrlRespones>() {
                @Override
                public void onSuccess( GetStsAuthAccessUrlRespones response) {
                    downloadStart(response.getData().get(0).getAccessUrl(), filePath, fileName);
                }

                @Override
                public void onError( String error) {
                    showToast(error);
                }

                @Override
                public void onFailure() {

                }
            });
        }
    }

    /**
     * Downloads url into filePath + fileName with OkGo, shows progress in an ongoing notification,
     * and opens the file through openExistFile when it is done.
     */
    private void downloadStart( String url, String filePath, String fileName) {
        // downloadPos is recorded even when the download is refused just below.
        downloadPos = mClickPos;
        // A call while isDownloading is true gets a toast, and the running download continues.
        if (isDownloading) {
            ToastUtils.showLongToast("正在下载课件中。。");
        } else {
            mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            builder = new Notification.Builder(getApplicationContext());
            // The notification starts at 0 of 100 and is ongoing, so it stays until onFinish
            // cancels it.
            builder.setSmallIcon(R.drawable.icon).setContentTitle("开始下载").setAutoCancel(false)
                    .setOngoing(true).setOngoing(true).setProgress(100, 0, false)
                    .setShowWhen(true).build();
            Notification notification = builder.build();
            mNotificationManager.notify(DOWNLOAD_NOTIFY_ID, notification);
            // FileCallback writes the body to fileName inside filePath and passes the resulting
            // File to onSuccess.
            OkGo.<File>get(url).tag(this).execute(new FileCallback(filePath, fileName) {
                @Override
                public void onStart(Request<File, ? extends Request> request) {
                    super.onStart(request);
                    isDownloading = true;
                    downloadTime = System.currentTimeMillis();
                }

                @Override
                public void onSuccess(Response<File> response) {
                    // isDownloading is cleared before openExistFile runs; otherwise its first
                    // check would refuse the open with the in-progress toast while mClickPos still
                    // equals the downloadPos set at the start.
                    isDownloading = false;
                    openExistFile(response.body().getAbsolutePath(), url);
                }

                @Override
                public void onError(Response<File> response) {
                    super.onError(response);
                    // The partial file is deleted on error, and the toast appears only if the
                    // deletion reports success.
                    if (FileUtils.deleteFile(filePath + fileName)) {
                        ToastUtils.showLongToast("下载失败！请重新下载！");
                    }
                }

                @Override
                public void downloadProgress(Progress progress) {
                    super.downloadProgress(progress);
                    // fraction runs from 0 to 1. For example, 0.537 becomes 53 after the int cast
                    // and is shown in both the bar and the title.
                    int progerss = (int) (progress.fraction * 100);
                    builder.setProgress(100, progerss, false)
                            .setContentTitle("下载中.." + (int) (progress.fraction * 100) + "%");
                    mNotificationManager.notify(DOWNLOAD_NOTIFY_ID, builder.build());
                    // 这里的超过1s 是指时间过去1000毫秒
                    long currentTime = System.currentTimeMillis();
                    // downloadTime advances only when more than 1000 ms have passed since its last
                    // value.
                    if (currentTime - downloadTime > 1000) {
                        downloadTime = currentTime;
                    }
                }

                @Override
                public void onFinish() {
                    // onFinish runs after onSuccess or onError, so the notification is removed and
                    // the busy flag cleared on both outcomes.
                    super.onFinish();
                    mNotificationManager.cancel(DOWNLOAD_NOTIFY_ID);
                    isDownloading = false;
                }
            });
        }
    }

    /**
     * Opens a media or other courseware URL in a player. When Constants.isClassroom is set, the
     * local host is asked to fetch the file first: code 1 starts polling, any other code plays the
     * local copy, and connection errors or unparsable replies fall back to a signed URL. Outside
     * that mode the signed URL is used at once.
     */
    private void downloadVideos( String fileName, String downloadUrl, String fileSuffix) throws Exception {
        LogUtils.file("课件资源下载" + downloadUrl);
        if (Constants.isClassroom) {
            //获取主控机下载地址
            OkHttpClient.Builder newBuilder = new OkHttpClient.Builder();
            newBuilder.readTimeout(60000, TimeUnit.MILLISECONDS);
            newBuilder.writeTimeout(60000, TimeUnit.MILLISECONDS);
            newBuilder.connectTimeout(3000, TimeUnit.MILLISECONDS);
            //调用服务器下载
            OkGo.<String>post(CommonDatas.getLocalHost() + "download")
                    .client(newBuilder.build())
                    .params("fileName", fileName)
                    .params("operateAccountNo", StringUtil.isNotEmpty(CommonDatas.getAccountId()) ? CommonDatas.getAccountId() : "1")
                    .params("belongSchoolId", StringUtil.isNotEmpty(CommonDatas.getPreviewSchoolId()) ? CommonDatas.getPreviewSchoolId() : "1")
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
                            showLoading();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            hideLoading();
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            LogUtils.d(response.body());
                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                int code = jsonObject.getInt("code");
                                if (code == 1) {
                                    //正在下载
                                    int progressSize = jsonObject.optInt("progress");
                                    LogUtils.file("主控机下载中，请稍后...");
                                    showToast("主控机下载中，请稍候..." + progressSize + "%");
                                    checkVideoDownloadState(fileName, downloadUrl, fileSuffix);
                                } else {
                                    //下载成功
                                    isConnectLocalSucc = true;
                                    String locUrl = CommonDatas.getLocalHost() + jsonObject.optString("downloadUrl");
                                    LogUtils.file("内网下载" + locUrl);

                                    // mp3 opens MusicPlayActivity, mp4 opens VideoPlayActivity
                                    // with the file name, and any other suffix, possible for
                                    // document types T01, T03 and T06, goes to
                                    // PhotoBaiBanActivity. The same three-way choice appears in
                                    // checkVideoDownloadState and getStsAuthAccessVideo.
                                    if (fileSuffix.equalsIgnoreCase("mp3")) {
                                        Intent intent = new Intent(PreViewLearningStudyActivity.this, MusicPlayActivity.class);
                                        intent.putExtra("musicUrl", locUrl);
                                        startActivity(intent);
                                    } else if (fileSuffix.equalsIgnoreCase("mp4")) {
                                        Intent intent = new Intent(PreViewLearningStudyActivity.this, VideoPlayActivity.class);
                                        intent.putExtra("videoUrl", locUrl);
                                        intent.putExtra("videoName", fileName);
                                        startActivity(intent);
                                    } else {
                                        PhotoBaiBanActivity.newIntent(PreViewLearningStudyActivity.this, locUrl);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                getStsAuthAccessVideo(downloadUrl, fileName, fileSuffix);
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            getStsAuthAccessVideo(downloadUrl, fileName, fileSuffix);
                            LogUtils.file("连接主控机失败,外网下载" + downloadUrl);
                        }
                    });
        } else {
            getStsAuthAccessVideo(downloadUrl, fileName, fileSuffix);
        }
    }

    /**
     * Media counterpart of checkFileDownloadState, with the same 3-second polling and reply
     * handling but using videoSubscribe and isDownloadSucceedVideo; a code 0 reply opens the
     * player for the local address instead of downloading a file.
     */
    private void checkVideoDownloadState( String fileName, String downloadUrl, String fileSuffix) {
        // 重新开始对本文件的轮询
        if (videoSubscribe != null && !videoSubscribe.isDisposed()) {
            videoSubscribe.dispose();
        }
        // Reset so that a loop started for new media is not stopped at once by an earlier success.
        isDownloadSucceedVideo = false;
        videoSubscribe = Observable.interval(3000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept( Long aLong) {
                        if (isDownloadSucceedVideo) {
                            if (videoSubscribe != null && !videoSubscribe.isDisposed()) {
                                videoSubscribe.dispose();
                            }
                        } else {
                            OkHttpClient.Builder newBuilder = new OkHttpClient.Builder();
                            newBuilder.readTimeout(60000, TimeUnit.MILLISECONDS);
                            newBuilder.writeTimeout(60000, TimeUnit.MILLISECONDS);
                            newBuilder.connectTimeout(3000, TimeUnit.MILLISECONDS);
                            //检测下载进度
                            OkGo.<String>post(CommonDatas.getLocalHost() + "download")
                                    .client(newBuilder.build())
                                    .params("fileName", fileName)
                                    .params("operateAccountNo", StringUtil.isNotEmpty(CommonDatas.getAccountId()) ? CommonDatas.getAccountId() : "1")
                                    .params("belongSchoolId", StringUtil.isNotEmpty(CommonDatas.getPreviewSchoolId()) ? CommonDatas.getPreviewSchoolId() : "1")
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
                                            try {
                                                JSONObject jsonObject = new JSONObject(response.body());
                                                int code = jsonObject.getInt("code");
                                                if (code == 0) {
                                                    // As in the document loop, replies from earlier
                                                    // ticks can still arrive after the first code 0, and
                                                    // only the first one opens a player.
                                                    if (!isDownloadSucceedVideo) {
                                                        isDownloadSucceedVideo = true;
                                                        if (videoSubscribe != null && !videoSubscribe.isDisposed()) {
                                                            videoSubscribe.dispose();
                                                        }
                                                        hideLoading();
                                                        String locUrl = CommonDatas.getLocalHost() + jsonObject.optString("downloadUrl");
                                                        LogUtils.file("主控机下载成功" + locUrl);
                                                        if (fileSuffix.equalsIgnoreCase("mp3")) {
                                                            Intent intent = new Intent(PreViewLearningStudyActivity.this, MusicPlayActivity.class);
                                                            intent.putExtra("musicUrl", locUrl);
                                                            startActivity(intent);
                                                        } else if (fileSuffix.equalsIgnoreCase("mp4")) {
                                                            Intent intent = new Intent(PreViewLearningStudyActivity.this, VideoPlayActivity.class);
                                                            intent.putExtra("videoUrl", locUrl);
                                                            intent.putExtra("videoName", fileName);
                                                            startActivity(intent);
                                                        } else {
                                                            PhotoBaiBanActivity.newIntent(PreViewLearningStudyActivity.this, locUrl);
                                                        }
                                                    }
                                                } else if (code == 1) {
                                                    int progressSize = jsonObject.optInt("progress");
                                                    showToast("主控机下载中，请稍候..." + progressSize + "%");
                                                    LogUtils.file("主控机正在下载，返回下载进度" + progressSize + "%");
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onError(Response<String> response) {
                                            super.onError(response);
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * Exchanges url for a signed access URL and opens the first entry's accessUrl by suffix,
     * passing the address to the player without downloading it here. onError shows a toast and
     * onFailure does nothing.
     */
    private void getStsAuthAccessVideo( String url, String fileName, String fileSuffix) {
        new GetStsAuthAccessUrl().getStsAuthAccessUrl(url, coursewareId + "", "R01", new ApiCallback<GetStsAuthAccessUrlRespones>() {
            @Override
            public void onSuccess( GetStsAuthAccessUrlRespones response) {
                String locUrl = response.getData().get(0).getAccessUrl();
                if (fileSuffix.equalsIgnoreCase("mp3")) {
                    Intent intent = new Intent(PreViewLearningStudyActivity.this, MusicPlayActivity.class);
                    intent.putExtra("musicUrl", locUrl);
                    startActivity(intent);
                } else if (fileSuffix.equalsIgnoreCase("mp4")) {
                    Intent intent = new Intent(PreViewLearningStudyActivity.this, VideoPlayActivity.class);
                    intent.putExtra("videoUrl", locUrl);
                    intent.putExtra("videoName", fileName);
                    startActivity(intent);
                } else {
                    PhotoBaiBanActivity.newIntent(PreViewLearningStudyActivity.this, locUrl);
                }
            }

            @Override
            public void onError( String error) {
                showToast(error);
            }

            @Override
            public void onFailure() {

            }
        });
    }
}

/*
 * Lists a course's courseware in a paged four-column grid and opens a tapped item according to its
 * type code. Media and image items ask a local host's "download" endpoint for a ready copy,
 * polling every three seconds while it reports progress; if the host cannot be reached, they play
 * from a signed remote URL. Office documents offer a choice: online preview, which posts a signed
 * URL through EventBus, or a local file that is reused or downloaded (from the local host when it
 * has the file, otherwise from a signed remote URL) and then handed to an external viewer. Busy
 * flags, timers, the shared OkHttp builder and the clicked position are fields shared by these
 * asynchronous callbacks, and lifecycle methods stop the timers.
 */
package com.norvario.education.student.course;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.umeng.analytics.MobclickAgent;
import com.norvario.education.MusicPlayActivity;
import com.norvario.education.PhotoBaiBanActivity;
import com.norvario.education.R;
import com.norvario.education.VideoPlayActivity;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.callback.EmptyCallback;
import com.norvario.education.callback.LoadingCallback;
import com.norvario.education.callback.NetErrorCallback;
import com.norvario.education.entity.EventBusMsg;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiGetCourseResDetail;
import com.norvario.education.httprequest.api.GetStsAuthAccessUrl;
import com.norvario.education.httprequest.httpresponse.CourseResDetail;
import com.norvario.education.httprequest.httpresponse.GetStsAuthAccessUrlRespones;
import com.norvario.education.student.adapter.CourseWareAdapter;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.FileUtils;
import com.norvario.education.utils.FragmentUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.view.dialog.OfficeDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课件
 */
@SuppressLint("ValidFragment")
public class CourseWareFragment extends BaseFragment implements FragmentUtils.OnBackClickListener {

    /**
     * Bound by ButterKnife in onCreateView; the binding is released in onDestroyView.
     */
    @BindView(R.id.rv)
    RecyclerView mRv;
    /**
     * Holds the ButterKnife binding so onDestroyView can release the view references.
     */
    Unbinder unbinder;
    /**
     * 1-based page number sent with the course resource request. setCourseWare replaces the list
     * on page 1 and appends on later pages; load-more increments it and reload resets it to 1.
     */
    private int mIndex = 1;
    private CourseWareAdapter mAdapter;
    /**
     * Backing list handed to the adapter at creation; later changes go through setNewData and
     * addData on the adapter.
     */
    private List<CourseResDetail.DataBean.CoursewareBean> mData = new ArrayList<>();
    private LoadService loadService;
    /**
     * Type code of the most recently tapped item; it selects the branch in the click handler.
     */
    private String mCoursewareType;

    /**
     * Client builder for local-host requests, rebuilt by every request and every polling tick.
     * onDestroyView treats a non-null value as the sign that a request was made and cancels tagged
     * downloads.
     */
    private OkHttpClient.Builder builder;
    /**
     * Timer and task that poll the local host for an office file; created by
     * checkFileDownloadState and cancelled on success, pause, back and view destruction.
     */
    private Timer timer;
    private TimerTask task;

    /**
     * Timer and task that poll the local host for a media item; created by
     * checkVideoDownloadState.
     */
    private Timer timerVideo;
    private TimerTask taskVideo;

    /**
     * When true, getStsAuthAccessUrl downloads the given URL directly instead of first requesting
     * a signed URL. It is set true whenever the local host returns a ready file and set false only
     * in downloadCourseWare's error path, so the value carries over between downloads until one of
     * those paths runs.
     */
    private boolean isConnectLocalSucc = false;

    /**
     * True while the local host is preparing a media item and polling runs. downloadVideos refuses
     * new media requests while it is set; it is cleared on a ready result, an error code, an HTTP
     * error or view destruction.
     */
    private boolean isDownloadingVoide = false;

    /**
     * One notification id is reused, so each progress update replaces the same notification and
     * onFinish can cancel it.
     */
    private static final int DOWNLOAD_NOTIFY_ID = 1247;

    private NotificationManager mNotificationManager;  //课件下载通知

    private Notification.Builder mNotificationBuilder;

    /**
     * Time of the last progress bar refresh in the adapter, first set in the download's onStart;
     * it throttles refreshes to about one per second.
     */
    private Long downloadTime;

    /**
     * Adapter position of the most recently tapped item.
     */
    private int mClickPos;

    /**
     * Position whose progress bar the running file download updates. It stays -1 until the first
     * download starts and is compared with mClickPos in openExistFile.
     */
    private int downloadPos = -1;

    /**
     * True from the file download's onStart until its onSuccess or onFinish; downloadStart refuses
     * a second file download while it is set.
     */
    private boolean isDownloading;
    /**
     * Id of the most recently tapped item. It is sent as resourceId and to the signed-URL request,
     * so a callback that runs after another tap uses the newer id.
     */
    private int coursewareId;

    /**
     * Stops office-file polling once the local host has reported the file ready. Later ticks that
     * were already queued see it and cancel the timer.
     */
    private boolean isDownloadSucceed = false;
    /**
     * Same role as isDownloadSucceed for media polling.
     */
    private boolean isDownloadSucceedVideo = false;

    /**
     * File name built in the dialog handlers, with any '/' replaced by '_'.
     */
    private String files;

    /**
     * Chooses a viewer from the text after the last dot, compared case-insensitively. For example,
     * ".../Lesson.1.PNG" splits into [..., "1", "PNG"], and "PNG" sends the path to
     * PhotoBaiBanActivity. A name with no dot keeps the whole name as the last element and goes to
     * the office branch. The image branches return true even when the fragment is detached and
     * nothing opens; false is returned only when the external app is missing.
     */
    boolean openFile(String fileName) {
        try {
            Intent intent = new Intent();
            Bundle pubBundle = new Bundle();
            String filesArry[] = fileName.split("\\.");
            //图片格式的用图片正版的打开方式
            if (filesArry[filesArry.length - 1].equalsIgnoreCase("jpg") ||
                    filesArry[filesArry.length - 1].equalsIgnoreCase("jpeg") ||
                    filesArry[filesArry.length - 1].equalsIgnoreCase("png")) {
                // Starting the activity needs an attached fragment, because getActivity is null
                // once it is detached.
                if (isAdded()){
                    PhotoBaiBanActivity.newIntent(getActivity(),fileName);
                }
                return true;
            }else if (filesArry[filesArry.length - 1].equalsIgnoreCase("gif")){
                if (isAdded()){
                    PhotoBaiBanActivity.newIntent(getActivity(),fileName);
                }
                return true;
            } else {
                // These extras travel with the view intent to the external reader; the same
                // SendCloseBroad key is put twice with the same value.
                pubBundle.putString("OpenMode", "ReadMode");
                pubBundle.putBoolean("SendCloseBroad", true);
                // For role code "A02" the opened path is recorded in CommonDatas and a different
                // package string is passed. The catch block below resets the recorded value to a
                // single space when launching fails.
                if (CommonDatas.getRoleType().equals("A02")) {
                    CommonDatas.setOpenCourseWare(fileName);
                    pubBundle.putString("ThirdPackage", "com.norvario.education.teacher");
                } else {
                    pubBundle.putString("ThirdPackage", "com.norvario.education.student");
                }
                pubBundle.putBoolean("ClearBuffer", true);
                pubBundle.putBoolean("ClearTrace", true);
                pubBundle.putBoolean("BackKeyDown", true);
                pubBundle.putBoolean("HomeKeyDown", true);
                pubBundle.putBoolean("SendCloseBroad", true);
                // The explicit component set below means only that one app can take the intent; a
                // missing app raises ActivityNotFoundException.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName("cn.wps.moffice_eng", "cn.wps.moffice.documentmanager.PreStartActivity2");
                File dest = new File(fileName);

                //判断SDK版本大于7.0?
                //做下判断，SDK版本大于 >= Android N(24)需要用FileProvider处理下
                //因为直接设置intent.setData(Uri.fromFile(dest)),调起第三方的应用打开文件会收到xxxx exposed beyond app through ClipData.Item.getUri()报错
                if (Build.VERSION.SDK_INT >= 24) {
                    // setFlags replaces every flag, so on API 24 and above the intent carries only
                    // the read grant, and the NEW_TASK flag added earlier is dropped. Below 24,
                    // NEW_TASK is set again.
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The authority must match a FileProvider declared by the app, and the file
                    // must lie under one of its configured paths, or getUriForFile throws
                    // IllegalArgumentException.
                    Uri uri = FileProvider.getUriForFile(getContext(), "com.norvario.education.provider", dest);
                    intent.setData(uri);
                } else{
                    Uri uri = Uri.fromFile(dest);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(uri);
                }
                intent.putExtras(pubBundle);
                startActivity(intent);
                return true;
            }
        } catch (ActivityNotFoundException e) {
            ToastUtils.showLongToast("请先安装wps！");
            CommonDatas.setOpenCourseWare(" ");
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_ware, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Four columns; each cell shows one courseware item from the adapter.
        mRv.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mAdapter = new CourseWareAdapter(mData);
        mRv.setAdapter(mAdapter);

        // Records the tapped position, type code and id in fields that the later asynchronous
        // steps read, then dispatches by type code.
        mRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                //埋点统计
                MobclickAgent.onEvent(getContext(), "course_ware");
                mClickPos = position;
                // mAdapter.getItem returns the bean that the dialog listeners below capture, so
                // they keep reading this item even if another is tapped later.
                CourseResDetail.DataBean.CoursewareBean item = mAdapter.getItem(position);
                mCoursewareType = item.getCoursewareType();
                coursewareId = item.getCoursewareId();
                // An item is skipped only when both URLs are empty.
                if (EmptyUtils.isEmpty(item.getUrl()) && EmptyUtils.isEmpty(item.getSrcUrl())) {
                    ToastUtils.showLongToast("课件路径为空");
                    return;
                }
                // fileType is the srcUrl text after its last dot, or "" when srcUrl is empty. For
                // example, ".../notes.final.docx" gives "docx". An empty fileType in the T02/T07
                // branch skips the image case and opens the dialog with no icon.
                String[] strings = EmptyUtils.isEmpty(item.getSrcUrl()) ? null : item.getSrcUrl().split("\\.");
                String fileType = "";
                if (EmptyUtils.isNotEmpty(strings)) {
                    fileType = strings[strings.length - 1];
                }
                Drawable drawable = null;
                // A switch on a String throws NullPointerException when the value is null, so an
                // item must carry a type code.
                switch (mCoursewareType) {
                    case "T01":
                    case "T03":
                    case "T06": {
                        // 音频直接播放
                        String srcUrl2 = item.getUrl();
                        String[] files2 = srcUrl2.split("\\.");
                        String fileName2 = item.getCoursewareName() + "." + files2[files2.length - 1];
                        try {
                            // downloadVideos declares a checked Exception; it is only printed
                            // here, so a failure shows the user nothing.
                            downloadVideos(fileName2, srcUrl2, files2[files2.length - 1]);//音频或者视频下载方式
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        break;
                    }
                    case "T02":
                    case "T07": {
                        // Image items take the media path with srcUrl. Their format is neither mp3
                        // nor mp4, so a ready result opens in PhotoBaiBanActivity.
                        if (fileType.equalsIgnoreCase("jpg") || fileType.equalsIgnoreCase("png") || fileType.equalsIgnoreCase("jpeg")) {
                            String srcUrl2 = item.getSrcUrl();
                            String[] files2 = srcUrl2.split("\\.");
                            String fileName2 = item.getCoursewareName() + "." + files2[files2.length - 1];
                            try {
                                downloadVideos(fileName2, srcUrl2, files2[files2.length - 1]);//音频或者视频下载方式
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        } else {
                            // Picks the dialog icon by extension; any other extension, including
                            // an empty one, leaves the drawable null.
                            if (fileType.equalsIgnoreCase("doc") || fileType.equalsIgnoreCase("dox") || fileType.equalsIgnoreCase("docx")) {
                                drawable = getResources().getDrawable(R.mipmap.ic_word);
                            } else if (fileType.equalsIgnoreCase("ppt") || fileType.equalsIgnoreCase("pptx")) {
                                drawable = getResources().getDrawable(R.mipmap.ic_ppt);
                            } else if (fileType.equalsIgnoreCase("xlsx") || fileType.equalsIgnoreCase("xls")) {
                                drawable = getResources().getDrawable(R.mipmap.icon_excel_bg);
                            } else if (fileType.equalsIgnoreCase("pdf")) {
                                drawable = getResources().getDrawable(R.mipmap.ic_pdf);
                            }
                            OfficeDialog officeDialog = new OfficeDialog(getActivity());
                            officeDialog
                                    .setTitle("请选择打开方式")
                                    .setMessage(item.getCoursewareName())
                                    .setImageDrawable(drawable)
                                    .setPositive("在线预览")
                                    .setNegtive("wps打开")
                                    .setOnClickBottomListener(new OfficeDialog.OnClickBottomListener() {
                                        @Override
                                        public void onPositiveClick() {
                                            // Rebuilds the name with the item id. For example,
                                            // name "Lesson", id 42 and ".../x.pptx" give
                                            // "Lesson_42.pptx". A name "Unit/A" gives
                                            // "Unit_A_42.pptx", so the slash cannot become a
                                            // subdirectory under bookPath.
                                            String[] suffixes = item.getSrcUrl().split("\\.");
                                            String fileName = item.getCoursewareName() + "_" + item.getCoursewareId() + "." + suffixes[suffixes.length - 1];

                                            //判断文件名是否包含/
                                            if (fileName.contains("/")) {
                                                files = fileName.replace("/", "_");
                                            } else {
                                                files = fileName;
                                            }

                                            // Both dialog handlers use the same folder and name,
                                            // so the preview and the local open point at the same
                                            // cached file.
                                            String bookPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/示例教育平台/document/";
                                            // Preview only requests a signed URL and broadcasts
                                            // it; nothing is written to bookPath here.
                                            getStsAuthAccessUrlOffice(item.getSrcUrl(), bookPath, files);
                                            officeDialog.dismiss();
                                        }

                                        @Override
                                        public void onNegtiveClick() {
                                            String[] suffixes = item.getSrcUrl().split("\\.");
                                            String fileName = item.getCoursewareName() + "_" + item.getCoursewareId() + "." + suffixes[suffixes.length - 1];
                                            //判断文件名是否包含/
                                            if (fileName.contains("/")) {
                                                files = fileName.replace("/", "_");
                                            } else {
                                                files = fileName;
                                            }
                                            String bookPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/示例教育平台/document/";
                                            // A cached copy opens immediately. Otherwise, or while
                                            // this same position is still downloading, the
                                            // download chain starts, and downloadStart later
                                            // refuses a second file download while isDownloading
                                            // is true.
                                            if (!openExistFile(bookPath + files, item.getSrcUrl())) {
                                                try {
                                                    downloadCourseWare(files, item.getSrcUrl(), bookPath);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            officeDialog.dismiss();
                                        }
                                    }).show();
                        }
                        break;
                    }
                    // Any other type code, including an unrecognised one, only shows a toast and
                    // logs the source URL.
                    default: {
                        ToastUtils.showShortToast("很抱歉，该资源不支持预览！");
                        LogUtils.files("文件类型不符合要求：" + item.getSrcUrl());
                        break;
                    }
                }
            }
        });
        // The page number is raised before the request, so setCourseWare appends the result
        // instead of replacing the list.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mIndex++;
                getCourseWare();
            }
        }, mRv);
        // The first page is requested before LoadSir registration; the request's callbacks use
        // loadService, which is assigned just below.
        getCourseWare();
        // LoadSir wraps the inflated view, and its load layout becomes the fragment's root.
        // Returning the bare view would leave the loading, empty and error screens unused. Reload
        // returns to page 1.
        loadService = LoadSir.getDefault()
                .register(view, new Callback.OnReloadListener() {
                    @Override
                    public void onReload(View v) {
                        loadService.showCallback(LoadingCallback.class);
                        mIndex = 1;
                        getCourseWare();
                    }
                });
        return loadService.getLoadLayout();
    }

    /**
     * @description 下载视频
     */
    private void downloadVideos(String fileName,String srcUrl2,String format) throws Exception {
        // Asks the local host to prepare a media or image file. Response code 1 means the file is
        // still being prepared: polling starts. Code 0 means ready: the local URL opens in a
        // player or viewer. Any other code shows the server message. An HTTP error falls back to a
        // signed remote URL streamed without downloading. The method refuses to start while a
        // previous media request is polling.
        if (StringUtil.isEmpty(fileName)) {
            showToast("文件名为空！");
            return;
        }
        if(isDownloadingVoide){
            ToastUtils.showShortToast("课件正在下载中");
            LogUtils.i("课件正在下载中");
            return;
        }
        LogUtils.file("课件资源下载" + srcUrl2);
        LogUtils.i("课件资源下载" + srcUrl2);
        // Each request builds a fresh client with a 3-second connect timeout, so an unreachable
        // host fails fast into the remote fallback, while 60-second read and write timeouts allow
        // a slow response.
        builder = new OkHttpClient.Builder();
        builder.readTimeout(60000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(60000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(3000, TimeUnit.MILLISECONDS);
        // The office-file request and both pollers send the same parameter set; only fileName,
        // downloadUrl and the current coursewareId vary.
        OkGo.<String>post(CommonDatas.getLocalHost()+"download")
                .client(builder.build())
                .params("fileName", fileName)//文件名
                .params("requestType", "T01")//文件类型
                .params("operateAccountNo", CommonDatas.getAccountId())
                .params("belongSchoolId", CommonDatas.getBelongSchoolId())
                .params("downloadUrl", srcUrl2)
                .params("courseName", CommonDatas.getCourseId())
                .params("resourceId", coursewareId)
                .params("resourceType", "R01")
                .params("sysTypeCd","S01")
                .params("counterType", "C04")
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // The spinner shown here is hidden in onFinish after any outcome; the code
                        // 1 branch shows it again for the polling phase.
                        showLoading();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        if (!isAdded()) {
                            return;
                        }
                        LogUtils.d(response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());

                            // getInt throws JSONException when "code" is missing or not a number.
                            // The catch only prints the error, so no player opens and no flags
                            // change.
                            if(jsonObject.getInt("code")==1){
                                int progress = jsonObject.optInt("progress",0);
                                // The busy flag was already checked before sending; this check
                                // covers a response that arrives while polling has started in the
                                // meantime.
                                if (isDownloadingVoide) {
                                    ToastUtils.showShortToast("课件正在下载中");
                                    LogUtils.i("课件正在下载中");
                                }else{
                                    showLoading();
                                    isDownloadingVoide = true;
                                    LogUtils.file("主控机下载中，请稍后...");
                                    LogUtils.i("主控机下载中，请稍后...");
                                    ToastUtils.showShortToast("主控机下载中，请稍候..." + progress + "%");
                                    isDownloadSucceedVideo = false;
                                    // Polling starts at once with no delay, then repeats every
                                    // three seconds.
                                    checkVideoDownloadState(fileName,srcUrl2,format);//开启计时器，轮询视频
                                }
                            } else if(jsonObject.getInt("code")==0){
                                OkGo.cancelTag(builder.build(), getActivity());
                                isConnectLocalSucc = true;
                                isDownloadingVoide = false;
                                // The host string is joined directly to the returned downloadUrl
                                // field with no separator added.
                                String localUrl = CommonDatas.getLocalHost()+jsonObject.optString("downloadUrl");
                                LogUtils.file("内网下载"+localUrl);
                                // The format picks the target: mp3 goes to the music player, mp4
                                // to the video player with the file name as its title, and
                                // anything else to the image viewer.
                                if (format.equalsIgnoreCase("mp3")) {
                                    Intent intent = new Intent(getActivity(), MusicPlayActivity.class);
                                    intent.putExtra("musicUrl", localUrl);
                                    startActivity(intent);
                                } else if (format.equalsIgnoreCase("mp4")) {
                                    Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                                    intent.putExtra("videoUrl", localUrl);
                                    intent.putExtra("videoName", fileName);
                                    startActivity(intent);
                                }else{
                                    PhotoBaiBanActivity.newIntent(getActivity(),localUrl);
                                }
                            }else {
                                isDownloadingVoide = false;
                                ToastUtils.showShortToast(jsonObject.optString("message"));
                            }

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Clears the busy flag before the fallback, so a later tap can try the
                        // local host again.
                        super.onError(response);
                        isDownloadingVoide = false;
                        //连接不到主控机，就直接从oss下载
                        getStsAuthAccessVideo(srcUrl2,fileName,format);
                        LogUtils.file("连接主控机失败,外网下载"+srcUrl2);
                    }
                });
    }

    private void checkVideoDownloadState(String fileName,String srcUrl2,String format) {//开启计时器，轮询
        // Polls the local host every three seconds on the Timer's background thread with the same
        // request as downloadVideos. The first ready response stops polling and opens the player.
        // Progress responses show a toast. Any other code, or an HTTP error, stops polling and
        // clears the busy flag without the remote fallback.
        if (StringUtil.isEmpty(fileName)) {
            showToast("文件名为空！");
            return;
        }
        taskVideo = new TimerTask() {
            @Override
            public void run() {
                // Covers a tick that fires after an earlier response already reported the file
                // ready.
                if(isDownloadSucceedVideo){
                    timerVideo.cancel();
                    return;
                }
                // Each tick overwrites the shared builder, which downloadVideos and the office
                // path also use.
                builder = new OkHttpClient.Builder();
                builder.readTimeout(60000, TimeUnit.MILLISECONDS);
                builder.writeTimeout(60000, TimeUnit.MILLISECONDS);
                builder.connectTimeout(3000, TimeUnit.MILLISECONDS);
                OkGo.<String>post(CommonDatas.getLocalHost()+"download")
                        .client(builder.build())
                        .params("fileName", fileName)//文件名
                        .params("requestType", "T01")//文件类型
                        .params("operateAccountNo", CommonDatas.getAccountId())
                        .params("belongSchoolId", CommonDatas.getBelongSchoolId())
                        .params("downloadUrl", srcUrl2)
                        .params("courseName", CommonDatas.getCourseId())
                        .params("resourceId", coursewareId)
                        .params("resourceType", "R01")
                        .params("sysTypeCd","S01")
                        .params("counterType", "C04")
                        .execute(new StringCallback() {
                            @Override
                            public void onStart(Request<String, ? extends Request> request) {
                                super.onStart(request);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                // Hiding after every tick removes the spinner that downloadVideos
                                // showed for the polling phase once the first poll returns.
                                hideLoading();
                            }

                            @Override
                            public void onSuccess(Response<String> response) {
                                if (!isAdded()) {
                                    return;
                                }
                                try {
                                    JSONObject jsonObject = new JSONObject(response.body());
                                    if(jsonObject.getInt("code")==0){
                                        OkGo.cancelTag(builder.build(),getActivity());
                                        // If two overlapping ticks both report ready, only the
                                        // first launches a player.
                                        if(!isDownloadSucceedVideo){
                                            isDownloadSucceedVideo = true;
                                            isDownloadingVoide = false;
                                            // Cancelling the task, cancelling the timer and
                                            // purging it end the background thread; the remaining
                                            // ticks are dropped.
                                            taskVideo.cancel();
                                            timerVideo.cancel();
                                            timerVideo.purge();
                                            hideLoading();
                                            String localUrl = CommonDatas.getLocalHost()+jsonObject.optString("downloadUrl");
                                            LogUtils.file("主控机下载成功" + localUrl);
                                            LogUtils.i("主控机下载成功" + localUrl);
                                            if (format.equalsIgnoreCase("mp3")) {
                                                Intent intent = new Intent(getActivity(), MusicPlayActivity.class);
                                                intent.putExtra("musicUrl", localUrl);
                                                startActivity(intent);
                                            } else if (format.equalsIgnoreCase("mp4")) {
                                                Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                                                intent.putExtra("videoUrl", localUrl);
                                                intent.putExtra("videoName", fileName);
                                                startActivity(intent);
                                            }else{
                                                PhotoBaiBanActivity.newIntent(getActivity(),localUrl);
                                            }
                                        }
                                    } else if (jsonObject.getInt("code") == 1) {
                                        // The progress value defaults to 0 when the server omits
                                        // it, so the toast reads "0%".
                                        int progress = jsonObject.optInt("progress",0);
                                        showToast("主控机下载中，请稍候..." + progress + "%");
                                        LogUtils.file("主控机正在下载，返回下载进度" + progress + "%");
                                        LogUtils.i("主控机正在下载，返回下载进度" + progress + "%");
                                    } else {
                                        hideLoading();
                                        showToast(jsonObject.optString("message"));
                                        isDownloadingVoide = false;
                                        timerVideo.cancel();
                                    }
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                isDownloadingVoide = false;
                                timerVideo.cancel();
                                hideLoading();
                            }
                        });
            }
        };
        // Each call creates a new Timer thread. downloadVideos refuses to start while
        // isDownloadingVoide is set, which keeps a second poller from starting alongside a running
        // one.
        timerVideo = new Timer();
        // Zero initial delay and a 3000 ms period between ticks.
        timerVideo.schedule(taskVideo,0,3*1000);//3秒轮询1次
    }

    //文件存在则直接打开显示
    private boolean openExistFile(String bookPath, String srcUrl) {
        // Returns whether a file exists at the path and opens it when it does. While the tapped
        // position is the one downloading, it returns false without checking. The result reflects
        // whether the file exists, not whether a viewer opened. downloadStart also calls this with
        // the finished file after clearing isDownloading, so that call passes the busy check.
        if(isDownloading&&mClickPos == downloadPos){
            ToastUtils.showLongToast("课件下载中，请耐心等候");
            return false;
        }
        if(FileUtils.isFileExists(bookPath)){
            openFile(bookPath);
        }
        return FileUtils.isFileExists(bookPath);
    }

    private void downloadCourseWare(String fileName,String srcUrl2,String filePath) throws Exception {
        // Office-file counterpart of downloadVideos. Code 1 starts polling. Code 0 marks the
        // source as local and downloads the returned URL directly. Any other code only shows the
        // message. An HTTP error marks the source as remote, so the file is downloaded through a
        // signed URL.
        if (StringUtil.isEmpty(fileName)) {
            showToast("文件名为空！");
            return;
        }
        LogUtils.file("获取课件的oss下载地址" + srcUrl2);
        builder = new OkHttpClient.Builder();
        builder.readTimeout(60000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(60000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(3000, TimeUnit.MILLISECONDS);
        OkGo.<String>post(CommonDatas.getLocalHost()+"download")
                .client(builder.build())
                .params("fileName", fileName)//文件名
                .params("requestType", "T01")//文件类型
                .params("operateAccountNo", CommonDatas.getAccountId())
                .params("belongSchoolId", CommonDatas.getBelongSchoolId())
                .params("downloadUrl", srcUrl2)
                .params("courseName", CommonDatas.getCourseId())
                .params("resourceId", coursewareId)
                .params("resourceType", "R01")
                .params("sysTypeCd","S01")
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
                        if (!isAdded()) {
                            return;
                        }
                        LogUtils.file(response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());

                            // The progress value defaults to 0 when absent; isDownloadSucceed is
                            // cleared so the new poller does not stop on its first tick.
                            if(jsonObject.getInt("code")==1){
                                int progress = jsonObject.optInt("progress",0);
                                showToast("主控机下载中，请稍候..." + progress + "%");
                                LogUtils.file("主控机下载中，app检查下载进度");
                                isDownloadSucceed = false;
                                checkFileDownloadState(fileName,srcUrl2,filePath);
                            } else if(jsonObject.getInt("code")==0){
                                isConnectLocalSucc = true;
                                String localUrl = CommonDatas.getLocalHost()+jsonObject.optString("downloadUrl");
                                // The flag set on the previous line makes getStsAuthAccessUrl skip
                                // signing and download from the local host.
                                getStsAuthAccessUrl(localUrl,filePath,fileName);//本地下载
                                LogUtils.file("内网下载!"+localUrl);
                            }else {
                                showToast(jsonObject.optString("message"));
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LogUtils.file("查询主控机失败,外网下载"+srcUrl2);
                        // isConnectLocalSucc is cleared so the OSS URL is signed before downloading.
                        isConnectLocalSucc = false;
                        getStsAuthAccessUrl(srcUrl2,filePath,fileName);//如果服务器与连接不到主控机，就直接从oss下载
                    }
                });
    }

    private void checkFileDownloadState(String fileName,String srcUrl2,String filePath) {//开启计时器，轮询
        // Polls like checkVideoDownloadState but keeps going on other codes and HTTP errors,
        // showing only a toast. Polling ends only when the file is ready, or through onPause,
        // onBackClick or onDestroyView. Its onFinish does not hide the spinner.
        if (StringUtil.isEmpty(fileName)) {
            showToast("文件名为空！");
            return;
        }
        task = new TimerTask() {
            @Override
            public void run() {
                if(isDownloadSucceed){
                    timer.cancel();
                    return;
                }
                builder = new OkHttpClient.Builder();
                builder.readTimeout(60000, TimeUnit.MILLISECONDS);
                builder.writeTimeout(60000, TimeUnit.MILLISECONDS);
                builder.connectTimeout(3000, TimeUnit.MILLISECONDS);
                OkGo.<String>post(CommonDatas.getLocalHost()+"download")
                        .client(builder.build())
                        .params("fileName", fileName)//文件名
                        .params("requestType", "T01")//文件类型
                        .params("operateAccountNo", CommonDatas.getAccountId())
                        .params("belongSchoolId", CommonDatas.getBelongSchoolId())
                        .params("downloadUrl", srcUrl2)
                        .params("courseName", CommonDatas.getCourseId())
                        .params("resourceId", coursewareId)
                        .params("resourceType", "R01")
                        .params("sysTypeCd","S01")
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
                                try {
                                    JSONObject jsonObject = new JSONObject(response.body());
                                    if(jsonObject.getInt("code")==0){
                                        // Starts at most one download even if overlapping tick
                                        // responses both report ready.
                                        if(!isDownloadSucceed){
                                            String localUrl = CommonDatas.getLocalHost()+jsonObject.optString("downloadUrl");
                                            LogUtils.file("主控机下载成功，本地下载"+localUrl);
                                            isConnectLocalSucc = true;
                                            // With isConnectLocalSucc just set, the local URL is
                                            // downloaded directly into filePath.
                                            getStsAuthAccessUrl(localUrl,filePath,fileName);
                                            // Set after the download call; later ticks stop at the
                                            // guard at the top of run.
                                            isDownloadSucceed = true;
                                            task.cancel();
                                            timer.cancel();
                                            timer.purge();
                                            hideLoading();
                                        }
                                    } else if (jsonObject.getInt("code") == 1) {
                                        int progress = jsonObject.optInt("progress",0);
                                        showToast("主控机下载中，请稍候..." + progress + "%");
                                        LogUtils.file("主控机下载中，返回下载进度" + progress + "%");
                                    } else {
                                        showToast(jsonObject.optString("message"));
                                    }
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                // Network errors are ignored here, and the next tick retries.
                                super.onError(response);
                            }
                        });
            }
        };
        // A new Timer per call; the previous timer field value is replaced.
        timer = new Timer();
        timer.schedule(task,0,3*1000);//3秒轮询1次
    }

    /**
     * 获取oss的下载地址
     */
    private void getStsAuthAccessUrlOffice(String srcUrl,String filePath,String fileName) {
        // Requests a signed access URL for the source path with the current courseware id and type
        // "R01". The first returned URL is stored in CommonDatas with the file name, folder and
        // source path, and is posted as EventBusMsg code 5002 for a subscriber to show the
        // preview. Errors show a toast; onFailure does nothing.
        new GetStsAuthAccessUrl().getStsAuthAccessUrl(srcUrl
                , coursewareId + ""
                , "R01"
                , new ApiCallback<GetStsAuthAccessUrlRespones>() {
                    @Override
                    public void onSuccess(GetStsAuthAccessUrlRespones model) {
                        if (!isAdded()) {
                            return;
                        }
                        // Only the first element of the returned data list is used.
                        CommonDatas.setOfficeInfo(model.getData().get(0).getAccessUrl(),fileName,filePath,srcUrl);
                        EventBusMsg eventBusMsg = new EventBusMsg(5002, model.getData().get(0).getAccessUrl());
                        EventBus.getDefault().post(eventBusMsg);
                    }

                    @Override
                    public void onError(String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }

    /**
     * 获取oss的下载地址
     */
    private void getStsAuthAccessUrl(String srcUrl,String filePath,String fileName) {
        // isConnectLocalSucc is set for local-host URLs, which are downloaded without signing.
        if(isConnectLocalSucc){//本地下载成功，就可以直接下载
            // The signed-URL request below is skipped entirely.
            downloadStart(srcUrl,filePath,fileName);
            return;
        }
        // Here srcUrl is a remote source path. The first access URL returned is downloaded into
        // filePath under fileName. An error shows a toast; onFailure shows nothing, and no
        // download starts.
        new GetStsAuthAccessUrl().getStsAuthAccessUrl(srcUrl
                , coursewareId + ""
                , "R01"
                , new ApiCallback<GetStsAuthAccessUrlRespones>() {
                    @Override
                    public void onSuccess(GetStsAuthAccessUrlRespones model) {
                        if (!isAdded()) {
                            return;
                        }
                        downloadStart(model.getData().get(0).getAccessUrl(),filePath,fileName);
                    }

                    @Override
                    public void onError(String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }


    /**
     * Fallback when the local host is unreachable: the signed remote URL is handed straight to the
     * player or image viewer without saving a file, choosing the target by format as in
     * downloadVideos. Each outcome hides the spinner.
     */
    private void getStsAuthAccessVideo(String srcUrl,String fileName,String format) {
        new GetStsAuthAccessUrl().getStsAuthAccessUrl(srcUrl
                , coursewareId + ""
                , "R01"
                , new ApiCallback<GetStsAuthAccessUrlRespones>() {
                    @Override
                    public void onSuccess(GetStsAuthAccessUrlRespones model) {
                        if (!isAdded()) {
                            return;
                        }
                        hideLoading();
                        String onLineUrl = model.getData().get(0).getAccessUrl();
                        if (format.equalsIgnoreCase("mp3")) {
                            Intent intent = new Intent(getActivity(), MusicPlayActivity.class);
                            intent.putExtra("musicUrl", onLineUrl);
                            startActivity(intent);
                        } else if (format.equalsIgnoreCase("mp4")) {
                            Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                            intent.putExtra("videoUrl", onLineUrl);
                            intent.putExtra("videoName", fileName);
                            startActivity(intent);
                        } else {
                            PhotoBaiBanActivity.newIntent(getActivity(), onLineUrl);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        hideLoading();
                        showToast(msg);
                    }

                    @Override
                    public void onFailure() {
                        hideLoading();
                    }
                });
    }

    /**
     * Downloads url into bookPath/courseFiles with an OkGo FileCallback. It keeps an ongoing
     * notification and the item's progress bar updated and opens the file when the download
     * succeeds. Only one file download runs at a time.
     */
    private void downloadStart(String url,String bookPath,String courseFiles) {
        // downloadPos is set after the busy check, so a rejected second click keeps the
        // progress bar target on the item being downloaded.
        if(isDownloading){
            ToastUtils.showLongToast("正在下载课件中。。");
            return;
        }
        downloadPos = mClickPos;
        // The manager and builder are kept in fields so downloadProgress and onFinish can update
        // and cancel the same notification.
        mNotificationManager = (NotificationManager) getActivity().getSystemService
                (Context.NOTIFICATION_SERVICE);
        mNotificationBuilder = new Notification.Builder(getContext());
        // The build() at the end of this chain has its result discarded; the notification posted
        // is built again on the next line.
        mNotificationBuilder.setSmallIcon(R.drawable.icon)
                .setContentTitle("开始下载")
                .setAutoCancel(false)
                .setOngoing(true)
                .setOngoing(true)
                .setProgress(100, 0, false)
                .setShowWhen(true)
                .build();
        Notification notification = mNotificationBuilder.build();
        mNotificationManager.notify(DOWNLOAD_NOTIFY_ID, notification);

        // Tagging with this fragment lets onDestroyView stop this download without touching the
        // host activity's own requests.
        OkGo.<File>get(url)
                .tag(this)
                .execute(new FileCallback(bookPath,courseFiles) {

                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        super.onStart(request);
                        // isDownloading is set in onStart rather than before execute, so the busy
                        // check covers the time from the start callback onward.
                        isDownloading = true;
                        downloadTime = System.currentTimeMillis();
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        if (!isAdded()) {
                            return;
                        }
                        // The bar is set to full and the flag cleared before openExistFile, whose
                        // busy check would otherwise refuse to open the finished file.
                        mAdapter.updatePb(100,downloadPos);
                        isDownloading = false;
                        openExistFile(response.body().getAbsolutePath(),url);
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        // Removes the partial file so a later tap does not find and open it as if
                        // complete. The toast appears only when the delete succeeds.
                        if (FileUtils.deleteFile(bookPath+courseFiles)) {
                            ToastUtils.showLongToast("下载失败！请重新下载！");
                        }
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        // The fraction runs from 0 to 1, so 0.437 gives 43. The notification
                        // updates on every callback, but the adapter updates only when more than
                        // 1000 ms have passed: with callbacks at 600 ms and 1100 ms after onStart,
                        // only the second refreshes the bar.
                        int downProgress = (int) (progress.fraction * 100);
                        mNotificationBuilder.setProgress(100, downProgress, false)
                                .setContentTitle("下载中.." + (int) (progress.fraction * 100) + "%");
                        mNotificationManager.notify(DOWNLOAD_NOTIFY_ID, mNotificationBuilder.build());
                        long currentTimeMillis = System.currentTimeMillis();
                        if((currentTimeMillis-downloadTime)>1000){
                            mAdapter.updatePb(downProgress,downloadPos);
                            downloadTime = currentTimeMillis;
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after success or error: it removes the notification, clears the
                        // busy flag and fills the bar, so a failed download also shows 100.
                        mNotificationManager.cancel(DOWNLOAD_NOTIFY_ID);
                        isDownloading = false;
                        mAdapter.updatePb(100,downloadPos);
                    }
                });
    }

    public void setCourseWare(List<CourseResDetail.DataBean.CoursewareBean> newData) {
        // On page 1 the list is replaced, even with null or an empty list. Later pages append only
        // non-null data. An empty or null page ends load-more with the end view hidden; otherwise
        // load-more stays available for the next page.
        if (mIndex == 1) {
            mAdapter.setNewData(newData);
        } else {
            if (newData != null) {
                mAdapter.addData(newData);
            }
        }
        if (EmptyUtils.isEmpty(newData)) {
            mAdapter.loadMoreEnd(true);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    public void getCourseWare() {
        String accountId;
        String roleType;
        // In listening mode, the listening account and role code "A02" replace the signed-in
        // account and role.
        if (Constants.isListeningInfo) {
            accountId = CommonDatas.getListeningAccount();
            roleType = "A02";
        } else {
            accountId = CommonDatas.getAccountId();
            roleType = CommonDatas.getRoleType();
        }
        // The account id is sent twice, the second time as the student account, with fixed "0" and
        // "R01" arguments and the current page as text.
        new ApiGetCourseResDetail().getCourseResDetail(accountId
                , roleType
                , CommonDatas.getBelongSchoolId()
                , accountId//studentAccount
                , CommonDatas.getCourseId()
                , CommonDatas.getSysCourseId()
                , "0", "R01", mIndex + "",
                new ApiCallback<CourseResDetail>() {
                    @Override
                    public void onSuccess(CourseResDetail model) {
                        if (!isAdded()) {
                            return;
                        }
                        // Only the courseware of the first data element is shown.
                        sortCourseWare(model.getData().get(0).getCourseware());
                        // The empty screen appears only when page 1 leaves the adapter empty; an
                        // empty later page keeps the existing list visible.
                        if (EmptyUtils.isEmpty(mAdapter.getData()) && mIndex == 1) {
                            loadService.showCallback(EmptyCallback.class);
                        } else {
                            loadService.showSuccess();
                        }

                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtils.showLongToastSafe(msg);
                        // A server error shows the empty screen and a failure shows the
                        // network-error screen; both offer reload, which restarts at page 1.
                        loadService.showCallback(EmptyCallback.class);
                    }

                    @Override
                    public void onFailure() {
                        loadService.showCallback(NetErrorCallback.class);
                    }
                });
    }

    private void sortCourseWare(List<CourseResDetail.DataBean.CoursewareBean> newData) {
        new ArrayList<>();

        //按文件后缀名排序
        if (EmptyUtils.isEmpty(newData)) {
            // An empty or null page still goes to setCourseWare, so page 1 is cleared and
            // load-more ends.
            setCourseWare(newData);
            return;
        }
        // Sorts the page in place by the text after the last dot of srcUrl, compared
        // case-sensitively: "docx" < "mp3" < "pdf", and "PDF" sorts before "docx". An item with an
        // empty srcUrl compares equal to any other item. Only items within one page are sorted,
        // not across pages.
        Collections.sort(newData, new Comparator<CourseResDetail.DataBean.CoursewareBean>() {
            @Override
            public int compare(CourseResDetail.DataBean.CoursewareBean data1, CourseResDetail.DataBean.CoursewareBean data2) {
                if (data1 != null && data2 != null) {
                    if (StringUtil.isEmpty(data1.getSrcUrl())||StringUtil.isEmpty(data2.getSrcUrl())) {
                        return 0;
                    }
                    String[] strings1 = data1.getSrcUrl().split("\\.");
                    String[] strings2 = data2.getSrcUrl().split("\\.");
                    return (strings1[strings1.length - 1]).compareTo(strings2[strings2.length - 1]);
                }
                return 0;
            }
        });

        setCourseWare(newData);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; mRv must not be used after this.
        unbinder.unbind();
        // Both the office-file timer and the video timer are stopped here.
        if (task != null) {
            task.cancel();
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        if (timerVideo != null) {
            timerVideo.cancel();
            timerVideo.purge();
        }
        // Cleared so that a recreated view can start a media request again.
        isDownloadingVoide = false;
        if (builder != null) {
            // The cancel matches the file download on the shared client by its fragment tag.
            OkGo.getInstance().cancelTag(this);
        }
        LogUtils.i("课件","onDestroy");
    }

    @Override
    public void onPause() {
        // Only office-file polling stops here; media polling continues until it finishes or the
        // view is destroyed.
        super.onPause();
        if (task != null) {
            task.cancel();
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }

    @Override
    public boolean onBackClick() {
        // Stops office-file polling before the fragment is removed.
        if (task != null) {
            task.cancel();
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        // Pops from the grandparent's child manager when this fragment is nested two levels deep,
        // otherwise from the parent's. getParentFragment must be non-null, and returning true
        // marks the back press as handled.
        if (getParentFragment().getParentFragment() != null) {
            FragmentUtils.popFragment(getParentFragment().getParentFragment().getChildFragmentManager());
        } else {
            FragmentUtils.popFragment(getParentFragment().getChildFragmentManager());
        }
        return true;
    }
}

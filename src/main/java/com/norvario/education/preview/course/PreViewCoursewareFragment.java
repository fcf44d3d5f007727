/*
 * Shows a paged, four-column grid of courseware for a preview course and opens a tapped item
 * according to the extension at the end of its source URL. Images go through a download-and-view
 * path, office and PDF files offer either an online preview through a signed access URL or a local
 * download opened in an external office app, and other types are rejected with a toast. Both
 * download paths first post to the local host's "download" endpoint: code 1 starts a three-second
 * poll until the host answers 0 with a path, other codes use the returned local path at once, and
 * a request error falls back to a signed remote URL. The fields isDownloading, downloadPos,
 * mClickPos, coursewareId and isConnectLocalSucc are shared by these paths, and onDestroyView
 * disposes the two polling subscriptions.
 */
package com.norvario.education.preview.course;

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
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.umeng.analytics.MobclickAgent;
import com.norvario.education.PhotoViewActivity;
import com.norvario.education.R;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.callback.EmptyCallback;
import com.norvario.education.callback.LoadingCallback;
import com.norvario.education.callback.NetErrorCallback;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiGetPreViewCourseResDetail;
import com.norvario.education.httprequest.api.GetStsAuthAccessUrl;
import com.norvario.education.httprequest.httpresponse.GetStsAuthAccessUrlRespones;
import com.norvario.education.httprequest.httpresponse.MicroResDetail;
import com.norvario.education.preview.study.PreViewOfficeActivity;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.FileUtils;
import com.norvario.education.utils.FragmentUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.view.dialog.OfficeDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课件
 */
public class PreViewCoursewareFragment extends BaseFragment implements FragmentUtils.OnBackClickListener {
    /**
     * Bound by ButterKnife in onCreateView, so it is only usable after ButterKnife.bind has run
     * there.
     */
    @BindView(R.id.rv)
    RecyclerView mRv;
    /**
     * Holds only the most recent page returned by getData, not the whole list; the adapter keeps
     * the accumulated rows through setNewData and addData.
     */
    private List<MicroResDetail.DataBean.CoursewareBean> mData;
    private PreViewCoursewareAdapter mAdapter;
    /**
     * 加载视图
     */
    private LoadService loadService;
    /**
     * Extension of the last tapped document, read only to choose the dialog icon.
     */
    private String getSplist;
    /**
     * One-based page number sent to the server: load-more increments it before requesting, reload
     * resets it to 1, and a failed later page decrements it so the retry asks for the same page
     * again.
     */
    private int mIndex = 1;
    /**
     * Set from the tapped item on every click and read whenever a request is built, so a poll
     * already running sends the id of the most recent tap.
     */
    private int coursewareId;
    /**
     * Sanitised file name of the document chosen for local download, built in the dialog's
     * negative-button handler.
     */
    private String files;
    /**
     * True from a file download's onStart until its onSuccess or onFinish; while set, both
     * download starters refuse a second download, and openExistFile refuses the item at
     * downloadPos.
     */
    private boolean isDownloading;
    /**
     * Rebuilt at each download start and reused by downloadProgress to update the same
     * notification.
     */
    private Notification.Builder builder;
    /**
     * Fixed id, so every notify call replaces the one download notification and cancel in onFinish
     * removes it.
     */
    private static final int DOWNLOAD_NOTIFY_ID = 1247;
    /**
     * Stays -1 until a download starts; then holds the grid position copied from mClickPos so
     * progress updates go to that row even if the user taps another item.
     */
    private int downloadPos = -1;
    /**
     * Position of the last tapped item, compared with downloadPos and copied into it when a
     * download starts.
     */
    private int mClickPos;
    private NotificationManager mNotificationManager = null;
    /**
     * Time of the last adapter progress update; downloadProgress uses it to throttle row updates.
     */
    private Long downloadTime;
    /**
     * Starts false, so until the local host has answered successfully, every download URL is sent
     * for signing first.
     */
    private boolean isConnectLocalSucc = false;
    /**
     * Handle of the image poll interval, disposed when the image is ready, when polling restarts,
     * or in onDestroyView.
     */
    private Disposable videoSubscribe;
    /**
     * Set by the first code-0 answer of the document poll so later ticks and overlapping responses
     * do nothing.
     */
    private boolean isDownloadSucceed = false;
    /**
     * Image counterpart of isDownloadSucceed, used in the same way by checkVideoDownloadState.
     */
    private boolean isDownloadSucceedVideo = false;
    /**
     * Handle of the document poll interval.
     */
    private Disposable fileSubscribe;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_courseware, container, false);
        ButterKnife.bind(this, rootView);


        // Four items per row.
        mRv.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mAdapter = new PreViewCoursewareAdapter(mData);
        mRv.setAdapter(mAdapter);
        // Paging relies on mIndex: page 1 comes from the initial getData, each load-more request
        // asks for mIndex + 1, and getData's error handler undoes the increment.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mIndex++;
                getData();
            }
        }, mRv);
        // Click dispatch: the item's source URL decides the branch, and the positive or negative
        // dialog choice decides the document path.
        mRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, final int position) {
                //点击的课件位置
                mClickPos = position;

                // Position comes straight from the touch listener and indexes the adapter's
                // current data.
                final MicroResDetail.DataBean.CoursewareBean item = mAdapter.getItem(position);
                // Items need srcUrl, because the extension below is read from srcUrl alone.
                if (EmptyUtils.isEmpty(item.getSrcUrl())) {
                    ToastUtils.showLongToast("课件路径为空");
                    return;
                }
                // Stored before any request is issued because every later request in this flow
                // reads the field rather than a parameter.
                coursewareId = item.getCoursewareId();

                MobclickAgent.onEvent(getContext(), "preview_course_resources_kejian_paly");
                // Splits on a literal dot (the regex is escaped) and takes the last piece as the
                // extension; for example ".../unit3/lesson.pptx" gives "pptx". A URL with no dot
                // yields itself as the last piece and lands in the default branch.
                String[] strImage = item.getSrcUrl().split("\\.");
                // Only a URL made entirely of dots gives an empty array, because split drops
                // trailing empty strings; "..." splits to zero pieces.
                if (strImage.length == 0) {
                    return;
                }
                String imageStr = strImage[strImage.length - 1];
                // The switch compares case-sensitively, so "PDF" or "JPG" reaches the default
                // branch even though the icon checks below ignore case.
                switch (imageStr) {
                    //图片
                    case "jpg":
                    case "jpeg":
                    case "png":
                        // Prefers the item's url and falls back to srcUrl; the extension is then
                        // re-read from whichever URL was chosen. For name "Leaf" and url
                        // "a/leaf.png" the file name is "Leaf.png".
                        String url = EmptyUtils.isEmpty(item.getUrl()) ? item.getSrcUrl() : item.getUrl();
                        String[] s = url.split("\\.");
                        String imageFileName = item.getCoursewareName() + "." + s[s.length - 1];
                        try {
                            // Any exception thrown while building the request is only printed, so
                            // a failure here shows nothing to the user.
                            downloadVideos(imageFileName, url);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case "doc":
                    case "docx":
                    case "dox":
                    case "ppt":
                    case "pptx":
                    case "xlsx":
                    case "xls":
                    case "pdf":

                        //判断文件类型
                        if (EmptyUtils.isNotEmpty(strImage)) {
                            getSplist = strImage[strImage.length - 1];
                        } else {
                            getSplist = "";
                        }

                        // Every extension reaching this branch matches one of the checks below, so
                        // the icon is set whenever getSplist equals the switch value; word,
                        // presentation, PDF and spreadsheet extensions each map to their own icon.
                        Drawable drawable = null;
                        if (getSplist.equalsIgnoreCase("doc")) {
                            drawable = getResources().getDrawable(R.mipmap.ic_word);
                        } else if (getSplist.equalsIgnoreCase("dox")) {
                            drawable = getResources().getDrawable(R.mipmap.ic_word);
                        } else if (getSplist.equalsIgnoreCase("docx")) {
                            drawable = getResources().getDrawable(R.mipmap.ic_word);
                        } else if (getSplist.equalsIgnoreCase("ppt")) {
                            drawable = getResources().getDrawable(R.mipmap.ic_ppt);
                        } else if (getSplist.equalsIgnoreCase("pptx")) {
                            drawable = getResources().getDrawable(R.mipmap.ic_ppt);
                        } else if (getSplist.equalsIgnoreCase("pdf")) {
                            drawable = getResources().getDrawable(R.mipmap.ic_pdf);
                        } else if (getSplist.equalsIgnoreCase("xlsx")) {
                            drawable = getResources().getDrawable(R.mipmap.icon_excel_bg);
                        } else if (getSplist.equalsIgnoreCase("xls")) {
                            drawable = getResources().getDrawable(R.mipmap.icon_excel_bg);
                        }

                        // Positive button opens the online preview through a signed URL; negative
                        // button downloads the file and opens it in an external office app.
                        final OfficeDialog officeDialog = new OfficeDialog(getActivity());
                        officeDialog.setTitle("打开方式")
                                .setMessage(item.getCoursewareName())
                                .setImageDrawable(drawable)
                                .setPositive("在线预览")
                                .setNegtive("wps打开").setOnClickBottomListener(new OfficeDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                // Uses srcUrl, not url, for the online preview; the dialog is
                                // dismissed after the request is sent, not after it answers.
                                getStsAuthAccessUrlOffice(item.getSrcUrl(), item.getCoursewareName());
                                officeDialog.dismiss();
                            }

                            @Override
                            public void onNegtiveClick() {


                                // Extension is taken from srcUrl again, independent of the image
                                // branch's url choice.
                                String[] strArray = item.getSrcUrl().split("\\.");
                                //文件的命名 课件名字+课件id+文件后缀
                                String fileNames = item.getCoursewareName() + "_" + item.getCoursewareId() + "." + strArray[strArray.length - 1];
                                // A slash in the name would make the path point into a
                                // subdirectory, so "A/B" becomes "A_B_42.docx".
                                if (fileNames.contains("/")) {
                                    files = fileNames.replace("/", "_");
                                } else {
                                    files = fileNames;
                                }
                                // Documents always go into this fixed folder under the external
                                // storage root, so openExistFile can find an earlier download by
                                // name.
                                String documentPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ExampleCloud/document/";
                                // openExistFile opens the file and returns true when it exists. It
                                // returns false when the file is missing or when this same
                                // position is still downloading; in the second case the local-host
                                // request is still sent, but downloadStart then refuses because
                                // isDownloading is set.
                                if (!openExistFile(documentPath + files, item.getSrcUrl())) {
                                    try {
                                        downloadCourseWare(files, item.getSrcUrl(), documentPath);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Dismissed whether the file was opened, a download was started or
                                // an exception was printed.
                                officeDialog.dismiss();

                            }
                        }).show();
                        break;
                    // Unsupported extensions are logged with their full URL.
                    default:

                        ToastUtils.showShortToast("很抱歉，该资源不支持预览！");
                        LogUtils.files("文件类型不符合要求：" + item.getSrcUrl());
                        break;
                }


            }
        });

        //初始化加载view
        loadService = LoadSir.getDefault().register(rootView,
                new Callback.OnReloadListener() {
                    @Override
                    public void onReload(View v) {
                        //开启加载
                        loadService.showCallback(LoadingCallback.class);
                        // Reload resets to page 1, so getData replaces the adapter's rows with
                        // setNewData instead of appending.
                        mIndex = 1;
                        getData();
                    }
                });
        // First page load; the view starts in LoadSir's default state until getData calls
        // showSuccess or a callback.
        getData();

        // Callers must attach this wrapper, since rootView is now inside it.
        return loadService.getLoadLayout();
    }

    /**
     * 在线预览文档
     *
     * @param url
     * @param fileName
     */
    private void getStsAuthAccessUrlOffice(String url, final String fileName) {
        // Asks the access-URL service for a signed address of the source URL and coursewareId,
        // then opens PreViewOfficeActivity with it and the display name; onFailure does nothing,
        // so a failed call shows no message.
        new GetStsAuthAccessUrl().getStsAuthAccessUrl(url, coursewareId + "", "R01", new ApiCallback<GetStsAuthAccessUrlRespones>() {
            @Override
            public void onSuccess(GetStsAuthAccessUrlRespones getStsAuthAccessUrlRespones) {
                Intent intent = new Intent(getActivity(), PreViewOfficeActivity.class);
                // Only the first entry of the returned list is used.
                intent.putExtra("url", getStsAuthAccessUrlRespones.getData().get(0).getAccessUrl());
                intent.putExtra("fileName", fileName);
                startActivity(intent);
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
     * 如果文件已存在则直接打开，不再下载
     *
     * @param savePath
     */
    private boolean openExistFile(String savePath, String roomAccesstoken) {

        //如果正在下载
        if (isDownloading && mClickPos == downloadPos) {
            // The refusal applies only to the position being downloaded; tapping a different item
            // still reaches the file check.
            ToastUtils.showLongToast("课件下载中，请耐心等候");
            return false;
        }
        // The result returned below re-checks existence after openFile, so a present file returns
        // true even when no viewer app could be launched, and no download follows.
        boolean isExists = FileUtils.isFileExists(savePath);

        if (isExists) {
            openFile(savePath);
        }
        return FileUtils.isFileExists(savePath);
    }

    /**
     * Image names ending ".jpg", ".png" or ".jpeg" (case-sensitive) go to PhotoViewActivity if the
     * fragment is attached; any other path is sent as ACTION_VIEW to a fixed external office app
     * activity with read-only and cleanup extras. Returns false only when that activity is
     * missing, after a toast and after CommonDatas' open-courseware value is set to a single
     * space; the image branch always returns true.
     */
    boolean openFile(String fullFileNme) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        if (fullFileNme.endsWith(".jpg") || fullFileNme.endsWith(".png") || fullFileNme.endsWith(".jpeg")) {
            if (isAdded()) {
                PhotoViewActivity.newIntent(getActivity(), fullFileNme);
            }
        } else {
            // These keys are read by the external app named in setClassName below, not by this
            // code.
            bundle.putString("OpenMode", "ReadMode");  //只读方式打开
            bundle.putBoolean("SendCloseBroad", true);//设置是否发送关闭广播，关闭wps时发送广播给第三方应用
            bundle.putString("ThirdPackage", "com.norvario.education.preview");  //将第三方应用包名传入wps
            bundle.putBoolean("ClearBuffer", true);
            bundle.putBoolean("ClearTrace", true);
            bundle.putBoolean("BackKeyDown", true);
            bundle.putBoolean("HomeKeyDown", true);
            bundle.putBoolean("SendCloseBroad", true);
            // On API 24 and later setFlags below replaces all flags, leaving only the read grant;
            // before API 24 setFlags leaves only FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("cn.wps.moffice_eng", "cn.wps.moffice.documentmanager.PreStartActivity2");
            File file = new File(fullFileNme);
            Uri fileUri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                fileUri = FileProvider.getUriForFile(getContext(), "com.norvario.education.provider", file);
                intent.setData(fileUri);
            } else {
                fileUri = Uri.fromFile(file);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(fileUri);
            }

            // Extras are attached after the data so the intent carries both the file URI and the
            // option bundle.
            intent.putExtras(bundle);
            try {

                // ActivityNotFoundException is the only failure caught; it means the target app or
                // activity is not installed.
                startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                ToastUtils.showLongToast("请先安装wps！");
                CommonDatas.setOpenCourseWare(" ");
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * 下载课件
     *
     * @param files
     * @param oldUrl
     * @param documentPath
     */
    private void downloadCourseWare(String files, final String oldUrl, final String documentPath) throws Exception {

        // Asks the local host to fetch the document: code 1 means it is still fetching and starts
        // checkFileDownloadState, any other code gives a local path that is downloaded directly,
        // and a request error falls back to a signed download of the original URL.
        LogUtils.file("获取课件的oss下载地址" + oldUrl);

        // The short three-second connect timeout makes an unreachable local host fail quickly into
        // onError and the remote fallback; read and write allow sixty seconds.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(60000L, TimeUnit.MILLISECONDS);
        builder.writeTimeout(60000L, TimeUnit.MILLISECONDS);
        builder.connectTimeout(3000L, TimeUnit.MILLISECONDS);

        //请求主控机下载文件

        OkGo.<String>post(CommonDatas.getLocalHost() + "download")
                .client(builder.build())
                .params("fileName", files)
                .params("requestType", "T01")
                .params("operateAccountNo", CommonDatas.getAccountId())
                .params("belongSchoolId", CommonDatas.getPreviewSchoolId())
                .params("downloadUrl", oldUrl)
                .params("courseName", Constants.tchCourseId)
                .params("resourceId", coursewareId)
                .params("resourceType", "R01")
                .params("sysTypeCd", "S01")
                .params("counterType", "C04")
                .execute(new StringCallback() {
                    // showLoading here pairs with hideLoading in onFinish, which runs after
                    // success or error.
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

                    /**
                     * 对返回数据进行操作的回调， UI线程
                     *
                     * @param response
                     */
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The response can arrive after the fragment has left its activity, so
                        // nothing runs once it is detached.
                        if (!isAdded()) {
                            return;
                        }
                        LogUtils.file(response.body());

                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // getInt throws JSONException when "code" is missing or not numeric;
                            // that is only printed, so neither polling nor a download starts.
                            if (jsonObject.getInt("code") == 1) {
                                //当返回1时：表示正在下载,并返回下载百分比
                                int progress = jsonObject.optInt("progress");
                                showToast("主控机下载中，请稍候..." + progress + "%");
                                LogUtils.file("主控机下载中，app检查下载进度");
                                checkFileDownloadState(files, oldUrl, documentPath);
                            } else {
                                // Setting this flag sends later downloads through
                                // getStsAuthAccessUrl straight to the local URL without signing.
                                // The flag is cleared again when the local host cannot be reached.
                                isConnectLocalSucc = true;
                                // The returned path is appended to the local host with no
                                // separator added, so the host value supplies whatever separator
                                // the path needs.
                                String downloadUrl = jsonObject.getString("downloadUrl");

                                String subUrl = CommonDatas.getLocalHost() + downloadUrl;
                                getStsAuthAccessUrl(subUrl, documentPath, files);
                                LogUtils.file("内网下载!" + subUrl);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                        LogUtils.file("查询主控机失败,外网下载" + oldUrl);
                        // Clearing the flag makes getStsAuthAccessUrl sign the original URL
                        // instead of using it as-is.
                        isConnectLocalSucc = false;
                        getStsAuthAccessUrl(oldUrl, documentPath, files);
                    }

                });


    }

    /**
     * Requests page mIndex of the course's resources. A page with courseware shows the grid,
     * replaces rows on page 1 or appends on later pages, and ends paging once mIndex reaches the
     * server total, which is compared with the page number and so treated as a page count. For
     * total "3", page 3 calls loadMoreEnd. An empty page shows the empty state on page 1 and ends
     * paging later.
     */
    private void getData() {
        //获取网络数据
        new ApiGetPreViewCourseResDetail()
                .getCourseResDetail(CommonDatas.getAccountId(),
                        CommonDatas.getRoleType(),
                        CommonDatas.getPreviewSchoolId(),
                        CommonDatas.getAccountId(),
                        Constants.tchCourseId,
                        Constants.sysCourseId,
                        Constants.relationSeqId,
                        "R01",
                        "C03",
                        mIndex + "",
                        new ApiCallback<MicroResDetail>() {
                            @Override
                            public void onSuccess(MicroResDetail microResDetail) {
                                // Guard against updating views after the fragment has been
                                // detached.
                                if (!isAdded()) {
                                    return;
                                }
                                //DataBean中是否有课件资源
                                if (microResDetail.getData() != null
                                        && microResDetail.getData().size() != 0
                                        &&        microResDetail.getData().get(0).getCourseware() != null
                                        && microResDetail.getData().get(0).getCourseware().size() != 0) {
                                    // Only the first DataBean is read; courseware in any other
                                    // element is ignored.
                                    loadService.showSuccess();
                                    mData = microResDetail.getData().get(0).getCourseware();
                                    if (mIndex == 1) {
                                        mAdapter.setNewData(mData);
                                    } else {
                                        mAdapter.addData(mData);
                                    }
                                    mAdapter.loadMoreComplete();
                                    // getTotal is parsed with parseInt, so a non-numeric total
                                    // throws NumberFormatException here.
                                    if (mIndex >= Integer.parseInt(microResDetail.getTotal())) {
                                        mAdapter.loadMoreEnd(true);
                                    }
                                } else if (mIndex == 1) {
                                    loadService.showCallback(EmptyCallback.class);
                                } else {
                                    mAdapter.loadMoreEnd(true);
                                }
                            }

                            @Override
                            public void onError(String msg) {
                                ToastUtils.showLongToastSafe(msg);
                                // Only page 1 switches to the empty state; a failed later page
                                // keeps the rows already shown.
                                if (mIndex == 1) {
                                    loadService.showCallback(EmptyCallback.class);
                                } else {
                                    // Undoes the load-more increment so the next load-more
                                    // requests the same page again.
                                    mIndex--;
                                    mAdapter.loadMoreFail();
                                }
                            }

                            @Override
                            public void onFailure() {
                                // Shows the network-error view whatever the page, and its reload
                                // handler restarts from page 1.
                                loadService.showCallback(NetErrorCallback.class);
                            }
                        });
    }

    /**
     * 主控机下载课件的时候，查询下载进度
     *
     * @param files
     * @param roomAccesstoken
     * @param documentPath
     */
    private void checkFileDownloadState(final String files, final String roomAccesstoken, final String documentPath) {
        // The handle is kept in a field so that both the tick itself and onDestroyView can dispose
        // the interval. Calling this again disposes the earlier interval before starting a new one.
        if (null != fileSubscribe && !fileSubscribe.isDisposed()) {
            // Disposing first keeps at most one document poll running.
            fileSubscribe.dispose();
        }
        // Reset before the new interval so a success flag left by an earlier document cannot stop
        // this poll at once.
        isDownloadSucceed = false;
        // First tick comes three seconds after subscribing and then every three seconds; observeOn
        // delivers each tick on the main thread, where the flags and views are changed.
        fileSubscribe = Observable.interval(3000, TimeUnit.MILLISECONDS)
                //io线程运行，处理网络访问耗时操作
                .subscribeOn(Schedulers.io())
                //切换到UI线程，更新UI
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        // isDownloadSucceed is reset each time polling starts, so this stops only
                        // the current loop once its document is ready.
                        if (isDownloadSucceed) {
                            if (null != fileSubscribe && !fileSubscribe.isDisposed()) {
                                fileSubscribe.dispose();
                            }
                            return;
                        }
                        // A new client is built on every tick, with the same timeouts as the first
                        // request.
                        OkHttpClient.Builder builder = new OkHttpClient.Builder();
                        builder.readTimeout(60000L, TimeUnit.MILLISECONDS);
                        builder.writeTimeout(60000L, TimeUnit.MILLISECONDS);
                        builder.connectTimeout(3000L, TimeUnit.MILLISECONDS);

                        //请求主控机下载文件

                        OkGo.<String>post(CommonDatas.getLocalHost() + "download")
                                .client(builder.build())
                                .params("fileName", files)
                                .params("requestType", "T01")
                                .params("operateAccountNo", CommonDatas.getAccountId())
                                .params("belongSchoolId", CommonDatas.getPreviewSchoolId())
                                .params("downloadUrl", roomAccesstoken)
                                .params("courseName", Constants.tchCourseId)
                                .params("resourceId", coursewareId)
                                .params("resourceType", "R01")
                                .params("sysTypeCd", "S01")
                                .params("counterType", "C04")
                                .execute(new StringCallback() {
                                    // Ticks do not wait for earlier responses, so several requests
                                    // can be outstanding at once; the isDownloadSucceed check in
                                    // onSuccess lets only the first code-0 answer act.
                                    @Override
                                    public void onStart(Request<String, ? extends Request> request) {
                                        super.onStart(request);

                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();

                                    }

                                    /**
                                     * 对返回数据进行操作的回调， UI线程
                                     *
                                     * @param response
                                     */
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(response.body());
                                            // Code 0 means the host has the file ready and returns
                                            // its local path in "downloadUrl".
                                            if (jsonObject.getInt("code") == 0) {
                                                if (!isDownloadSucceed) {
                                                    isDownloadSucceed = true;
                                                    //目标服务器下载完成后，返回下载后的地址
                                                    String returnUrl = jsonObject.optString("downloadUrl");

                                                    if (null != fileSubscribe && !fileSubscribe.isDisposed()) {
                                                        fileSubscribe.dispose();
                                                    }
                                                    // Hides the loading view once the host is ready,
                                                    // before the file download itself starts.
                                                    hideLoading();
                                                    String subUrl = CommonDatas.getLocalHost() + returnUrl;
                                                    LogUtils.file("主控机下载成功，本地下载" + subUrl);
                                                    // Passes the local-host URL to getStsAuthAccessUrl,
                                                    // which uses it as-is only while isConnectLocalSucc
                                                    // is true.
                                                    getStsAuthAccessUrl(subUrl, documentPath, files);
                                                }
                                            } else if (jsonObject.getInt("code") == 1) {
                                                //当返回1时：表示正在下载,并返回下载百分比
                                                int progress = jsonObject.optInt("progress");
                                                // A progress toast is shown on every tick while the
                                                // host answers code 1; other codes are ignored and
                                                // polling continues.
                                                showToast("主控机下载中，请稍候..." + progress + "%");
                                                LogUtils.file("主控机下载中，返回下载进度" + progress + "%");
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }

                                    // A failed tick is ignored and the next tick retries, so
                                    // polling only stops on code 0 or disposal.
                                    @Override
                                    public void onError(Response<String> response) {
                                        super.onError(response);
                                    }

                                });


                    }
                });

    }

    /**
     * Chooses how to fetch the file: while isConnectLocalSucc is set the URL is downloaded as
     * given, otherwise the access-URL service signs it first and the first returned access URL is
     * downloaded. A service error shows a toast; onFailure does nothing.
     */
    private void getStsAuthAccessUrl(String roomAccesstoken, final String documentPath, final String files) {
        if (isConnectLocalSucc) {
            downloadStart(roomAccesstoken, documentPath, files);
        } else {
            new GetStsAuthAccessUrl().getStsAuthAccessUrl(roomAccesstoken, coursewareId + "", "R01", new ApiCallback<GetStsAuthAccessUrlRespones>() {
                @Override
                public void onSuccess(GetStsAuthAccessUrlRespones getStsAuthAccessUrlRespones) {
                    // The signing call may answer after the fragment has been detached;
                    // downloadStart needs getActivity, so it is skipped then.
                    if (!isAdded()) {
                        return;
                    }
                    downloadStart(getStsAuthAccessUrlRespones.getData().get(0).getAccessUrl(), documentPath, files);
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
    }


    /**
     * 下载开始
     *
     * @param newUrl
     * @param documentPath
     * @param files
     */
    private void downloadStart(String newUrl, String documentPath, String files) {
        try {
            // Only one file download at a time across documents and images; the second request is
            // dropped with a toast.
            if (isDownloading) {
                ToastUtils.showLongToast("正在下载课件中。。");
                return;
            }
            //用于更新文件列表是确认是否在下载列表中
            downloadPos = mClickPos;
            // Needs an attached activity; if getActivity returns null the NullPointerException is
            // caught by the outer catch and only printed.
            mNotificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            builder = new Notification.Builder(getContext());
            // Ongoing, with progress 0 of 100, so the notification stays until onFinish cancels
            // it.
            builder.setSmallIcon(R.drawable.icon)
                    .setContentTitle("开始下载")
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setOngoing(true)
                    .setProgress(100, 0, false)
                    .setShowWhen(true)
                    .build();
            // Posts the starting notification before the request is issued.
            Notification notification = builder.build();
            mNotificationManager.notify(DOWNLOAD_NOTIFY_ID, notification);

            //开始下载文件
            GetRequest<File> request = OkGo.get(newUrl);
            // FileCallback saves into documentPath under the given name; the activity is used as
            // the request tag.
            request.tag(getActivity()).execute(new FileCallback(documentPath, files) {
                @Override
                public void onStart(Request<File, ? extends Request> request) {
                    super.onStart(request);
                    // isDownloading becomes true only when the request starts, not when
                    // downloadStart is called.
                    isDownloading = true;
                    downloadTime = System.currentTimeMillis();


                }

                @Override
                public void onSuccess(Response<File> response) {
                    if (!isAdded()) {
                        return;
                    }
                    // Shows the row's bar as full before the file is opened.
                    mAdapter.updatePb(100, downloadPos);

                    // Must be cleared before openExistFile, because with downloadPos still equal
                    // to mClickPos its guard would otherwise refuse to open the file just saved.
                    isDownloading = false;
                    File file = response.body();

                    // The file is opened from the path the library actually wrote.
                    openExistFile(file.getAbsolutePath(), newUrl);


                }

                @Override
                public void onError(Response<File> response) {


                    super.onError(response);
                    // Removes the partial file; the failure toast appears only when the delete
                    // reports success.
                    if (FileUtils.deleteFile(documentPath + files)) {
                        ToastUtils.showLongToast("下载失败！请重新下载！");
                    }

                }

                @Override
                public void downloadProgress(Progress progress) {
                    super.downloadProgress(progress);
                    // Converts the 0..1 fraction to a truncated percentage; 0.427 gives 42.
                    int position = (int) (progress.fraction * 100);

                    builder.setProgress(100, position, false).setContentTitle("下载中.." + (int) (progress.fraction * 100) + "%");
                    mNotificationManager.notify(DOWNLOAD_NOTIFY_ID, builder.build());
                    // The notification is updated on every callback, but the adapter row only when
                    // more than 1000 ms have passed since its last update; callbacks at 0.3 s and
                    // 1.2 s after the start update the row only at 1.2 s.
                    long nowTime = System.currentTimeMillis();
                    long itemTime = nowTime - downloadTime;
                    if (itemTime > 1000) {
                        mAdapter.updatePb(position, downloadPos);
                        downloadTime = nowTime;
                    }

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // onFinish runs after both success and error, so the notification is always
                    // removed, the flag cleared and the row set to 100 even after a failed
                    // download.
                    mNotificationManager.cancel(DOWNLOAD_NOTIFY_ID);

                    isDownloading = false;
                    mAdapter.updatePb(100, downloadPos);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @param files
     * @param oldUrl
     */
    private void downloadVideos(String files, final String oldUrl) throws Exception {

        // Same local-host request as downloadCourseWare but for an image and with no target
        // folder. Code 1 starts checkVideoDownloadState; any other code opens the viewer with the
        // local-host URL without saving a file; a request error falls back to
        // getStsAuthAccessVideo.
        LogUtils.file("课件资源下载" + oldUrl);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(60000L, TimeUnit.MILLISECONDS);
        builder.writeTimeout(60000L, TimeUnit.MILLISECONDS);
        builder.connectTimeout(3000L, TimeUnit.MILLISECONDS);

        //请求主控机下载文件

        OkGo.<String>post(CommonDatas.getLocalHost() + "download")
                .client(builder.build())
                .params("fileName", files)
                .params("requestType", "T01")
                .params("operateAccountNo", CommonDatas.getAccountId())
                .params("belongSchoolId", CommonDatas.getPreviewSchoolId())
                .params("downloadUrl", oldUrl)
                .params("courseName", Constants.tchCourseId)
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

                    /**
                     * 对返回数据进行操作的回调， UI线程
                     *
                     * @param response
                     */
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (!isAdded()) {
                            return;
                        }
                        LogUtils.d(response.body());

                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.getInt("code") == 1) {
                                //当返回1时：表示正在下载,并返回下载百分比
                                int progress = jsonObject.optInt("progress");
                                LogUtils.file("主控机下载中，请稍后...");
                                showToast("主控机下载中，请稍候..." + progress + "%");
                                checkVideoDownloadState(files, oldUrl);
                            } else {
                                // This flag is shared with the document path, so a successful
                                // image request also makes later document downloads skip signing.
                                isConnectLocalSucc = true;
                                //目标服务器下载完成后，返回下载后的地址
                                String downloadUrl = jsonObject.getString("downloadUrl");
                                String subUrl = CommonDatas.getLocalHost() + downloadUrl;
                                LogUtils.file("内网下载" + subUrl);
                                // Gives the viewer the local-host URL itself; nothing is stored on
                                // this branch.
                                PhotoViewActivity.newIntent(getActivity(), subUrl);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        isConnectLocalSucc = false;
                        // Runs with isConnectLocalSucc already false, so the original URL is
                        // signed before downloading.
                        getStsAuthAccessVideo(oldUrl, files);//连接本地失败 外网下载
                        LogUtils.file("连接主控机失败,外网下载" + oldUrl);
                    }

                });


    }

    /**
     * 检查是否下载
     *
     * @param files
     * @param roomAccesstoken
     */
    private void checkVideoDownloadState(final String files, final String roomAccesstoken) {
        // Disposing first keeps at most one image poll running.
        if (null != videoSubscribe && !videoSubscribe.isDisposed()) {
            videoSubscribe.dispose();
        }
        // Reset before the new interval so a flag left from a previous image does not end this
        // poll at once.
        isDownloadSucceedVideo = false;
        // Same three-second interval and main-thread delivery as the document poll.
        videoSubscribe = Observable.interval(3000, TimeUnit.MILLISECONDS)
                //io线程运行，处理网络访问耗时操作
                .subscribeOn(Schedulers.io())
                //切换到UI线程，更新UI
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        // Same flag pattern as the document poll: it is reset when polling starts
                        // and stops this loop once the image is ready.
                        if (isDownloadSucceedVideo) {
                            if (null != videoSubscribe && !videoSubscribe.isDisposed()) {
                                videoSubscribe.dispose();
                            }
                            return;
                        }
                        // Each tick posts the same parameters as downloadVideos, reading
                        // coursewareId at that moment.
                        OkHttpClient.Builder builder = new OkHttpClient.Builder();
                        builder.readTimeout(60000L, TimeUnit.MILLISECONDS);
                        builder.writeTimeout(60000L, TimeUnit.MILLISECONDS);
                        builder.connectTimeout(3000L, TimeUnit.MILLISECONDS);

                        //请求主控机下载文件

                        OkGo.<String>post(CommonDatas.getLocalHost() + "download")
                                .client(builder.build())
                                .params("fileName", files)
                                .params("requestType", "T01")
                                .params("operateAccountNo", CommonDatas.getAccountId())
                                .params("belongSchoolId", CommonDatas.getPreviewSchoolId())
                                .params("downloadUrl", roomAccesstoken)
                                .params("courseName", Constants.tchCourseId)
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

                                    /**
                                     * 对返回数据进行操作的回调， UI线程
                                     *
                                     * @param response
                                     */
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(response.body());
                                            // Code 0 means the image is ready on the local host;
                                            // only the first such answer acts, guarded by
                                            // isDownloadSucceedVideo.
                                            if (jsonObject.getInt("code") == 0) {
                                                if (!isDownloadSucceedVideo) {
                                                    isDownloadSucceedVideo = true;
                                                    //目标服务器下载完成后，返回下载后的地址
                                                    String returnUrl = jsonObject.optString("downloadUrl");

                                                    if (null != videoSubscribe && !videoSubscribe.isDisposed()) {
                                                        videoSubscribe.dispose();
                                                    }
                                                    hideLoading();
                                                    String subUrl = CommonDatas.getLocalHost() + returnUrl;

                                                    LogUtils.file("主控机下载成功" + subUrl);
                                                    try {
                                                        // After detachment getActivity returns null and
                                                        // isFinishing throws; the surrounding catch only
                                                        // prints it, so no viewer opens.
                                                        if (!getActivity().isFinishing()) {
                                                            PhotoViewActivity.newIntent(getActivity(), subUrl);
                                                        }

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                }
                                            } else if (jsonObject.getInt("code") == 1) {
                                                //当返回1时：表示正在下载,并返回下载百分比
                                                int progress = jsonObject.optInt("progress");
                                                // Toast repeats on each tick while the host reports
                                                // code 1; other codes are ignored and polling
                                                // continues.
                                                showToast("主控机下载中，请稍候..." + progress + "%");
                                                LogUtils.file("主控机正在下载，返回下载进度" + progress + "%");

                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }

                                    // A failed tick is ignored; the next tick sends the request
                                    // again.
                                    @Override
                                    public void onError(Response<String> response) {
                                        super.onError(response);
                                    }

                                });


                    }
                });

    }

    /**
     * 获取sts授权地址
     *
     * @param oldUrl
     * @param files
     */
    private void getStsAuthAccessVideo(final String oldUrl, final String files) {
        // Same choice as getStsAuthAccessUrl: the URL is used as given while isConnectLocalSucc is
        // set, otherwise it is signed first and the first access URL is used.
        if (isConnectLocalSucc) {
            downloadStartVideo(oldUrl, files);
        } else {
            new GetStsAuthAccessUrl().getStsAuthAccessUrl(oldUrl, coursewareId + "", "R01", new ApiCallback<GetStsAuthAccessUrlRespones>() {
                @Override
                public void onSuccess(GetStsAuthAccessUrlRespones microResDetail) {
                    // The signing answer may arrive after detachment; downloadStartVideo needs
                    // getActivity, so it is skipped then.
                    if (!isAdded()) {
                        return;
                    }
                    downloadStartVideo(microResDetail.getData().get(0).getAccessUrl(), files);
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
    }

    /**
     * 下载图片资源
     *
     * @param newUrl
     * @param files
     */
    private void downloadStartVideo(final String newUrl, final String files) {
        try {
            // Shares isDownloading with document downloads, so an image cannot start while a
            // document is downloading.
            if (isDownloading) {
                ToastUtils.showLongToast("正在下载课件中。。");
                return;
            }
            //用于更新文件列表是确认是否在下载列表中
            downloadPos = mClickPos;
            // A null activity here throws, and the outer catch only prints it.
            mNotificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            builder = new Notification.Builder(getContext());
            builder.setSmallIcon(R.drawable.icon)
                    .setContentTitle("开始下载")
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setOngoing(true)
                    .setProgress(100, 0, false)
                    .setShowWhen(true)
                    .build();
            // Same ongoing progress notification as document downloads, under the same id.
            Notification notification = builder.build();
            mNotificationManager.notify(DOWNLOAD_NOTIFY_ID, notification);

            //开始下载文件
            GetRequest<File> request = OkGo.get(newUrl);
            // Constructed with only a file name, so the library chooses the folder.
            request.tag(getActivity()).execute(new FileCallback(files) {
                @Override
                public void onStart(Request<File, ? extends Request> request) {
                    super.onStart(request);
                    // Marks the download as running only once the request has started.
                    isDownloading = true;
                    downloadTime = System.currentTimeMillis();


                }

                @Override
                public void onSuccess(Response<File> response) {
                    if (!isAdded()) {
                        return;
                    }
                    // The row bar is set to full; isDownloading is cleared later in onFinish.
                    mAdapter.updatePb(100, downloadPos);

                    // Opens the viewer with the download URL rather than the saved file's path.
                    PhotoViewActivity.newIntent(getActivity(), newUrl);
                }

                @Override
                public void onError(Response<File> response) {


                    super.onError(response);
                    // The delete uses the bare file name, and the failure toast appears only when
                    // it reports success.
                    if (FileUtils.deleteFile(files)) {
                        ToastUtils.showLongToast("下载失败！请重新下载！");
                    }

                }

                @Override
                public void downloadProgress(Progress progress) {
                    super.downloadProgress(progress);
                    // Same percentage conversion as document downloads: a fraction of 0.9 gives
                    // 90.
                    int position = (int) (progress.fraction * 100);

                    builder.setProgress(100, position, false).setContentTitle("下载中.." + (int) (progress.fraction * 100) + "%");
                    mNotificationManager.notify(DOWNLOAD_NOTIFY_ID, builder.build());
                    long nowTime = System.currentTimeMillis();
                    long itemTime = nowTime - downloadTime;
                    // Same more-than-1000 ms throttle on adapter row updates as document
                    // downloads.
                    if (itemTime > 1000) {
                        mAdapter.updatePb(position, downloadPos);
                        downloadTime = nowTime;
                    }

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Runs after success or error, so the notification is always removed and the
                    // download lock released.
                    mNotificationManager.cancel(DOWNLOAD_NOTIFY_ID);
                    isDownloading = false;
                    mAdapter.updatePb(100, downloadPos);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Disposes both polls before the view is destroyed so no later tick posts requests or shows
     * toasts for a view that is gone; file downloads already started are not stopped here.
     */
    @Override
    public void onDestroyView() {
        if (null != videoSubscribe && !videoSubscribe.isDisposed()) {
            videoSubscribe.dispose();
        }
        if (null != fileSubscribe && !fileSubscribe.isDisposed()) {
            fileSubscribe.dispose();
        }
        super.onDestroyView();
    }

    /**
     * Gives child fragments the first chance to handle back, then pops from the parent's child
     * manager; getParentFragment must not be null here, or the call throws.
     */
    @Override
    public boolean onBackClick() {
        //自己没有，就交给父Fragment中的处理
        // 如果Fragment能处理就不处理反之交给Activity处理
        return FragmentUtils.dispatchBackPress(getChildFragmentManager()) || FragmentUtils.popFragment
                (getParentFragment().getChildFragmentManager());
    }

}

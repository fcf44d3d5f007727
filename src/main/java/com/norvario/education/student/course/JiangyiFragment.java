/*
 * Lists a class's teaching items in a paged four-column grid and opens the one the user taps.
 * Items of resource type R02 open a detail fragment. Media and image items are first requested
 * from the local host's download endpoint, and the reply decides the next step. If the file is
 * ready, the local address goes to a player or picture viewer. If the host is still fetching, a
 * 3-second Timer poll repeats the request. If the host cannot be reached, a signed external
 * address is fetched instead. Documents are either previewed online through an EventBus message,
 * or downloaded to external storage with a progress notification and opened in an external viewer.
 * The builder, timer, task, download flags and the click and download positions are shared by
 * these paths, so starting one path changes what another sees.
 */
package com.norvario.education.student.course;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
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
import com.norvario.education.httprequest.api.ApiGetInClassInfo;
import com.norvario.education.httprequest.api.GetStsAuthAccessUrl;
import com.norvario.education.httprequest.httpresponse.GetInClassInfoResponse;
import com.norvario.education.httprequest.httpresponse.GetStsAuthAccessUrlRespones;
import com.norvario.education.student.adapter.GridItemDecoration;
import com.norvario.education.student.adapter.JiangyiAdapter;
import com.norvario.education.teacher.course.PaperDetailFragment;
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
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 讲义
 */
@SuppressLint("ValidFragment")
public class JiangyiFragment extends BaseFragment implements FragmentUtils.OnBackClickListener {

    /**
     * ButterKnife binding made in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.rv)
    RecyclerView mRv;

    private JiangyiAdapter mAdapter;
    private LoadService loadService;
    /**
     * One-based page number sent by getJiangyi. Load-more raises it before the request, and retry
     * resets it to 1. A failed later page lowers it again, so the same page is requested next
     * time.
     */
    private int mIndex = 1;
    /**
     * Time of the last adapter progress update, used to limit row updates to about one per second.
     */
    private long downloadTime;
    /**
     * Adapter position of the last tapped item. It is copied into downloadPos only when a file
     * download actually starts.
     */
    private int mClickPos;
    /**
     * Stays -1 until the first download starts. After that it keeps the row of the running
     * download, so progress goes to that row even if another item is tapped meanwhile.
     */
    private int downloadPos = -1;

    private NotificationManager mNotificationManager;
    private Notification.Builder mNotificationBuilder;
    /**
     * True from the file download's onStart until success or finish. While true, downloadStart
     * refuses a second download and openExistFile refuses the row that is downloading.
     */
    private boolean isDownloading;
    /**
     * Fixed id, so each progress update replaces the same notification and onFinish can cancel it.
     */
    private static final int DOWNLOAD_NOTIFY_ID = 4879;


    /**
     * The video poll and the document poll share task and timer, so starting either poll cancels
     * whichever timer is running.
     */
    private TimerTask task;
    private Timer timer;
    /**
     * Read by getStsAuthAccessUrl to decide whether a URL can be downloaded as is (local host) or
     * must first be exchanged for a signed external URL.
     */
    private boolean isConnectLocalSucc = false;
    /**
     * Client settings for local-host requests: 60 s read and write timeouts, but a 3 s connect
     * timeout, so an unreachable host fails fast into the onError fallback.
     */
    private OkHttpClient.Builder builder;
    private String newUrl;
    /**
     * Resource id of the last tapped item that is not R02. Every download and signed-URL request
     * reads this field when it is sent.
     */
    private int coursewareId;
    /**
     * Set by the document poll's first ready reply. Later ticks and replies see it and stop.
     */
    private boolean isDownloadSucceed = false;
    /**
     * Same role as isDownloadSucceed, but for the video poll.
     */
    private boolean isDownloadSucceedVideo = false;
    /**
     * Document file name built from the item name and the source extension, with "/" replaced by
     * "_".
     */
    private String files;
    /**
     * Last dot-separated segment of the srcUrl of the last D04 item, used to choose the open path.
     */
    private String getSplist = "";
    /**
     * True while a video poll is running, so another "still fetching" reply does not start a
     * second poll.
     */
    private boolean isDownloadingVoide = false;

    /**
     * The inflated view is wrapped by LoadSir, so the method returns the load layout instead. The
     * loading, empty and error screens then replace the grid inside that layout.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jiangyi, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The adapter starts empty and is filled by the getJiangyi callbacks.
        mAdapter = new JiangyiAdapter(null);
        mRv.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mRv.addItemDecoration(new GridItemDecoration(32, 38, 4));
        mRv.setAdapter(mAdapter);
        // Requests the first page, since mIndex starts at 1.
        getJiangyi();
        // Each tap stores its position in mClickPos and is routed by resource type. Items that are
        // not R02 are then routed by data type and extension.
        mRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, final int position) {
                MobclickAgent.onEvent(getContext(), "course_ware");
                mClickPos = position;
                final GetInClassInfoResponse.DataBean item = mAdapter.getItem(position);

                // R02 items open a detail fragment in fl_content. It receives the fixed argument
                // "40" and the item's id and name. Nothing is downloaded for these items.
                if ("R02".equals(item.getClassTeachingData().getResourceType())) {
                    //预览习题讲解
                    FragmentUtils.addFragment(getChildFragmentManager(), PaperDetailFragment.newInstance("40", item.getClassTeachingData().getResourceId() + "", item.getClassTeachingData().getName()), R.id.fl_content, false, true);
                } else {
                    // Stored in the field, not passed along. A new tap before an earlier request
                    // finishes changes the id that later requests send.
                    coursewareId = item.getClassTeachingData().getResourceId();
                    //预览课件
                    final String[] ss = item.getClassTeachingData().getSrcUrl().split("\\.");
                    String[] ssd = item.getClassTeachingData().getDataUrl().split("\\.");
                    String dataTypeBack = item.getClassTeachingData().getDataType();

                    // D03 items use the extension of dataUrl, not srcUrl. Example: name "Lesson 1"
                    // and dataUrl ".../clip.mp4" give file "Lesson 1.mp4" with format "mp4", which
                    // downloadVideos sends to the video player.
                    if (dataTypeBack.equals("D03")) {
                        String dataUrls = item.getClassTeachingData().getDataUrl();
                        String[] ssDataUrls = dataUrls.split("\\.");
                        String file;
                        file = item.getClassTeachingData().getName() + "." + ssDataUrls[ssDataUrls.length - 1];
                        try {
                            downloadVideos(file, dataUrls, ssDataUrls[ssDataUrls.length - 1]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (dataTypeBack.equals("D04")) {
                        if (EmptyUtils.isNotEmpty(ss)) {
                            getSplist = ss[ss.length - 1];
                        } else {
                            getSplist = "";
                        }
                        // Archive extensions are compared without regard to case and cannot be
                        // previewed.
                        if (getSplist.equalsIgnoreCase("zip") || getSplist.equalsIgnoreCase("rar")) {
                            ToastUtils.showShortToast("很抱歉，该资源不支持预览！");
                            LogUtils.files("文件类型不符合要求：" + item.getClassTeachingData().getSrcUrl());
                        } else {
                            // This comparison is case-sensitive, so an item ending in "PNG" falls
                            // through to the document dialog below.
                            if (getSplist.equals("jpg") || getSplist.equals("png") || getSplist.equals("jpeg")) {
                                // Images take the same local-host path as media. Their format is
                                // neither mp3 nor mp4, so they end in
                                // PhotoBaiBanActivity.newIntent.
                                String dataUrls = item.getClassTeachingData().getDataUrl();
                                String[] ssDataUrls = dataUrls.split("\\.");
                                String file;
                                file = item.getClassTeachingData().getName() + "." + ssDataUrls[ssDataUrls.length - 1];
                                try {
                                    downloadVideos(file, dataUrls, ssDataUrls[ssDataUrls.length - 1]);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // The positive button previews online without saving a file. The
                                // negative button opens a local copy, downloading it first if
                                // needed.
                                final OfficeDialog dialog = new OfficeDialog(getActivity());
                                dialog.setTitle("请选择打开方式").setMessage(item.getClassTeachingData().getName()).setPositive("在线预览").setNegtive("wps打开").setOnClickBottomListener(new OfficeDialog.OnClickBottomListener() {

                                    @Override
                                    public void onPositiveClick() {
                                        // Example: name "Unit 3/4" and srcUrl ending in "pptx"
                                        // give "Unit 3/4.pptx", which is saved as "Unit 3_4.pptx".
                                        // The replacement keeps it a single file inside the
                                        // document folder.
                                        String[] split = item.getClassTeachingData().getSrcUrl().split("\\.");
                                        String file = item.getClassTeachingData().getName() + "." + split[split.length - 1];
                                        if (file.contains("/")) {
                                            files = file.replace("/", "_");
                                        } else {
                                            files = file;
                                        }
                                        // Both buttons build the same folder and name, so a file
                                        // downloaded once is found again by openExistFile on a
                                        // later tap.
                                        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/样例网盘/" + "document" + "/";
                                        getStsAuthAccessUrlOffice(item.getClassTeachingData().getSrcUrl(), path, files);
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onNegtiveClick() {
                                        String[] split = item.getClassTeachingData().getSrcUrl().split("\\.");
                                        String file = item.getClassTeachingData().getName() + "." + split[split.length - 1];
                                        if (file.contains("/")) {
                                            files = file.replace("/", "_");
                                        } else {
                                            files = file;
                                        }
                                        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/样例网盘/" + "document" + "/";
                                        // A file that already exists is opened, and no download
                                        // starts. If the same row is still downloading,
                                        // openExistFile shows its toast and returns false.
                                        // downloadCourseWare then runs, and downloadStart's busy
                                        // check stops it again.
                                        if (!openExistFile(path + files, item.getClassTeachingData().getSrcUrl())) {
                                            try {
                                                downloadCourseWare(files, item.getClassTeachingData().getSrcUrl(), path);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        dialog.dismiss();
                                    }
                                }).show();
                            }
                        }
                    } else {
                        ToastUtils.showShortToast("很抱歉，该资源不支持预览！");
                        LogUtils.files("文件类型不符合要求：" + item.getClassTeachingData().getSrcUrl());
                    }
                }
            }
        });
        // Requests the next page. getJiangyi lowers mIndex again if that page fails with an
        // ordinary error.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mIndex++;
                getJiangyi();
            }
        }, mRv);
        //加载状态管理类
        loadService = LoadSir.getDefault().register(view, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                //点击重试
                loadService.showCallback(LoadingCallback.class);
                mIndex = 1;
                getJiangyi();
            }
        });
        // The load layout must be returned, because LoadSir registered it in place of the inflated
        // view.
        return loadService.getLoadLayout();
    }

    /**
     * 下载视频
     */
    private void downloadVideos(String file, final String url, final String format) throws Exception {
        // Asks the local host to serve the file. Reply code 1 means the host is still fetching, so
        // a poll starts. Code 0 gives a ready path on the host, and a player opens. Any other code
        // shows the server message. A network error switches to a signed external URL for the
        // original address.
        if (StringUtil.isEmpty(file)) {
            showToast("文件名为空");
            return;
        }
        LogUtils.file("获取讲义oss地址" + url);
        // Reassigns the shared field. The 3 s connect timeout is what makes the fallback in
        // onError quick when the host cannot be reached.
        builder = new OkHttpClient.Builder();
        builder.readTimeout(60000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(60000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(3000, TimeUnit.MILLISECONDS);
        // Sends downloadUrl as given. The document path in downloadCourseWare decodes it first.
        OkGo.<String>post(CommonDatas.getLocalHost() + "download")
                .client(builder.build())
                .params("fileName", file)
                .params("requestType", "T01")
                .params("operateAccountNo", CommonDatas.getAccountId())
                .params("belongSchoolId", CommonDatas.getBelongSchoolId())
                .params("downloadUrl", url)
                .params("courseName", CommonDatas.getCourseId())
                .params("resourceId", coursewareId)
                .params("resourceType", "R01")
                .params("sysTypeCd", "S01")
                .params("counterType", "C04").execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                // The loading indicator is tied to this single request, and onFinish hides it
                // whatever the outcome. Poll requests do not show it again.
                showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onSuccess(Response<String> response) {
                // A reply can arrive after the fragment is detached. Returning early avoids using
                // a null activity.
                if (!isAdded()) {
                    return;
                }
                LogUtils.d(response.body());
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    if (jsonObject.getInt("code") == 1) {
                        int progress = jsonObject.optInt("progress", 0);
                        showToast("主控机下载中，请稍候..." + progress + "%");
                        LogUtils.file("主控机正在下载中，APP检查主控机下载进度");
                        // Only one video poll may run at a time. The flag is cleared when a poll
                        // ends with a ready reply, a failure code or a network error, and also in
                        // onDestroyView.
                        if (isDownloadingVoide) {
                            ToastUtils.showLongToast("课件正在下载中");
                            LogUtils.i("课件正在下载中");
                            return;
                        } else {
                            isDownloadingVoide = true;
                            isDownloadSucceedVideo = false;
                            // The success flag is reset first. Otherwise the new task would stop
                            // on its first tick because of an earlier success.
                            checkVideoDownloadState(file, url, format);
                        }
                    } else {
                        if (jsonObject.getInt("code") == 0) {
                            OkGo.cancelTag(builder.build(), getActivity());
                            isConnectLocalSucc = true;
                            isDownloadingVoide = false;
                            // The ready path from the reply is appended to the local host prefix
                            // to form a playable address.
                            newUrl = CommonDatas.getLocalHost() + jsonObject.getString("downloadUrl");
                            LogUtils.file("内网下载" + newUrl);
                            // Format chooses the target without regard to case: mp3 goes to the
                            // music player, mp4 goes to the video player along with the file name,
                            // and anything else, such as images, goes to the picture viewer.
                            if (format.equalsIgnoreCase("mp3")) {
                                Intent intent = new Intent(getActivity(), MusicPlayActivity.class);
                                intent.putExtra("musicUrl", newUrl);
                                startActivity(intent);
                            } else if (format.equalsIgnoreCase("mp4")) {
                                Intent intentVide = new Intent(getActivity(), VideoPlayActivity.class);
                                intentVide.putExtra("videoUrl", newUrl);
                                intentVide.putExtra("videoName", file);
                                startActivity(intentVide);
                            } else {
                                PhotoBaiBanActivity.newIntent(getActivity(), newUrl);
                            }
                        } else {
                            isDownloadingVoide = false;
                            showToast(jsonObject.optString("message"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                isDownloadingVoide = false;
                // Falls back with the original dataUrl and the same file and format, so the same
                // player choice applies to the external address.
                getStsAuthAccessVideo(url, file, format);
                LogUtils.file("连接主控机失败，外网下载" + url);
            }
        });
    }

    /**
     * 检查视频下载状态
     */
    private void checkVideoDownloadState(String file, final String url, final String format) {
        // Repeats the download request every 3 seconds, with the first tick running at once.
        // Polling stops on a ready reply, a failure code or a network error. Ticks do not wait for
        // earlier replies, so with a 60 s read timeout several requests can be in flight together.
        if (StringUtil.isEmpty(file)) {
            showToast("文件名为空");
            return;
        }
        task = new TimerTask() {
            @Override
            public void run() {
                // Ticks already queued after a success stop here without sending another request.
                if (isDownloadSucceedVideo) {
                    timer.cancel();
                    return;
                }
                // Overwrites the shared builder field. onDestroyView only checks that a builder
                // was assigned and cancels on the default client.
                builder = new OkHttpClient.Builder();
                builder.readTimeout(60000, TimeUnit.MILLISECONDS);
                builder.writeTimeout(60000, TimeUnit.MILLISECONDS);
                builder.connectTimeout(3000, TimeUnit.MILLISECONDS);
                OkGo.<String>post(CommonDatas.getLocalHost() + "download")
                        .client(builder.build())
                        .params("fileName", file)
                        .params("requestType", "T01")
                        .params("operateAccountNo", CommonDatas.getAccountId())
                        .params("belongSchoolId", CommonDatas.getBelongSchoolId())
                        .params("downloadUrl", url)
                        .params("courseName", CommonDatas.getCourseId())
                        .params("resourceId", coursewareId)
                        .params("resourceType", "R01")
                        .params("sysTypeCd", "S01")
                        .params("counterType", "C04").execute(new StringCallback() {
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
                            if (jsonObject.getInt("code") == 0) {
                                OkGo.cancelTag(builder.build(), getActivity());
                                // Several replies may report ready. The flag lets only the first
                                // one stop the poll and open a player.
                                if (!isDownloadSucceedVideo) {
                                    isDownloadSucceedVideo = true;
                                    isDownloadingVoide = false;
                                    // Cancelling the task, cancelling the timer and purging it
                                    // stop all further ticks.
                                    task.cancel();
                                    timer.cancel();
                                    timer.purge();
                                    hideLoading();
                                    // The ready path is appended to the local host prefix. This
                                    // local variable hides the url parameter inside this block.
                                    String url = CommonDatas.getLocalHost() + jsonObject.optString("downloadUrl");
                                    LogUtils.file("主控机后台下载成功，app拿到主控机地址，进行流媒体播放" + url);
                                    if (format.equalsIgnoreCase("mp3")) {
                                        Intent intent = new Intent(getActivity(), MusicPlayActivity.class);
                                        intent.putExtra("musicUrl", url);
                                        startActivity(intent);
                                    } else if (format.equalsIgnoreCase("mp4")) {
                                        Intent intentVide = new Intent(getActivity(), VideoPlayActivity.class);
                                        intentVide.putExtra("videoUrl", url);
                                        intentVide.putExtra("videoName", file);
                                        startActivity(intentVide);
                                    } else {
                                        PhotoBaiBanActivity.newIntent(getActivity(), url);
                                    }
                                }
                            } else if (jsonObject.getInt("code") == 1) {
                                int progress = jsonObject.optInt("progress", 0);
                                showToast("主控机下载中，请稍候..." + progress + "%");
                                LogUtils.file("主控机下载中返回进度" + progress);
                            } else {
                                // Any other code ends the poll and shows the server message.
                                isDownloadingVoide = false;
                                timer.cancel();
                                showToast(jsonObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A network error during polling stops the timer and clears the busy flag.
                        // Unlike the first request, this path does not fall back to an external
                        // URL.
                        isDownloadingVoide = false;
                        timer.cancel();
                    }
                });
            }
        };
        // A new Timer replaces the field after an earlier one is cancelled.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // Starts after 0 ms and repeats every 3000 ms.
        timer.schedule(task, 0, 3000);

    }

    /**
     * 视频外网下载接口
     */
    private void getStsAuthAccessVideo(String url, final String file, final String format) {
        // Exchanges the original address for a signed access URL, sending the resource id and
        // "R01". Only the first entry of the returned data list is used.
        new GetStsAuthAccessUrl().getStsAuthAccessUrl(url, "" + coursewareId, "R01", new ApiCallback<GetStsAuthAccessUrlRespones>() {
            @Override
            public void onSuccess(GetStsAuthAccessUrlRespones respones) {
                if (!isAdded()) {
                    return;
                }
                // Clears the loading indicator before starting the player.
                hideLoading();
                String data = respones.getData().get(0).getAccessUrl();
                if (format.equalsIgnoreCase("mp3")) {
                    Intent intent = new Intent(getActivity(), MusicPlayActivity.class);
                    intent.putExtra("musicUrl", data);
                    startActivity(intent);
                } else if (format.equalsIgnoreCase("mp4")) {
                    Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                    intent.putExtra("videoUrl", data);
                    intent.putExtra("videoName", file);
                    startActivity(intent);
                } else {
                    PhotoBaiBanActivity.newIntent(getActivity(), data);
                }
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
     * 本地已有课件时直接打开
     *
     * @param url         本地文件路径
     * @param downloadUrl 课件地址
     * @return 本地文件是否存在
     */
    private boolean openExistFile(String url, String downloadUrl) {
        // Refuses only the row that is currently downloading. Other rows pass even while a
        // download runs.
        if (isDownloading && mClickPos == downloadPos) {
            ToastUtils.showLongToast("课件下载中，请耐心等待");
            return false;
        } else {
            //判断下载到本地的课件是否存在，如果存在直接打开；否则则重新下载
            if (FileUtils.isFileExists(url)) {
                openFile(url);
            }
            return FileUtils.isFileExists(url);
        }
    }

    /**
     * 打开本地文件
     *
     * @param url 本地文件路径
     * @return 是否成功打开
     */
    boolean openFile(String url) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        //打开新的下载文档要判断是否打开的是图片，是：用第三方打开；否：用wps打开
        String[] split = url.split("\\.");
        if (split[split.length - 1].equalsIgnoreCase("jpg") || split[split.length - 1].equalsIgnoreCase("jpeg") || split[split.length - 1].equalsIgnoreCase("png")) {
            intent.setAction(intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // SDK版本>=24时通过FileProvider共享文件
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri apkUri = FileProvider.getUriForFile(getContext(), getActivity().getApplicationContext().getPackageName() + ".provider", new File(url));
                intent.setDataAndType(apkUri, "image/*");
            } else {
                Uri apkUri = Uri.fromFile(new File(url));
                intent.setDataAndType(apkUri, "image/*");
            }
            startActivity(intent);
            return true;
        } else {
            // 以阅读器模式打开
            bundle.putString("OpenMode", "ReadMode");
            bundle.putBoolean("SendCloseBroad", true); //关闭时，发送一个广播。

            // 第三方应用的包名
            if (CommonDatas.getRoleType().equals("A02") && !Constants.isListeningInfo) {
                bundle.putString("ThirdPackage", "com.norvario.education.teacher");
            } else if (Constants.isListeningInfo) {
                bundle.putString("ThirdPackage", "com.norvario.education.listening");
            } else {
                bundle.putString("ThirdPackage", "com.norvario.education.student");
            }

            // 关闭后清理
            bundle.putBoolean("ClearBuffer", true); //清理缓存
            bundle.putBoolean("ClearTrace", true); //清理痕迹

            bundle.putBoolean("BackKeyDown", true); //进入阅读模式后，如果点击了返回按钮，是否执行下一步的动作
            bundle.putBoolean("SendCloseBroad", true); //关闭时，发送一个广播
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            // An explicit component is used. If that viewer is not installed, startActivity throws
            // ActivityNotFoundException, which is caught below and turns into a toast and a false
            // result.
            intent.setClassName("cn.wps.moffice_eng", "cn.wps.moffice.documentmanager.PreStartActivity2");

            File file = new File(url);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // SDK版本>=24时通过FileProvider共享文件
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri uri = FileProvider.getUriForFile(getContext(), getActivity().getApplicationContext().getPackageName() + ".provider", file);
                intent.setData(uri);
            } else {
                Uri uri = Uri.fromFile(file);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(uri);
            }
            intent.putExtras(bundle);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtils.showLongToast("请先安装wps！");
                e.printStackTrace();
                return false;
            }
            return true;
        }
    }

    /**
     * 讲义课件下载
     */
    private void downloadCourseWare(String file, String url, final String filePath) throws Exception {
        // Runs the same local-host exchange as downloadVideos, but for documents. Code 1 starts
        // the document poll. Code 0 marks the host as reachable and passes the host path on, so
        // getStsAuthAccessUrl downloads it directly. A network error clears that mark, so a signed
        // URL is fetched for the original address.
        if (StringUtil.isEmpty(file)) {
            showToast("文件名为空！");
            return;
        }
        builder = new OkHttpClient.Builder();
        builder.readTimeout(60000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(60000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(3000, TimeUnit.MILLISECONDS);
        OkGo.<String>post(CommonDatas.getLocalHost() + "download")
                .client(builder.build())
                .params("fileName", file)
                .params("requestType", "T01")
                .params("operateAccountNo", CommonDatas.getAccountId())
                .params("belongSchoolId", CommonDatas.getBelongSchoolId())
                .params("downloadUrl", URLDecoder.decode(url, "UTF-8"))
                .params("courseName", CommonDatas.getCourseId())
                .params("resourceId", coursewareId)
                .params("resourceType", "R01")
                .params("sysTypeCd", "S01")
                .params("counterType", "C04").execute(new StringCallback() {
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
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    if (jsonObject.getInt("code") == 1) {
                        int progress = jsonObject.optInt("progress", 0);
                        showToast("主控机下载中，请稍候..." + progress + "%");
                        LogUtils.file("主控机未下载，App检查下载进度");
                        // The success flag is reset so the new poll is not stopped by an earlier
                        // success.
                        isDownloadSucceed = false;
                        checkFileDownloadState(file, url, filePath);
                    } else {
                        if (jsonObject.getInt("code") == 0) {
                            // Set before getStsAuthAccessUrl runs, because that method reads the
                            // field to skip the signed-URL step.
                            isConnectLocalSucc = true;
                            String url = CommonDatas.getLocalHost() + jsonObject.getString("downloadUrl");
                            LogUtils.file("内网下载!" + url);
                            getStsAuthAccessUrl(url, filePath, file);
                        } else {
                            showToast(jsonObject.optString("message"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Local host unreachable: isConnectLocalSucc is cleared, so this call requests a
                // signed external URL for the original address.
                isConnectLocalSucc = false;
                getStsAuthAccessUrl(url, filePath, file);
                LogUtils.file("连接主控机失败,讲义课件外网地址" + url);
            }
        });

    }

    /**
     * 检查下载文件状态
     */
    private void checkFileDownloadState(String file, final String url, final String filePath) throws Exception {
        // Polls the document request every 3 seconds, with the first tick at once, until a ready
        // reply passes the host path to getStsAuthAccessUrl or a failure code stops the timer.
        if (StringUtil.isEmpty(file)) {
            showToast("文件名为空！");
            return;
        }
        task = new TimerTask() {
            @Override
            public void run() {
                if (isDownloadSucceed) {
                    timer.cancel();
                    return;
                }
                builder = new OkHttpClient.Builder();
                builder.readTimeout(60000, TimeUnit.MILLISECONDS);
                builder.writeTimeout(60000, TimeUnit.MILLISECONDS);
                builder.connectTimeout(3000, TimeUnit.MILLISECONDS);
                // run() cannot throw checked exceptions, so the decode call and the request are
                // wrapped in this try block.
                try {
                    OkGo.<String>post(CommonDatas.getLocalHost() + "download")
                            .client(builder.build())
                            .params("fileName", file)
                            .params("requestType", "T01")
                            .params("operateAccountNo", CommonDatas.getAccountId())
                            .params("belongSchoolId", CommonDatas.getBelongSchoolId())
                            .params("downloadUrl", URLDecoder.decode(url, "UTF-8"))
                            .params("courseName", CommonDatas.getCourseId())
                            .params("resourceId", coursewareId)
                            .params("resourceType", "R01")
                            .params("sysTypeCd", "S01")
                            .params("counterType", "C04").execute(new StringCallback() {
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
                                if (jsonObject.getInt("code") == 0) {
                                    // The first ready reply among the in-flight requests starts
                                    // the download. Later ready replies see the flag and do
                                    // nothing.
                                    if (!isDownloadSucceed) {
                                        isDownloadSucceed = true;
                                        task.cancel();
                                        timer.cancel();
                                        timer.purge();
                                        hideLoading();
                                        String url = CommonDatas.getLocalHost() + jsonObject.optString("downloadUrl");
                                        LogUtils.file("主控机后台下载成功,进行本地下载" + url);
                                        getStsAuthAccessUrl(url, filePath, file);
                                    }
                                } else if (jsonObject.getInt("code") == 1) {
                                    int progress = jsonObject.optInt("progress", 0);
                                    showToast("主控机下载中，请稍候..." + progress + "%");
                                    LogUtils.file("主控机正在下载中，返回进度" + progress + "%");
                                } else {
                                    // A failure code stops the poll. A network error, handled in
                                    // onError below, leaves the timer running, so the next tick
                                    // simply retries.
                                    timer.cancel();
                                    showToast(jsonObject.optString("message"));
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
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(task, 0, 3000);
    }

    /**
     * 外网打开office文档
     */
    private void getStsAuthAccessUrlOffice(String newUrl, final String path, final String file) {
        // Exchanges the source address for a signed URL and stores it with the file name, folder
        // and original address through setOfficeInfo. It then posts EventBusMsg code 5002 carrying
        // that URL for whichever subscriber handles that code. Nothing is downloaded here.
        new GetStsAuthAccessUrl().getStsAuthAccessUrl(newUrl, "" + coursewareId, "R01", new ApiCallback<GetStsAuthAccessUrlRespones>() {
            @Override
            public void onSuccess(GetStsAuthAccessUrlRespones respones) {
                if (!isAdded()) {
                    return;
                }
                CommonDatas.setOfficeInfo(respones.getData().get(0).getAccessUrl(), file, path, newUrl);
                EventBusMsg eventBusMsg = new EventBusMsg(5002, respones.getData().get(0).getAccessUrl());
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
     * 讲义课件外网下载接口
     */
    private void getStsAuthAccessUrl(String newUrl, final String filePath, final String file) {
        // Every path ends in downloadStart. A local-host address is used directly, and any other
        // address is first exchanged for a signed URL.
        if (isConnectLocalSucc) {
            downloadStart(newUrl, filePath, file);
            return;
        }
        new GetStsAuthAccessUrl().getStsAuthAccessUrl(newUrl, "" + coursewareId, "R01", new ApiCallback<GetStsAuthAccessUrlRespones>() {
            @Override
            public void onSuccess(GetStsAuthAccessUrlRespones respones) {
                if (!isAdded()) {
                    return;
                }
                downloadStart(respones.getData().get(0).getAccessUrl(), filePath, file);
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


    private void downloadStart(String url, String filePath, final String file) {
        // Allows only one file download at a time. The flag is set in onStart and cleared in
        // onSuccess and onFinish.
        if (isDownloading) {
            ToastUtils.showLongToast("正在下载课件中。。");
            return;
        }
        // Set after the busy check, so a rejected second request keeps the progress target.
        downloadPos = mClickPos;
        // Posts an ongoing notification with a 0 to 100 progress bar before the request starts.
        // onFinish removes it.
        mNotificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);

        mNotificationBuilder = new Notification.Builder(getContext());
        mNotificationBuilder.setSmallIcon(R.drawable.icon)
                .setContentTitle("开始下载")
                .setAutoCancel(false) //点击之后通知不消失
                .setOngoing(true) //将此通知放到通知栏的"Ongoing"即"正在运行"组中
                .setProgress(100, 0, false)
                .setShowWhen(true)
                .build();
        Notification notification = mNotificationBuilder.build();
        mNotificationManager.notify(DOWNLOAD_NOTIFY_ID, notification);
        // Tagging the request with this fragment lets onDestroyView cancel it. FileCallback saves
        // the body as file inside filePath.
        OkGo.<File>get(url)
                .tag(this)
                .execute(new FileCallback(filePath, file) {
                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        super.onStart(request);
                        isDownloading = true;
                        // Starts the one-second clock used to limit row updates.
                        downloadTime = System.currentTimeMillis();
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        if (!isAdded()) {
                            return;
                        }
                        LogUtils.file(response.body().getPath() + "  " + response.body().getAbsolutePath() + " " + response.body().exists() + " " + new File(response.body().getAbsolutePath()));
                        isDownloading = false;
                        // Opens the saved file at once. The isAdded check above keeps getActivity
                        // from being null here.
                        openFile(response.body().getPath());

                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        // Removes the partial file. The toast appears only if the delete reports
                        // success.
                        if (com.norvario.education.utils.FileUtils.deleteFile(filePath + file)) {
                            ToastUtils.showLongToast("下载失败！请重新下载！");
                        }
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        // fraction runs from 0 to 1. Example: 0.437 becomes 43 for both the bar
                        // and the title. The notification updates on every callback, and the
                        // adapter row at most about once per second.
                        mNotificationBuilder.setProgress(100, (int) (progress.fraction * 100), false).setContentTitle("下载中.." + (int) (progress.fraction * 100) + "%");
                        mNotificationManager.notify(DOWNLOAD_NOTIFY_ID, mNotificationBuilder.build());
                        long newTime = System.currentTimeMillis();
                        if (newTime - downloadTime > 1000) {
                            mAdapter.updatePb((int) (progress.fraction * 100), downloadPos);
                            downloadTime = newTime;
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after success or error. It clears the notification and the busy
                        // flag, and sets the row to 100 in both cases.
                        mNotificationManager.cancel(DOWNLOAD_NOTIFY_ID);
                        isDownloading = false;
                        mAdapter.updatePb(100, downloadPos);
                    }
                });
    }

    /**
     * Listening mode sends the listening account with role "A02". Otherwise the user's own account
     * and role are sent. The request asks for page mIndex with "C01" and the current class id.
     */
    public void getJiangyi() {
        String userId;
        String roleType;

        if (Constants.isListeningInfo) {
            userId = CommonDatas.getListeningAccount();
            roleType = "A02";
        } else {
            userId = CommonDatas.getAccountId();
            roleType = CommonDatas.getRoleType();
        }

        new ApiGetInClassInfo().getData(roleType, userId, CommonDatas.getBelongSchoolId(), CommonDatas.getCourseId(), mIndex + "", "C01", CommonDatas.getClassId(), new ApiCallback<GetInClassInfoResponse>() {
            @Override
            public void onSuccess(GetInClassInfoResponse response) {
                if (!isAdded()) {
                    return;
                }
                // Page 1 replaces the list, and later pages are appended. Both pass through
                // filterJiangyi first.
                if (mIndex == 1) {
                    mAdapter.setNewData(filterJiangyi(response.getData()));
                } else {
                    mAdapter.addData(filterJiangyi(response.getData()));
                }
                // An empty page from the server ends load-more. A page made up only of R02 items
                // still lets paging continue.
                if (EmptyUtils.isEmpty(response.getData())) {
                    mAdapter.loadMoreEnd(true);
                } else {
                    mAdapter.loadMoreComplete();
                }
                // Chooses the empty or content screen from all loaded items, not just this page. A
                // page filtered down to nothing therefore keeps earlier items visible.
                if (EmptyUtils.isEmpty(mAdapter.getData())) {
                    loadService.showCallback(EmptyCallback.class);
                } else {
                    loadService.showSuccess();
                }
            }

            @Override
            public void onError(String msg) {
                // An error message containing this fixed phrase is treated as no more data.
                // Load-more ends, and page 1 shows the empty screen.
                if (msg.contains("不存在符合")) {
                    mAdapter.loadMoreEnd();
                    if (mIndex == 1) {
                        loadService.showCallback(EmptyCallback.class);
                    }
                } else {
                    ToastUtils.showLongToastSafe(msg);
                    if (mIndex == 1) {
                        loadService.showCallback(EmptyCallback.class);
                    } else {
                        // Lowers the page number again so the next load-more asks for the same
                        // failed page.
                        mIndex--;
                        mAdapter.loadMoreFail();
                    }
                }
            }

            @Override
            public void onFailure() {
                // Shows the network error screen on any page. Tapping it calls onReload, which
                // starts again from page 1.
                loadService.showCallback(NetErrorCallback.class);
            }
        });
    }


    /**
     * 过滤讲义数据
     */
    private List<GetInClassInfoResponse.DataBean> filterJiangyi(List<GetInClassInfoResponse.DataBean> list) {
        // Role A02 gets the list unchanged. Other roles get a copy without R02 items. Example: if
        // the loop throws, for instance on a null list, only the items collected so far are
        // returned, which is an empty list for a null input.
        if ("A02".equals(CommonDatas.getRoleType())) {
            return list;
        }
        List<GetInClassInfoResponse.DataBean> dataBeans = new ArrayList<>();
        try {
            for (GetInClassInfoResponse.DataBean dataBean : list) {
                if (!"R02".equals(dataBean.getClassTeachingData().getResourceType())) {
                    dataBeans.add(dataBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataBeans;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // builder is only set after a download or a poll has started. The file download is tagged
        // with this fragment on the default client, so the host activity's own requests go on.
        if (builder != null) {
            OkGo.getInstance().cancelTag(this);
        }
        // Cancelling the shared timer stops whichever poll is running, video or document.
        if (timer != null) {
            timer.cancel();
            // The stopped poll no longer blocks a new one when the view comes back.
            isDownloadingVoide = false;
        }
    }

    @Override
    public boolean onBackClick() {
        // Back goes first to this fragment's own child stack. If that has nothing to pop, this
        // fragment's container in the parent is popped. A true result means the press was handled.
        if (FragmentUtils.dispatchBackPress(getChildFragmentManager())) {
            return true;
        }
        return FragmentUtils.popFragment(getParentFragment().getChildFragmentManager());
    }

}

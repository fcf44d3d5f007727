/*
 * Lists a course's micro-lesson coursewares in a paged four-column grid and opens a tapped item in
 * a music, video or image viewer. getData fetches page mIndex and either replaces or extends the
 * adapter's list. A tap posts a "download" request to CommonDatas.getLocalHost(). A reply with
 * code 1 starts a 3-second poll in checkVideoDownloadState, which repeats the same request until a
 * code 0 reply supplies the play URL; any other reply opens the returned URL at once, and a
 * request error falls back to getStsAuthAccessVideo. The methods share coursewareId, the lazily
 * built OkHttp builder, the poll subscription and its success flag, and onDestroy stops the poll
 * and cancels requests tagged with this fragment.
 */
package com.norvario.education.preview.course;

import android.content.Intent;
import android.os.Bundle;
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
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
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
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiGetPreViewCourseResDetail;
import com.norvario.education.httprequest.api.GetStsAuthAccessUrl;
import com.norvario.education.httprequest.httpresponse.GetStsAuthAccessUrlRespones;
import com.norvario.education.httprequest.httpresponse.MicroResDetail;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.FragmentUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.view.MyGridLayoutManger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the back-click hook so a host can route back presses here before popping this
 * fragment.
 */
public class PreViewMicroFragment extends BaseFragment implements FragmentUtils.OnBackClickListener {

    Unbinder unbinder;
    @BindView(R.id.rv)
    RecyclerView mRv;

    private PreViewMicroAdapter mAdapter;
    private List<MicroResDetail.DataBean.CoursewareBean> mData;
    /**
     * One-based page number sent to the server; load-more raises it before requesting, reload
     * resets it to 1, and a failed later page lowers it again so the same page is retried.
     */
    private int mIndex = 1;

    private LoadService loadService;
    /**
     * Set on each tap before the download request; the download request, every poll request and
     * the access-URL fallback all read the value current when they send.
     */
    private int coursewareId;
    /**
     * Written only when the first download reply is not "in progress".
     */
    private String newUrl;
    /**
     * The running poll subscription; checkVideoDownloadState disposes the previous one before
     * replacing it, so at most one poll is kept.
     */
    private Disposable subscribe;

    /**
     * Created on first use and shared by downloadVideos and the poll; each use re-applies the
     * timeouts and builds a fresh client.
     */
    private OkHttpClient.Builder builder;
    /**
     * Guards the poll so a player is opened once per poll even when several poll replies report
     * ready; reset when a poll starts.
     */
    private boolean isDownloadSucceedVideo = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_micro, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Vertical grid with four columns per row.
        mRv.setLayoutManager(new MyGridLayoutManger(getContext(), 4, GridLayoutManager.VERTICAL, false));
        // Starts empty; the first page arrives through setNewData in getData.
        mAdapter = new PreViewMicroAdapter(null);
        mRv.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request; getData's error path steps it back for
                // a later page.
                mIndex++;
                getData();
            }
        }, mRv);
        mRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Analytics event id sent unchanged.
                MobclickAgent.onEvent(getContext(), "preview_course_resources_weike_paly");
                String url = mAdapter.getItem(position).getUrl();
                // The suffix is the text after the last dot, e.g. "x/lesson.mp4" splits to [...,
                // "mp4"], so videoName becomes coursewareName + ".mp4"; a URL without a dot yields
                // the whole URL as the suffix.
                String[] videoSuffix = url.split("\\.");
                String videoName = mAdapter.getItem(position).getCoursewareName() + "." + videoSuffix[videoSuffix.length - 1];
                // Stored before the request so downloadVideos and its fallbacks send this item's
                // id as resourceId.
                coursewareId = mAdapter.getItem(position).getCoursewareId();
                // Any exception from building or sending the request is printed and the tap does
                // nothing more.
                try {
                    downloadVideos(videoName, url, videoSuffix[videoSuffix.length - 1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // LoadSir wraps the inflated view; a reload shows the loading view and restarts paging
        // from page 1.
        loadService = LoadSir.getDefault().register(view, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadService.showCallback(LoadingCallback.class);
                mIndex = 1;
                getData();
            }
        });
        getData();


        // The LoadSir wrapper, not the inflated view, is returned, since the wrapper now holds the
        // view and switches between loading, empty, error and content states.
        return loadService.getLoadLayout();
    }

    /**
     * 下载视频文件
     */
    private void downloadVideos(final String videoName, final String url, final String suffix) throws Exception {
        if (builder == null) {
            builder = new OkHttpClient.Builder();
        }
        // Read and write time out after 60 s (1000 * 60 = 60000 ms) and connect after 3 s, so an
        // unreachable local host fails quickly into onError.
        builder.readTimeout(1000 * 60, TimeUnit.MILLISECONDS);
        builder.writeTimeout(1000 * 60, TimeUnit.MILLISECONDS);
        builder.connectTimeout(1000 * 3, TimeUnit.MILLISECONDS);
        // Form POST with fixed codes sent as-is; tag(this) lets onDestroy cancel it.
        OkGo.<String>post(CommonDatas.getLocalHost() + "download")
                .client(builder.build())
                .tag(this)
                .params("fileName", videoName)
                .params("requestType", "T01")
                .params("operateAccountNo", CommonDatas.getAccountId())
                .params("belongSchoolId", CommonDatas.getPreviewSchoolId())
                .params("downloadUrl", url)
                .params("courseName", Constants.tchCourseId)
                .params("resourceId", coursewareId)
                .params("resourceType", "R01")
                .params("sysTypeCd", "S01")
                .params("counterType", "C04")
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // The loading indicator spans only this request; onFinish hides it even
                        // when polling starts, and poll requests show none.
                        showLoading();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // The reply can arrive after the fragment is detached, when getActivity
                        // and startActivity are unusable.
                        if (!isAdded()) {
                            return;
                        }
                        LogUtils.d(response.body());
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response.body());
                            // Code 1 means the file is still being prepared, so a toast shows the
                            // reported progress and polling starts; any other code is treated as
                            // ready and its "downloadUrl" is appended to the local host. A missing
                            // "code" or "downloadUrl" throws JSONException, which is caught and
                            // nothing opens.
                            if (jsonObject.getInt("code") == 1) {
                                int progress = jsonObject.optInt("progress");
                                showToast("主控机下载中，请稍候..." + progress + "%");
                                LogUtils.file("主控机正在下载中，APP检查主控机下载进度");
                                checkVideoDownloadState(videoName, url, suffix);
                            } else {
                                newUrl = CommonDatas.getLocalHost() + jsonObject.getString("downloadUrl");
                                LogUtils.file("内网下载" + newUrl);
                                // The viewer is chosen by suffix, ignoring case: "mp3" opens the
                                // music player, "mp4" (or "MP4") the video player with the name,
                                // and anything else the image viewer.
                                if (suffix.equalsIgnoreCase("mp3")) {
                                    Intent intent = new Intent(getActivity(), MusicPlayActivity.class);
                                    intent.putExtra("musicUrl", newUrl);
                                    startActivity(intent);
                                } else if (suffix.equalsIgnoreCase("mp4")) {
                                    Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                                    intent.putExtra("videoUrl", newUrl);
                                    intent.putExtra("videoName", videoName);
                                    startActivity(intent);
                                } else {
                                    PhotoBaiBanActivity.newIntent(getActivity(), newUrl);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failed request, such as the 3-second connect timeout, switches to
                        // fetching an access URL for the original courseware URL.
                        getStsAuthAccessVideo(url, videoName, suffix);
                        LogUtils.file("连接主控机失败，外网下载" + url);
                    }
                });
    }

    /**
     * Asks GetStsAuthAccessUrl for an access URL for tchCoursewareUrl, sending coursewareId as a
     * string and the type "R01", then opens the first returned URL with the same suffix dispatch
     * as the local path.
     */
    private void getStsAuthAccessVideo(String tchCoursewareUrl, final String videoName, final String suffix) {
        GetStsAuthAccessUrl getStsAuthAccessUrl = new GetStsAuthAccessUrl();
        getStsAuthAccessUrl.getStsAuthAccessUrl(tchCoursewareUrl, coursewareId + "", "R01", new ApiCallback<GetStsAuthAccessUrlRespones>() {
            @Override
            public void onSuccess(GetStsAuthAccessUrlRespones model) {
                if (!isAdded()) {
                    return;
                }
                hideLoading();
                // Only the first entry of the returned list is used.
                String accessUrl = model.getData().get(0).getAccessUrl();
                if (suffix.equalsIgnoreCase("mp3")) {
                    Intent intent = new Intent(getActivity(), MusicPlayActivity.class);
                    intent.putExtra("musicUrl", accessUrl);
                    startActivity(intent);
                } else if (suffix.equalsIgnoreCase("mp4")) {
                    Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                    intent.putExtra("videoUrl", accessUrl);
                    intent.putExtra("videoName", videoName);
                    startActivity(intent);
                } else {
                    PhotoBaiBanActivity.newIntent(getActivity(), accessUrl);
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

    private void checkVideoDownloadState(final String videoName, final String url, final String suffix) {
        // Any earlier poll is stopped and the flag cleared, so a new tap restarts polling for the
        // new item.
        if (subscribe != null && !subscribe.isDisposed()) {
            subscribe.dispose();
        }
        isDownloadSucceedVideo = false;
        // interval first fires after 3 s and then every 3 s; observeOn delivers each tick on the
        // main thread, so the toasts and activity starts in the reply handling run there.
        subscribe = Observable.interval(3000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long n) {
                        // After a ready reply sets the flag, the next tick only disposes the poll.
                        if (isDownloadSucceedVideo) {
                            if (subscribe != null && !subscribe.isDisposed()) {
                                subscribe.dispose();
                            }
                        } else {
                            // Captures this poll's subscription so a late reply can tell whether
                            // its poll was replaced; e.g. a reply for item A arriving after a tap
                            // on B starts a new poll sees A's subscription disposed and is
                            // dropped.
                            final Disposable current = subscribe;
                            if (builder == null) {
                                builder = new OkHttpClient.Builder();
                            }
                            builder.readTimeout(1000 * 60, TimeUnit.MILLISECONDS);
                            builder.writeTimeout(1000 * 60, TimeUnit.MILLISECONDS);
                            builder.connectTimeout(1000 * 3, TimeUnit.MILLISECONDS);
                            // Sends the same request with the same parameters as downloadVideos on
                            // every tick, without waiting for earlier requests to return.
                            OkGo.<String>post(CommonDatas.getLocalHost() + "download")
                                    .client(builder.build())
                                    .tag(PreViewMicroFragment.this)
                                    .params("fileName", videoName)
                                    .params("requestType", "T01")
                                    .params("operateAccountNo", CommonDatas.getAccountId())
                                    .params("belongSchoolId", CommonDatas.getPreviewSchoolId())
                                    .params("downloadUrl", url)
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

                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            // Drops replies after detach or after this poll was
                                            // disposed by a newer tap, by success or by onDestroy.
                                            if (!isAdded() || current.isDisposed()) {
                                                return;
                                            }
                                            JSONObject jsonObject = null;
                                            try {
                                                jsonObject = new JSONObject(response.body());
                                                // Code 0 means ready; the flag check lets only the
                                                // first ready reply dispose the poll and open a
                                                // player, even if several requests were in flight.
                                                // optString yields "" for a missing "downloadUrl",
                                                // leaving only the local host as playUrl.
                                                if (jsonObject.getInt("code") == 0) {
                                                    if (!isDownloadSucceedVideo) {
                                                        isDownloadSucceedVideo = true;
                                                        if (subscribe != null && !subscribe.isDisposed()) {
                                                            subscribe.dispose();
                                                        }
                                                        hideLoading();
                                                        String playUrl = CommonDatas.getLocalHost() + jsonObject.optString("downloadUrl");
                                                        LogUtils.file("主控机后台下载成功，app拿到主控机地址，进行流媒体播放" + playUrl);
                                                        if (suffix.equalsIgnoreCase("mp3")) {
                                                            Intent intent = new Intent(getActivity(), MusicPlayActivity.class);
                                                            intent.putExtra("musicUrl", playUrl);
                                                            startActivity(intent);
                                                        } else if (suffix.equalsIgnoreCase("mp4")) {
                                                            Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                                                            intent.putExtra("videoUrl", playUrl);
                                                            intent.putExtra("videoName", videoName);
                                                            startActivity(intent);
                                                        } else {
                                                            PhotoBaiBanActivity.newIntent(getActivity(), playUrl);
                                                        }
                                                    }
                                                } else if (jsonObject.getInt("code") == 1) {
                                                    // A missing or non-numeric "progress" is read as 0.
                                                    int progress = jsonObject.optInt("progress");
                                                    showToast("主控机下载中，请稍候..." + progress + "%");
                                                    LogUtils.file("主控机下载中返回进度" + progress);
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onError(Response<String> response) {
                                            // Request errors are not handled here; the next tick
                                            // sends a new request.
                                            super.onError(response);
                                        }
                                    });
                        }
                    }
                });
    }


    /**
     * Requests page mIndex of the course's resource detail, using ids from CommonDatas and
     * Constants, the type "R01" and the filter "C01|C04".
     */
    private void getData() {
        ApiGetPreViewCourseResDetail detail = new ApiGetPreViewCourseResDetail();
        detail.getCourseResDetail(CommonDatas.getAccountId(), CommonDatas.getRoleType(), CommonDatas.getPreviewSchoolId(), CommonDatas.getAccountId(), Constants.tchCourseId, Constants.sysCourseId, Constants.relationSeqId, "R01", "C01|C04", mIndex + "", new ApiCallback<MicroResDetail>() {
            @Override
            public void onSuccess(MicroResDetail model) {
                if (!isAdded()) {
                    return;
                }
                // An empty first page shows the empty view; an empty later page ends load-more.
                if (model.getData() != null && model.getData().size() != 0 && model.getData().get(0).getCourseware() != null && model.getData().get(0).getCourseware().size() != 0) {
                    loadService.showSuccess();
                    // Only the courseware list of the first data entry is shown.
                    mData = model.getData().get(0).getCourseware();
                    // Page 1 replaces the grid contents; later pages are appended.
                    if (mIndex == 1) {
                        mAdapter.setNewData(mData);
                    } else {
                        mAdapter.addData(mData);
                    }
                    mAdapter.loadMoreComplete();
                    // total is parsed as a page count; e.g. with total "3", loading page 3 ends
                    // load-more and hides its footer.
                    if (mIndex >= Integer.parseInt(model.getTotal())) {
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
                // Page 1 errors show the empty view; a later page steps mIndex back and marks
                // load-more failed so the adapter's retry requests the same page again.
                ToastUtils.showLongToastSafe(msg);
                if (mIndex == 1) {
                    loadService.showCallback(EmptyCallback.class);
                } else {
                    mIndex--;
                    mAdapter.loadMoreFail();
                }
            }

            @Override
            public void onFailure() {
                // Shows the network-error view, whose reload restarts from page 1.
                loadService.showCallback(NetErrorCallback.class);
            }
        });
    }


    @Override
    public boolean onBackClick() {
        boolean isHandle = FragmentUtils.dispatchBackPress(getChildFragmentManager());
        if (isHandle) {
            return true;
        } else {
            return FragmentUtils.popFragment(getParentFragment().getChildFragmentManager());
        }
    }

    @Override
    public void onDestroy() {
        // The poll is stopped before cancelling so no further tick sends a request after the
        // tagged ones are cancelled.
        if (subscribe != null && !subscribe.isDisposed()) {
            subscribe.dispose();
        }
        // Cancels requests tagged with this fragment on the shared builder's dispatcher.
        if (builder != null) {
            OkGo.cancelTag(builder.build(), this);
        }
        super.onDestroy();
    }
}

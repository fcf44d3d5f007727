/*
 * Shows a paged four-column grid of whiteboard photos for one batch, with a teacher entry, built
 * from the fragment arguments, placed first on page one. onCreateView reads the arguments, builds
 * that entry, requests page one and registers a LoadSir service on the grid for the loading, empty
 * and error states. The adapter's load-more callback then requests later pages, which are appended
 * to the grid. Tapping a photo opens it full screen, and the delete icon asks for confirmation,
 * calls the delete API and reloads from page one. mNextIndex is the page cursor that both the
 * request code and the response code read.
 */
package com.norvario.education.student.course;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.norvario.education.PhotoBaiBanActivity;
import com.norvario.education.R;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.callback.EmptyCallback;
import com.norvario.education.callback.LoadingCallback;
import com.norvario.education.callback.NetErrorCallback;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiDeleteBoard;
import com.norvario.education.httprequest.api.ApiGetInClassBoardInfo;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.httpresponse.GetInClassInfoResponse;
import com.norvario.education.student.adapter.WhiteBoardStudentAdapter;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.FragmentUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.TimeUtils;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.view.ShadowLayout;

import java.util.ArrayList;
import java.util.List;

public class StudentBoardFragment extends BaseFragment implements FragmentUtils.OnBackClickListener{
    @BindView(R.id.rv_next)
    RecyclerView mRvNext;
    @BindView(R.id.tv_black)
    ShadowLayout tv_black;
    @BindView(R.id.ll_retry)
    LinearLayout ll_retry;
    /**
     * Wraps the grid with loading, empty and network-error screens. Every request callback uses
     * it.
     */
    private LoadService loadService;
    /**
     * Holds only the list from the most recent response, not the whole grid.
     */
    private List<GetInClassInfoResponse.DataBean> mData;
    private WhiteBoardStudentAdapter mNextAdapter;
    private static String KEY_BATCHNO = "batchNo";
    private static String KEY_NAME = "name";
    private static String KEY_CREATEDATE = "createDate";
    private static String KEY_DATAURL = "dataUrl";
    private String batchNo,teacherName;
    private long createDate;
    private String dataUrl;
    /**
     * Teacher entry that is prepended to page one and shown alone when the page-one request
     * returns an error.
     */
    private GetInClassInfoResponse.DataBean dataBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 页码
     */
    private int mNextIndex=1;

    /**
     * 上个页面传递过来的批次号
     */
    public static StudentBoardFragment newInstance(String batchNo, String teacherName, long createDate, String dataUrl) {
        Bundle args = new Bundle();
        args.putString(KEY_BATCHNO, batchNo);
        args.putString(KEY_NAME, teacherName);
        args.putLong(KEY_CREATEDATE, createDate);
        args.putString(KEY_DATAURL, dataUrl);
        StudentBoardFragment fragment = new StudentBoardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stu_board, container, false);
        ButterKnife.bind(this, view);
        batchNo = getArguments().getString(KEY_BATCHNO);
        teacherName = getArguments().getString(KEY_NAME);
        createDate = getArguments().getLong(KEY_CREATEDATE, 0);
        dataUrl = getArguments().getString(KEY_DATAURL);
        mRvNext.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mNextAdapter = new WhiteBoardStudentAdapter(null);
        mRvNext.setAdapter(mNextAdapter);
        // Resets the cursor, because the response handler compares it with 1 to choose between
        // replacing and appending.
        mNextIndex = 1;
        dataBean = new GetInClassInfoResponse.DataBean();
        GetInClassInfoResponse.DataBean.ClassTeachingDataBean classTeachingDataBean = new GetInClassInfoResponse.DataBean.ClassTeachingDataBean();
        // The teacher entry reuses the student item type and is marked by setTeacher. createDate
        // is formatted from milliseconds, and it is 0 when the argument was absent.
        classTeachingDataBean.setName("教师"+teacherName);
        classTeachingDataBean.setTeacher(true);
        classTeachingDataBean.setDataUrl(dataUrl);
        classTeachingDataBean.setCreateDate(TimeUtils.millis2String(createDate));
        dataBean.setClassTeachingData(classTeachingDataBean);
        mNextAdapter.getData().clear();
        // The request is asynchronous, and its callbacks use loadService, which is assigned just
        // below, so the response is expected to arrive after that assignment.
        getStudentWhiteBroad(batchNo, mNextIndex);
        // Retrying from an error or empty screen shows the loading state and restarts at page one,
        // so the response replaces the grid.
        loadService = LoadSir.getDefault().register(mRvNext, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadService.showCallback(LoadingCallback.class);
                mNextIndex = 1;
                getStudentWhiteBroad(batchNo, mNextIndex);
            }
        });
        initListener();
        return view;
    }

    private void initListener() {
        mRvNext.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only child views registered by the adapter reach this method, and the delete
                // icon and the image are told apart by id.
                if (view.getId() == R.id.iv_delete) {
                    // The deletion runs only after the user confirms. The dialog cannot be
                    // dismissed by touching outside or pressing back, and the item's seqId is sent
                    // as a string.
                    new AlertDialog.Builder(getActivity()).setMessage("是否删除白板照片?")
                            .setCancelable(false)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //上传后台
                                    deleteBoard(String.valueOf(mNextAdapter.getItem(position).getClassTeachingData().getSeqId()), "A03", position);
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).create().show();
                } else if (view.getId() == R.id.iv) {
                    PhotoBaiBanActivity.newIntent(getActivity(), mNextAdapter.getItem(position).getClassTeachingData().getDataUrl());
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

        mNextAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advances the cursor before the request, so the response handler sees the new
                // page number and appends the results.
                mNextIndex++;
                getStudentWhiteBroad(batchNo, mNextIndex);

            }
        }, mRvNext);
    }

    /**
     * seqId identifies the record on the server. The a03 argument is not passed on in this call.
     */
    private void deleteBoard(String seqId, String a03, int position) {
        new ApiDeleteBoard().deleteBoard(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), seqId, CommonDatas.getCourseId(), CommonDatas.getClassId(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                // On success the cursor returns to page one, so the refetch below replaces the
                // whole grid, teacher entry included, instead of appending.
                mNextIndex = 1;
                mNextAdapter.getData().remove(position);
                getStudentWhiteBroad(batchNo, mNextIndex);
                mNextAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String msg) {
                ToastUtils.showShortToast(msg);
            }

            @Override
            public void onFailure() {

            }
        });

    }

    /**
     * Fetches one page for the given id and sends the page number as a string. The response branch
     * is chosen from mNextIndex, not from pageIndex, so callers must set the cursor first.
     */
    private void getStudentWhiteBroad(String classTempletVersionId, int pageIndex) {
        new ApiGetInClassBoardInfo().getData(classTempletVersionId, "A03", CommonDatas.getAccountId(),
                CommonDatas.getBelongSchoolId(), CommonDatas.getCourseId(), pageIndex + "", "C02",
                CommonDatas.getClassId(), new ApiCallback<GetInClassInfoResponse>() {
                    @Override
                    public void onSuccess(GetInClassInfoResponse result) {
                        if(EmptyUtils.isEmpty(result.getData())){
                            loadService.showCallback(EmptyCallback.class);
                        }
                        mData = result.getData() == null ? new ArrayList<GetInClassInfoResponse.DataBean>() : result.getData();
                        // On page one the teacher entry goes at index 0 and the list replaces the
                        // adapter data. Later pages are appended, and the load-more spinner is
                        // released.
                        if (mNextIndex == 1) {
                            mData.add(0,dataBean);
                            mNextAdapter.setNewData(mData);
                        } else {
                            mNextAdapter.addData(mData);
                            mNextAdapter.loadMoreComplete();
                        }
                        loadService.showSuccess();
                        // total is parsed from a string and compared with the page number. With
                        // total "3", the response for page 3 turns off further load-more.
                        if (mNextIndex >= Integer.parseInt(result.getTotal())){
                            mNextAdapter.loadMoreEnd(true);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        LogUtils.files(msg);
                        // A server error on page one leaves only the teacher entry and turns off
                        // load-more. On later pages the rows already loaded stay as they are.
                        if(dataBean == null){
                            loadService.showCallback(EmptyCallback.class);
                        }else {
                            if(mNextIndex == 1){
                                mNextAdapter.getData().clear();
                                mNextAdapter.addData(dataBean);
                                mNextAdapter.notifyDataSetChanged();
                                mNextAdapter.loadMoreEnd(true);
                            } else {
                                mNextIndex--;
                                mNextAdapter.loadMoreFail();
                            }
                            loadService.showSuccess();
                        }

                    }

                    @Override
                    public void onFailure() {
                        // A transport failure shows the network-error screen, whose retry goes
                        // through the reload listener registered in onCreateView.
                        if (mNextIndex > 1) {
                            mNextIndex--;
                            mNextAdapter.loadMoreFail();
                        }
                        loadService.showCallback(NetErrorCallback.class);
                    }
                });
    }

    @OnClick(R.id.tv_black)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_black:
                FragmentUtils.popFragment(getFragmentManager());
                break;

        }

    }

    /**
     * A back press pops this fragment, and the return value tells the caller whether the press was
     * consumed.
     */
    @Override
    public boolean onBackClick() {
        return FragmentUtils.popFragment(getFragmentManager());
    }

}

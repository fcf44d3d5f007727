/*
 * Builds the points page for the signed-in user. It shows a header with avatar and name, the total
 * and remaining points with an amount derived from them, per-source counters, and a paged list of
 * point records below. onCreate starts three independent requests whose callbacks each fill their
 * own views, so they may finish in any order. The record list uses the field index as its page
 * number, starting at 1 and raised by load-more. The tv_how link opens an explanation dialog, and
 * ll_back closes the screen.
 */
package com.norvario.education.shop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvario.education.R;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiGetUserCounterDetail;
import com.norvario.education.httprequest.httpresponse.GetUserCounterDetailResponse;
import com.norvario.education.httprequest.shopapi.ApiGetMallUserCounterInfo;
import com.norvario.education.httprequest.shopapi.ApiGetMyCoinInfo;
import com.norvario.education.httprequest.shopresponse.GetMyCoininfoResponse;
import com.norvario.education.httprequest.shopresponse.UserCounterInfoResponse;
import com.norvario.education.imageloader.ImageLoader;
import com.norvario.education.shop.adapter.MyIntegralAdapter;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.view.dialog.IntegralDialog;

import java.util.List;

public class MyIntegralActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.iv_img)
    ImageView iv_img;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_class)
    TextView tvClass;
    @BindView(R.id.ll_student)
    LinearLayout ll_student;
    @BindView(R.id.tv_task)
    TextView tvTask;
    @BindView(R.id.tv_correct)
    TextView tvCorrect;
    @BindView(R.id.tv_wrong)
    TextView tvWrong;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_training_camp)
    TextView tv_training_camp;
    @BindView(R.id.total_ntegal)
    TextView total_ntegal;
    @BindView(R.id.tv_used_counter)
    TextView tv_used_counter;
    @BindView(R.id.tv_money)
    TextView tv_money;
    private MyIntegralAdapter mAdapter;
    /**
     * Last counter list received from getMyCoinInfo; each entry carries an origin type and a
     * counter value.
     */
    private List<GetMyCoininfoResponse.DataBean.IntUserDetailCountResultVoBean> intUserDetailCountResultVo;


    @BindView(R.id.tv_how)
    TextView tv_how;
    /**
     * 1-based page number for getUserCounterDetail; only load-more changes it.
     */
    private int index = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_integral);
        ButterKnife.bind(this);
        // The requests run in parallel, while initData has to come after ButterKnife.bind because
        // it configures the bound mRv.
        getMallUserCounterInfo();
        getMyCoinInfo();
        initData();
    }

    private void getMyCoinInfo() {
        String accountId = CommonDatas.getAccountId();
        String previewSchoolId = CommonDatas.getPreviewSchoolId();
        String roleType = CommonDatas.getRoleType();
        // The account id is sent twice, once read directly from CommonDatas and once through the
        // local accountId, with the preview school id between them and the role type last.
        new ApiGetMyCoinInfo().getMyCoinInfo(CommonDatas.getAccountId(), previewSchoolId, accountId, roleType, new ApiCallback<GetMyCoininfoResponse>() {
            @Override
            public void onSuccess(GetMyCoininfoResponse model) {
                // Missing data, or an empty counter list in the first element, leaves the counter
                // views as they were.
                if (EmptyUtils.isEmpty(model.getData())) {
                    return;
                }
                if (EmptyUtils.isEmpty(model.getData().get(0).getIntUserDetailCountResultVo())) {
                    return;
                }
                intUserDetailCountResultVo = model.getData().get(0).getIntUserDetailCountResultVo();
                // Each entry is routed by its origin type code to one text view. Codes not listed
                // fall to default and are not shown, and if a code appears twice the later value
                // wins.
                for (int i = 0; i < intUserDetailCountResultVo.size(); i++) {
                    switch (intUserDetailCountResultVo.get(i).getOriginType()) {
                        case "O01":
                            tvLogin.setText(intUserDetailCountResultVo.get(i).getCounterValue() + "");
                            break;
                        case "O02":
                            tvTask.setText(intUserDetailCountResultVo.get(i).getCounterValue() + "");
                            break;
                        case "O03":
                            tvClass.setText(intUserDetailCountResultVo.get(i).getCounterValue() + "");
                            break;
                        case "O16":
                            tv_training_camp.setText(intUserDetailCountResultVo.get(i).getCounterValue() + "");
                            break;
                        case "O38":
                            tvCorrect.setText(intUserDetailCountResultVo.get(i).getCounterValue() + "");
                            break;
                        case "O39":
                            tvWrong.setText(intUserDetailCountResultVo.get(i).getCounterValue() + "");
                            break;
                        default:
                            break;
                    }
                }
            }
            @Override
            public void onFailure() {

            }
            @Override
            public void onError(String msg) {
                showToast(msg);
            }
        });
    }

    private void getMallUserCounterInfo() {
        // Reads the account's point totals; only the first element of the returned list is used.
        new ApiGetMallUserCounterInfo().getMallUserCounterInfo(CommonDatas.getAccountId(), new ApiCallback<UserCounterInfoResponse>() {
            @Override
            public void onSuccess(UserCounterInfoResponse model) {
                if (EmptyUtils.isEmpty(model.getData())) {
                    return;
                }
                // 智慧币
                total_ntegal.setText(model.getData().get(0).getCounterValue() + "");
                tv_used_counter.setText(model.getData().get(0).getUsedCounterValue() + "");
                // Remaining points are the counter value minus the used value, for example 125 -
                // 38 = 87.
                double   total = model.getData().get(0).getCounterValue() - model.getData().get(0).getUsedCounterValue();
                // These two setText calls replace the ones just above, so tv_used_counter ends up
                // showing the remaining value cast to int (87 in the example) rather than the used
                // amount.
                total_ntegal.setText(""+ model.getData().get(0).getCounterValue());
                tv_used_counter.setText("" + (int)total);
                // Gives one unit per ten remaining points, rounded down: 87 / 10 = 8.7 gives 8. A
                // negative remainder such as -5 gives floor(-0.5) = -1.
                int money = (int) Math.floor(total / 10);
                tv_money.setText("" +money);
            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * Sets up the record list and its load-more listener before the first request, so later pages
     * can append to the adapter created here.
     */
    private void initData() {
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MyIntegralAdapter(null);
        mRv.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                index++;
                getUserCounterDetail();
            }
        }, mRv);
        // Without a stored icon URL, the loader is still called, with an empty string, instead of
        // the call being skipped.
        if (StringUtil.isNotEmpty(CommonDatas.getIconUrl())) {
            ImageLoader.getInstace().loadCircleImg(getApplicationContext(), iv_img, CommonDatas.getIconUrl());
        } else {
            ImageLoader.getInstace().loadCircleImg(getApplicationContext(), iv_img, "");
        }
        tvName.setText(CommonDatas.getUserName());
        getUserCounterDetail();
    }

    private void getUserCounterDetail() {
        // Fetches page index of point records. Page 1 replaces the list, while later pages are
        // appended and the load-more spinner is closed.
        new ApiGetUserCounterDetail().getData(index, new ApiCallback<GetUserCounterDetailResponse>() {
            @Override
            public void onSuccess(GetUserCounterDetailResponse model) {
                // An empty later page ends load-more; an empty first page leaves the adapter as is.
                if (EmptyUtils.isEmpty(model.getData())) {
                    if (index > 1) {
                        mAdapter.loadMoreEnd();
                    }
                    return;
                }
                if (index == 1) {
                    mAdapter.setNewData(model.getData());
                } else {
                    mAdapter.addData(model.getData());
                    mAdapter.loadMoreComplete();
                }
                // Paging stops once index reaches the total parsed from the response, for example
                // index 2 with total "2"; a non-numeric total throws NumberFormatException.
                if (index >= Integer.valueOf(model.getTotal())) {
                    mAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onFailure() {
                if (index > 1) {
                    index--;
                    mAdapter.loadMoreFail();
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtils.showShortToast(msg);
                if (index > 1) {
                    index--;
                    mAdapter.loadMoreFail();
                }
            }
        });

    }

    @OnClick({R.id.ll_back, R.id.tv_how})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_how:
                // The dialog offers only a confirm button, which just dismisses it.
                final IntegralDialog collectDialog = new IntegralDialog(MyIntegralActivity.this);
                collectDialog.setOnClickBottomListener(new IntegralDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        collectDialog.dismiss();
                    }
                }).show();
                break;
                default:
                    break;
        }
    }
}

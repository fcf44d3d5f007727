/*
 * Shows one exchange record passed in by intent and lets the user cancel a pending exchange or
 * delete one that is no longer pending. onCreate binds the views with ButterKnife before calling
 * initData, because the view fields stay null until they are bound. initData picks the record,
 * keeps it in mData and fills every view. The click handler and both confirmation dialogs read
 * mData again. Each dialog, once confirmed, calls its server API with the account id and record
 * id; on success it shows a toast, posts a MessageShopEvent on the default EventBus and closes the
 * screen.
 */
package com.norvario.education.shop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvario.education.R;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.shopapi.ApiCancelExchangeApply;
import com.norvario.education.httprequest.shopapi.ApiDelExchangeApply;
import com.norvario.education.httprequest.shopapi.ConVertRecordInfoResponse;
import com.norvario.education.imageloader.ImageLoader;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.CustomToast;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.TimeUtils;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.utils.Utils;
import com.norvario.education.view.CommonDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class OrderDetailActivity extends BaseActivity {
    @BindView(R.id.iv_img)
    ImageView         iv_img;
    @BindView(R.id.tv_goods_name)
    TextView          tvGoods_Name;
    @BindView(R.id.tv_price)
    TextView          tv_price;
    @BindView(R.id.tv_consume_integral)
    TextView          tv_consume_integral;
    @BindView(R.id.tv_orgin_integral)
    TextView          tv_orgin_integral;
    @BindView(R.id.tv_goods_count)
    TextView          tvGoodsCount;
    @BindView(R.id.tv_convert_date)
    TextView          tv_convert_date;
    @BindView(R.id.tv_status)
    TextView          tv_status;
    @BindView(R.id.tv_operate_date)
    TextView          tvOperateDate;
    @BindView(R.id.tv_cancel)
    TextView          tvCancel;
    @BindView(R.id.ll_back)
    LinearLayout      ll_back;
    @BindView(R.id.negtive)
    TextView          negtive;
    /**
     * Record this screen shows. It is set once in initData and read by onViewClicked and both
     * dialog builders, so it must be assigned before any click can arrive.
     */
    private ConVertRecordInfoResponse.DataBean mData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        // The caller puts the whole record list under "ConVertRecordInfo" and the row index under
        // "position". The record at that index is used, or index 0 when no position was given; if
        // the list extra is missing, get is called on null and throws.
        mData = ((ArrayList<ConVertRecordInfoResponse.DataBean>)getIntent()
                .getSerializableExtra("ConVertRecordInfo")).get(getIntent().getIntExtra("position", 0));
        ImageLoader.getInstace().loadImg(this, iv_img, mData.getGoodsPhotoUrl());
        // When the name is empty the view is not cleared and keeps its layout text.
        if(StringUtil.isNotEmpty(mData.getGoodsName())){
            tvGoods_Name.setText(mData.getGoodsName());
        }

        // Concatenating with an empty string gives setText a CharSequence, so a number shows as
        // digits instead of being taken as a string resource id.
        tvGoodsCount.setText(""+mData.getConvertGoodsCount());
        tv_convert_date.setText(TimeUtils.millis2String(mData.getConvertDate()));
        // A cancel date of 0 is treated as no date and shown as "--" rather than being formatted
        // as the epoch.
        if (mData.getConvertCancleDate() == 0) {
            tvOperateDate.setText("--");
        } else {
            tvOperateDate.setText(TimeUtils.millis2String(mData.getConvertCancleDate()));
        }
        tv_consume_integral.setText(""+Utils.getUsedCounterValue(mData.getConsumeIntegral()));
        tv_orgin_integral.setText(""+Utils.getUsedCounterValue(mData.getOrginIntegral()));
        tv_price.setText(""+Utils.getUsedCounterValue(mData.getConsumeIntegral()));

        // The cancel button is shown only for S01 and S02, the same codes onViewClicked treats as
        // pending. Any other code leaves tv_status and tvCancel as the layout set them.
        // ConvertRecordAdapter.getStatus uses the same labels, so change both together.
        switch (mData.getStatus()) {
            case "S01"://申请状态
            case "S02":
                tv_status.setText("申请中");
                tvCancel.setVisibility(View.VISIBLE);

                break;
            case "S03"://兑换成功
                tv_status.setText("兑换成功");
                tvCancel.setVisibility(View.GONE);

                break;
            case "S08"://取消申请
                tv_status.setText("申请取消");
                tvCancel.setVisibility(View.GONE);
                break;
            case "S04"://兑换失败
                tv_status.setText("兑换失败");
                tvCancel.setVisibility(View.GONE);
                break;
            case "S05"://取消成功
                tv_status.setText("取消成功");
                tvCancel.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Back closes the screen, and tv_cancel opens the cancel dialog. negtive opens the delete
     * dialog, but for an S01 or S02 record it shows a refusal toast instead.
     */
    @OnClick({R.id.ll_back, R.id.negtive, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_cancel:
                cancelExchangeApply();
                break;
            case R.id.negtive:
                if (mData.getStatus().equals("S01") || mData.getStatus().equals("S02")) {
                    ToastUtils.showShortToast("礼品申请中，无法删除！");
                } else {
                    delExchangeApply();
                }
                break;
        }
    }

    /**
     * Asks for confirmation before deleting the record on the server; the dialog repeats the name,
     * count, original price and consumed value taken from mData.
     */
    private void delExchangeApply() {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setMessage("确认删除后，您将看不到此次的兑换记录！").setTitle("确认删除").setName(mData.getGoodsName())
                .setNumber("兑换数量:" + mData.getConvertGoodsCount())
                .setPrice("原价:" + Utils.getUsedCounterValue(mData.getOrginIntegral()) + "朗币")
                .setIntegral(Utils.getUsedCounterValue(mData.getConsumeIntegral()) + "").setPositive("确认").setNegtive("取消")
                .setSingle(true).setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                dialog.dismiss();
                new ApiDelExchangeApply()
                        .delExchangeApply(CommonDatas.getAccountId(), mData.getRecordId(), new ApiCallback<BaseResponse>() {
                            @Override
                            public void onFailure() {
                            }

                            @Override
                            public void onSuccess(BaseResponse mData) {
                                CustomToast.makeText(OrderDetailActivity.this, "删除兑换记录成功！", R.mipmap.icon_success, Toast.LENGTH_SHORT).show();
                                // Tells EventBus subscribers that the records changed, then closes
                                // this screen.
                                EventBus.getDefault().post(new MessageShopEvent());
                                finish();
                            }

                            @Override
                            public void onError(String msg) {
                                ToastUtils.showShortToast(msg);
                            }
                        });
            }


            @Override
            public void onNegtiveClick() {

                dialog.dismiss();

            }


        }).show();
    }

    /**
     * Same flow as delExchangeApply but calls the cancel API. It is reached only through tvCancel,
     * which initData shows just for S01 and S02 records. Unlike the delete dialog it passes
     * setSingle(false).
     */
    private void cancelExchangeApply() {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setMessage("取消兑换，您的此次兑换信息将失效！").setTitle("取消兑换").setName(mData.getGoodsName())
                .setNumber("兑换数量:" + mData.getConvertGoodsCount())
                .setPrice("原价:" + Utils.getUsedCounterValue(mData.getOrginIntegral()) + "朗币")
                .setIntegral(Utils.getUsedCounterValue(mData.getConsumeIntegral()) + "").setPositive("确认").setNegtive("取消")
                .setSingle(false).setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                dialog.dismiss();
                new ApiCancelExchangeApply()
                        .cancelExchangeApply(CommonDatas.getAccountId(), mData.getRecordId(), new ApiCallback<BaseResponse>() {
                            @Override
                            public void onFailure() {
                            }

                            @Override
                            public void onSuccess(BaseResponse mData) {
                                CustomToast.makeText(OrderDetailActivity.this, "取消兑换成功！", R.mipmap.icon_success, Toast.LENGTH_SHORT).show();
                                EventBus.getDefault().post(new MessageShopEvent());
                                finish();

                            }

                            @Override
                            public void onError(String msg) {
                                // Uses the inherited showToast, whereas the delete path uses
                                // ToastUtils.
                                showToast(msg);
                            }
                        });
            }


            @Override
            public void onNegtiveClick() {
                dialog.dismiss();
            }


        }).show();
    }
}

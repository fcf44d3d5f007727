/*
 * Shows one mall gift picked from a serialized list passed in the Intent, and lets the user choose
 * a quantity, mark it as a favourite, and apply to exchange it for 朗币. onCreate reads the item and
 * starts an asynchronous balance request that fills counterValue. It then wires the quantity
 * clamp, after which initData fills the views and setImageData builds the banner and the
 * description pager. The click handlers share data, isCollect, myCollectId, counterValue and
 * convertGoodsCount. The exchange dialog checks these locally before addExchangeApplyGoods sends
 * the request, and each successful favourite or exchange change posts a MessageShopEvent on
 * EventBus.
 */
package com.norvario.education.shop;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.norvario.education.R;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.shopapi.ApiAddExchangeApplyGoodsInfo;
import com.norvario.education.httprequest.shopapi.ApiAddMallCollectInfo;
import com.norvario.education.httprequest.shopapi.ApiCancelMallCollectInfo;
import com.norvario.education.httprequest.shopapi.ApiGetMallUserCounterInfo;
import com.norvario.education.httprequest.shopresponse.AddMallCollectInfoResponse;
import com.norvario.education.httprequest.shopresponse.GoodsInfoForSchoolResponse;
import com.norvario.education.httprequest.shopresponse.UserCounterInfoResponse;
import com.norvario.education.imageloader.GlideImageLoader;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.CustomToast;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.Utils;
import com.norvario.education.view.AmountView;
import com.norvario.education.view.CommonDialog;
import com.norvario.education.view.MyScrollView;
import com.norvario.education.view.SimpleFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

public class IntegralShopDetalActivity extends BaseActivity {

    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_integral)
    TextView tv_integral;
    @BindView(R.id.tv_goods_name)
    TextView tvGoodsName;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_stock)
    TextView tvStock;
    @BindView(R.id.amount_view)
    AmountView mAmountView;
    @BindView(R.id.tv_collect)
    TextView tv_collect;
    @BindView(R.id.ll_collect)
    LinearLayout ll_collect;
    @BindView(R.id.btn_exchange)
    Button btnExchange;
    @BindView(R.id.scrollview_top)
    MyScrollView mScrollViewTop;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.iv_collect)
    ImageView iv_collect;
    @BindView(R.id.ll_back)
    LinearLayout iv_back;

    /**
     * Pages for viewPager; setImageData adds one OneFragment to it, and setImageData is called
     * once, from initData.
     */
    private ArrayList< Fragment > list_fragment = new ArrayList<>();

    /**
     * The item on screen, set once in onCreate and read by every handler and callback afterwards.
     */
    private GoodsInfoForSchoolResponse.DataBean data;
    /**
     * Seeded from getIsCollect in initData and flipped only by the add and cancel success
     * callbacks, so the button's next action follows the last confirmed server state.
     */
    private boolean isCollect;
    /**
     * Total minus used counter value, converted by Utils.getUsedCounterValue; it stays 0 until the
     * balance request succeeds with data, so the exchange checks compare against 0 before then.
     */
    private int counterValue = 0;//可用朗币
    /**
     * Written by the AmountView listener, shown in the confirm dialog and sent with the exchange
     * request.
     */
    private long convertGoodsCount = 1;    //兑换礼品的数量，默认为1


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_shop_detal);
        ButterKnife.bind(this);

        // The caller must put an ArrayList under "GoodsInfo"; "position" defaults to 0 and selects
        // the item from it.
        ArrayList< GoodsInfoForSchoolResponse.DataBean > list_data = (ArrayList< GoodsInfoForSchoolResponse.DataBean > ) getIntent().getSerializableExtra("GoodsInfo");
        int position = getIntent().getIntExtra("position", 0);
        data = list_data.get(position);

        // Started before the views are filled; its result arrives later through the callback.
        getMallUserCounterInfo();//获取账户朗币

        // Initial cap of 50; initData replaces it with the remaining stock whenever stock info
        // exists.
        mAmountView.setGoods_storage(50); //设置库存数
        mAmountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view , long amount) {
                convertGoodsCount = amount;
                // A zero amount is forced back to 1, both in convertGoodsCount and in the text
                // field.
                if (convertGoodsCount == 0){
                    convertGoodsCount = 1;
                    showToast("数量超出范围");
                    mAmountView.etAmount.setText("1");
                }
                if (EmptyUtils.isNotEmpty(data.getMallGoodsStockInfo())){
                    // Remaining = stockNumber - convertNumber; with stock 10 and 7 converted,
                    // remaining is 3, so an amount of 5 is clamped to 3 and the field shows 3.
                    if (convertGoodsCount > (data.getMallGoodsStockInfo().getStockNumber() - data.getMallGoodsStockInfo().getConvertNumber())){
                        convertGoodsCount = (data.getMallGoodsStockInfo().getStockNumber() - data.getMallGoodsStockInfo().getConvertNumber());
                        showToast("数量超出范围");
                        // When nothing remains, convertGoodsCount is set to 1 to match the
                        // field, so the stock check rejects the exchange.
                        if (convertGoodsCount == 0){
                            convertGoodsCount = 1;
                            mAmountView.etAmount.setText("1");
                        }else {
                            mAmountView.etAmount.setText(convertGoodsCount+"");
                        }
                    }
                }
            }
        });

        initData();
    }

    private void initData() {
        // Any nonzero value counts as collected.
        if (data.getIsCollect() == 0){
            isCollect = false;
        }else {
            isCollect = true;
        }

        tvGoodsName.setText(data.getGoodsName());    //礼品名称
        // Without stock info, or below without rule info, the exchange button is disabled and
        // greyed, so the dialog code that reads these objects is reached only when both exist.
        if (EmptyUtils.isNotEmpty(data.getMallGoodsStockInfo())){
            // Shown as converted/stock, e.g. "7/10".
            tvStock.setText(data.getMallGoodsStockInfo().getConvertNumber()+"/"+data.getMallGoodsStockInfo().getStockNumber());   //已兑换数/库存数
            mAmountView.setGoods_storage(data.getMallGoodsStockInfo().getStockNumber() - data.getMallGoodsStockInfo().getConvertNumber());   //设置礼品可兑换数量
        }else {
            btnExchange.setEnabled(false);
            btnExchange.setTextColor(getResources().getColor(R.color.color_7ea3a1));
            btnExchange.setBackgroundResource(R.drawable.dialog_rounded_pro);
        }
        if (EmptyUtils.isNotEmpty(data.getMallConvertRuleInfo())){
            // Prices go through the same Utils.getUsedCounterValue conversion as the balance, so
            // the exchange checks compare values in the same units.
            tv_integral.setText(""+ Utils.getUsedCounterValue(data.getMallConvertRuleInfo().getIntegralNumber()));  //礼品兑换数值
            tvPrice.setText("原价:"+Utils.getUsedCounterValue(data.getDiscountIntegral())+"朗币");     //日常价
            // The struck-through original price is hidden when it equals the exchange price.
            if (data.getDiscountIntegral() == data.getMallConvertRuleInfo().getIntegralNumber()){
                tvPrice.setVisibility(View.GONE);
            }else {
                tvPrice.setVisibility(View.VISIBLE);
            }
            // setFlags replaces every paint flag with strike-through alone.
            tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }else {
            btnExchange.setEnabled(false);
            btnExchange.setTextColor(getResources().getColor(R.color.color_7ea3a1));
            btnExchange.setBackgroundResource(R.drawable.dialog_rounded_pro);
        }

        tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // Icon and label mirror isCollect at load time.
        if (!isCollect){
            iv_collect.setBackgroundResource(R.mipmap.iv_collect_white);
            tv_collect.setText(" 收藏");
        }else {
            iv_collect.setBackgroundResource(R.mipmap.iv_collect_orange);
            tv_collect.setText("已收藏");
        }

        // Builds the banner and the description page after the text fields are set.
        setImageData();
    }

    //获取书包账户信息（朗币余额）
    private void getMallUserCounterInfo(){
        new ApiGetMallUserCounterInfo().getMallUserCounterInfo(CommonDatas.getAccountId(), new ApiCallback< UserCounterInfoResponse >() {
            @Override
            public void onSuccess(UserCounterInfoResponse model) {
                // Empty data leaves counterValue at its current value; only the first entry is
                // ever read.
                if (EmptyUtils.isEmpty(model.getData())){
                    return;
                }
                // E.g. counter value 500 with 200 used gives 300 before conversion.
                counterValue = Utils.getUsedCounterValue(model.getData().get(0).getCounterValue() - model.getData().get(0).getUsedCounterValue());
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

    private void setImageData(){
        ArrayList< String > list_image = new ArrayList<>();

        // With no colour photos the banner shows the single goods photo; otherwise each
        // comma-separated colour photo URL becomes one banner page.
        if (EmptyUtils.isEmpty(data.getGoodsColorPhotoUrl())){
            list_image.add(data.getGoodsPhotoUrl());
        }else {
            list_image.add(data.getGoodsColorPhotoUrl());
            // The split list replaces the list built above.
            list_image = new ArrayList<>(Arrays.asList(data.getGoodsColorPhotoUrl().split(",")));

        }

        //设置样式
        banner.setBannerStyle(1);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(list_image);
        // Page transition animation; the other settings must all be made before start().
        banner.setBannerAnimation(Transformer.DepthPage);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(3500);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        banner.start();

        // The item's remark becomes the only page of the description pager.
        OneFragment oneFragment = new OneFragment(data.getRemark());
        list_fragment.add(oneFragment);
        //加载viewpager的适配器
        SimpleFragmentPagerAdapter adapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager() ,this, list_fragment);
        viewPager.setAdapter(adapter);
    }

    /**
     * Autoplay resumes here and is paused in onStop, so the banner does not run while the screen
     * is hidden.
     */
    @Override
    protected void onStart() {
        super.onStart();
        //开始轮播
        banner.startAutoPlay();
    }

    @Override
    protected void onStop() {
        super.onStop();
        //结束轮播
        banner.stopAutoPlay();
    }

    /**
     * One handler for back, favourite and exchange, told apart by view id.
     */
    @OnClick({R.id.ll_collect, R.id.btn_exchange, R.id.ll_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:    //返回
                finish();
                break;
            case R.id.ll_collect:   //收藏
                // Nothing happens when the item is empty.
                if (!EmptyUtils.isNotEmpty(data)){
                    return;
                }
                // The button adds a favourite when none is recorded and cancels it otherwise.
                if (isCollect == false){
                    new ApiAddMallCollectInfo().addMallCollectInfo(CommonDatas.getAccountId(), data.getGoodsId(), new ApiCallback<AddMallCollectInfoResponse>() {
                        @Override
                        public void onSuccess(AddMallCollectInfoResponse model) {
                            // Without returned data, state and icon stay unchanged.
                            if (EmptyUtils.isEmpty(model.getData())){
                                return;
                            }
                            //添加收藏（友盟统计）
                            MobclickAgent.onEvent(getApplicationContext(), "mall_add_collect");
                            CustomToast.makeText(IntegralShopDetalActivity.this,"收藏成功，在我的收藏等亲~",R.mipmap.iv_collect_orange,Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new MessageShopEvent());
                            isCollect = true;
                            // Keeps the new collect id so that a cancel on this screen uses it
                            // instead of the id that came with the item.
                            myCollectId = model.getData().get(0).getCollectId();
                            iv_collect.setBackgroundResource(R.mipmap.iv_collect_orange);
                            tv_collect.setText("已收藏");
                        }

                        @Override
                        public void onFailure() {

                        }

                        @Override
                        public void onError(String msg) {
                            showToast(msg);
                        }
                    });
                }else {
                    int id;
                    // myCollectId of 0 means no favourite was added on this screen, so the
                    // collectId carried in data is used.
                    if (myCollectId == 0){
                        id = data.getCollectId();
                    }else {
                        id = myCollectId;
                    }
                    //取消收藏
                    new ApiCancelMallCollectInfo().cancelMallCollectInfo(CommonDatas.getAccountId(), id, new ApiCallback< BaseResponse >() {
                        @Override
                        public void onSuccess(BaseResponse model) {
                            MobclickAgent.onEvent(getApplicationContext(),"mall_cancel_collect");
                            CustomToast.makeText(IntegralShopDetalActivity.this,
                                    "收藏取消成功！", R.mipmap.iv_collect_orange,Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new MessageShopEvent());
                            // myCollectId keeps its old value after a cancel; the next successful
                            // add overwrites it.
                            isCollect = false;
                            iv_collect.setBackgroundResource(R.mipmap.iv_collect_white);
                            tv_collect.setText("收藏");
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
                break;
            case R.id.btn_exchange:    //立即兑换
                // A new dialog is built on every click, showing the name, quantity, original price
                // and exchange price.
                CommonDialog dialog = new CommonDialog(this);
                dialog.setMessage("").setTitle("确认兑换").setName(data.getGoodsName()).setNumber("兑换数量:"+convertGoodsCount).setPrice("原价:"+Utils.getUsedCounterValue(data.getDiscountIntegral())+"朗币").setIntegral(Utils.getUsedCounterValue(data.getMallConvertRuleInfo().getIntegralNumber())+"朗币").setPositive("确认兑换").setNegtive("取消兑换").setSingle(false).setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        // The checks run in order and each one dismisses the dialog on failure.
                        // Stock comes first: convertNumber + quantity must not exceed stockNumber,
                        // so 7 + 3 against 10 passes, while 7 + 4 fails.
                        if ((data.getMallGoodsStockInfo().getConvertNumber() + convertGoodsCount) > data.getMallGoodsStockInfo().getStockNumber()){
                            showToast("礼品库存不足，兑换失败！");
                            dialog.dismiss();
                            return;
                        }
                        // The balance must cover at least one unit.
                        if (counterValue < Utils.getUsedCounterValue(data.getMallConvertRuleInfo().getIntegralNumber())){
                            showToast("申请兑换失败:可用朗币不足!");
                            dialog.dismiss();
                            return;
                        }
                        //所选数量的总价超出可用朗币
                        if (counterValue < (convertGoodsCount * Utils.getUsedCounterValue(data.getMallConvertRuleInfo().getIntegralNumber()))){
                            // Reached when the total exceeds the balance, e.g. unit price 20 times
                            // quantity 3 gives 60 against a balance of 50.
                            showToast("申请兑换失败:可用朗币不足，请重新选择礼品数量!");
                            dialog.dismiss();
                            return;
                        }
                        // Statuses S02, S03 and S04 each reject with their own message; any other
                        // status proceeds.
                        if (data.getStatus().equals("S02")){
                            showToast("该礼品已下架，兑换失败！");
                            dialog.dismiss();
                            return;
                        }else if (data.getStatus().equals("S03")){
                            showToast("该礼品已失效，兑换失败！");
                            dialog.dismiss();
                            return;
                        }else if (data.getStatus().equals("S04")){
                            showToast("该礼品已被删除，兑换失败！");
                            dialog.dismiss();
                            return;
                        }

                        // The request is asynchronous; the dialog closes at once and the callbacks
                        // report the result.
                        addExchangeApplyGoods();    //添加个人兑换记录（个人申请兑换）

                        dialog.dismiss();
                    }
                    @Override
                    public void onNegtiveClick() {
                        dialog.dismiss();
                    }
                }).show();
                break;
        }
    }

    /**
     * Collect id returned by an add on this screen; it stays 0 until one succeeds.
     */
    private int myCollectId = 0;

    //添加个人兑换记录（个人申请兑换）
    private void addExchangeApplyGoods() {
        // Sends the goods id and type, quantity, rule id, stock id, account id and role type.
        new ApiAddExchangeApplyGoodsInfo().addExchangeApplyGoodsInfo(data.getGoodsId(), data.getGoodsType(),
                convertGoodsCount, data.getMallConvertRuleInfo().getRuleId(), data.getMallGoodsStockInfo().getStockId(),
                CommonDatas.getAccountId(), CommonDatas.getRoleType(), new ApiCallback< BaseResponse >() {
                    @Override
                    public void onSuccess(BaseResponse model) {
                        MobclickAgent.onEvent(getApplicationContext(), "mall_add_exchange_apply");
                        CustomToast.makeText(IntegralShopDetalActivity.this
                                , "兑换申请成功，在兑换记录等亲~", R.mipmap.icon_success, Toast.LENGTH_SHORT).show();
                        // On success, subscribers are notified, the exchange record screen opens
                        // and this screen closes.
                        EventBus.getDefault().post(new MessageShopEvent());
                        Intent intent = new Intent(IntegralShopDetalActivity.this, ConvertRecordActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFailure() {
                        showToast("兑换申请失败！");
                    }

                    @Override
                    public void onError(String msg) {
                        showToast(msg);
                    }
                });
    }
}

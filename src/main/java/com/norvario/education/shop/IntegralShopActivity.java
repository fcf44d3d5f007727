/*
 * Shows the points mall: a four-column grid of goods with a header holding search, a redeem-type
 * checkbox and a goods-type spinner, plus the user's point balance and the store shop-validation
 * dialog. Each filter change, search, page load or incoming MessageShopEvent calls
 * getMallGoodsStockInfo, which reads the shared filter fields goodsType, redeemType, value and
 * mIndex. When a request returns no goods, the adapter and header are rebuilt from scratch, so
 * getBanner and setGoodsTypeData must be able to run again at any time. getBanner must run before
 * ed_service is used in onCreate, because it assigns the header views.
 */
package com.norvario.education.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.umeng.analytics.MobclickAgent;
import com.norvario.education.R;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiCheckValidateCode;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.shopapi.ApiGetMallGoodsInfoForSchool;
import com.norvario.education.httprequest.shopapi.ApiGetMallUserCounterInfo;
import com.norvario.education.httprequest.shopapi.ApiGetSysDictList;
import com.norvario.education.httprequest.shopresponse.GetMyCoininfoResponse;
import com.norvario.education.httprequest.shopresponse.GoodsInfoForSchoolResponse;
import com.norvario.education.httprequest.shopresponse.SysDictListResponse;
import com.norvario.education.httprequest.shopresponse.UserCounterInfoResponse;
import com.norvario.education.imageloader.ImageLoader;
import com.norvario.education.shop.adapter.IntegralShopAdapter;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.TimeUtils;
import com.norvario.education.view.dialog.MallValidationDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * describe : 积分商城
 */
public class IntegralShopActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout ivBack;
    @BindView(R.id.ll_convert_record)
    LinearLayout ll_convert_record;
    @BindView(R.id.ll_collect)
    LinearLayout ll_collect;
    @BindView(R.id.ll_integral)
    LinearLayout ll_integral;
    @BindView(R.id.tv_lang)
    TextView mTvLang;
    @BindView(R.id.ll_lang)
    LinearLayout ll_lang;
    @BindView(R.id.tv_number)
    TextView tvNumber;

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_img)
    ImageView iv_img;

    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.tv_exchange_help)
    TextView tv_exchange_help;

    private EditText ed_service;
    private int totalIntegal = 0;
    private CheckBox checkbox;
    private Spinner spinner_goods;
    private IntegralShopAdapter mAdapter;

    private List<GetMyCoininfoResponse.DataBean.IntUserDetailCountResultVoBean> intUserDetailCountResultVo;
    private SysDictListResponse goodsTypeData;
    /**
     * Dict key of the spinner's selected goods type; empty string for the first entry, which lists
     * all types.
     */
    private String goodsType = "";
    private ArrayList<String> type_GoodsType;
    /**
     * Page number of the most recent goods request; filter changes and searches reset it to 1 and
     * load-more raises it by one.
     */
    private int mIndex = 1;
    /**
     * Search text of the most recent goods request, reused by load-more.
     */
    private String mSearchText = "";
    private ArrayList<String> imagesList;
    /**
     * Point balance (counter minus used counter) from getMallUserCounterInfo; also sent as a
     * parameter of every goods request.
     */
    private int value = 0;
    /**
     * Balance divided by ten and floored, shown in mTvLang.
     */
    private int result1;
    /**
     * Either empty or "T01", set by the header checkbox and sent with every goods request.
     */
    private String redeemType = "";
    /**
     * Checkbox state kept outside the header so a rebuilt header shows the same state as before.
     */
    private boolean isCheck= false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_shop);
        // Binding must happen before getBanner, which writes to the bound tvNumber and mTvLang.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        mRv.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        mAdapter = new IntegralShopAdapter(null);
        mRv.setAdapter(mAdapter);

        // Inflates the header and assigns ed_service, checkbox and spinner_goods, so it has to
        // come before the ed_service calls below.
        View banner = getBanner();
        if (banner != null) {
            mAdapter.addHeaderView(banner);
        }
        mRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                MobclickAgent.onEvent(getApplicationContext(), "mall_goods_info");
                Intent intent = new Intent(IntegralShopActivity.this, IntegralShopDetalActivity.class);
                Bundle bundle = new Bundle();
                // The detail screen receives the whole loaded list plus the tapped position rather
                // than a single item.
                bundle.putSerializable("GoodsInfo", (Serializable) mAdapter.getData());
                bundle.putInt("position", position);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        ed_service.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        ed_service.setInputType(EditorInfo.TYPE_CLASS_TEXT);

        // The three requests are independent and asynchronous; the first goods request uses value
        // 0 because the balance has not arrived yet.
        getMallUserCounterInfo();

        getSysDictList();

        getMallGoodsStockInfo(mIndex, "", redeemType, value);

        // Only the role type "A03" goes through the shop validation check.
        if("A03".equals(CommonDatas.getRoleType())){
            initDialog();
        }

        if (StringUtil.isNotEmpty(CommonDatas.getIconUrl())) {
            ImageLoader.getInstace().loadCircleImg(getApplicationContext(), iv_img, CommonDatas.getIconUrl());
        } else {
            ImageLoader.getInstace().loadCircleImg(getApplicationContext(), iv_img, "");
        }
        tvName.setText(CommonDatas.getUserName());
    }

    /**
     * 设置头布局
     */
    private View getBanner() {
        // Inflated fresh on every call; in the empty-result path this replaces the old header, and
        // the fields below then point at the new views.
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.head_banner, null);
        ed_service = (EditText) view.findViewById(R.id.ed_service);
        checkbox = (CheckBox) view.findViewById(R.id.checkbox);
        spinner_goods = (Spinner) view.findViewById(R.id.spinner_goods);
        ed_service.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Searches only on a send action or an Enter key event; returning true consumes
                // the event so the search runs once.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // A new search always starts again at page 1.
                    mIndex=1;
                    getMallGoodsStockInfo(mIndex, ed_service.getText().toString(), redeemType, value);
                    return true;
                }
                return false;
            }
        });

        // State is restored before the listener is attached, so restoring it does not fire a
        // request.
        checkbox.setChecked(isCheck);
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCheck = isChecked;
                if (isChecked) {
                    // Both branches send an empty search text and reset to page 1.
                    redeemType = "T01";
                    mIndex=1;
                    getMallGoodsStockInfo(mIndex, "", redeemType, value);
                } else {
                    redeemType = "";
                    mIndex=1;
                    getMallGoodsStockInfo(mIndex, "", redeemType, value);
                }
            }
        });
        // Writes the cached balance and quotient back so a rebuilt header leaves the counters
        // unchanged.
        tvNumber.setText(value + "");
        mTvLang.setText(result1 + "");

        // Registered on whichever adapter mAdapter holds at the time, which is why the
        // empty-result path assigns the new adapter before calling this method.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more keeps the last search text and the redeem and goods-type filters.
                mIndex = mIndex + 1;
                getMallGoodsStockInfo(mIndex, mSearchText, redeemType, value);
            }
        }, mRv);

        return view;
    }


    private void initDialog() {
        // The dialog is shown when no validation is stored, when the stored account differs from
        // the current one, when the network time cannot be read, or when TimeUtils.dateDiff
        // reports true for the stored time against the current time.
        if(EmptyUtils.isEmpty(CommonDatas.getMallValidation())){
            setMallDialog();
        }else{

            // The stored string is split on "、": part 0 holds a time and part 1 an account id.
            String[] parts = CommonDatas.getMallValidation().split("、");
            LogUtils.i("商城验证",parts[0]);
            if(parts[1].equals(CommonDatas.getAccountId())) {
                // The network time is read on a background thread and the result handled on the UI
                // thread, because setMallDialog touches views.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final String endTime = TimeUtils.getNetworkTime();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (StringUtil.isNotEmpty(endTime)) {
                                    if (TimeUtils.dateDiff(parts[0], endTime)) {
                                        LogUtils.files("积分商城验证，开始时间为："+parts[0]+"，当前时间为："+endTime);
                                        setMallDialog();
                                    }
                                }else{
                                    setMallDialog();
                                }
                            }
                        });
                    }
                }).start();
            }else {
                setMallDialog();
            }
        }
    }

    /**
     * Confirming sends the code and phone number for checking; cancelling closes the whole
     * activity, so the shop cannot be used without passing validation.
     */
    private void setMallDialog(){
        //弹出验证码对话框
        final MallValidationDialog dialog = new MallValidationDialog(this);
        dialog.setTitle("商城验证")
                .setPhone(CommonDatas.getPhoneNo())
                .setPositive("确定")
                .setNegtive("取消")
                .setOnClickBottomListener(new MallValidationDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick(String validateCode,String phone) {
                        /**
                         * 验证验证码
                         */
                        ApiCheckValidateCode apiCheckValidateCode = new ApiCheckValidateCode();
                        apiCheckValidateCode.checkValidateCode(validateCode,phone, new ApiCallback<BaseResponse>() {
                            @Override
                            public void onSuccess(BaseResponse model) {
                                //保存验证时间再继续
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String networkTime = TimeUtils.getNetworkTime();
                                        CommonDatas.setMallValidation(networkTime);
                                        LogUtils.files("积分商城验证成功，当前保存时间为："+networkTime);
                                        dialog.dismiss();
                                    }
                                }).start();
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

                    @Override
                    public void onNegtiveClick() {
                        finish();
                        dialog.dismiss();
                    }
                });

        // Showing a dialog for an activity that is finishing is skipped.
        if(!isFinishing()){
            dialog.show();
        }
    }

    /**
     * 根据用户ID获取用户商城积分数量
     */
    private void getMallUserCounterInfo() {
        ApiGetMallUserCounterInfo apiGetMallUserCounterInfo = new ApiGetMallUserCounterInfo();
        apiGetMallUserCounterInfo.getMallUserCounterInfo(CommonDatas.getAccountId(), new ApiCallback<UserCounterInfoResponse>() {
            @Override
            public void onSuccess(UserCounterInfoResponse model) {
                // An empty response leaves the previous balance on screen.
                if (EmptyUtils.isEmpty(model.getData())) {
                    return;
                }
                // Only the first record is used; for example counter 125 and used 40 give value
                // 85, and 85 / 10 = 8.5 floors to result1 8.
                value = model.getData().get(0).getCounterValue() - model.getData().get(0).getUsedCounterValue();
                double valueDouble = value;
                tvNumber.setText(value + "");
                double floor = Math.floor(valueDouble / 10);
                result1 = (int) floor;
                mTvLang.setText(result1 + "");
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
     * 根据字典类型获取商品类型
     */
    private void getSysDictList() {
        ApiGetSysDictList apiGetSysDictList = new ApiGetSysDictList();
        // Asks for the "Domain_Goods_Type" dictionary, which fills the goods-type spinner.
        apiGetSysDictList.getSysDictList("Domain_Goods_Type", new ApiCallback<SysDictListResponse>() {
            @Override
            public void onSuccess(SysDictListResponse model) {
                if (EmptyUtils.isEmpty(model.getData())) {
                    return;
                }
                // Kept so the spinner can be filled again when the header is rebuilt after an
                // empty goods result.
                goodsTypeData = model;
                setGoodsTypeData(goodsTypeData);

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
     * 设置 商品类型
     *
     * @param model
     */
    private void setGoodsTypeData(SysDictListResponse model) {
        if (EmptyUtils.isEmpty(model)) {
            return;
        }
        // Two parallel lists: labels for the spinner and dict keys for requests, both beginning
        // with an "all" entry whose key is empty; only the first dictionary in the response is
        // read.
        ArrayList<String> goodsTypeNames = new ArrayList<>();
        type_GoodsType = new ArrayList<>();
        goodsTypeNames.add("全部");
        type_GoodsType.add("");
        for (int i = 0; i < model.getData().get(0).getSysDictInfoList().size(); i++) {
            goodsTypeNames.add(model.getData().get(0).getSysDictInfoList().get(i).getDictValue());
            type_GoodsType.add(model.getData().get(0).getSysDictInfoList().get(i).getDictKey());
        }

        //适配器
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, goodsTypeNames);
        //设置样式
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //加载适配器
        spinner_goods.setAdapter(adapter);
        spinner_goods.setSelection(0, true);
        spinner_goods.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The lists are the same length, so the position maps straight to its key; picking
                // a type reloads from page 1 with empty search text.
                if (position < type_GoodsType.size()) {
                    goodsType = type_GoodsType.get(position);
                    mIndex=1;
                    getMallGoodsStockInfo(mIndex, "", redeemType,value);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * 获取商品信息
     *
     * @param page
     * @param searchText
     * @param redeemType
     * @param value
     */
    private void getMallGoodsStockInfo(final int page, String searchText, String redeemType, final int value) {
        mSearchText = searchText;
        // The last character of Constants.schoolIdList is dropped, so "12,34," becomes "12,34";
        // with no ids, an empty string is sent.
        String SchoolIds = "";
        if (StringUtil.isNotEmpty(Constants.schoolIdList)) {
            SchoolIds = Constants.schoolIdList.substring(0, Constants.schoolIdList.length() - 1);
        }
        ApiGetMallGoodsInfoForSchool apiGetMallGoodsInfo = new ApiGetMallGoodsInfoForSchool();
        // The redeemType and value parameters hide the fields of the same names, while goodsType
        // is read from the field.
        apiGetMallGoodsInfo.getMallGoodsInfoForSchool(8, page, SchoolIds, CommonDatas.getAccountId(), searchText, goodsType, redeemType,value, new ApiCallback<GoodsInfoForSchoolResponse>() {
            @Override
            public void onSuccess(GoodsInfoForSchoolResponse model) {

                // An empty later page ends load-more and keeps the loaded goods. An empty page 1
                // replaces the adapter and header with new ones, refills the spinner from the
                // cached dictionary, and shows the empty view as a footer instead of an empty list.
                if (EmptyUtils.isEmpty(model.getData()) && page > 1) {
                    mAdapter.loadMoreEnd();
                    return;
                }
                if (EmptyUtils.isEmpty(model.getData())) {
                    mAdapter = new IntegralShopAdapter(null);
                    mRv.setAdapter(mAdapter);
                    mAdapter.removeAllHeaderView();
                    View banner = getBanner();
                    setGoodsTypeData(goodsTypeData);
                    if (banner != null) {
                        mAdapter.addHeaderView(banner);
                    }

                    mAdapter.removeAllFooterView();
                    final View empty = getEmptyView();
                    mAdapter.addFooterView(empty);
                    return;
                }

                // Page 1 replaces the list; later pages append and end the load-more spinner.
                if (page == 1) {
                    mAdapter.setNewData(model.getData());
                } else {
                    mAdapter.addData(model.getData());
                    mAdapter.loadMoreComplete();
                }

                // The page number is compared with the total from the response; with total "3",
                // page 3 ends load-more.
                if (page >= Integer.valueOf(model.getTotal())) {
                    mAdapter.loadMoreEnd();
                }
                // Clears any empty or failure footer left by an earlier request.
                mAdapter.removeAllFooterView();
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
                if (page > 1) {
                    if (mIndex == page) {
                        mIndex = page - 1;
                    }
                    mAdapter.loadMoreFail();
                }
                // Error and failure each swap in their own footer, so at most one status footer is
                // shown.
                mAdapter.removeAllFooterView();
                View emptyView = getEmptyView();
                mAdapter.addFooterView(emptyView);
            }

            @Override
            public void onFailure() {
                if (page > 1) {
                    if (mIndex == page) {
                        mIndex = page - 1;
                    }
                    mAdapter.loadMoreFail();
                }
                mAdapter.removeAllFooterView();
                View failureView = getFailureView();
                mAdapter.addFooterView(failureView);
            }
        });
    }

    /**
     * 获取网络请求失败View  网络异常 请重试的页面
     *
     * @return
     */
    private View getFailureView() {
        // A new view is inflated for each call, as a footer view is added to only one adapter.
        return LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_net_error, null);
    }

    /**
     * 获取空页面
     *
     * @return
     */
    private View getEmptyView() {
        return LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_empty_service, null);
    }


    @OnClick({R.id.ll_back, R.id.tv_exchange_help, R.id.ll_collect, R.id.ll_convert_record,R.id.ll_integral})
    public void onViewClicked(View view) {
        // Each entry opens its screen on top of this one; only back closes it.
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_collect: //我的收藏
                startActivity(new Intent(IntegralShopActivity.this, MyCollectActivity.class));
                break;
            case R.id.ll_integral: //我的积分
                startActivity(new Intent(IntegralShopActivity.this, MyIntegralActivity.class));
                break;
            case R.id.ll_convert_record:
                startActivity(new Intent(IntegralShopActivity.this, ConvertRecordActivity.class));
                break;
            case R.id.tv_exchange_help: //兑换帮助
                MobclickAgent.onEvent(getApplicationContext(), "mall_convert_description");
                startActivity(new Intent(IntegralShopActivity.this, ExchangeHelpActivity.class));
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageShopEvent event) {
        // On a shop event the balance is requested again and goods reload from page 1 with empty
        // search; the goods request is sent without waiting for the new balance, so it uses the
        // balance held so far.
        getMallUserCounterInfo();
        mIndex = 1;
        getMallGoodsStockInfo(mIndex, "", redeemType, value);
    }

}

/*
 * Shows the resources of one micro-course package in a four-column grid titled with the package
 * name, and opens a tapped resource in VideoPlayActivity. The constructor or the saved state
 * supplies packageId and packageName. initView builds the adapter, registers LoadSir on the list
 * and starts the first getData call. LoadSir then switches the list between loading, empty and
 * content. Back presses go to child fragments first, then to popFragment on the parent's child
 * manager.
 */
package com.norvario.education.preview.micro;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.norvario.education.R;
import com.norvario.education.VideoPlayActivity;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.callback.EmptyPreViewMicroCallback;
import com.norvario.education.callback.LoadingCallback;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.microapi.ApiGetMicroCoursePackageResource;
import com.norvario.education.httprequest.microresponse.GetMicroCoursePackageResourceResponse;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.FragmentUtils;
import com.norvario.education.utils.StringUtil;

import java.util.List;

/**
 * The lint check is suppressed because the arguments come through a constructor; a
 * framework-recreated instance takes packageId and packageName back from the saved state.
 */
@SuppressLint("ValidFragment")
public class PreviewWarePackageDetailsFragment extends BaseFragment implements FragmentUtils.OnBackClickListener {

    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rv)
    RecyclerView mRv;

    private int packageId;
    private String packageName;
    /**
     * This is the page index. Every path sets it to 1 before calling getData, so onSuccess takes
     * the setNewData branch.
     */
    private int mIndex = 1;

    private LoadService loadService;
    private PreviewWarePackageDetailsAdapter mAdapter;
    private List<GetMicroCoursePackageResourceResponse.DataBean> mData;


    /**
     * The no-argument constructor leaves packageId at 0 and packageName null until onCreate
     * restores them from the saved state.
     */
    public PreviewWarePackageDetailsFragment() {}

    public  PreviewWarePackageDetailsFragment(int packageId, String packageName){
        this.packageId = packageId;
        this.packageName = packageName;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            packageId = savedInstanceState.getInt("packageId");
            packageName = savedInstanceState.getString("packageName");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("packageId", packageId);
        outState.putString("packageName", packageName);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.preview_ware_package_details_fragment, container, false);
        ButterKnife.bind(this,view);
        initView();
        return view;
    }

    private void initView(){
        // A null or empty name falls back to the generic micro-course details title.
        if(StringUtil.isNotEmpty(packageName)){
            tv_title.setText(packageName);
        }else {
            tv_title.setText("微课详情");
        }
        mRv.setLayoutManager(new GridLayoutManager(getContext(),4));
        // The adapter starts with no data; the first successful load fills it through setNewData.
        mAdapter = new PreviewWarePackageDetailsAdapter(null);
        mRv.setAdapter(mAdapter);

        // LoadSir wraps the RecyclerView, so the empty and loading callbacks replace the list in
        // place. A reload tap resets the page to 1 before fetching again.
        loadService = LoadSir.getDefault().register(mRv, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadService.showCallback(LoadingCallback.class);
                mIndex = 1;
                getData();
            }
        });
    // Every tapped item, of any courseware type, opens VideoPlayActivity with its source URL and
    // its name as extras.
    mRv.addOnItemTouchListener(new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
            intent.putExtra("videoUrl",mAdapter.getItem(position).getSrcUrl());
            intent.putExtra("videoName",mAdapter.getItem(position).getCoursewareName());
            startActivity(intent);
        }
    });
        mIndex = 1;
        getData();
    }


    private void getData() {
        // The request always asks for page 1 with 200 items for the current account and package,
        // whatever mIndex holds.
        new ApiGetMicroCoursePackageResource().getData(CommonDatas.getAccountId(), this.packageId,200,1, new ApiCallback<GetMicroCoursePackageResourceResponse>() {
            @Override
            public void onSuccess(GetMicroCoursePackageResourceResponse model) {
                // The callback may arrive after the fragment is detached; returning then keeps it
                // from touching the adapter or LoadSir.
                if (!isAdded()) return;
                if (EmptyUtils.isEmpty(model.getData())) {
                    loadService.showCallback(EmptyPreViewMicroCallback.class);
                    return;
                }
                mData = model.getData();
                if (mIndex == 1) {
                    mAdapter.setNewData(mData);
                } else {
                    mAdapter.addData(mData);
                    mAdapter.loadMoreComplete();
                }

                // With the index at 1, a total of 1 or less ends load-more, while a total of 3
                // leaves it open.
                if (mIndex >= Integer.valueOf(model.getTotal())){
                    mAdapter.loadMoreEnd();
                }

                loadService.showSuccess();
            }

            @Override
            public void onError(String msg) {
                // Errors are shown as a toast. Like failures, they then show the same empty-state
                // callback as an empty list.
                showToast(msg);
                loadService.showCallback(EmptyPreViewMicroCallback.class);
            }

            @Override
            public void onFailure() {
                loadService.showCallback(EmptyPreViewMicroCallback.class);
            }
        });
    }

    @Override
    public boolean onBackClick() {
        // Child fragments get the back press first. Only if none handles it is the press passed to
        // popFragment on the parent fragment's child manager.
        if (FragmentUtils.dispatchBackPress(getChildFragmentManager())) {
            return true;
        } else {
            return FragmentUtils.popFragment(getParentFragment().getChildFragmentManager());
        }
    }


    @OnClick(R.id.tv_back)
    public void onViewClicked() {
        // A synthetic KEYCODE_BACK down event is sent to the activity's onKeyDown, so the
        // on-screen back button takes the same path there as the hardware key.
        getActivity().onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}

/*
 * Shows a full-screen, swipeable image preview with a page counter, the name attached to each
 * image and a horizontal thumbnail strip that follows the pager. initData reads the image list, a
 * task id, a page index, a loading switch and the starting position from the launching Intent,
 * then builds both the pager adapter and the thumbnail adapter over that list. A swipe or a
 * thumbnail tap selects a page, and each selection goes through renderTitleTv. That method updates
 * the counter and name, and on the last page it can fetch the next page of appraisals, whose
 * pictures getAppraise appends. Page fragments forward image taps to onViewTap, which toggles the
 * title bar and the thumbnail strip.
 */
package com.norvario.education.student.course;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvario.education.R;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiGetAppraiseV2;
import com.norvario.education.httprequest.httpresponse.GetAppraiseResponse;
import com.norvario.education.ninegrid.ImageInfo;
import com.norvario.education.photoview.PhotoViewAttacher;
import com.norvario.education.photoview.PreviewViewPager;
import com.norvario.education.student.adapter.AppraisePicPreViewAdapter;
import com.norvario.education.student.adapter.PhotoPageAdapter;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.HtmlStyle;
import com.norvario.education.utils.StoredDatas;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the tap listener so each page fragment can hand image taps to this screen through
 * onViewTap.
 */
public class ListeningPicPreviewActivity extends BaseActivity implements PhotoViewAttacher.OnViewTapListener {

    /**
     * Intent key for the page to open on; a missing extra means page 0.
     */
    private static final String EXTRA_CURRENT_POSITION = "EXTRA_CURRENT_POSITION";
    /**
     * Image list read from the Intent and used to build both adapters; setImageInfos appends to it
     * when more appraisals arrive.
     */
    private List<ImageInfo> allImageInfo;
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.tv_photo_preview_title)
    TextView tv_photo_preview_title;
    @BindView(R.id.pic_preview_content)
    PreviewViewPager pic_preview_content;
    @BindView(R.id.tv_photo_preview_right)
    TextView tv_photo_preview_right;
    @BindView(R.id.tv_photo_preview_left)
    TextView tv_photo_preview_left;
    @BindView(R.id.tv_photo_preview_account)
    TextView tv_photo_preview_account;
    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.view_view)
    View view_view;
    @BindView(R.id.rv)
    RecyclerView mRv;
    /**
     * Page to open on; it is forced to 0 when only one image is passed.
     */
    private int currentPosition;
    /**
     * True when the Intent list holds exactly one image, in which case the title shows a fixed
     * string instead of a counter; it is set once in initData.
     */
    private boolean mIsSinglePreview;
    /**
     * Flips only when a slide animation ends, so a tap during an animation still reads the earlier
     * state.
     */
    private boolean mIsHidden = false;
    /**
     * Static, so the 500 ms tap debounce in onViewTap is shared by every instance of this screen.
     */
    public static long mLastShowHiddenTime;

    private PhotoPageAdapter mPhotoPageAdapter;
    private AppraisePicPreViewAdapter mAdapter;

    /**
     * Task whose appraisals are paged in; an empty value means the last page never starts a
     * request.
     */
    private String mTaskId;
    /**
     * Last server page loaded; getAppraise requests the one after it and stores that number only
     * on a non-empty reply. It defaults to 1 when the Intent has none.
     */
    private int mIndexs;
    /**
     * Gate checked by getAppraise; renderTitleTv sets it on the last page and failed or empty
     * replies clear it.
     */
    private boolean loading = false;
    /**
     * Intent switch that decides whether reaching the last page sends a request at all.
     */
    private boolean isloading = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_toolbar_listening_pic_preview);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {

        // Precondition: the caller passes a serializable ArrayList of ImageInfo under "data"; with
        // no extra the list is null and the size check below throws.
        allImageInfo = (ArrayList<ImageInfo>) getIntent().getSerializableExtra("data");
        mTaskId = getIntent().getStringExtra("mTaskId");
        mIndexs = getIntent().getIntExtra("mIndex", 1);
        isloading = getIntent().getBooleanExtra("isloading", false);
        currentPosition = getIntent().getIntExtra(EXTRA_CURRENT_POSITION, 0);
        mIsSinglePreview = allImageInfo.size() == 1;
        if (mIsSinglePreview) {
            currentPosition = 0;
        }

        // The adapter must be attached before setCurrentItem, otherwise the pager has no pages to
        // move to.
        mPhotoPageAdapter = new PhotoPageAdapter(getSupportFragmentManager(), allImageInfo);

        pic_preview_content.setAdapter(mPhotoPageAdapter);
        pic_preview_content.setCurrentItem(currentPosition);
        // Rendered by hand here because the page change listener is only added further down, so it
        // cannot react to this first setCurrentItem.
        renderTitleTv(currentPosition);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRv.setLayoutManager(manager);

        mAdapter = new AppraisePicPreViewAdapter(this, allImageInfo);
        mRv.setAdapter(mAdapter);
        // Highlights the starting thumbnail so the strip matches the pager on open.
        mAdapter.setSelect(currentPosition);
        mAdapter.setOnClickListener(new AppraisePicPreViewAdapter.OnClickListener() {
            @Override
            public void onClick(View itemView, int position) {
                // Moving the pager to a different page fires onPageSelected below, which renders
                // the title, scrolls and updates the highlight; only the same page is rendered here.
                boolean samePage = pic_preview_content.getCurrentItem() == position;
                pic_preview_content.setCurrentItem(position);
                if (samePage) {
                    renderTitleTv(position);
                }
                mToPosition = position;
                mShouldScroll = false;
                smoothMoveToPosition(mRv, mToPosition);
            }
        });

        // Keeps the title, the strip's scroll position and the thumbnail highlight in step with
        // every page change.
        pic_preview_content.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                renderTitleTv(position);
                mToPosition = position;
                mShouldScroll = false;
                smoothMoveToPosition(mRv, mToPosition);
                mAdapter.setSelect(position);
            }
        });
    }

    /**
     * The counter is built from the pager's current item, while the name comes from the parameter.
     * Example: with 5 images and item 4 current, the title reads 5/5, which counts as the last
     * page and may load more.
     */
    private void renderTitleTv(int currentPosition) {
        if (EmptyUtils.isEmpty(allImageInfo)) {
            return;
        }
        // The title view is null after unbinding, and the adapter is null until initData builds
        // it.
        if (tv_photo_preview_title != null && mPhotoPageAdapter != null) {
            if (mIsSinglePreview) {
                tv_photo_preview_title.setText(R.string.photo_preview_str);
            } else {
                tv_photo_preview_title.setText((pic_preview_content.getCurrentItem() + 1) + "/" + mPhotoPageAdapter.getCount());
            }
            // Blank names clear the field so the previous page's name does not stay on screen.
            if(StringUtil.isNotEmpty(allImageInfo.get(currentPosition).getName())){
                tv_photo_preview_account.setText(allImageInfo.get(currentPosition).getName());
            }else {
                tv_photo_preview_account.setText("");
            }
            // Only the adapter's last page triggers paging, and only with a task id; loading is
            // switched on either way, but the request goes out only when the Intent allowed it.
            if (pic_preview_content.getCurrentItem() + 1 == mPhotoPageAdapter.getCount() && StringUtil.isNotEmpty(mTaskId)) {
                loading = true;
                if (isloading)
                    getAppraise(currentPosition, mIndexs);
            }
        }
    }

    /**
     * Fetches the next page of appraisals for the task and appends their images; it returns at
     * once unless loading is set.
     */
    private void getAppraise(final int position, final int index) {

        if (!loading) {
            return;
        }

        showLoading("加载图片...");
        // Asks for the page after the last one loaded with a page size of 10, for example mIndexs
        // 1 requests page 2.
        final int p = index + 1;
        new ApiGetAppraiseV2().GetCourseInfo("A01", mTaskId, p + "", "10", CommonDatas.getAccountId(), CommonDatas.getRoleType(), CommonDatas.getBelongSchoolId(), CommonDatas.getClassId(), true, new ApiCallback<GetAppraiseResponse>() {
            @Override
            public void onSuccess(GetAppraiseResponse response) {

                // A missing or empty data list is treated as no more pages; loading is cleared
                // until renderTitleTv sets it again on the last page.
                if (response != null && response.getData() != null && response.getData().size() != 0) {
                    mIndexs = p;

                    // Only the first data entry's appraisal list is read.
                    allImageInfo = setImageInfos(response.getData().get(0).getAppraiseListInfo());

                    mPhotoPageAdapter.notifyDataSetChanged();
                    mAdapter.notifyDataSetChanged();

                    // Renders again so the counter reflects the new page count.
                    renderTitleTv(position);

                    loading = true;

                    hideLoading();
                } else {
                    loading = false;
                    hideLoading();
                }

            }

            @Override
            public void onError(String s) {
                // Errors show the server message; both error paths clear loading and hide the
                // dialog.
                ToastUtils.showShortToast(s);
                loading = false;
                hideLoading();
            }

            @Override
            public void onFailure() {
                loading = false;
                hideLoading();
            }
        });

    }


    /**
     * Adds one ImageInfo per image found in each appraisal's HTML content and in each appended
     * reply, in order, to allImageInfo. Example: one appraisal with two images and one reply with
     * one image adds three entries. The first two have append false and appendId 0, and the third
     * has append true and the reply's id.
     */
    private List<ImageInfo> setImageInfos(List<GetAppraiseResponse.DataBean.AppraiseListInfoBean> appraiseListInfo) {

        for (int i = 0; i < appraiseListInfo.size(); i++) {
            // Null from getImg means no images, and that appraisal's own content adds nothing.
            List<String> imgTag = HtmlStyle.getImg(appraiseListInfo.get(i).getAppraiseContent());
            if (imgTag != null) {

                for (String picUrl : imgTag) {
                    ImageInfo info = new ImageInfo();
                    info.setThumbnailUrl(picUrl);
                    info.setBigImageUrl(picUrl);
                    info.setAnnotation(true);
                    info.setAppend(false);
                    info.setTopFlag(appraiseListInfo.get(i).getTopFlag());
                    info.setTaskScore(appraiseListInfo.get(i).getTaskScore());
                    info.setEssFlag(appraiseListInfo.get(i).getEssFlag());
                    info.setPraiseFlag(appraiseListInfo.get(i).isPraiseFlag());
                    // The name shown under the image is looked up from stored student data by the
                    // poster's account number.
                    info.setName(StoredDatas.getStudentName(appraiseListInfo.get(i).getAppraiseAccountNo()));
                    info.setAppendId("0");
                    info.setAppraiseId(appraiseListInfo.get(i).getAppraiseId() + "");
                    info.setAnswer(appraiseListInfo.get(i).getAppraiseContent());
                    info.setStudentAccountID(appraiseListInfo.get(i).getAppraiseAccountNo() + "");
                    allImageInfo.add(info);
                }
            }
            // Expects the reply list to be non-null; each reply's images carry the reply poster's
            // name and account, not the appraisal's.
            for (int j = 0; j < appraiseListInfo.get(i).getPubAppendContentInfoList().size(); j++) {
                List<String> imgTag1 = HtmlStyle.getImg(appraiseListInfo.get(i).getPubAppendContentInfoList().get(j).getAppendContent());
                if (imgTag1 != null) {
                    for (String picUrl : imgTag1) {
                        ImageInfo info = new ImageInfo();
                        info.setThumbnailUrl(picUrl);
                        info.setBigImageUrl(picUrl);
                        info.setAnnotation(true);
                        info.setAppend(true);
                        // Score and flag fields come from the parent appraisal, even for reply
                        // images.
                        info.setTopFlag(appraiseListInfo.get(i).getTopFlag());
                        info.setTaskScore(appraiseListInfo.get(i).getTaskScore());
                        info.setEssFlag(appraiseListInfo.get(i).getEssFlag());
                        info.setPraiseFlag(appraiseListInfo.get(i).isPraiseFlag());
                        info.setName(StoredDatas.getStudentName(appraiseListInfo.get(i).getPubAppendContentInfoList().get(j).getAppraiseAccountNo()));
                        info.setAppendId(appraiseListInfo.get(i).getPubAppendContentInfoList().get(j).getAppendId() + "");
                        info.setAppraiseId(appraiseListInfo.get(i).getAppraiseId() + "");
                        info.setAnswer(appraiseListInfo.get(i).getPubAppendContentInfoList().get(j).getAppendContent());
                        info.setStudentAccountID(appraiseListInfo.get(i).getPubAppendContentInfoList().get(j).getAppraiseAccountNo() + "");
                        allImageInfo.add(info);
                    }
                }
            }
        }

        // Returns the field itself, now longer, rather than a new list.
        return allImageInfo;
    }


    /**
     * A tap within 500 ms of the last toggle is ignored, so one tap cannot both show and hide the
     * bar.
     */
    @Override
    public void onViewTap(View view, float x, float y) {
        if (System.currentTimeMillis() - mLastShowHiddenTime > 500) {
            mLastShowHiddenTime = System.currentTimeMillis();
            if (mIsHidden) {
                rl_title.setVisibility(View.VISIBLE);
                showTitleBar();
            } else {
                // The bar is made GONE at once as well as animated upward; showing makes it
                // VISIBLE before it slides back.
                rl_title.setVisibility(View.GONE);
                hiddenTitleBar();
            }
        }
    }

    /**
     * Slides the bar back to its resting offset; mIsHidden clears only when the animation ends.
     */
    private void showTitleBar() {
        if (rl_title != null) {
            ViewCompat.animate(rl_title).translationY(0).
                    setInterpolator(new DecelerateInterpolator(2f)).
                    setListener(new ViewPropertyAnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(View view) {
                            mIsHidden = false;
                        }
                    }).start();
        }
        // The divider view and the thumbnail strip reappear at once, without animation.
        view_view.setVisibility(View.VISIBLE);
        mRv.setVisibility(View.VISIBLE);
    }

    /**
     * Slides the bar up by its own height; a bar that has not been laid out yet has height 0 and
     * does not move.
     */
    public void hiddenTitleBar() {
        if (rl_title != null) {
            ViewCompat.animate(rl_title).translationY(-rl_title.getHeight()).
                    setInterpolator(new DecelerateInterpolator(2f)).
                    setListener(new ViewPropertyAnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(View view) {
                            mIsHidden = true;
                        }
                    }).start();
        }
        view_view.setVisibility(View.GONE);

        mRv.setVisibility(View.GONE);
    }

    /**
     * The arrows rotate the image on the current page, and back closes the screen.
     */
    @OnClick({R.id.tv_photo_preview_right, R.id.tv_photo_preview_left, R.id.ll_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_photo_preview_right:
                // Expects every adapter page to be a ListeningPicPreviewFragment; any other type
                // throws ClassCastException.
                ListeningPicPreviewFragment fragment = ((ListeningPicPreviewFragment) mPhotoPageAdapter.getItem(pic_preview_content.getCurrentItem()));
                fragment.turnRight();
                break;
            case R.id.tv_photo_preview_left:
                ListeningPicPreviewFragment fragment0 = ((ListeningPicPreviewFragment) mPhotoPageAdapter.getItem(pic_preview_content.getCurrentItem()));
                fragment0.turnLeft();
                break;
            case R.id.ll_back:
                finish();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar home button acts like the back key.
        if (itemId == android.R.id.home) {
            onBackPressed();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Target thumbnail position, set by both selection paths before scrolling.
     */
    private int mToPosition;
    //是否应该移动
    private boolean mShouldScroll;

    /**
     * Scrolls the thumbnail strip toward position by comparing it with the first and last attached
     * children. A target before or after them uses smoothScrollToPosition; a target inside them
     * scrolls by that child's left offset. Example: children covering 3 to 7 with target 5 give
     * movePosition 2, the third attached child.
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在第一个可见位置之后
            int movePosition = position - firstItem;
            // Keeps getChildAt within the attached children.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int left = mRecyclerView.getChildAt(movePosition).getLeft();
                mRecyclerView.smoothScrollBy(left, 0);
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后
            mRecyclerView.smoothScrollToPosition(position);
            mToPosition = position;
            mShouldScroll = true;
        }
    }
}

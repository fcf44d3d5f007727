/*
 * Shows a shared list of images as swipeable full-screen pages, with a toolbar header for the
 * current page: a counter, time, author name, avatar and a handwriting-playback button. The list
 * comes from Constants.allImageInfo, and pages are PicJustPreviewFragment instances cached by
 * position. When a task id is given and the last page is shown, the next batch of appraisal
 * answers is requested, its images are appended to the same list, and the pager is refreshed.
 * Rotation and playback act on the current page, and the toolbar hides itself after two seconds
 * and toggles on image taps.
 */
package com.norvario.education.preview.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvario.education.R;
import com.norvario.education.base.BaseToolBarActivity;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiGetAppraiseV2;
import com.norvario.education.httprequest.api.ApiGetPaperPen;
import com.norvario.education.httprequest.httpresponse.GetAppraiseResponse;
import com.norvario.education.httprequest.httpresponse.PaperPenResponse;
import com.norvario.education.imageloader.ImageLoader;
import com.norvario.education.ninegrid.ImageInfo;
import com.norvario.education.photoview.PhotoViewAttacher;
import com.norvario.education.photoview.PreviewViewPager;
import com.norvario.education.preview.board.PlaybackActivity;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.GzipUtil;
import com.norvario.education.utils.HtmlStyle;
import com.norvario.education.utils.StoredDatas;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

/**
 * 图片预览视图
 */
public class PicJustPreviewActivity extends BaseToolBarActivity
        implements PhotoViewAttacher.OnViewTapListener, View.OnClickListener {

    private static final String EXTRA_PREVIEW_PHOTOS = "EXTRA_PREVIEW_PHOTOS";
    /**
     * Intent key for the page shown first; it is read in processLogic and defaults to 0.
     */
    private static final String EXTRA_CURRENT_POSITION = "EXTRA_CURRENT_POSITION";

    PreviewViewPager pic_preview_content;
    /**
     * These header views live in the menu item's action view, so they stay null until
     * onCreateOptionsMenu has run.
     */
    TextView tv_photo_preview_title;
    TextView tv_photo_preview_push_example;
    TextView tv_photo_preview_doodle;
    TextView tv_photo_preview_annotate;
    TextView tv_photo_preview_right;
    TextView tv_photo_preview_left;
    TextView tv_photo_preview_time;
    TextView tv_photo_preview_account;
    ImageView tv_photo_preview_head;
    /**
     * Created in processLogic; renderTitleTv does nothing while it is still null.
     */
    TabPageIndicatorAdapter mPhotoPageAdapter;
    private TextView tv_photo_preview_pp;
    private String mTaskId;

    /**
     * Page number of the most recent appraisal batch request, starting from the intent's "mIndex"
     * (default 1).
     */
    private int mIndex;
    private boolean mIsSinglePreview;
    /**
     * Time of the last accepted tap toggle, used to ignore taps less than 500 ms apart.
     */
    private long mLastShowHiddenTime;

    /**
     * Set only when a slide animation ends, so it shows where the toolbar finished, not where it
     * is heading.
     */
    private boolean mIsHidden = false;
    /**
     * Static, so it is shared by every instance of this activity; renderTitleTv updates it and the
     * pen playback callback reads it.
     */
    static int currentPosition;

    private List<ImageInfo> allImageInfo = new ArrayList<ImageInfo>();
    private boolean loading = true;

    /**
     * This caches fragments by pager position. getItem hands back the same instance for a
     * position.
     */
    HashMap<Integer, Fragment> fragmentHashMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The list is taken before super.onCreate so it is set before any setup the base class
        // runs. It is the same list object as Constants.allImageInfo, so images appended by
        // setImageInfos also show up there.
        allImageInfo = Constants.allImageInfo;
        super.onCreate(savedInstanceState);
    }

    public void setNoScroll(boolean isScroll) {
        if (pic_preview_content != null) {
            pic_preview_content.setNoScroll(isScroll);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_photo_preview_right:
                // instantiateItem returns the fragment the pager already holds for the current
                // page, including one restored from saved state.
                PicJustPreviewFragment fragment = (PicJustPreviewFragment) mPhotoPageAdapter.instantiateItem(pic_preview_content, pic_preview_content.getCurrentItem());
                fragment.turnRight();
                break;
            case R.id.tv_photo_preview_left:
                fragment = (PicJustPreviewFragment) mPhotoPageAdapter.instantiateItem(pic_preview_content, pic_preview_content.getCurrentItem());
                fragment.turnLeft();
                break;
            case R.id.tv_photo_preview_pp:
                try {
                    // Asks for handwriting data for the current image by its finish id, pen type
                    // and group id. currentPosition is read again when the response arrives, not
                    // kept from the tap.
                    new ApiGetPaperPen().getPaperPen(allImageInfo.get(currentPosition).getFinishId(), allImageInfo.get(currentPosition).getPaperPenType(), allImageInfo.get(currentPosition).getGroupId(), new ApiCallback<PaperPenResponse>() {
                        @Override
                        public void onSuccess(PaperPenResponse o) {
                            if (EmptyUtils.isEmpty(o.getData())) {
                                ToastUtils.showShortToast("该图片不支持笔迹回放！");
                                return;
                            }
                            // Holds the decoded strokes of the matching entry; if several entries
                            // match, the last one wins.
                            String ppData = "";
                            try {
                                for (int i = 0; i < o.getData().size(); i++) {
                                    // An entry matches when its ppUrl contains the current image's
                                    // big image URL as a substring.
                                    if (o.getData().get(i).getPpUrl().contains(allImageInfo.get(currentPosition).getBigImageUrl())) {
                                        if (StringUtil.isNotEmpty(o.getData().get(i).getPpData())) {
                                            // The stroke data arrives as Base64 text of
                                            // gzip-compressed bytes: its UTF-8 bytes are
                                            // Base64-decoded and then uncompressed into a string.
                                            byte b[] = Base64.decodeBase64(o.getData().get(i).getPpData().getBytes("utf-8"));
                                            ppData = GzipUtil.unCompress(b);
                                        }
                                    }
                                    // The choice is made only on the final index. For example,
                                    // with 3 entries and matches at 0 and 2, entry 2's data is
                                    // used and PlaybackActivity starts when i is 2; with no usable
                                    // match, the toast appears instead.
                                    if (i == o.getData().size() - 1) {
                                        if (StringUtil.isNotEmpty(ppData)) {
                                            // Playback receives the current image's appraise id,
                                            // pen type, big image URL and the decoded strokes.
                                            Intent intent1 = new Intent(PicJustPreviewActivity.this, PlaybackActivity.class);
                                            intent1.putExtra("finshId", allImageInfo.get(currentPosition).getAppraiseId());
                                            intent1.putExtra("paperPenType", allImageInfo.get(currentPosition).getPaperPenType());
                                            intent1.putExtra("ppUrl", allImageInfo.get(currentPosition).getBigImageUrl());
                                            intent1.putExtra("ppData", ppData);
                                            startActivity(intent1);
                                        } else {
                                            ToastUtils.showShortToast("该图片不支持笔迹回放！");
                                        }
                                    }
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            ToastUtils.showShortToast("该图片不支持笔迹回放！");
                        }

                        @Override
                        public void onFailure() {
                            ToastUtils.showShortToast("该图片不支持笔迹回放！");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setNoLinearContentView(R.layout.activity_pic_preview);
        pic_preview_content = (PreviewViewPager) findViewById(R.id.pic_preview_content);

    }

    @Override
    protected void setListener() {
        // Each page change redraws the header and may trigger the next batch fetch when the new
        // page is the last.
        pic_preview_content.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                renderTitleTv(position);
            }
        });
    }

    private void renderTitleTv(int position) {
        // Menu views and the adapter may not exist yet; onCreateOptionsMenu calls this again once
        // they do. A non-null title implies the other header views are set, since all are assigned
        // together.
        if (EmptyUtils.isEmpty(allImageInfo)) return;
        if (tv_photo_preview_title == null || mPhotoPageAdapter == null) return;
        if (mIsSinglePreview) {
            tv_photo_preview_title.setText(R.string.photo_preview_str);
        } else {
            // The counter uses the pager's current item. For example, the third of five pages
            // shows "3/5".
            tv_photo_preview_title.setText((pic_preview_content.getCurrentItem() + 1) + "/" + mPhotoPageAdapter.getCount());
        }
        // Empty values clear the text so the previous page's time or name does not stay on screen.
        if (StringUtil.isNotEmpty(allImageInfo.get(position).getTime())) {
            tv_photo_preview_time.setText(allImageInfo.get(position).getTime());
        } else {
            tv_photo_preview_time.setText("");
        }
        if (StringUtil.isNotEmpty(allImageInfo.get(position).getName())) {
            tv_photo_preview_account.setText(allImageInfo.get(position).getName());
        } else {
            tv_photo_preview_account.setText("");
        }

        currentPosition = position;
        if (allImageInfo.get(position).isPaperPen()) {
            tv_photo_preview_pp.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the button's space, so the header layout does not shift between
            // pages.
            tv_photo_preview_pp.setVisibility(View.INVISIBLE);
        }

        ImageLoader.getInstace().loadCircleImg(this, tv_photo_preview_head, allImageInfo.get(position).getIconUrl());

        // Reaching the last page with a task id requests more images. getAppraise ignores the call
        // while a request is in flight or after an empty batch.
        if (pic_preview_content.getCurrentItem() + 1 == mPhotoPageAdapter.getCount() && StringUtil.isNotEmpty(mTaskId)) {
            getAppraise(position);
        }

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        mTaskId = getIntent().getStringExtra("mTaskId");
        // The page index sent to the server is incremented before each request, so the default 1
        // makes the first request ask for page 2.
        mIndex = getIntent().getIntExtra("mIndex", 1);
        currentPosition = getIntent().getIntExtra(EXTRA_CURRENT_POSITION, 0);
        // With exactly one image the header shows a fixed title instead of a counter, and the
        // start position is forced to 0.
        mIsSinglePreview = allImageInfo.size() == 1;
        if (mIsSinglePreview) {
            currentPosition = 0;
        }
        mPhotoPageAdapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
        pic_preview_content.setAdapter(mPhotoPageAdapter);
        pic_preview_content.setCurrentItem(currentPosition);
        // The toolbar slides away two seconds after setup, leaving the image full-screen until the
        // user taps.
        mToolbar.postDelayed(new Runnable() {
            @Override
            public void run() {
                hiddenTitleBar();
            }
        }, 2000);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pic_preview, menu);
        // The header widgets come from the action view of a single menu item, not from the
        // activity layout.
        View actionView = menu.findItem(R.id.item_photo_preview_title).getActionView();
        tv_photo_preview_title = (TextView) actionView.findViewById(R.id.tv_photo_preview_title);
        tv_photo_preview_push_example = (TextView) actionView.findViewById(R.id.tv_photo_preview_push_example);
        tv_photo_preview_doodle = (TextView) actionView.findViewById(R.id.tv_photo_preview_doodle);
        tv_photo_preview_annotate = (TextView) actionView.findViewById(R.id.tv_photo_preview_annotate);
        tv_photo_preview_pp = (TextView) actionView.findViewById(R.id.tv_photo_preview_pp);
        tv_photo_preview_right = (TextView) actionView.findViewById(R.id.tv_photo_preview_right);
        tv_photo_preview_left = (TextView) actionView.findViewById(R.id.tv_photo_preview_left);
        tv_photo_preview_head = (ImageView) actionView.findViewById(R.id.tv_photo_preview_head);
        tv_photo_preview_account = (TextView) actionView.findViewById(R.id.tv_photo_preview_account);
        tv_photo_preview_time = (TextView) actionView.findViewById(R.id.tv_photo_preview_time);
        // Push-example and doodle are collapsed to zero width and hidden; annotate is only hidden,
        // so it keeps its space.
        tv_photo_preview_push_example.setWidth(0);
        tv_photo_preview_push_example.setVisibility(View.INVISIBLE);
        tv_photo_preview_doodle.setWidth(0);
        tv_photo_preview_doodle.setVisibility(View.INVISIBLE);
        tv_photo_preview_annotate.setVisibility(View.INVISIBLE);
        tv_photo_preview_right.setOnClickListener(this);
        tv_photo_preview_left.setOnClickListener(this);
        tv_photo_preview_pp.setOnClickListener(this);
        // Page selection may have fired before these views existed, so the header is drawn here
        // for the current position.
        renderTitleTv(currentPosition);
        return true;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        // Taps within 500 ms of the last accepted one are ignored. For example, taps at 0 ms and
        // 300 ms toggle once, and one at 600 ms toggles again.
        if (System.currentTimeMillis() - mLastShowHiddenTime > 500) {
            mLastShowHiddenTime = System.currentTimeMillis();
            if (mIsHidden) {
                showTitleBar();
            } else {
                hiddenTitleBar();
            }
        }
    }

    private void showTitleBar() {
        if (null != mToolbar) {
            // Moves the toolbar back to its resting position; mIsHidden becomes false only when
            // the animation finishes.
            ViewCompat.animate(mToolbar).translationY(0)
                    .setInterpolator(new DecelerateInterpolator(2))
                    .setListener(new ViewPropertyAnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(View view) {
                            mIsHidden = false;
                        }
                    }).start();
        }
    }

    public void hiddenTitleBar() {
        if (null != mToolbar) {
            // Moves the toolbar up by its own height so it sits just above the screen.
            ViewCompat.animate(mToolbar).translationY(-mToolbar.getHeight())
                    .setInterpolator(new DecelerateInterpolator(2))
                    .setListener(new ViewPropertyAnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(View view) {
                            mIsHidden = true;
                        }
                    }).start();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Pages are built from allImageInfo, so appending images and calling notifyDataSetChanged adds
     * pages.
     */
    class TabPageIndicatorAdapter extends FragmentStatePagerAdapter {

        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A fragment is built only on the first request for a position; later requests,
            // including after a data change, reuse the cached one.
            if (fragmentHashMap.get(position) == null) {
                // The fragment gets the image's big URL and name, or empty strings when the
                // ImageInfo is empty.
                PicJustPreviewFragment fragment = PicJustPreviewFragment.newInstance(
                        EmptyUtils.isNotEmpty(allImageInfo.get(position)) ? allImageInfo.get(position).bigImageUrl : "", EmptyUtils.isNotEmpty(allImageInfo.get(position)) ? allImageInfo.get(position).getName() : "");
                fragmentHashMap.put(position, fragment);
            }
            return fragmentHashMap.get(position);
        }

        // 决定PagerTitle  
        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
            // so the pages are asked for again through getItem.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // The page count follows the list size, so appended images become new pages right
            // away.
            return allImageInfo.size();
        }
    }

    /**
     * loading acts as the gate. It is off while a fetch is in flight and after an empty fetch, and
     * a successful or failed fetch turns it back on.
     */
    private void getAppraise(final int position) {
        if (!loading) {
            return;
        }
        loading = false;
        showLoading();
        // The index is advanced before the request and is rolled back on error, so a failed batch
        // is requested again on the next attempt.
        mIndex = mIndex + 1;
        // Requests one batch of at most "10" appraisals for the task at page mIndex, together with
        // the current account, role, school and class ids.
        new ApiGetAppraiseV2().GetCourseInfo("A01", mTaskId, mIndex + "", "10",
                CommonDatas.getAccountId(), CommonDatas.getRoleType()
                , CommonDatas.getBelongSchoolId(), CommonDatas.getClassId()
                , true,
                new ApiCallback<GetAppraiseResponse>() {
                    @Override
                    public void onSuccess(GetAppraiseResponse o) {
                        // A missing or empty batch leaves the gate closed, so no further fetch is
                        // made while this activity lives.
                        if (o == null || o.getData() == null || o.getData().size() == 0) {
                            loading = false;
                            hideLoading();
                            return;
                        }
                        // New images are appended to the end, so the pages already shown keep
                        // their positions; the counter then grows, for example from "5/5" to
                        // "5/9".
                        setImageInfos(o.getData().get(0).getAppraiseListInfo());
                        mPhotoPageAdapter.notifyDataSetChanged();
                        // loading is back on first, so a page that is still the last one fetches
                        // the next batch.
                        loading = true;
                        renderTitleTv(pic_preview_content.getCurrentItem());
                        hideLoading();
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtils.showShortToast(msg);
                        // Undoing the increment means the next attempt asks for the same page
                        // again.
                        mIndex = mIndex - 1;
                        loading = true;
                        hideLoading();
                    }

                    @Override
                    public void onFailure() {
                        mIndex = mIndex - 1;
                        loading = true;
                        hideLoading();
                    }
                });
    }

    /**
     * Turns a batch of appraisals into ImageInfo entries appended to allImageInfo. For each
     * appraisal, its answer images come first, then the images of each follow-up in list order.
     * For example, an answer with 2 images and one follow-up with 1 image adds 3 entries. The same
     * list is returned.
     */
    private List<ImageInfo> setImageInfos(List<GetAppraiseResponse.DataBean.AppraiseListInfoBean> appraiseListInfoBeans) {
        for (int i = 0; i < appraiseListInfoBeans.size(); i++) {
            //设置答案图片
            List<String> imgList = HtmlStyle.getImg(appraiseListInfoBeans.get(i).getAppraiseContent());
            for (String imgUrl : imgList) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setThumbnailUrl(imgUrl);
                imageInfo.setBigImageUrl(imgUrl);
                imageInfo.setAnnotation(true);
                imageInfo.setAppend(false);
                imageInfo.setType("S01");
                imageInfo.setTime(appraiseListInfoBeans.get(i).getAppraiseDate());
                // Name and avatar are looked up by the appraisal's account number.
                imageInfo.setName(StoredDatas.getStudentName(appraiseListInfoBeans.get(i).getAppraiseAccountNo()));
                imageInfo.setIconUrl(StoredDatas.getStudentIconUrl(appraiseListInfoBeans.get(i).getAppraiseAccountNo()));
                // Answer images use append id "0"; follow-up images use the follow-up's own id.
                imageInfo.setAppendId("0");
                imageInfo.setAppraiseId(appraiseListInfoBeans.get(i).getAppraiseId() + "");
                imageInfo.setAnswer(appraiseListInfoBeans.get(i).getAppraiseContent());
                imageInfo.setStudentAccountID(appraiseListInfoBeans.get(i).getAppraiseAccountNo() + "");
                allImageInfo.add(imageInfo);
            }

            //展示追问回答图片
            for (int j = 0; j < appraiseListInfoBeans.get(i).getPubAppendContentInfoList().size(); j++) {
                List<String> pubAppendContentInfoListImgList = HtmlStyle.getImg(appraiseListInfoBeans.get(i).getPubAppendContentInfoList().get(j).getAppendContent());
                for (String imgUrl : pubAppendContentInfoListImgList) {
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.setThumbnailUrl(imgUrl);
                    imageInfo.setBigImageUrl(imgUrl);
                    imageInfo.setAnnotation(true);
                    imageInfo.setAppend(true);
                    imageInfo.setType("S01");
                    imageInfo.setTime(appraiseListInfoBeans.get(i).getAppraiseDate());
                    imageInfo.setName(StoredDatas.getStudentName(appraiseListInfoBeans.get(i).getPubAppendContentInfoList().get(j).getAppraiseAccountNo()));
                    imageInfo.setIconUrl(StoredDatas.getStudentIconUrl(appraiseListInfoBeans.get(i).getPubAppendContentInfoList().get(j).getAppraiseAccountNo()));
                    imageInfo.setAppendId(appraiseListInfoBeans.get(i).getPubAppendContentInfoList().get(j).getAppendId() + "");
                    imageInfo.setAppraiseId(appraiseListInfoBeans.get(i).getAppraiseId() + "");
                    imageInfo.setAnswer(appraiseListInfoBeans.get(i).getPubAppendContentInfoList().get(j).getAppendContent());
                    imageInfo.setStudentAccountID(appraiseListInfoBeans.get(i).getPubAppendContentInfoList().get(j).getAppraiseAccountNo() + "");
                    allImageInfo.add(imageInfo);
                }
            }
        }
        return allImageInfo;
    }

}

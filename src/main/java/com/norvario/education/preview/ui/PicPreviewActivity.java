/*
 * Shows a full-screen, swipeable pager of images taken from the shared list
 * Constants.allImageInfo, with each page a PhotoViewFragment built by the inner adapter. A toolbar
 * action view shows a page counter and the current entry's name, time and avatar, and its buttons
 * route left, right, doodle, annotate and push actions to the fragment on the current page.
 * Tapping the photo slides the toolbar out of view or back in. When the last page is shown and a
 * task id was passed in, renderTitleTv calls getAppraise, which fetches the next page of
 * appraisals, appends their embedded image URLs to the shared list and refreshes the pager.
 * EventBus messages update list entries after annotation, and both back paths post messages
 * reporting whether such changes happened.
 */
package com.norvario.education.preview.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvario.education.R;
import com.norvario.education.base.BaseToolBarActivity;
import com.norvario.education.entity.EventBusMsg;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiGetAppraiseV2;
import com.norvario.education.httprequest.httpresponse.GetAppraiseResponse;
import com.norvario.education.imageloader.ImageLoader;
import com.norvario.education.ninegrid.ImageInfo;
import com.norvario.education.photoview.PhotoViewAttacher;
import com.norvario.education.photoview.PreviewViewPager;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.FastClickUtil;
import com.norvario.education.utils.HtmlStyle;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StoredDatas;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.TeacherLocalControlUtils;
import com.norvario.education.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives photo taps through onViewTap to toggle the toolbar, and clicks from the toolbar
 * action-view buttons through onClick.
 */
public class PicPreviewActivity extends BaseToolBarActivity implements PhotoViewAttacher.OnViewTapListener, View.OnClickListener {

    private static final String EXTRA_PREVIEW_PHOTOS = "EXTRA_PREVIEW_PHOTOS";
    /**
     * Intent key for the page to open first; processLogic reads it into currentPosition.
     */
    private static final String EXTRA_CURRENT_POSITION = "EXTRA_CURRENT_POSITION";
    /**
     * True when the list holds exactly one image; the header then shows a fixed string instead of
     * an "n/total" counter.
     */
    private boolean mIsSinglePreview;

    PreviewViewPager pic_preview_content;

    /**
     * Flipped only when a slide animation ends, or directly in the annotate branch, so it decides
     * which way the next accepted tap moves the toolbar.
     */
    private boolean mIsHidden = false;
    TabPageIndicatorAdapter mPhotoPageAdapter;
    /**
     * Time of the last accepted tap, used for the 500 ms gap in onViewTap.
     */
    private long mLastShowHiddenTime;
    /**
     * Static, so it is shared by every instance of this activity; it is set from the intent and
     * forced to 0 for a single image.
     */
    static int currentPosition;
    /**
     * Holds the same list object as Constants.allImageInfo, because only the reference is
     * assigned, so appends in setImageInfos and edits in onEvent change that shared list too.
     */
    private List<ImageInfo> allImageInfo;
    TextView tv_photo_preview_title;
    TextView tv_photo_preview_push_example;
    TextView tv_photo_preview_doodle;
    TextView tv_photo_preview_annotate;
    TextView tv_photo_preview_right;
    TextView tv_photo_preview_left;
    TextView tv_photo_preview_account;
    TextView tv_photo_preview_time;
    ImageView tv_photo_preview_head;
    /**
     * Set after an event 5005 updates an entry; on leaving, it causes event 5006 to be posted.
     */
    private boolean isPizhu = false;
    /**
     * Set by event 4004; on leaving, it causes event 5007 carrying mSPoition to be posted.
     */
    private boolean isPagerPizhu = false;
    private boolean loading = false;
    private boolean mRequesting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content view is set, so the window setup
        // comes before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // The list reference is taken before super.onCreate, so processLogic, the adapter and
        // renderTitleTv all read it after it is in place.
        allImageInfo = Constants.allImageInfo;
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber is registered twice, hence the isRegistered
        // check.
        if (!EventBus.getDefault().isRegistered(this)) {
            // 注册
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_photo_preview_left:
                // instantiateItem with the current index returns the fragment the pager already
                // holds for that position, so the action reaches the page on screen.
                PhotoViewFragment fragment1 = (PhotoViewFragment) mPhotoPageAdapter.instantiateItem(pic_preview_content, pic_preview_content.getCurrentItem());
                fragment1.turnLeft();
                break;
            case R.id.tv_photo_preview_push_example:
                // Pushing is allowed only inside a classroom with a nonzero room id; every other
                // case, including being outside a classroom, shows the remind dialog and returns.
                if (Constants.isClassroom && CommonDatas.getAppClassRoomId() != 0) {
                    if (FastClickUtil.isFastClick()) {
                        return;
                    }
                // The toolbar slides up first, and pushExample runs only in onAnimationEnd; if
                // mToolbar is null, nothing is pushed.
                if (mToolbar != null) {
                    ViewCompat.animate(mToolbar)
                            .translationY(-mToolbar.getHeight())
                            .setInterpolator(new DecelerateInterpolator(2))
                            .setListener(new ViewPropertyAnimatorListenerAdapter() {
                                public void onAnimationEnd(View view) {
                                    mIsHidden = true;
                                    PhotoViewFragment fragment = (PhotoViewFragment) mPhotoPageAdapter.instantiateItem(pic_preview_content, pic_preview_content.getCurrentItem());
                                    fragment.pushExample();
                                }

                            }).start();
                }
                    break;
                } else {
                    TeacherLocalControlUtils.showRemindDialog(this);
                    return;
                }
            case R.id.tv_photo_preview_doodle:
                // Unlike push, doodle is blocked only inside a classroom whose room id is 0;
                // outside a classroom it goes ahead.
                if (Constants.isClassroom && CommonDatas.getAppClassRoomId() == 0) {
                    TeacherLocalControlUtils.showRemindDialog(this);
                    return;
                }
                // This call runs before the fast-click check, so it also runs for a tap that the
                // check then rejects.
                TeacherLocalControlUtils.addClassroomDetailInfo("O21", "", "涂鸦");
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                // Swiping is locked before the doodle starts, so the pager cannot move to another
                // page under the drawing.
                setNoScroll(true);
                PhotoViewFragment fragment2 = (PhotoViewFragment) mPhotoPageAdapter.instantiateItem(pic_preview_content, pic_preview_content.getCurrentItem());
                fragment2.tuya();
                hiddenTitleBar();
                break;
            case R.id.tv_photo_preview_annotate:
                if (Constants.isClassroom && CommonDatas.getAppClassRoomId() == 0) {
                    TeacherLocalControlUtils.showRemindDialog(this);
                    return;
                }
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                // The lock and the hidden toolbar are undone in this same call after postil
                // returns, so they hold only while postil runs.
                setNoScroll(true);
                mIsHidden = true;
                mToolbar.setVisibility(View.GONE);
                PhotoViewFragment fragment3 = (PhotoViewFragment) mPhotoPageAdapter.instantiateItem(pic_preview_content, pic_preview_content.getCurrentItem());
                // The answer is read by the pager's current index, which matches the list index
                // because the adapter maps position i to entry i.
                fragment3.postil(allImageInfo.get(pic_preview_content.getCurrentItem()).getAnswer());
                LogUtils.i("点击批注= " + allImageInfo.get(pic_preview_content.getCurrentItem()).getAnswer() + "     position=" + pic_preview_content.getCurrentItem());
                mToolbar.setVisibility(View.VISIBLE);
                mIsHidden = false;
                setNoScroll(false);

                break;
            case R.id.tv_photo_preview_right:
                PhotoViewFragment fragment = (PhotoViewFragment) mPhotoPageAdapter.instantiateItem(pic_preview_content, pic_preview_content.getCurrentItem());
                fragment.turnRight();

                break;
        }
    }

    /**
     * 设置ViewPager 能否左右滑动切换
     */
    public void setNoScroll(boolean isNoScroll) {
        // Null check, because the pager field stays unset until initView runs.
        if (pic_preview_content != null) {
            pic_preview_content.setNoScroll(isNoScroll);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setNoLinearContentView(R.layout.activity_pic_preview);
        pic_preview_content = findViewById(R.id.pic_preview_content);

    }

    @Override
    protected void setListener() {
        // Each page change refreshes the header, which also gives renderTitleTv the chance to
        // fetch more entries at the last page.
        pic_preview_content.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                renderTitleTv(position);
            }
        });
    }

    private void renderTitleTv(int position) {
        // An empty or absent list leaves the header unchanged and starts no fetch.
        if (EmptyUtils.isEmpty(allImageInfo)) {
            return;
        }
        // The header views exist only after onCreateOptionsMenu, so a call made before the menu is
        // built does nothing; onCreateOptionsMenu calls this again once they exist.
        if (tv_photo_preview_title != null && mPhotoPageAdapter != null) {
            if (mIsSinglePreview) {
                tv_photo_preview_title.setText(R.string.photo_preview_str);
            } else {
                // The counter uses the pager's current item rather than the argument: current item
                // 2 of 5 entries shows "3/5".
                tv_photo_preview_title.setText((pic_preview_content.getCurrentItem() + 1) + "/" + mPhotoPageAdapter.getCount());
            }
            // Time, name and avatar come from the entry at the given position.
            tv_photo_preview_time.setText(allImageInfo.get(position).getTime());
            tv_photo_preview_account.setText(allImageInfo.get(position).getName());
            ImageLoader.getInstace().loadCircleImg(this, tv_photo_preview_head, allImageInfo.get(position).getIconUrl());
            // A fetch starts only when the current page is the last one and a task id was given,
            // for example current item 4 with a count of 5.
            if (pic_preview_content.getCurrentItem() + 1 == mPhotoPageAdapter.getCount() && StringUtil.isNotEmpty(mTaskId)) {
                loading = true;
                getAppraise(position);
            }
        }
    }

    /**
     * Read from the intent and sent back as the payload of event 5007 when leaving.
     */
    private int mSPoition;
    private String mTaskId;
    /**
     * Page index for appraisal fetches; it defaults to 1 and is increased before each request, so
     * the first fetch asks for "2".
     */
    private int mIndex;
    /**
     * Keyed by adapter position and filled lazily in getItem.
     */
    HashMap<Integer, Fragment> fragmentHashMap = new HashMap<Integer, Fragment>();

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        mSPoition = getIntent().getIntExtra("mSPoition", 0);
        mTaskId = getIntent().getStringExtra("mTaskId");
        mIndex = getIntent().getIntExtra("mIndex", 1);
        currentPosition = getIntent().getIntExtra(EXTRA_CURRENT_POSITION, 0);
        // The single-image check uses the list as it is at startup; later appends do not change
        // it.
        mIsSinglePreview = allImageInfo.size() == 1;
        if (mIsSinglePreview) {
            currentPosition = 0;
        }
        mPhotoPageAdapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
        pic_preview_content.setAdapter(mPhotoPageAdapter);
        // The current item is set after the adapter, so the pager already has pages to move to.
        pic_preview_content.setCurrentItem(currentPosition);

        // The toolbar slides away on its own 2000 ms after setup.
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
        // All header views live inside the action view of one menu item, so their fields stay null
        // until this method runs.
        View actionView = menu.findItem(R.id.item_photo_preview_title).getActionView();
        tv_photo_preview_title = (TextView) actionView.findViewById(R.id.tv_photo_preview_title);
        tv_photo_preview_push_example = (TextView) actionView.findViewById(R.id.tv_photo_preview_push_example);
        tv_photo_preview_doodle = (TextView) actionView.findViewById(R.id.tv_photo_preview_doodle);
        tv_photo_preview_annotate = (TextView) actionView.findViewById(R.id.tv_photo_preview_annotate);
        tv_photo_preview_right = (TextView) actionView.findViewById(R.id.tv_photo_preview_right);
        tv_photo_preview_left = (TextView) actionView.findViewById(R.id.tv_photo_preview_left);
        tv_photo_preview_head = (ImageView) actionView.findViewById(R.id.tv_photo_preview_head);
        tv_photo_preview_account = (TextView) actionView.findViewById(R.id.tv_photo_preview_account);
        tv_photo_preview_time = (TextView) actionView.findViewById(R.id.tv_photo_preview_time);
        tv_photo_preview_push_example.setOnClickListener(this);
        tv_photo_preview_doodle.setOnClickListener(this);
        tv_photo_preview_annotate.setOnClickListener(this);
        tv_photo_preview_right.setOnClickListener(this);
        tv_photo_preview_left.setOnClickListener(this);
        // First render once the views exist, using the starting position.
        renderTitleTv(currentPosition);
        return true;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        //必须间隔一段时间才能执行 hiddenTitleBar() 和 showTitleBar() 否则动画会重叠
        if (System.currentTimeMillis() - mLastShowHiddenTime > 500) {
            // The timestamp is updated only for an accepted tap, so a burst of taps toggles at
            // most once per 500 ms.
            mLastShowHiddenTime = System.currentTimeMillis();
            if (mIsHidden) {
                showTitleBar();
            } else {
                hiddenTitleBar();
            }
        }
    }

    private void showTitleBar() {
        if (mToolbar != null) {
            // Translating back to 0 returns the toolbar to its resting place; mIsHidden changes
            // only when the animation ends.
            ViewCompat.animate(mToolbar)
                    .translationY(0)
                    .setInterpolator(new DecelerateInterpolator(2))
                    .setListener(new ViewPropertyAnimatorListenerAdapter() {
                        public void onAnimationEnd(View view) {
                            mIsHidden = false;
                        }

                    }).start();
        }
    }

    public void hiddenTitleBar() {
        if (mToolbar != null) {
            // Moving the toolbar up by its own height places it fully above its resting position.
            ViewCompat.animate(mToolbar)
                    .translationY(-mToolbar.getHeight())
                    .setInterpolator(new DecelerateInterpolator(2))
                    .setListener(new ViewPropertyAnimatorListenerAdapter() {
                        public void onAnimationEnd(View view) {
                            mIsHidden = true;
                        }

                    }).start();
        }
    }

    /**
     * MAIN thread mode delivers events on the UI thread, so the handler touches the pager and the
     * list directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusMsg eventBusMsg) {
        switch (eventBusMsg.what) {
            case 4007:  //图片批注请求
                // Event 4007 is forwarded unchanged to the fragment on the current page.
                PhotoViewFragment fragment = (PhotoViewFragment) mPhotoPageAdapter.instantiateItem(pic_preview_content, pic_preview_content.getCurrentItem());
                fragment.photoPizhuMsg(eventBusMsg);
                break;
            case 5005: // 图片批注
                // The payload is a String array; this code reads only elements 1 to 3.
                String[] str = (String[]) eventBusMsg.object;
                String index = str[1];      // 追加Id
                String oUrl = str[2];     // 原图片Url
                String nUrl = str[3];   // 新图片Url
                for (int i = 0; i < allImageInfo.size(); i++) {
                    // Every entry whose append id and student account id both match is updated;
                    // the account id is compared with eventBusMsg.imgPath.
                    if (allImageInfo.get(i).getAppendId().equals(index) && allImageInfo.get(i).getStudentAccountID().equals(eventBusMsg.imgPath)) {
                        // The big image URL is replaced only if it still equals the old URL, but
                        // the answer is set from eventBusMsg.type for each matching entry either
                        // way.
                        if (allImageInfo.get(i).getBigImageUrl().equals(oUrl)) {
                            allImageInfo.get(i).setBigImageUrl(nUrl);
                        }
                        allImageInfo.get(i).setAnswer(eventBusMsg.type);
                    }
                }
                isPizhu = true;
                // Because getItemPosition returns POSITION_NONE, this makes the pager treat every
                // page as changed and rebuild them.
                mPhotoPageAdapter.notifyDataSetChanged();
                break;
            case 4004:      //分页对应的图片批注
                isPagerPizhu = true;
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            // 销毁
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button mirrors the hardware back key in onKeyDown: it posts the pending
        // change events and then leaves.
        if (item.getItemId() == android.R.id.home) {
            if (isPizhu) {
                EventBusMsg eventBusMsg = new EventBusMsg(5006, "");
                // Posted before onBackPressed, so subscribers get the message while this screen is
                // still being closed.
                EventBus.getDefault().post(eventBusMsg);
            }
            if (isPagerPizhu) {
                EventBusMsg eventBusMsg1 = new EventBusMsg(5007, mSPoition);
                EventBus.getDefault().post(eventBusMsg1);
            }
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the leave path runs only through onBackPressed
        // here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isPizhu) {
                EventBusMsg eventBusMsg = new EventBusMsg(5006, "");
                EventBus.getDefault().post(eventBusMsg);
            }
            if (isPagerPizhu) {
                EventBusMsg eventBusMsg1 = new EventBusMsg(5007, mSPoition);
                EventBus.getDefault().post(eventBusMsg1);
            }
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds one PhotoViewFragment per list entry and reports the live list size as its page
     * count.
     */
    class TabPageIndicatorAdapter extends FragmentStatePagerAdapter {

        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Fragments are cached per position and never evicted, so getItem returns the live
            // fragment the pager shows. The click handlers ask instantiateItem instead, which also
            // finds a fragment the pager restored from saved state.
            if (fragmentHashMap.get(position) == null) {
                PhotoViewFragment mSinglePhotoView = null;
                // Both ids must be non-null to be passed on; they are parsed with
                // Integer.parseInt, so appraise id "12" and append id "0" become 12 and 0, and a
                // non-numeric string throws NumberFormatException.
                if ((allImageInfo.get(position).getAppraiseId() != null) && ((allImageInfo.get(position).getAppendId() != null))) {
                    mSinglePhotoView = PhotoViewFragment.newInstance(allImageInfo.get(position).bigImageUrl, allImageInfo.get(position).getName(), allImageInfo.get(position).isAppend(), Integer.parseInt(allImageInfo.get(position).getAppraiseId()), allImageInfo.get(position).getAnswer(), Integer.parseInt(allImageInfo.get(position).getAppendId()), allImageInfo.get(position).getType(), allImageInfo.get(position).getStudentAccountID());
                } else {
                    // Entries missing either id get 0 for both ids.
                    mSinglePhotoView = PhotoViewFragment.newInstance(allImageInfo.get(position).bigImageUrl, allImageInfo.get(position).getName(), allImageInfo.get(position).isAppend(), 0, allImageInfo.get(position).getAnswer(), 0, allImageInfo.get(position).getType(), allImageInfo.get(position).getStudentAccountID());
                }
                fragmentHashMap.put(position, mSinglePhotoView);
            }
            return fragmentHashMap.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as changed, so notifyDataSetChanged causes all pages
            // to be removed and added again.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // The count follows the list directly, so it grows as soon as setImageInfos appends to
            // it.
            return allImageInfo.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

    }


    private void getAppraise(final int position) {

        // loading guards against starting a request when the previous one ended with no data or an
        // error; renderTitleTv sets it to true just before calling here, so mRequesting blocks a
        // second request while one is still in flight.
        if (!loading || mRequesting) return;
        // The flag is set before the request and cleared in each of the three callbacks.
        mRequesting = true;
        showLoading();
        // The index is raised before the request and lowered again in onError and onFailure, so a
        // retry asks for the same page: 1 becomes 2 for the request, then returns to 1 if the
        // request fails.
        mIndex++;

        new ApiGetAppraiseV2().GetCourseInfo("A01", mTaskId, mIndex + "",
                "10", CommonDatas.getAccountId(), CommonDatas.getRoleType(),
                CommonDatas.getBelongSchoolId(), CommonDatas.getClassId(), true, new ApiCallback<GetAppraiseResponse>() {

                    @Override
                    public void onSuccess(GetAppraiseResponse data) {
                        mRequesting = false;
                        // An empty response clears loading, so getAppraise makes no further
                        // requests.
                        if (data == null || data.getData() == null || data.getData().size() == 0) {
                            loading = false;
                            hideLoading();
                            return;
                        }
                        // New entries are appended to the shared list, and the adapter then picks
                        // up the larger count.
                        setImageInfos(data.getData().get(0).getAppraiseListInfo());
                        mPhotoPageAdapter.notifyDataSetChanged();
                        // renderTitleTv may run getAppraise again if the current page is still
                        // the last one, for example when the fetched page had no image URLs to
                        // append.
                        renderTitleTv(pic_preview_content.getCurrentItem());
                        loading = true;
                        hideLoading();
                    }

                    @Override
                    public void onError(String msg) {
                        // The server message is shown before the state is rolled back.
                        ToastUtils.showShortToast(msg);
                        mRequesting = false;
                        mIndex--;
                        loading = false;
                        hideLoading();
                    }

                    @Override
                    public void onFailure() {
                        mRequesting = false;
                        mIndex--;
                        loading = false;
                        hideLoading();
                    }
                });
    }


    private List<ImageInfo> setImageInfos(List<GetAppraiseResponse.DataBean.AppraiseListInfoBean> appraiseListInfo) {
        // Each appraisal first adds one entry per image URL found in its HTML content, marked as
        // not appended with append id "0".
        for (int i = 0; i < appraiseListInfo.size(); i++) {
            List<String> urls = HtmlStyle.getImg(appraiseListInfo.get(i).getAppraiseContent());
            if (urls != null) {
                for (String url : urls) {
                    ImageInfo mImageInfo = new ImageInfo();
                    mImageInfo.setThumbnailUrl(url);
                    mImageInfo.setBigImageUrl(url);
                    mImageInfo.setAnnotation(true);
                    mImageInfo.setAppend(false);
                    // Every entry built here gets type "S01", and its name and avatar are looked
                    // up through StoredDatas by the account number.
                    mImageInfo.setType("S01");
                    mImageInfo.setTime(appraiseListInfo.get(i).getAppraiseDate());
                    mImageInfo.setName(StoredDatas.getStudentName(appraiseListInfo.get(i).getAppraiseAccountNo()));
                    mImageInfo.setIconUrl(StoredDatas.getStudentIconUrl(appraiseListInfo.get(i).getAppraiseAccountNo()));
                    mImageInfo.setAppendId("0");
                    mImageInfo.setAppraiseId(appraiseListInfo.get(i).getAppraiseId() + "");
                    mImageInfo.setAnswer(appraiseListInfo.get(i).getAppraiseContent());
                    mImageInfo.setStudentAccountID(appraiseListInfo.get(i).getAppraiseAccountNo() + "");
                    // Appending to the shared list is what extends the pager; the returned list is
                    // the same object, and getAppraise does not use it.
                    allImageInfo.add(mImageInfo);
                }
            }
            // Then each append content of the appraisal adds one entry per image URL, marked as
            // appended and carrying its own append id and account number, but still the
            // appraisal's date.
            for (int j = 0; j < appraiseListInfo.get(i).getPubAppendContentInfoList().size(); j++) {
                List<String> urlsAppend = HtmlStyle.getImg(appraiseListInfo.get(i).getPubAppendContentInfoList().get(j).getAppendContent());
                if (urlsAppend != null) {
                    for (String url : urlsAppend) {
                        ImageInfo mImageInfo = new ImageInfo();
                        mImageInfo.setThumbnailUrl(url);
                        mImageInfo.setBigImageUrl(url);
                        mImageInfo.setAnnotation(true);
                        mImageInfo.setAppend(true);
                        mImageInfo.setType("S01");
                        mImageInfo.setTime(appraiseListInfo.get(i).getAppraiseDate());
                        mImageInfo.setName(StoredDatas.getStudentName(appraiseListInfo.get(i).getPubAppendContentInfoList().get(j).getAppraiseAccountNo()));
                        mImageInfo.setIconUrl(StoredDatas.getStudentIconUrl(appraiseListInfo.get(i).getPubAppendContentInfoList().get(j).getAppraiseAccountNo()));
                        mImageInfo.setAppendId(appraiseListInfo.get(i).getPubAppendContentInfoList().get(j).getAppendId()+"");
                        mImageInfo.setAppraiseId(appraiseListInfo.get(i).getAppraiseId() + "");
                        mImageInfo.setAnswer(appraiseListInfo.get(i).getPubAppendContentInfoList().get(j).getAppendContent());
                        mImageInfo.setStudentAccountID(appraiseListInfo.get(i).getPubAppendContentInfoList().get(j).getAppraiseAccountNo()+"");
                        allImageInfo.add(mImageInfo);
                    }
                }
            }
        }
        // Returns the shared list itself, not a copy.
        return allImageInfo;
    }
}

/*
 * Shows one discussion post (an appraisal) in a scrolling header above a paged list of replies,
 * and lets the user reply to the post or to a single reply. onCreate reads the post and its paging
 * context from the Intent, builds the header, and picks the teacher list by mode or role. Only
 * after the teacher list is set does it load likes (getPraise) and replies (initData), because
 * both match account numbers against that list. getAppraise reloads the post, merges task scores
 * into it and re-renders it with setData. Sending a reply updates the shared appraiseListInfoBean,
 * and on exit that bean is posted over EventBus with mPosition.
 */
package com.norvario.education.student.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayerStandard;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.norvario.education.MusicPlayActivity;
import com.norvario.education.R;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.entity.EventBusMsg;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.api.ApiAddReply;
import com.norvario.education.httprequest.api.ApiGetAppraiseV2;
import com.norvario.education.httprequest.api.ApiGetPraise;
import com.norvario.education.httprequest.api.ApiGetReply;
import com.norvario.education.httprequest.api.ApiSelectTeacher;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.httpresponse.ClassStuTaskScoreResponse;
import com.norvario.education.httprequest.httpresponse.GetAppraiseResponse;
import com.norvario.education.httprequest.httpresponse.GetClassStuResponse;
import com.norvario.education.httprequest.httpresponse.GetPraiseResponse;
import com.norvario.education.httprequest.httpresponse.GetReplyResponse;
import com.norvario.education.httprequest.httpresponse.SelectTeacherResponse;
import com.norvario.education.httprequest.previewapi.ApiGetClassStuTaskScore;
import com.norvario.education.imageloader.ImageLoader;
import com.norvario.education.ninegrid.ImageInfo;
import com.norvario.education.ninegrid.NineGridView;
import com.norvario.education.ninegrid.preview.DiscussNineGridViewClickAdapter;
import com.norvario.education.ninegrid.preview.NomalNineGridViewClickAdapter;
import com.norvario.education.student.adapter.DiscussAppendContentAdapter;
import com.norvario.education.student.adapter.GetReplyAdapter;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.HtmlStyle;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StoredDatas;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.view.AllLikesView;
import com.norvario.education.view.CollectDialog;
import com.norvario.education.view.ContainsEmojiEditText;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * 评论界面
 */
public class CommentActivity extends BaseActivity implements View.OnClickListener {
    private static final String LOG_TAG = "任务-任务Fragment-评论界面->";
    @BindView(R.id.headview_activity_discuss_comment_back)
    TextView headview_activity_discuss_comment_back;
    @BindView(R.id.headview_activity_discuss_comment_title)
    TextView headview_activity_discuss_comment_title;
    @BindView(R.id.ll_comment)
    RelativeLayout mLlComment;
    @BindView(R.id.et_content)
    ContainsEmojiEditText mEtContent;
    @BindView(R.id.tv_send)
    TextView mTvSend;
    @BindView(R.id.rv)
    RecyclerView mRv;
    /**
     * The post shown in the header. It arrives as a serializable Intent extra and getAppraise
     * swaps in a fresh copy from the server. A successful reply bumps its reply count and inserts
     * the new reply into it. On exit it is posted back over EventBus.
     */
    GetAppraiseResponse.DataBean.AppraiseListInfoBean appraiseListInfoBean;
    /**
     * Inflated in initHeadView and set as the adapter's header, so the post scrolls together with
     * the replies below it.
     */
    View headView;
    ImageView headview_activity_discuss_comment_iv_head;
    TextView headview_activity_discuss_comment_tv_name;
    TextView headview_activity_discuss_comment_tv_disuss_plus;
    TextView headview_activity_discuss_comment_tv_disuss_reduce;
    ImageView headview_activity_discuss_comment_iv_disuss_stick;
    ImageView headview_activity_discuss_comment_iv_disuss_jinghua;
    TextView headview_activity_discuss_comment_tv_time;
    TextView headview_activity_discuss_comment_tv_content;
    TextView headview_activity_discuss_comment_tv_pizhu_content;
    NineGridView headview_activity_discuss_comment_ngv;
    JZVideoPlayerStandard headview_activity_discuss_comment_video_player;
    ImageView headview_activity_discuss_comment_iv_audio;
    RecyclerView headview_activity_discuss_comment_rv;
    /**
     * Holds the names of everyone who liked the post. It is filled only by getPraise and only when
     * the like list is non-empty.
     */
    AllLikesView item_preview_discuss_detail_likesview;
    /**
     * Reply page number, starting at 1. initData replaces the list when it is 1 and appends
     * otherwise, so every full reload must reset it to 1 before calling initData.
     */
    private int mIndex = 1;
    /**
     * Id of the post whose replies and likes are loaded, and the target of top-level replies. It
     * defaults to 0 when the Intent lacks it.
     */
    private int appraiseid;
    /**
     * Starts as the post's list position from the Intent and keeps it when a reply is tapped.
     * Both back handlers post whatever value it holds when the screen closes.
     */
    private int mPosition;
    private String mTaskId;
    /**
     * Passed through unchanged to the image grid adapters. It defaults to 1.
     */
    private int pages;
    /**
     * Post id taken from the tapped reply. addReply uses it when notComment is true.
     */
    private int mAppraiseId;
    /**
     * Filled from the tapped reply's reply account. It is sent as the parent field of a top-level
     * reply and stored on the local reply bean built in onViewClicked.
     */
    private int parentReplyId;
    /**
     * Chooses the send path: true after a reply row is tapped (addReply with mAppraiseId), false
     * otherwise (top-level reply on appraiseid). isShouldHideInput resets it to false when the
     * user touches outside the input.
     */
    private boolean notComment;
    /**
     * Every post of the task from the last getAppraise call, with task scores merged in. It is
     * used to find the fresh copy of the shown post.
     */
    private List<GetAppraiseResponse.DataBean.AppraiseListInfoBean> appraiseListInfoBeanList;
    /**
     * Teachers used to label reply hints and likes. It is built locally in listening mode or for
     * role "A02", and fetched through getTeacher for role "A03".
     */
    private List<SelectTeacherResponse.DataBean.ClassTeacherInfoBean> classTeacherInfo;
    private String school;
    private String classId;
    /**
     * Raw classId extra. It is used only in preview mode, where it wins over the stored preview
     * class when non-empty.
     */
    private String isClassId;
    private int position;
    /**
     * Liker names built by getPraise: class students in praise order, then de-duplicated teachers.
     */
    private ArrayList<String> likeList;
    /**
     * Reply list adapter. It is created with no data, so the list stays empty until the first
     * initData response arrives.
     */
    private GetReplyAdapter mAdapter;

    /**
     * Sets up views and Intent state, chooses school and class, builds the teacher list for the
     * current mode or role, wires reply taps, and finally starts loading the post.
     */
    @Override
    protected void onCreate(@Nullable Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_comment);
        ButterKnife.bind(this);
        // Registration pairs with unregister in onDestroy. onEvent only receives messages between
        // those two calls.
        EventBus.getDefault().register(this);
        // In listening mode the reply input bar stays hidden, and the reply tap handler never
        // shows it again.
        if (Constants.isListeningInfo) {
            mLlComment.setVisibility(View.GONE);
        }
        appraiseid = getIntent().getIntExtra("appraiseid", 0);
        mPosition = getIntent().getIntExtra("position", 0);
        mTaskId = getIntent().getStringExtra("mTaskId");
        // The second argument of each getXxxExtra call is the fallback used when the key is
        // missing.
        pages = getIntent().getIntExtra("pages", 1);
        isClassId = getIntent().getStringExtra("classId");
        // Preview mode uses the preview school, and the class from the Intent when one is given.
        // Otherwise it uses the user's own school and class. Every later request sends these two
        // values.
        if (getIntent().getBooleanExtra("isPreView", false)) {
            school = CommonDatas.getPreviewSchoolId();
            if (StringUtil.isNotEmpty(isClassId)) {
                classId = isClassId;
            } else {
                classId = CommonDatas.getPreviewClassId();
            }
        } else {
            school = CommonDatas.getBelongSchoolId();
            classId = CommonDatas.getClassId();
        }
        position = mPosition;
        // Must be read before initHeadView, which reads the reply count from this bean to set the
        // title.
        appraiseListInfoBean = (GetAppraiseResponse.DataBean.AppraiseListInfoBean) getIntent().getSerializableExtra("appraiseListInfoBean");

        mRv.setLayoutManager(new LinearLayoutManager(this));
        // The header is attached after initHeadView creates it and before setAdapter. The
        // load-more listener is then bound to mRv so scrolling to the end triggers the next page.
        mAdapter = new GetReplyAdapter(null);
        initHeadView();
        mAdapter.setHeaderView(headView);
        mRv.setAdapter(mAdapter);
        // Each load-more request advances the page, then fetches it. For example, after page 1 is
        // shown, scrolling down sets mIndex to 2 and initData appends page 2.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mIndex++;
                initData();
            }
        }, mRv);
        // Three ways to get the teacher list: listening mode builds one entry from the stored
        // teacher, role "A03" fetches it, and role "A02" builds one entry from the current user.
        // For any other role neither likes nor replies are requested here.
        if (Constants.isListeningInfo) {
//听课
            List<SelectTeacherResponse.DataBean.ClassTeacherInfoBean> teacherInfoList = new ArrayList<>();
            SelectTeacherResponse.DataBean.ClassTeacherInfoBean infoBean = new SelectTeacherResponse.DataBean.ClassTeacherInfoBean();
            infoBean.setTchIconUrl(CommonDatas.getTeacherIcon());
            infoBean.setTeacherName(CommonDatas.getTeacherName());
            infoBean.setSubjectType(CommonDatas.getSubjectType());
            // Integer.parseInt turns the stored account string into the int account number used
            // for matching against reply and praise accounts.
            infoBean.setAccountNo(Integer.parseInt(CommonDatas.getTeacherAccount()));
            infoBean.setSchoolId(CommonDatas.getBelongSchoolId());
            teacherInfoList.add(infoBean);
            mAdapter.setTeacherList(teacherInfoList);
            classTeacherInfo = teacherInfoList;
            mIndex = 1;
            getPraise();
            initData();
            LogUtils.file(LOG_TAG + "onCreateView() set Adapter TeacherInfo is:" + teacherInfoList);
        } else if (CommonDatas.getRoleType().equals("A03")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("interUser", "INTER_USER_PLACEHOLDER");
                jsonObject.put("interPwd", InterfaceParameters.interPwd);
                jsonObject.put("accountNo", CommonDatas.getAccountId());
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtils.file(LOG_TAG + "onCreate() get TeacherInfo Error:" + e.getMessage());
            }
            getTeacher(jsonObject.toString());
        } else if (CommonDatas.getRoleType().equals("A02")) {
            List<SelectTeacherResponse.DataBean.ClassTeacherInfoBean> teacherInfoBeans = new ArrayList<>();
            SelectTeacherResponse.DataBean.ClassTeacherInfoBean infoBean = new SelectTeacherResponse.DataBean.ClassTeacherInfoBean();
            infoBean.setTchIconUrl(CommonDatas.getIconUrl());
            infoBean.setTeacherName(CommonDatas.getUserName());
            infoBean.setSubjectType(CommonDatas.getSubjectType());
            infoBean.setAccountNo(Integer.parseInt(CommonDatas.getAccountId()));
            teacherInfoBeans.add(infoBean);
            mAdapter.setTeacherList(teacherInfoBeans);
            LogUtils.file(LOG_TAG + "onCreateView() set Adapter TeacherInfo is:" + teacherInfoBeans);
            classTeacherInfo = teacherInfoBeans;
            mIndex = 1;
            getPraise();
            initData();
        }

        // Only child clicks do anything. Plain item clicks and long clicks are left empty.
        mRv.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a reply's text starts a reply to that reply. The same tap on your own
                // reply only shows a notice dialog.
                if (view.getId() == R.id.tv_content) {
//回复
                    if (CommonDatas.getAccountId().equals(mAdapter.getData().get(position).getReplyAccount() + "")) {
                        CollectDialog dialog = new CollectDialog(CommentActivity.this);
                        dialog.setTitle("提示")
                                .setMessage("回复的对象不能是自己")
                                .setPositive("确定")
                                .setNegtive("取消")
                                .setSingle(true).setError(false)
                                .setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
                                    @Override
                                    public void onPositiveClick() {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onNegtiveClick() {
                                        dialog.dismiss();
                                    }
                                }).show();
                    } else {
                        // In listening mode tapping a reply does nothing, which keeps the input
                        // bar hidden.
                        if (!Constants.isListeningInfo) {
                            mLlComment.setVisibility(View.VISIBLE);
                            mEtContent.setFocusable(true);
                            mEtContent.requestFocus();
                            // The hint first uses the stored student name for the reply account. A
                            // matching teacher account below replaces it, so teacher names win.
                            mEtContent.setHint("回复" + StoredDatas.getStudentName(mAdapter.getData().get(position).getReplyAccount()));
                            if (EmptyUtils.isNotEmpty(classTeacherInfo)) {
                                for (int i = 0; i < classTeacherInfo.size(); i++) {
                                    if (mAdapter.getData().get(position).getReplyAccount() == classTeacherInfo.get(i).getAccountNo()) {
                                        mEtContent.setHint("回复" + classTeacherInfo.get(i).getTeacherName());
                                    }
                                }
                            }
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            // toggleSoftInput flips the keyboard state rather than forcing it
                            // open. If the keyboard is already showing, this call hides it.
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                            // These four assignments arm the next send: tv_send will call addReply
                            // on this reply's post, with its reply account as the parent.
                            mAppraiseId = mAdapter.getData().get(position).getAppraiseId();
                            parentReplyId = mAdapter.getData().get(position).getReplyAccount();
                            mPosition = CommentActivity.this.position;
                            notComment = true;
                        }

                    }
                }
            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        // Runs last, after the adapter, header and listeners are in place, so setData can fill
        // header views that already exist.
        getAppraise();
    }

    /**
     * Fetches the task's posts, then the class task scores, and copies each score onto the post
     * with the same account. It then re-renders the header with the fresh copy of the shown post.
     */
    private void getAppraise() {
        String account;
        String roleType;
        // Listening mode always queries as role "A03" with the listening account. Otherwise it
        // uses the logged-in account and role.
        if (Constants.isListeningInfo) {
            account = CommonDatas.getListeningAccount();
            roleType = "A03";
        } else {
            account = CommonDatas.getAccountId();
            roleType = CommonDatas.getRoleType();
        }
        // Requests page "1" with size "100", so only the first 100 posts are searched when looking
        // for the shown post.
        new ApiGetAppraiseV2().GetCourseInfo("A01", mTaskId, "1", "100", account, roleType, school, classId, true, new ApiCallback<GetAppraiseResponse>() {
            @Override
            public void onSuccess(GetAppraiseResponse model) {
//任务列表
                if (model == null || model.getData() == null || model.getData().size() == 0) {
                    mAdapter.loadMoreEnd(true);
                } else {
                    appraiseListInfoBeanList = model.getData().get(0).getAppraiseListInfo();

                    new ApiGetClassStuTaskScore().getData(CommonDatas.getAccountId(), school, mTaskId, classId, new ApiCallback<ClassStuTaskScoreResponse>() {
                        @Override
                        public void onSuccess(ClassStuTaskScoreResponse model) {
                            // Each element is a map from account-number string to score string.
                            // For example, [{"101":"3"}] sets taskScore "3" on the post whose
                            // appraise account is 101.
                            ArrayList<HashMap<String, String>> datas = model.getData();

                            // Every map is checked against every post, so when several maps hold
                            // the same account, the later map's score wins.
                            for (int i = 0; i < datas.size(); i++) {
                                for (int j = 0; j < appraiseListInfoBeanList.size(); j++) {
                                    String appraiseAccountNo = appraiseListInfoBeanList.get(j).getAppraiseAccountNo() + "";
                                    if ((datas.get(i)).containsKey(appraiseAccountNo)) {
                                        String s = datas.get(i).get(appraiseAccountNo);
                                        appraiseListInfoBeanList.get(j).setTaskScore(s);
                                    }
                                }

                            }

                            // The shown post is matched by appraise account number, not by post
                            // id. The first post by the same account replaces the current bean.
                            for (int k = 0; k < appraiseListInfoBeanList.size(); k++) {
                                GetAppraiseResponse.DataBean.AppraiseListInfoBean bean = appraiseListInfoBeanList.get(k);
                                if (appraiseListInfoBean.getAppraiseAccountNo() == bean.getAppraiseAccountNo()) {
                                    appraiseListInfoBean = bean;
                                    break;
                                }
                            }

                            // setData runs only when both requests succeed. Errors and failures in
                            // either callback are silent and leave the header as it was.
                            setData();
                        }

                        @Override
                        public void onError(String msg) {

                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                }
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * Renders the post into the header: avatar, name, time, image grid, audio icon, video player,
     * body text, teacher annotation, appended content, pin and highlight markers, and score badge.
     */
    private void setData() {
        String studentName = StoredDatas.getStudentName(appraiseListInfoBean.getAppraiseAccountNo());
        String icon = StoredDatas.getStudentIconUrl(appraiseListInfoBean.getAppraiseAccountNo());
        ImageLoader.getInstace().loadCircleImg(this, headview_activity_discuss_comment_iv_head, icon);
        headview_activity_discuss_comment_tv_time.setText(appraiseListInfoBean.getAppraiseDate());

        // The stored student name is overridden with the current user's own name (role "A02") or
        // the stored teacher's name (role "A03") when the post author is that person.
        if (CommonDatas.getRoleType().equals("A02")) {
            if (CommonDatas.getAccountId().equals(String.valueOf(appraiseListInfoBean.getAppraiseAccountNo()))) {
                //学生本人姓名
                studentName = CommonDatas.getUserName();
            }
        } else if (CommonDatas.getRoleType().equals("A03")) {
            if (CommonDatas.getTeacherAccount().equals(String.valueOf(appraiseListInfoBean.getAppraiseAccountNo()))) {
                //老师姓名
                studentName = CommonDatas.getTeacherName();
            }
        }
        //禁止获取焦点
        headview_activity_discuss_comment_ngv.setFocusable(false);

        headview_activity_discuss_comment_tv_name.setText(studentName);
        // Grid items from the post body only. They carry just the image URL, name, icon and author
        // account.
        ArrayList<ImageInfo> initialDatas = new ArrayList<>();
        List<String> imgStyleList = HtmlStyle.getImg(appraiseListInfoBean.getAppraiseContent());
        if (imgStyleList != null) {
            for (String imgStyle : imgStyleList) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setThumbnailUrl(imgStyle);
                imageInfo.setBigImageUrl(imgStyle);
                imageInfo.setAnnotation(true);
                imageInfo.setAppend(false);
                imageInfo.setType("S01");
                imageInfo.setName(studentName);
                imageInfo.setIconUrl(icon);
                imageInfo.setStudentAccountID(appraiseListInfoBean.getAppraiseAccountNo() + "");
                initialDatas.add(imageInfo);
            }

        }

        // Preview list: the body images again, now carrying time, post id, full answer HTML and
        // append id "0", followed by every image in every appended content with its own append id
        // and author account.
        ArrayList<ImageInfo> imageInfos = new ArrayList<>();
        List<String> imgStyleList1 = HtmlStyle.getImg(appraiseListInfoBean.getAppraiseContent());
        if (imgStyleList1 != null) {
            for (String content : imgStyleList1) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setThumbnailUrl(content);
                imageInfo.setBigImageUrl(content);
                imageInfo.setAnnotation(true);
                imageInfo.setAppend(false);
                imageInfo.setType("S01");
                imageInfo.setTime(appraiseListInfoBean.getAppraiseDate());
                imageInfo.setName(studentName);
                imageInfo.setIconUrl(icon);
                imageInfo.setAppendId("0");
                imageInfo.setAppraiseId(appraiseListInfoBean.getAppraiseId() + "");
                imageInfo.setAnswer(appraiseListInfoBean.getAppraiseContent());
                imageInfo.setStudentAccountID(appraiseListInfoBean.getAppraiseAccountNo() + "");

                imageInfos.add(imageInfo);
            }
        }

        // The loop calls getPubAppendContentInfoList().size() directly, so it expects a non-null
        // list here.
        for (int i = 0; i < appraiseListInfoBean.getPubAppendContentInfoList().size(); i++) {
            List<String> imgAppendStyleList = HtmlStyle.getImg(appraiseListInfoBean.getPubAppendContentInfoList().get(i).getAppendContent());
            if (imgAppendStyleList != null) {
                for (String content : imgAppendStyleList) {
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.setThumbnailUrl(content);
                    imageInfo.setBigImageUrl(content);
                    imageInfo.setAnnotation(true);
                    imageInfo.setAppend(true);
                    imageInfo.setType("S01");
                    imageInfo.setTime(appraiseListInfoBean.getAppraiseDate());
                    imageInfo.setName(studentName);
                    imageInfo.setIconUrl(icon);
                    imageInfo.setAppendId(appraiseListInfoBean.getPubAppendContentInfoList().get(i).getAppendId() + "");
                    imageInfo.setAppraiseId(appraiseListInfoBean.getAppraiseId() + "");
                    imageInfo.setAnswer(appraiseListInfoBean.getPubAppendContentInfoList().get(i).getAppendContent());
                    imageInfo.setStudentAccountID(appraiseListInfoBean.getPubAppendContentInfoList().get(i).getAppraiseAccountNo() + "");

                    imageInfos.add(imageInfo);
                }
            }
        }

        // initialDatas holds only body images, so the grid is shown only when the post body itself
        // has images. Images found only in appended content do not show the grid.
        if (initialDatas.size() > 0 && imageInfos.size() > 0) {
            // Role "A02" outside listening mode gets the discussion adapter. Role "A03" or
            // listening mode gets the normal adapter. Any other role leaves the grid visible with
            // no new adapter.
            if (CommonDatas.getRoleType().equals("A02") && !Constants.isListeningInfo) {
//学生逻辑
                headview_activity_discuss_comment_ngv.setAdapter(new DiscussNineGridViewClickAdapter(this, initialDatas, imageInfos, pages, mTaskId));
            } else if (CommonDatas.getRoleType().equals("A03") || Constants.isListeningInfo) {
//老师逻辑
                headview_activity_discuss_comment_ngv.setAdapter(new NomalNineGridViewClickAdapter(this, initialDatas, imageInfos, pages, mTaskId));
            }
        } else {
            headview_activity_discuss_comment_ngv.setVisibility(View.GONE);
        }

        //去掉文本img
        String replaceMsg = replaceImg(appraiseListInfoBean.getAppraiseContent());

        //音乐
        if (replaceMsg.contains("audio/mp3")) {//说明有音频
            Document doc;//解析文档
            String audioUrl = "";
            try {
                doc = Jsoup.parse(replaceMsg);
                Elements audioElements = doc.select("audio");
                Log.e("mytag", audioElements.select("audio").attr("src"));
                audioUrl = audioElements.select("audio").attr("src");
            } catch (Exception e) {
                LogUtils.file(LOG_TAG + "initHeadView() select mp3 Elements Error:" + e.getMessage());
            }

            // The icon is shown whenever the image-stripped body contains the text "audio/mp3".
            // The URL extracted above is not used to decide this.
            headview_activity_discuss_comment_iv_audio.setVisibility(View.VISIBLE);
        } else {
            headview_activity_discuss_comment_iv_audio.setVisibility(View.GONE);
        }
        // The handler re-reads the bean when clicked rather than capturing the URL now, so after
        // getAppraise swaps in a fresh bean the click plays the fresh audio.
        headview_activity_discuss_comment_iv_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String replaceMsg = replaceImg(appraiseListInfoBean.getAppraiseContent());
                //音乐
                if (replaceMsg.contains("audio/mp3")) {//说明有音频
                    Document doc;//解析文档
                    String audioUrl = "";
                    try {
                        doc = Jsoup.parse(replaceMsg);
                        Elements audioElements = doc.select("audio");
                        Log.e("mytag", audioElements.select("audio").attr("src"));
                        audioUrl = audioElements.select("audio").attr("src");

                        // Elements.attr returns the src of the first audio element that has one.
                        // An empty string is passed when none has it.
                        Intent intent = new Intent(CommentActivity.this, MusicPlayActivity.class);
                        intent.putExtra("musicUrl", audioUrl);
                        // NEW_TASK is set on the player Intent. Any exception while parsing or
                        // starting is only logged.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        startActivity(intent);

                    } catch (Exception e) {
                        LogUtils.file(LOG_TAG + "initHeadView() click mp3 audio Error:" + e.getMessage());
                    }
                }
            }
        });
        //视频
        Document doc = Jsoup.parse(replaceMsg);
        // Both an opening "<video" and a closing "</video>" must appear. The player is shown with
        // the first video src, otherwise it is hidden.
        if (replaceMsg.contains("<video") && replaceMsg.contains("</video>")) {//说明有视频
            String videoUrl = "";
            try {
                Elements videoElements = doc.select("video");
                Log.e("mytag", videoElements.select("video").attr("src"));
                headview_activity_discuss_comment_video_player.setVisibility(View.VISIBLE);
                videoUrl = videoElements.select("video").attr("src");
                // setUp receives the first video src with an empty title. Any exception here is
                // logged and leaves the player visible.
                headview_activity_discuss_comment_video_player.setUp(videoUrl, 1, "");
                headview_activity_discuss_comment_video_player.thumbImageView.setImageDrawable(getDrawable(R.mipmap.iv_mp4));
                // These are static fields of the player class, so the values set here apply to
                // every player in the app, not only this header.
                JZVideoPlayerStandard.FULLSCREEN_ORIENTATION = 0; //0 横向 1竖向
                JZVideoPlayerStandard.NORMAL_ORIENTATION = 0;
            } catch (Exception e) {
                LogUtils.file(LOG_TAG + "initHeadView() select video Elements Error:" + e.getMessage());
            }

        } else {
            headview_activity_discuss_comment_video_player.setVisibility(View.GONE);
        }
        //老师批注
        String[] split = replaceMsg.split("<br>老师批注：");
        StringBuffer sb = new StringBuffer();
        // The marker "<br>老师批注：" splits the body. For example, "hi<br>老师批注：ok" gives ["hi","ok"]:
        // "hi" goes to the content view and "<br>老师批注：ok" to the annotation view. Java's split
        // drops trailing empties, so "hi<br>老师批注：" gives ["hi"] and falls to the else branch.
        if (split != null && split.length > 1) {
            headview_activity_discuss_comment_tv_pizhu_content.setVisibility(View.VISIBLE);
            for (int i = 0; i < split.length; i++) {
                if (i == 0) {
                    if (split[0].isEmpty()) {
                        headview_activity_discuss_comment_tv_content.setVisibility(View.GONE);
                    } else {
                        headview_activity_discuss_comment_tv_content.setVisibility(View.VISIBLE);
                        // In this branch video and audio tags are not removed. Only the literal
                        // words 音频 and 视频 are stripped, and RichText renders with images disabled.
                        RichText.fromHtml(split[0].replace("音频", "").replace("视频", "")).noImage(true).into(headview_activity_discuss_comment_tv_content);
                    }

                } else {
                    // The marker is added back before each later part, so every annotation keeps
                    // its own heading when joined.
                    sb.append("<br>老师批注：" + split[i]);
                }
            }
            RichText.fromHtml(sb.toString()).noImage(true).into(headview_activity_discuss_comment_tv_pizhu_content);
        } else {

            // With no annotation, the video and audio tags are removed from the parsed document
            // before rendering. Note that doc.toString() yields a full html/body document rather
            // than the original fragment.
            Elements videos = doc.getElementsByTag("video");
            Elements audios = doc.getElementsByTag("audio");
            videos.remove();
            audios.remove();
            String html = doc.toString();
            RichText.fromHtml(html.replace("音频", "").replace("视频", "")).noImage(true).into(headview_activity_discuss_comment_tv_content);
            headview_activity_discuss_comment_tv_pizhu_content.setVisibility(View.GONE);
        }
        //追加
        if (EmptyUtils.isNotEmpty(appraiseListInfoBean.getPubAppendContentInfoList())) {
            // The appended-content list is built only when appends exist. Otherwise the nested
            // RecyclerView keeps whatever adapter it had.
            headview_activity_discuss_comment_rv.setLayoutManager(new LinearLayoutManager(this));
            List<GetAppraiseResponse.DataBean.AppraiseListInfoBean> dataBeanList = new ArrayList<>();
            dataBeanList.add(appraiseListInfoBean);

            // The adapter receives the append list, the current reply page index and the task id,
            // then the full preview image list, so previews can move across body and append
            // images.
            DiscussAppendContentAdapter discussAppendContentAdapter2 = new DiscussAppendContentAdapter(appraiseListInfoBean.getPubAppendContentInfoList(), this,mIndex,mTaskId);
            headview_activity_discuss_comment_rv.setAdapter(discussAppendContentAdapter2);
            discussAppendContentAdapter2.setImageInfos(imageInfos);
        }
        // "1" shows the pin and "0" hides it. Any other value leaves the marker's visibility
        // unchanged. The highlight marker below follows the same rule.
        if (appraiseListInfoBean.getTopFlag().equals("1")) {
            headview_activity_discuss_comment_iv_disuss_stick.setVisibility(View.VISIBLE);
        } else if (appraiseListInfoBean.getTopFlag().equals("0")) {
            headview_activity_discuss_comment_iv_disuss_stick.setVisibility(View.GONE);
        }
        if (appraiseListInfoBean.getEssFlag().equals("1")) {
            headview_activity_discuss_comment_iv_disuss_jinghua.setVisibility(View.VISIBLE);
        } else if (appraiseListInfoBean.getEssFlag().equals("0")) {
            headview_activity_discuss_comment_iv_disuss_jinghua.setVisibility(View.GONE);
        }

        // The badge depends on taskScore. null or "" hides both badges, "5" shows "+5" in the plus
        // badge, "-2" shows "-2" in the reduce badge, and "0" hides both.
        if (appraiseListInfoBean.getTaskScore() != null) {
            if (appraiseListInfoBean.getTaskScore().equals("")) {
                headview_activity_discuss_comment_tv_disuss_plus.setVisibility(View.GONE);
                headview_activity_discuss_comment_tv_disuss_reduce.setVisibility(View.GONE);
            } else if (Integer.parseInt(appraiseListInfoBean.getTaskScore()) > 0) {
                headview_activity_discuss_comment_tv_disuss_plus.setText("+" + appraiseListInfoBean.getTaskScore());
                headview_activity_discuss_comment_tv_disuss_plus.setVisibility(View.VISIBLE);
                headview_activity_discuss_comment_tv_disuss_reduce.setVisibility(View.GONE);
            } else if (Integer.parseInt(appraiseListInfoBean.getTaskScore()) < 0) {
                headview_activity_discuss_comment_tv_disuss_reduce.setText(appraiseListInfoBean.getTaskScore());
                headview_activity_discuss_comment_tv_disuss_plus.setVisibility(View.GONE);
                headview_activity_discuss_comment_tv_disuss_reduce.setVisibility(View.VISIBLE);
            } else if (Integer.parseInt(appraiseListInfoBean.getTaskScore()) == 0) {
                headview_activity_discuss_comment_tv_disuss_reduce.setText(appraiseListInfoBean.getTaskScore());
                headview_activity_discuss_comment_tv_disuss_plus.setVisibility(View.GONE);
                headview_activity_discuss_comment_tv_disuss_reduce.setVisibility(View.GONE);
            }
        } else {
            headview_activity_discuss_comment_tv_disuss_plus.setVisibility(View.GONE);
            headview_activity_discuss_comment_tv_disuss_reduce.setVisibility(View.GONE);
        }

    }

    /**
     * Inflates the header layout, with no parent, and caches its child views in fields so setData
     * and getPraise can update them later.
     */
    private void initHeadView() {
        headView = LayoutInflater.from(this).inflate(R.layout.headview_activity_discuss_comments, null);
        headview_activity_discuss_comment_iv_head = (ImageView) headView.findViewById(R.id.headview_activity_discuss_comment_iv_head);
        headview_activity_discuss_comment_tv_name = (TextView) headView.findViewById(R.id.headview_activity_discuss_comment_tv_name);
        headview_activity_discuss_comment_tv_disuss_plus = (TextView) headView.findViewById(R.id.headview_activity_discuss_comment_tv_disuss_plus);
        headview_activity_discuss_comment_tv_disuss_reduce = (TextView) headView.findViewById(R.id.headview_activity_discuss_comment_tv_disuss_reduce);
        headview_activity_discuss_comment_iv_disuss_stick = (ImageView) headView.findViewById(R.id.headview_activity_discuss_comment_iv_disuss_stick);
        headview_activity_discuss_comment_iv_disuss_jinghua = (ImageView) headView.findViewById(R.id.headview_activity_discuss_comment_iv_disuss_jinghua);
        headview_activity_discuss_comment_tv_time = (TextView) headView.findViewById(R.id.headview_activity_discuss_comment_tv_time);
        headview_activity_discuss_comment_tv_content = (TextView) headView.findViewById(R.id.headview_activity_discuss_comment_tv_content);
        headview_activity_discuss_comment_tv_pizhu_content = (TextView) headView.findViewById(R.id.headview_activity_discuss_comment_tv_pizhu_content);
        headview_activity_discuss_comment_ngv = (NineGridView) headView.findViewById(R.id.headview_activity_discuss_comment_ngv);
        headview_activity_discuss_comment_video_player = (JZVideoPlayerStandard) headView.findViewById(R.id.headview_activity_discuss_comment_video_player);
        headview_activity_discuss_comment_iv_audio = (ImageView) headView.findViewById(R.id.headview_activity_discuss_comment_iv_audio);
        headview_activity_discuss_comment_rv = (RecyclerView) headView.findViewById(R.id.headview_activity_discuss_comment_rv);
        item_preview_discuss_detail_likesview = (AllLikesView) headView.findViewById(R.id.item_preview_discuss_detail_likesview);
        // The reply count comes from the Intent bean, since getAppraise has not returned yet. Each
        // successful reply updates this title.
        headview_activity_discuss_comment_title.setText(appraiseListInfoBean.getReplyCount() + "条评论");
        // The header back button, not the hardware back key, goes to onClick.
        headview_activity_discuss_comment_back.setOnClickListener(this);
    }

    /**
     * Loads the post's likes with type "P01" and builds likeList from the matching class student
     * names followed by the matching teacher names. It reads classTeacherInfo, so it must run
     * after the teacher list is set.
     */
    public void getPraise() {
        String account;
        if (Constants.isListeningInfo) {
            account = CommonDatas.getListeningAccount();
        } else {
            account = CommonDatas.getAccountId();
        }
        // Listening mode queries with the listening account. Otherwise it uses the logged-in
        // account.
        new ApiGetPraise().GetPraise(account, school, "P01", appraiseid + "", new ApiCallback<GetPraiseResponse>() {
            @Override
            public void onSuccess(GetPraiseResponse model) {
                // An empty like list does nothing here, so the likes view keeps its layout
                // visibility and likeList keeps its previous value.
                if (model.getData().get(0).getPraiseListInfo() == null || model.getData().get(0).getPraiseListInfo().size() == 0) {

                } else {
                    ArrayList<String> classTeacher = new ArrayList<>();
                    likeList = new ArrayList<>();
                    List<GetPraiseResponse.DataBean.PraiseListInfoBean> praiseListInfoBeans = model.getData().get(0).getPraiseListInfo();
                    // Each praise is matched against every class student by account. A student who
                    // appears twice in the praise list is listed twice.
                    for (int i = 0; i < praiseListInfoBeans.size(); i++) {
                        List<GetClassStuResponse.DataBean.ClassStudentBean> classStudent = StoredDatas.getClassStudent();
                        for (int j = 0; j < classStudent.size(); j++) {
                            if (praiseListInfoBeans.get(i).getAccountNo() == classStudent.get(j).getAccountNo()) {
                                likeList.add(classStudent.get(j).getStudentName());
                            }
                        }
                        if (EmptyUtils.isNotEmpty(classTeacherInfo)) {
                            for (int k = 0; k < classTeacherInfo.size(); k++) {
                                if (praiseListInfoBeans.get(i).getAccountNo() == classTeacherInfo.get(k).getAccountNo()) {
                                    // A teacher counts only when their subject type equals the
                                    // current user's subject type. Teacher names are then
                                    // collapsed with getSingle.
                                    if (CommonDatas.getSubjectType().equals(classTeacherInfo.get(k).getSubjectType())) {
                                        classTeacher.add(classTeacherInfo.get(k).getTeacherName());
                                    }
                                }
                            }
                        }
                    }
                    // Teachers are appended after all students. For example, praises from S1, T1
                    // and T1 give [S1's name, T1's name].
                    if (EmptyUtils.isNotEmpty(classTeacher)) {
                        likeList.addAll(getSingle(classTeacher));
                    }

                    // The view is shown only when at least one praise matched a known student or
                    // teacher.
                    if (EmptyUtils.isNotEmpty(likeList)) {
                        item_preview_discuss_detail_likesview.setVisibility(View.VISIBLE);
                        item_preview_discuss_detail_likesview.setList(likeList);
                        item_preview_discuss_detail_likesview.notifyDataSetChanged();
                    } else {
                        item_preview_discuss_detail_likesview.setVisibility(View.GONE);
                    }

                }

            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Returns a new list of the input's items in first-seen order, using equals and a linear
     * search per item. For example, ["a","b","a"] becomes ["a","b"], and an empty list returns
     * empty.
     */
    public static ArrayList getSingle(ArrayList list) {
        ArrayList result = new ArrayList();
        for (Object object : list) {
            if (!result.contains(object)) {
                result.add(object);
            }
        }
        return result;
    }

    /**
     * Fetches the class teachers for role "A03", stores them in the field and the adapter, then
     * reloads likes and replies from page 1.
     */
    private void getTeacher(String params) {
        new ApiSelectTeacher().getTeacher(params, new ApiCallback<SelectTeacherResponse>() {
            @Override
            public void onSuccess(SelectTeacherResponse model) {
                // Only the first data element's teacher list is used.
                classTeacherInfo = model.getData().get(0).getClassTeacherInfo();
                mAdapter.setTeacherList(model.getData().get(0).getClassTeacherInfo());
                LogUtils.file(LOG_TAG + "onCreateView() set Adapter TeacherInfo is:" + model.getData().get(0).getClassTeacherInfo());
                // The page resets before initData so the response replaces the reply list instead
                // of appending to it.
                mIndex = 1;
                getPraise();
                initData();
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }

            @Override
            public void onFailure() {
                showToast("网络错误，请重新登录！");
            }
        });
    }

    /**
     * Fetches reply page mIndex, 20 per page, for appraiseid. Page 1 replaces the adapter data and
     * later pages append.
     */
    private void initData() {
        String account;
        if (Constants.isListeningInfo) {
            account = CommonDatas.getListeningAccount();
        } else {
            account = CommonDatas.getAccountId();
        }
        // Listening mode queries with the listening account. Otherwise it uses the logged-in
        // account.
        new ApiGetReply().ApiGetReplyInfo(account, school, appraiseid + "", classId, mIndex + "", "20",
                new ApiCallback<GetReplyResponse>() {
                    @Override
                    public void onSuccess(GetReplyResponse model) {
                        // mIndex is read when the response arrives, not when the request was sent,
                        // so a reset to 1 in between makes the result replace the list.
                        if (mIndex == 1) {
                            mAdapter.setNewData(model.getData().get(0).getReplyListInfo());
                        } else {
                            mAdapter.addData(model.getData().get(0).getReplyListInfo());
                        }
                        // An empty page ends load-more for good. Any non-empty page, even one
                        // shorter than 20, allows another request.
                        if (model.getData().get(0).getReplyListInfo().size() == 0) {
                            mAdapter.loadMoreEnd(true);
                        } else {
                            mAdapter.loadMoreComplete();
                        }

                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtils.showShortToast(msg);
                        if (mIndex > 1) {
                            mIndex--;
                            mAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (mIndex > 1) {
                            mIndex--;
                            mAdapter.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * Tapping the list flips the keyboard state, and the send button validates the input and posts
     * a reply.
     */
    @OnClick({R.id.rv, R.id.tv_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // toggleSoftInput only runs when the input method reports it is active.
            case R.id.rv:
                InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm2.isActive()) {
                    imm2.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            case R.id.tv_send:
//回复
                if (mEtContent.getText().toString().trim().isEmpty()) {
                    ToastUtils.showShortToast("回复内容不能为空！！");
                } else {
                    // Whitespace-only text is rejected before this point. notComment picks between
                    // replying to a tapped reply (addReply) and replying to the post.
                    if (notComment) {
                        // The reply goes out only when EmptyUtils accepts the tapped reply's post
                        // id. Otherwise pressing send does nothing.
                        if (EmptyUtils.isNotEmpty(mAppraiseId)) {
                            addReply(mAppraiseId, mEtContent.getText().toString());
                        }

                    } else {
                        // Top-level reply on appraiseid. The current account is passed twice, and
                        // parentReplyId is 0 here, since leaving the reply target resets it.
                        new ApiAddReply().addReply(appraiseid + "", CommonDatas.getAccountId(), CommonDatas.getRoleType(), school, mEtContent.getText().toString(), parentReplyId + "", CommonDatas.getAccountId(),
                                new ApiCallback<BaseResponse>() {
                                    @Override
                                    public void onSuccess(BaseResponse model) {
                                        ToastUtils.showShortToast("回复成功！！");
                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        if (imm.isActive()) {
                                            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                                        }
                                        // The reply is added to the bean locally so the caller
                                        // sees it when the bean is posted back on exit. The
                                        // visible list is refreshed from the server below.
                                        GetReplyResponse.DataBean.ReplyListInfoBean replyListInfoBean = new GetReplyResponse.DataBean.ReplyListInfoBean();
                                        replyListInfoBean.setParentReplyId(parentReplyId);
                                        replyListInfoBean.setReplyAccount(Integer.parseInt(CommonDatas.getAccountId()));
                                        // The content is read from the input before the next lines
                                        // clear it. Doing this after setText("") would store an
                                        // empty reply.
                                        replyListInfoBean.setReplyContent(mEtContent.getText().toString());
                                        appraiseListInfoBean.setReplyCount(appraiseListInfoBean.getReplyCount() + 1);
                                        headview_activity_discuss_comment_title.setText(appraiseListInfoBean.getReplyCount() + "条评论");
                                        // Inserted at index 0, so the newest reply comes first; a
                                        // post with no reply list yet gets a new one.
                                        if (appraiseListInfoBean.getReplyList() == null) {
                                            appraiseListInfoBean.setReplyList(new ArrayList<GetReplyResponse.DataBean.ReplyListInfoBean>());
                                        }
                                        appraiseListInfoBean.getReplyList().add(0, replyListInfoBean);
                                        mEtContent.setText("");
                                        mEtContent.clearFocus();
                                        // Role "A03" refreshes through getTeacher, which also
                                        // reloads likes and replies from page 1. Role "A02" only
                                        // reloads replies from page 1.
                                        if (CommonDatas.getRoleType().equals("A03")) {

                                            JSONObject jsonObject = new JSONObject();
                                            try {
                                                jsonObject.put("interUser", "INTER_USER_PLACEHOLDER");
                                                jsonObject.put("interPwd", InterfaceParameters.interPwd);
                                                jsonObject.put("accountNo", CommonDatas.getAccountId());
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                LogUtils.file(LOG_TAG + "onViewClicked() getTeacher  Error:" + e.getMessage());
                                            }
                                            getTeacher(jsonObject.toString());
                                        } else if (CommonDatas.getRoleType().equals("A02")) {
                                            mIndex = 1;
                                            initData();
                                        }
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

                }
                break;
        }
    }

    /**
     * Sends a reply on the post of a tapped reply. On success it records the reply on the shown
     * bean locally, hides the input bar and reloads as onViewClicked does.
     */
    private void addReply(int mAppraiseId, String content) {
        new ApiAddReply().addReply(mAppraiseId + "", CommonDatas.getAccountId(), CommonDatas.getRoleType(), school, content, parentReplyId + "", CommonDatas.getAccountId(),
                new ApiCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse model) {
                        ToastUtils.showShortToast("回复成功！！");
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        GetReplyResponse.DataBean.ReplyListInfoBean replyListInfoBean = new GetReplyResponse.DataBean.ReplyListInfoBean();
                        // The local copy stores parent id 0, even though parentReplyId is what the
                        // request sent.
                        replyListInfoBean.setParentReplyId(0);
                        replyListInfoBean.setReplyAccount(Integer.parseInt(CommonDatas.getAccountId()));
                        replyListInfoBean.setReplyContent(content);
                        appraiseListInfoBean.setReplyCount(appraiseListInfoBean.getReplyCount() + 1);
                        headview_activity_discuss_comment_title.setText(appraiseListInfoBean.getReplyCount() + "条评论");
                        if (appraiseListInfoBean.getReplyList() == null) {
                            appraiseListInfoBean.setReplyList(new ArrayList<GetReplyResponse.DataBean.ReplyListInfoBean>());
                        }
                        appraiseListInfoBean.getReplyList().add(0, replyListInfoBean);
                        mEtContent.setText("");
                        mEtContent.clearFocus();
                        // Hiding the bar ends the reply-to-reply flow. For role "A02" it stays
                        // hidden until another reply tap shows it again.
                        mLlComment.setVisibility(View.GONE);
                        if (CommonDatas.getRoleType().equals("A03")) {

                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("interUser", "INTER_USER_PLACEHOLDER");
                                jsonObject.put("interPwd", InterfaceParameters.interPwd);
                                jsonObject.put("accountNo", CommonDatas.getAccountId());
                            } catch (JSONException e) {
                                e.printStackTrace();
                                LogUtils.file(LOG_TAG + "addReply() getTeacher  Error:" + e.getMessage());
                            }
                            getTeacher(jsonObject.toString());
                        } else if (CommonDatas.getRoleType().equals("A02")) {
                            mIndex = 1;
                            initData();
                        }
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
     * The hardware back key posts two EventBus messages, then finishes. Returning true stops the
     * default back handling from also running.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // First message: code 2308 with no payload.
            EventBusMsg msg = new EventBusMsg(2308, null);
            EventBus.getDefault().post(msg);
            // Second message: what is mPosition and the payload is the possibly updated bean. The
            // header back button posts only this message.
            EventBusMsg eventBusMsg = new EventBusMsg(mPosition, appraiseListInfoBean);
            EventBus.getDefault().post(eventBusMsg);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Removes each self-closing img tag matched by the pattern, by replacing every occurrence of
     * the matched text. For example, "a<img src=x />b" becomes "ab". A tag not ending in "/>",
     * such as "<img src=x>", is kept.
     */
    private String replaceImg(String html) {
        // Passing null html would throw here. Callers pass the post content straight in.
        Matcher m_image = Pattern.compile("<img\\s[^>]+/>").matcher(html);
        while (m_image.find()) {
            html = html.replace(m_image.group(), "");
        }
        return html;
    }

    /**
     * Handles the header back button: posts the position and bean, then finishes, without the 2308
     * message the hardware back key sends.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.headview_activity_discuss_comment_back:
                EventBusMsg eventBusMsg = new EventBusMsg(mPosition, appraiseListInfoBean);
                EventBus.getDefault().post(eventBusMsg);
                finish();
                break;
        }

    }


    /**
     * Returns true when the focused view is the reply input and the touch falls outside its window
     * bounds. Before returning true it also clears the hint and resets notComment, so the next
     * send targets the post itself.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof ContainsEmojiEditText)) {
            if (v.getId() == R.id.et_content) {
                int[] l = {0, 0};
                v.getLocationInWindow(l);
                // The bounds come from getLocationInWindow. For example, left 100 and width 200
                // give right 300.
                int left = l[0], top = l[1], bottom = top + v.getHeight(),
                        right = left + v.getWidth();
                if (event.getX() > left && event.getX() < right
                        && event.getY() > top && event.getY() < bottom) {
                    // 点击的是输入框区域，保留点击EditText的事件
                    return false;
                } else {
                    // The check uses strict comparisons, so a touch exactly on an edge, such as x
                    // 300 in the example above, counts as outside and clears the reply target.
                    mEtContent.setHint("");
                    notComment = false;
                    parentReplyId = 0;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * On each ACTION_DOWN it first hides the keyboard if the touch is outside the focused reply
     * input, then dispatches as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Only the down event is checked, so one gesture hides the keyboard at most once.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            // The down event still reaches its target after the keyboard is hidden, so the tapped
            // view also handles the touch.
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // Other events go to the window first and fall back to the activity's onTouchEvent when
        // nothing consumes them.
        return onTouchEvent(ev);

    }

    /**
     * Releases every JZ video player when the activity pauses, so video playback stops when this
     * screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        JZVideoPlayerStandard.releaseAllVideos();

    }

    /**
     * Runs on the main thread. Message 5006 reloads the post, its scores and the whole header
     * through getAppraise.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusMsg msg) {
        if (msg.what == 5006) {
            getAppraise();
        }
    }

    /**
     * Unregisters from EventBus, undoing the registration in onCreate, so the destroyed activity
     * no longer receives messages.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}

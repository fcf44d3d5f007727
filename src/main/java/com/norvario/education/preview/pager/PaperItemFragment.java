/*
 * Shows one exam question, or one sub-question of a question group, and hosts the answer controls
 * for it. initView reads the arguments and wraps the scroll view in a LoadSir service. It then
 * either shows the empty-paper callback, or adds a content item to the top container plus an
 * answer item whose type getBindPaperType derives from the answer type and the auto-scoring flag.
 * Items are stored in paperItemMap under their own paper type. Upload callbacks from the
 * presenter, album results and images from the formula keyboard or whiteboard go to the item found
 * by recomputing getBindPaperType, as MediaAction codes with a Bundle. Items call back through
 * onAction to open the album, whiteboard, formula keyboard or image viewer.
 */
package com.norvario.education.preview.pager;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.tianshaokai.mathkeyboard.KeyboardFragment;
import com.cynorel.whiteboardlib.bean.SketchData;
import com.cynorel.whiteboardlib.fragment.WhiteBoardFragment;
import com.norvario.education.R;
import com.norvario.education.callback.EmptyPaperCallback;
import com.norvario.education.entity.AudioBean;
import com.norvario.education.entity.PreviewDiscussPictureMsg;
import com.norvario.education.entity.Result;
import com.norvario.education.entity.SectionExam;
import com.norvario.education.entity.StudentAnswerEvent;
import com.norvario.education.entity.TestPaperExamGroup;
import com.norvario.education.mvp.BaseMVPFragment;
import com.norvario.education.preview.pager.base.BindPaperItem;
import com.norvario.education.preview.pager.base.PaperItem;
import com.norvario.education.preview.pager.presenter.PaperItemContact;
import com.norvario.education.preview.pager.presenter.PaperItemPresenter;
import com.norvario.education.preview.study.PreviewStudyAnswerPaperActivity;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.FileUtils;
import com.norvario.education.utils.FragmentUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.view.CollectDialog;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class PaperItemFragment extends BaseMVPFragment<PaperItemPresenter> implements PaperItem.OnPaperListener,PaperItemContact.View {

    /**
     * Argument keys written by newInstance and read back in initView; both sides must use the same
     * key for each value.
     */
    private static final String EXAM_BEAN = "examBean";
    private static final String EXAM_RESULT = "examResult";
    private static final String KEY_POSITION = "POSITION";
    private static final String KEY_SUB_POSITION = "SUB_POSITION";
    @BindView(R.id.ll_paper_container)
    LinearLayout llPaperContainer;
    @BindView(R.id.ll_bottom_container)
    LinearLayout llBottomContainer;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    private MediaPlayer mediaPlayer;

    private static final String TAG = "imageTest";
    private static final int TAKE_PHOTO_REQUEST_CODE = 201;
    /**
     * Cap on pictures for one answer; the album picker may add only this number minus the count
     * the item already holds.
     */
    private static final int PICTURE_AVIABLE_ADD_NUMBER = 9;
    private Result singleResult;
    /**
     * Question bean from the arguments; getStudentAnswer, getKnowledgePointId and the exam group
     * getters read it, while getAnswerType and getAutoScoring read the result's own bean instead.
     */
    private SectionExam mSectionExamListBean;//外面的bean

    /**
     * -1 means the question is not part of a group; a value of 0 or more indexes the group list in
     * mSectionExamListBean.
     */
    private int mSubPos = -1;

    private WhiteBoardFragment whiteBoardFragment;

    /**
     * Absolute path of the last image exported from the whiteboard.
     */
    private String whiteBroadPath = "";

    /**
     * Bound items keyed by the PaperType each reports; putting a second item of the same type
     * replaces the first.
     */
    private Map<PaperItem.PaperType,PaperItem> paperItemMap = new HashMap<>();

    /**
     * Request code for the original-image viewer started in onAction; onActivityResult passes its
     * result only to super.
     */
    private int REQUEST_CODE_MAIN = 1001;

    @BindView(R.id.nsv_content)
    NestedScrollView nsvContent;
    private LoadService loadService;



    private static final int KEY_TAKE_PHOTO = 12345;

    private int mPosition;

    /**
     * Stores the question, its result and both positions as fragment arguments so initView can
     * read them back; a subPos of -1 marks a standalone question.
     */
    public static PaperItemFragment newInstance(SectionExam para, Result result, int position, int subPos){
        PaperItemFragment detailFragment = new PaperItemFragment();
        Bundle bundle=new Bundle();
        bundle.putSerializable(EXAM_BEAN,para);
        bundle.putSerializable(EXAM_RESULT,result);
        bundle.putInt(KEY_POSITION,position);
        bundle.putInt(KEY_SUB_POSITION,subPos);
        detailFragment.setArguments(bundle);
        return detailFragment;

    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_paper_item_layout;
    }

    @Override
    public void initView(View view) {

        if (getArguments() != null) {
            mSectionExamListBean = (SectionExam) getArguments().getSerializable(EXAM_BEAN);
            mPosition = getArguments().getInt(KEY_POSITION);
            mSubPos = getArguments().getInt(KEY_SUB_POSITION);
            singleResult = (Result) getArguments().getSerializable(EXAM_RESULT);
        }

        // Registering the scroll view lets the code switch it between the empty-paper callback and
        // the real content.
        loadService = LoadSir.getDefault().register(nsvContent);

        // For an empty paper no items are added, so paperItemMap stays empty and every later
        // lookup in it returns null.
        if(checkPaperIsEmpty()){
            loadService.showCallback(EmptyPaperCallback.class);
            return;
        }else{
            loadService.showSuccess();;
        }

        // The content item is added first so it sits above a multimedia answer item in the same
        // container.
        addPaperContentItem();

        //根据题目类型 展示item
        addPaperTestItem();

    }

    /**
     * 复杂试题
     */
    private void addPaperTestItem(){
        // The type cannot be UNKNOWN here, since initView has already returned for an empty paper.
        PaperItem.PaperType paperType = getBindPaperType();
        BindPaperItem paperItem = paperType.newInstance();
        paperItem.setOnPaperListener(this);

        // Multimedia answers follow the content in the top container; choice and text answers go
        // to the bottom container.
        if(paperType == PaperItem.PaperType.MULTI_MEDIA){
            addPaperItemInternal(paperItem,llPaperContainer);
        }else{
            addPaperItemInternal(paperItem,llBottomContainer);
        }

        // initializePaperData runs only after the item's view is attached and the item is
        // registered.
        paperItem.initializePaperData(singleResult);

    }

    private void addPaperItemInternal(BindPaperItem paperItem, ViewGroup parent ){
        View itemView = paperItem.getLayoutView(getActivity(),parent);
        try {
            parent.addView(itemView);
        }catch (Exception e){
            e.printStackTrace();
        }
        paperItemMap.put(paperItem.getPaperType(),paperItem);
        paperItem.setBindView(true);
    }

    private void addPaperContentItem(){
        BindPaperItem paperItem = new PaperContentItem();
        paperItem.setOnPaperListener(this);
        addPaperItemInternal(paperItem,llPaperContainer);

        paperItem.initializePaperData(singleResult);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected PaperItemPresenter createPresenter() {
        return new PaperItemPresenter(this);
    }

    /**
     * Returns null when no item of the current type is registered, for example for an empty paper
     * whose type is UNKNOWN.
     */
    private BindPaperItem getPaperItem(){
        PaperItem.PaperType paperType = getBindPaperType();
        if(paperType != null){
            return (BindPaperItem) paperItemMap.get(paperType);
        }

        return null;
    }


    @Override
    public void onUpdateAdapter(final int position, final String path) {
        // The item is touched only on the UI thread; the uploaded path and index travel under the
        // keys "url" and "id".
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PaperItem paperItem = paperItemMap.get(getBindPaperType());
                Bundle args = new Bundle();
                args.putString("url",path);
                args.putInt("id",position);
                if(paperItem != null){
                    paperItem.handlePaperData(PaperItem.MediaAction.ACTION_TYPE_UPLOAD_SUCCESS,args);
                }

            }
        });
    }

    @Override
    public void onUpdateAudioAdapter(List<AudioBean> dataList) {

    }

    @Override
    public void cleanPic(){
        // Event 2305 is posted every time, with empty strings for this position and sub-position;
        // 2304 and 2307 follow only when the result has no answer text left.
        EventBus.getDefault().post(new StudentAnswerEvent(2305, mPosition, mSubPos, "", ""));//刷新数据

        if(StringUtil.isEmpty(singleResult.getAnswer())){
            EventBus.getDefault().post(new StudentAnswerEvent(2304,mPosition,mSubPos,""));
            EventBus.getDefault().post(new StudentAnswerEvent(2307,mPosition,mSubPos,""));
        }
    }

    @Override
    public void cleanAudio() {

    }

    /**
     * 获取题目类型
     */
    private PaperItem.PaperType getBindPaperType(){
        // Example: an empty paper yields UNKNOWN here, just as getAnswerType yields "".
        if(checkPaperIsEmpty()){
            return PaperItem.PaperType.UNKNOWN;
        }
        // MULTI_MEDIA is the fallback, so an answer type that matches none of the three checks is
        // shown as a multimedia answer.
        PaperItem.PaperType paperType = PaperItem.PaperType.MULTI_MEDIA;
        String answerType = getAnswerType();
        if (PaperItem.PaperType.SINGLE_CHOICE.equal(answerType)) {//选择题
            paperType = PaperItem.PaperType.SINGLE_CHOICE;
        } else if (PaperItem.PaperType.MULTI_TEXT.equal(answerType)) {
            String autoScoring = getAutoScoring();
            // A text answer gets the text item only when auto-scoring is "1"; with "0" or any
            // other value it falls back to MULTI_MEDIA.
            if (StringUtil.isNotEmpty(answerType)
                    && "1".equals(autoScoring)) {
                paperType = PaperItem.PaperType.MULTI_TEXT;
            } else {
                paperType = PaperItem.PaperType.MULTI_MEDIA;
            }

        }else if(PaperItem.PaperType.MULTI_MEDIA.equal(answerType)){
            paperType = PaperItem.PaperType.MULTI_MEDIA;
        }

        return paperType;
    }

    /**
     * 检查是否为空
     */
    private boolean checkPaperIsEmpty(){
        // True only when all of these hold: no result, a sub-position of 0 or more, a non-empty
        // group list, and no group exam info at that index. Example: no result, mSubPos 2 and a
        // group list of three whose third entry has empty info gives true; a standalone question
        // with mSubPos -1 is never reported empty.
        if(EmptyUtils.isEmpty(singleResult)){
            if (mSubPos>=0 && EmptyUtils.isNotEmpty(mSectionExamListBean.getTestPaperExamGroup()) && EmptyUtils.isEmpty(mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo())) {
                return true;
            }
        }

        return false;
    }


    @Override
    public void onShowTip(String message) {

    }


    @Override
    public void onSaveSuccess() {

    }

    @Override
    public void onSaveError(String message) {
        // The positive button dismisses the dialog and leaves the screen. The negative one only
        // dismisses the dialog. Neither retries the save.
        CollectDialog dialog = new CollectDialog(getActivity());
        dialog.setTitle("高分云提示")
                .setMessage(message)
                .setPositive("退出不保存")
                .setNegtive("取消")
                .setSingle(false)
                .setError(true)
                .setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        dialog.dismiss();
                        Activity activity = getActivity();
                        if (activity != null) {
                            activity.finish();
                        }
                    }

                    @Override
                    public void onNegtiveClick() {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onAudioProgress(int progress, String currentSize, String totalSize,int id) {

    }

    @Override
    public void onUpload(boolean flag) {

    }

    @Override
    public void onProgress(int progress, String currentSize, String totalSize,int id) {

    }

    @Override
    public void onAudioSingleProgress(int progress, String currentSize, String totalSize,int id) {

    }

    @Override
    public void onPicSingleProgress(final int progress, final String currentSize, final String totalSize,final int currentNumber) {

        // Progress for picture currentNumber is forwarded under id, progress, size and totalSize;
        // nothing happens when no item of the current type is bound.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BindPaperItem paperItem = getPaperItem();
                if(paperItem == null){
                    return;
                }

                Bundle args = new Bundle();
                args.putInt("id",currentNumber);
                args.putInt("progress", progress);
                args.putString("size",currentSize);
                args.putString("totalSize",totalSize);
                paperItem.handlePaperData(PaperItem.MediaAction.ACTION_TYPE_UPLOAD_PROCESS,args);
            }
        });
    }

    @Override
    public void onAudioSingleSuccess(final String path,final int currentNumber) {

    }

    @Override
    public void onAudioSingleFalure(int id) {

    }

    @Override
    public void onUpdatePicSingleSuccess(final String filePath, final int currentNumber) {

        // A finished single-picture upload sends its returned path as "url" and its index as "id",
        // marked as an upload success.
        getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            BindPaperItem paperItem = getPaperItem();
                if(paperItem == null){
                    return;
                }

                Bundle args = new Bundle();
                args.putInt("id",currentNumber);
                args.putString("url", filePath);
                paperItem.handlePaperData(PaperItem.MediaAction.ACTION_TYPE_UPLOAD_SUCCESS,args);

            }
        });
    }

    @Override
    public void onUpdatePicSingleFailure(final int currentNumber) {

        // A failed single-picture upload sends only its index, so the item can mark that picture
        // as failed.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BindPaperItem paperItem = getPaperItem();
                if(paperItem == null){
                    return;
                }

                Bundle args = new Bundle();
                args.putInt("id",currentNumber);
                paperItem.handlePaperData(PaperItem.MediaAction.ACTION_TYPE_UPLOAD_ERROR,args);
            }
        });
    }

    @Override
    public void onAudioError(List<AudioBean> list) {

    }

    @Override
    public void onAudioUpload(boolean flag) {

    }

    @Override
    public void onRotateSuccess(String path, int id) {

    }

    @Override
    public void onUpdatePicError(final int positon, final String result) {
        // The returned string goes under "url" with the error. The toast asking for a new upload
        // is shown even when no item is found.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PaperItem paperItem = paperItemMap.get(getBindPaperType());
                Bundle args = new Bundle();
                args.putString("url",result);
                args.putInt("id",positon);

                if(paperItem != null){
                    paperItem.handlePaperData(PaperItem.MediaAction.ACTION_TYPE_UPLOAD_ERROR,args);
                }
                ToastUtils.showShortToast("图片上传失败，请重新上传！ 建议单张上传");
            }
        });
    }



    @Override
    public String getAnswerType() {
        if(checkPaperIsEmpty()){
            return "";
        }
        // When the result's own sub-position is 0 or more, the type comes from that group entry's
        // exam info; otherwise from the standalone exam question. This reads
        // singleResult.getSubPos(), not mSubPos.
        return singleResult.getSubPos()>=0?singleResult.getBean().getTestPaperExamGroupList().get(singleResult.getSubPos()).getGroupExamInfo().getAnswerType():singleResult.getBean().getExamQuestion().getAnswerType();
    }

    @Override
    public String getAutoScoring() {
        if(checkPaperIsEmpty()){
            return "";
        }
        // Same selection as getAnswerType, reading the auto-scoring flag instead.
        return singleResult.getSubPos()>=0?singleResult.getBean().getTestPaperExamGroupList().get(singleResult.getSubPos()).getGroupExamInfo().getAutoScoring():singleResult.getBean().getExamQuestion().getAutoScoring();
    }

    @Override
    public SectionExam getSectionExamListBean() {
        // Returns the bean held by the result, not the one passed in the arguments.
        return singleResult.getBean();
    }

    @Override
    public Result getSingleResult() {
        return singleResult;
    }

    @Override
    public String getExamId() {
        return null;
    }

    @Override
    public String getGroupId() {
        return null;
    }

    @Override
    public String getStudentAnswer() {
        // With a sub-position the answer comes from that group entry; otherwise from the
        // standalone question.
        return mSubPos>=0?mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getStudentAnswer():mSectionExamListBean.getExamQuestion().getStudentAnswer();
    }

    @Override
    public String getTitleType() {
        return null;
    }

    @Override
    public boolean isModify() {
        return false;
    }

    @Override
    public String getStrFinish() {
        return "";
    }

    @Override
    public int getKnowledgePointId() {
        return  mSectionExamListBean.getExamQuestion().getKnowledgePointId();
    }

    @Override
    public String getExamGroupId() {
        // The group id is turned into a String by concatenation; a standalone question gives "".
        return  mSubPos>=0?""+mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getExamGroupId():"";
    }

    @Override
    public String getExamGroupAutoScoring() {
        return  mSubPos>=0?""+mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getAutoScoring():"";
    }

    @Override
    public String getExamGroupTitleType() {
        // Falls back to the standalone question's title type when mSubPos is negative.
        return  mSubPos>=0?mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getTitleType():mSectionExamListBean.getExamQuestion().getTitleType();
    }

    @Override
    public long getDurationStart() {
        return -1;
    }

    @Override
    public String getDurationStudent() {
        return null;
    }


    private PreviewDiscussPictureMsg findPictureFromId(int id){
        // Linear search that returns the first picture whose id matches, or null when the list is
        // empty or no id matches.
        if(EmptyUtils.isEmpty(singleResult.getPictureList())){
            return null;
        }
        for(PreviewDiscussPictureMsg picture:singleResult.getPictureList()){
            if(picture.getId() == id){
                return picture;
            }
        }

        return null;
    }



    /**
     * Pausing the player and clearing the handler stops the 101→102→103 timer loop once the view
     * is gone. The handler is kept for a later view of this instance.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player is only paused here, not released, so it stays in mediaPlayer for this
        // instance.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }

    }

    private void play() {
        // Pauses a playing player and otherwise starts it; does nothing until setMusicPlay has
        // created one.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            } else {
                mediaPlayer.start();
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful album pick is handled here. Each chosen path is sent to the current
        // item separately as ACTION_HANDLE_PICTURE, and only while that item is still bound.
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == TAKE_PHOTO_REQUEST_CODE){
                BindPaperItem paperItem = (BindPaperItem) paperItemMap.get(getBindPaperType());
                if(paperItem == null){
                    return;
                }
                List<String> pathList = Matisse.obtainPathResult(data);
                if(pathList == null || pathList.size() <=0){
                    return;
                }
                for(int index = 0;index <pathList.size();index++){
                    String path = pathList.get(index);
                    if(paperItem.isBindView()){
                        Bundle args = new Bundle();
                        args.putString("url",path);
                        paperItem.handlePaperData(PaperItem.MediaAction.ACTION_HANDLE_PICTURE,args);
                    }
                }

            }
        }
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Only the content item is told about visibility, through the "isShow" flag.
        PaperItem paperItem = paperItemMap.get(PaperItem.PaperType.CONTENT);
        if(paperItem != null){
            Bundle args = new Bundle();
            args.putBoolean("isShow",isVisible);
            paperItem.handlePaperData(PaperItem.ACTION_FRAGMENT_VISIBLE,args);
        }
    }

    /**
     * Messages 101, 102 and 103 each schedule the next after 500 ms, and 103 schedules 101 again.
     * Once started, the cycle repeats every 1.5 s until onDestroyView clears the queue.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 101: {
                    handler.sendEmptyMessageDelayed(102, 500);
                    break;
                }

                case 102:
                    handler.sendEmptyMessageDelayed(103, 500);
                    break;

                case 103:
                    handler.sendEmptyMessageDelayed(101, 500);
                    break;

            }
            return false;
        }
    });

    /**
     * 设置音频播放
     */
    private void setMusicPlay(String result) {
        try {
                //解析音频
                Document doc = Jsoup.parse(result);
                // jsoup's attr returns the src of the first matched audio element that has one, or
                // "" if none does.
                Elements audioTags = doc.select("audio");
                Log.e("mytag", audioTags.select("audio").attr("src"));
                String url = audioTags.select("audio").attr("src");
                // A new player gets the source and is prepared synchronously with looping off; an
                // existing player only gets the new source. Any exception is caught and printed.
                if(mediaPlayer == null){
                    //初始化MediaPlayer
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(url);//设置数据源
                    mediaPlayer.prepare();
                    mediaPlayer.setLooping(false);//设置非循环播放
                }else{
                    mediaPlayer.setDataSource(url);//设置数据源
                }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAction(int action, Bundle data) {
        // Action codes not listed here are ignored.
        switch (action){
            case PaperItem.MediaAction.ACTION_SHOW_WHITE_BROAD://白板
                handleWhiteBroad();
                break;

            case PaperItem.MediaAction.ACTION_SHOW_ALBUM://拍照
                if(data == null){
                    return;
                }
                // size is how many pictures the item already holds, 0 if the key is missing.
                // Example: size 3 lets the user pick or capture up to 6 more.
                int size = data.getInt("size");
                Matisse.from(this)
                        .choose(MimeType.of(MimeType.JPEG,MimeType.PNG))
                        .countable(true)
                        .maxSelectable(PICTURE_AVIABLE_ADD_NUMBER - size)
                        .thumbnailScale(0.8f)
                        .capture(true)
                        .captureStrategy(new CaptureStrategy(true,"com.norvario.education.provider"))
                        .imageEngine(new GlideEngine())
                        .forResult(TAKE_PHOTO_REQUEST_CODE);
                break;
            case PaperItem.MediaAction.ACTION_SHOW_FORMULA://数学公式
                handleFormula();
                break;
            case PaperItem.MediaAction.ACTION_SHOW_IMAGE_DETAIL://查看原图
                // The data bundle is passed unchanged to the image viewer.
                Intent intent = new Intent(getActivity(), PreViewAnswerPaperImageActivity.class);
                intent.putExtras(data);
                startActivityForResult(intent,REQUEST_CODE_MAIN);
                break;
        }
    }


    private void handleFormula(){
        // Any keyboard fragment left under the same tag is removed first, so only one is attached
        // at a time.
        FragmentManager fragmentManager = getChildFragmentManager();
        //先检查有没有之前的fragment
        Fragment oldFragment = fragmentManager.findFragmentByTag(KeyboardFragment.TAG);
        if (null != oldFragment) {
            fragmentManager.beginTransaction().remove(oldFragment).commit();
        }
        KeyboardFragment keyboardFragment = new KeyboardFragment();
        keyboardFragment.setOutSide(CommonDatas.getAccountId());
        keyboardFragment.setOnClickBottomListener(new KeyboardFragment.OnClickBottomListener() {
            @Override
            public void onPositiveClick(final String root) {
                // The keyboard reports a file path; only an existing file is inserted into the
                // answer, otherwise a toast reports failure.
                if (FileUtils.isFileExists(root)) {
                    handleImgNotify(root);
                }else{
                    ToastUtils.showLongToast("数学公式生成失败！");
                }
            }
        });
        fragmentManager.beginTransaction().add(keyboardFragment,KeyboardFragment.TAG).commit();
    }

    /**
     * 白板
     */
    private void handleWhiteBroad(){
        // The host must be a PreviewStudyAnswerPaperActivity; a sketch cached for its
        // currentClickPosition is reopened, otherwise the board starts from null.
        SketchData data = ((PreviewStudyAnswerPaperActivity) getActivity()).cacheData.containsKey(((PreviewStudyAnswerPaperActivity) getActivity()).currentClickPosition) ?
                ((PreviewStudyAnswerPaperActivity) getActivity()).cacheData.get(((PreviewStudyAnswerPaperActivity) getActivity()).currentClickPosition) : null;
         // On send, the current sketch is cached under the same position and broadAnswer is
         // cleared. The exported file is then inserted as a picture and every child fragment is
         // removed, which closes the board. broadAnswer stays true while the board is shown.
         whiteBoardFragment = WhiteBoardFragment.newInstance(new WhiteBoardFragment.SendPaperBtnCallback() {

            @Override
            public void onSendPaperClick(File file) {

                ((PreviewStudyAnswerPaperActivity) getActivity()).cacheData.put(((PreviewStudyAnswerPaperActivity) getActivity()).currentClickPosition,whiteBoardFragment.getSketchData());
                ((PreviewStudyAnswerPaperActivity) getActivity()).broadAnswer = false;
                //生成图片之后插入到编辑框
                whiteBroadPath = file.getAbsolutePath();//路径
                handleImgNotify(whiteBroadPath);


                FragmentUtils.removeAllFragments(getChildFragmentManager());
            }
        },data);

        // The board is placed in ll_content.
        FragmentUtils.addFragment(getChildFragmentManager(), whiteBoardFragment, R.id.ll_content);
        ((PreviewStudyAnswerPaperActivity) getActivity()).broadAnswer = true;

    }

    private void handleImgNotify(String path) {
        // The image goes to the item of the current answer type as ACTION_HANDLE_PICTURE; nothing
        // happens if none is bound.
        PaperItem paperItem = paperItemMap.get(getBindPaperType());
        if(paperItem != null){
            Bundle args = new Bundle();
            args.putString("url",path);
            paperItem.handlePaperData(PaperItem.MediaAction.ACTION_HANDLE_PICTURE,args);
        }
    }
}

/*
 * Shows a list of answer pictures passed in the intent in a swipeable pager and lets the user page
 * through them, delete one after a confirmation, or replay pen strokes for pictures flagged as
 * paper-pen. mPosition is the current page: it is set from the intent, kept in sync by
 * onPageSelected, and read by every action. Every exit through the back icon or the back key
 * returns the possibly shortened list to the caller. Replay uses stroke data already stored on the
 * picture when there is any; otherwise it fetches the data from the server, decodes it and opens
 * PlaybackActivity.
 */
package com.norvario.education.preview.pager;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvario.education.R;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.entity.PreviewDiscussPictureMsg;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiGetPaperPen;
import com.norvario.education.httprequest.httpresponse.PaperPenResponse;
import com.norvario.education.preview.adapter.PreViewPagerImageAdapter;
import com.norvario.education.preview.board.PlaybackActivity;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.GzipUtil;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.view.CollectDialog;
import com.norvario.education.view.RoundLinearLayout;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.commons.codec.binary.Base64;

public class PreViewAnswerPaperImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.back_iv)
    ImageView back_iv;

    @BindView(R.id.delete_iv)
    RoundLinearLayout delete_iv;

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.position_tv)
    TextView positionTv;
    @BindView(R.id.pen_lock)
    RoundLinearLayout pen_lock;

    private PreViewPagerImageAdapter mAdapter;
    /**
     * This list is changed in place by deletion and sent back to the caller in back().
     */
    private ArrayList<PreviewDiscussPictureMsg> dragImages;

    private int mPosition;
    private int mSubPos;
    /**
     * Result code the caller receives on every exit through back(), whether or not any picture was
     * deleted.
     */
    private int RESULT_CODE_VIEW_IMG = 11;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_image);
        ButterKnife.bind(this);
        // The caller must supply this extra; initViews dereferences the list without a null check.
        dragImages = (ArrayList<PreviewDiscussPictureMsg>) getIntent().getSerializableExtra("dragImages");
        delete_iv.setVisibility(View.VISIBLE);
        mPosition = getIntent().getIntExtra("position", 0);
        mSubPos = getIntent().getIntExtra("mSubPos", -1);
        initViews();
    }

    private void initViews() {
        viewPager.addOnPageChangeListener(this);

        mAdapter = new PreViewPagerImageAdapter(this, dragImages);
        viewPager.setAdapter(mAdapter);
        // The label is one-based: with mPosition 2 and five pictures it reads "3/5".
        positionTv.setText((mPosition + 1) + "/" + dragImages.size());

        viewPager.setCurrentItem(mPosition);

        // The catch hides the replay button instead of crashing when the start position has no
        // usable entry.
        try {
            if (dragImages.get(mPosition).isPaperPen()) {
                pen_lock.setVisibility(View.VISIBLE);
            } else {
                pen_lock.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            pen_lock.setVisibility(View.GONE);
        }
    }


    private void back() {
        // Reusing the launching intent sends its original extras back along with the updated list.
        Intent intent = getIntent();
        intent.putExtra("dragImages", dragImages);//返回修改后的图片列表
        setResult(RESULT_CODE_VIEW_IMG, intent);
        finish();
    }

    @OnClick({R.id.back_iv, R.id.delete_iv,R.id.pen_lock})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                back();
                break;

            //删除图片
            case R.id.delete_iv:
                deletePic();
                break;
            //回放按钮
            case R.id.pen_lock:
                //如果本地data为空 就去请求
                LogUtils.files("回放：" + dragImages.get(mPosition).getHttpUrl());
                Intent intent = new Intent(this, PlaybackActivity.class);
                // The local path passes the device type as "value", while the fetched path below
                // passes finishId, paperPenType and ppUrl instead.
                if (StringUtil.isNotEmpty(dragImages.get(mPosition).getPpData())) {
                    intent.putExtra("ppData", dragImages.get(mPosition).getPpData());//ppData
                    intent.putExtra("value", dragImages.get(mPosition).getDeviceType());
                    startActivity(intent);
                } else {
                    // The request is keyed by the current picture's finishId, paperPenType and
                    // groupId.
                    new ApiGetPaperPen().getPaperPen(dragImages.get(mPosition).getFinishId(), dragImages.get(mPosition).getPaperPenType(), dragImages.get(mPosition).getGroupId(), new ApiCallback<PaperPenResponse>() {
                        @Override
                        public void onSuccess(PaperPenResponse paperPenResponse) {
                            if(EmptyUtils.isEmpty(paperPenResponse.getData())){
                                ToastUtils.showShortToast("该图片不支持笔迹回放！");
                                return;
                            }
                            String ppData = "";
                            try {
                                // Each entry whose ppUrl equals the picture's httpUrl has its
                                // Base64 text decoded and gzip-decompressed; a later match
                                // overwrites an earlier one. The launch-or-toast decision is made
                                // only at the last index, so at most one activity starts: with
                                // three entries and a match at index 1, ppData is set at i=1 and
                                // the launch happens at i=2.
                                for (int i = 0; i < paperPenResponse.getData().size(); i++) {
                                    if (paperPenResponse.getData().get(i).getPpUrl().equals(dragImages.get(mPosition).getHttpUrl())) {
                                        if (StringUtil.isNotEmpty(paperPenResponse.getData().get(i).getPpData())) {
                                            ppData = GzipUtil.unCompress(Base64.decodeBase64(paperPenResponse.getData().get(i).getPpData().getBytes("utf-8")));
                                        }
                                    }
                                    if (i == paperPenResponse.getData().size() - 1) {
                                        if (StringUtil.isNotEmpty(ppData)) {
                                            Intent intent = new Intent(PreViewAnswerPaperImageActivity.this, PlaybackActivity.class);
                                            intent.putExtra("finshId", dragImages.get(mPosition).getFinishId());
                                            intent.putExtra("paperPenType", dragImages.get(mPosition).getPaperPenType());
                                            intent.putExtra("ppUrl", dragImages.get(mPosition).getPictureUrl());
                                            intent.putExtra("ppData", ppData);//ppData
                                            startActivity(intent);
                                        }else{
                                            ToastUtils.showShortToast("该图片不支持笔迹回放！");
                                        }
                                    }
                                }

                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }

                        // Server errors and transport failures both end in the same not-supported
                        // message.
                        @Override
                        public void onError(String errorMessage) {
                            ToastUtils.showShortToast("该图片不支持笔迹回放！");
                        }

                        @Override
                        public void onFailure() {
                            ToastUtils.showShortToast("该图片不支持笔迹回放！");
                        }
                    });
                }
                break;
        }
    }

    private void deletePic() {
        final CollectDialog dialog = new CollectDialog(this);
        dialog.setTitle("示例云平台提示")
                .setMessage("要删除这张照片吗?")
                .setPositive("确定")
                .setNegtive("取消")
                .setSingle(false).setError(false).setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                // Removal happens only on the positive button; the following picture shifts into
                // index mPosition, so that index now points at it.
                dragImages.remove(mPosition);
                setPosition();
                dialog.dismiss();
            }

            @Override
            public void onNegtiveClick() {
                dialog.dismiss();
            }
        }).show();

    }

    /**
     * Refreshes the label, page and adapter after a removal; when the list becomes empty, back()
     * returns the empty list to the caller and finishes.
     */
    private void setPosition() {
        if (dragImages.size() == 0) {
            back();
        }
        positionTv.setText((mPosition + 1) + "/" + dragImages.size());
        viewPager.setCurrentItem(mPosition);
        // Without this notification the pager would keep showing the removed page.
        mAdapter.notifyDataSetChanged();

        if (dragImages.size() == 0) {
            back();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is routed through back() so the edited list is returned; returning
        // true consumes the key so the default finish does not run as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Left empty because only a settled page selection changes state here.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps mPosition in step with swiping and shows the replay button only for paper-pen
        // pictures.
        mPosition = position;
        positionTv.setText((mPosition + 1) + "/" + dragImages.size());
        if (dragImages.get(mPosition).isPaperPen()) {
            pen_lock.setVisibility(View.VISIBLE);
        } else {
            pen_lock.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

/*
 * Screen for sending a feedback report with a problem type, title, advice text, phone number and
 * photos, and for listing the user's earlier reports. The presenter fills the problem-type spinner
 * through onSysDictInfo and the report list through onFeedbackListSuccess, and the form values are
 * exposed to it through the getter methods. Photos sit in two parallel lists, originImages and
 * dragImages, whose last entry is a plus-icon path that works as the add button. Picking,
 * previewing, deleting and resetting each edit both lists together and put new photos before that
 * icon.
 */
package com.norvario.education;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvario.education.httprequest.httpresponse.MyFeedBackListResponse;
import com.norvario.education.mvp.BaseMVPActivity;
import com.norvario.education.presenter.IFeedBackPresenter;
import com.norvario.education.presenter.contract.IFeedBackContract;
import com.norvario.education.teacher.adapter.ArticleImgAdapter;
import com.norvario.education.teacher.adapter.MyFeedBackAdapter;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.MyFeedCallBack;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.utils.Utils;
import com.norvario.education.view.CollectDialog;
import com.norvario.education.view.LimitedEditText;
import com.norvario.education.view.dialog.CustomerServiceDialog;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.List;

public class FeedBackNewActivity extends BaseMVPActivity<IFeedBackPresenter> implements IFeedBackContract.View {
    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.tv_record)
    TextView tvRecord;
    @BindView(R.id.tv_customer_service)
    TextView tvCustomerService;
    @BindView(R.id.sp_problem)
    Spinner spProblem;
    @BindView(R.id.rcv_img)
    RecyclerView rcvImg;
    private ArticleImgAdapter postArticleImgAdapter;
    private ArrayList<String> originImages;//存储添加图片的list
    private ArrayList<String> dragImages;//存储拖动后图片的顺序的list
    /**
     * Caps the photos the picker can bring in; the plus-icon entry is not counted against it.
     */
    private int IMAGE_SIZE = 9;
    /**
     * Result code that marks a return from the preview screen with edited lists, matched together
     * with REQUEST_CODE_MAIN in onActivityResult.
     */
    private int RESULT_CODE_VIEW_IMG = 11;
    private int REQUEST_CODE_MAIN = 10;
    private ItemTouchHelper itemTouchHelper;
    @BindView(R.id.et_title)
    LimitedEditText etTitle;
    @BindView(R.id.et_advice)
    LimitedEditText etAdvice;
    @BindView(R.id.et_tel)
    EditText etTel;
    @BindView(R.id.bt_commit)
    Button btnCommit;
    private MyFeedBackAdapter feedBackAdapter;
    @BindView(R.id.rv_feedback)
    RecyclerView rvFeedback;
    /**
     * Problem-type codes from the presenter, at the same positions as the spinner labels;
     * typeProblem holds the code of the current choice and stays "0" until the codes arrive.
     */
    private ArrayList<String> type_problem;
    private String typeProblem = "0";
    /**
     * Page number sent for the report list; when it is 1 the adapter's data is replaced, otherwise
     * appended.
     */
    private int mIndex = 1;
    //选图/拍照
    private static final int TAKE_PHOTO_REQUEST_CODE = 201;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_feedback_new;
    }

    @Override
    protected IFeedBackPresenter createPresenter() {
        return new IFeedBackPresenter(this);
    }

    @Override
    public void initData() {

        // Prefills the contact field only when a stored phone number exists.
        if (StringUtil.isNotEmpty(CommonDatas.getPhoneNo())) {
            etTel.setText(CommonDatas.getPhoneNo());
        }
        // The answers come back through onSysDictInfo and through onFeedbackListSuccess or
        // onFeedbackListError.
        mPresenter.getSysDictList();


        mPresenter.getMyFeedBackList(mIndex);

    }


    @Override
    public void initView() {
        originImages = new ArrayList<>();
        //最后一张添加的图标地址
        String plusIconPath = getString(R.string.glide_plus_icon_string) + Utils.getPackageInfo().packageName + "/mipmap/" + R.mipmap.plus_icon;
        dragImages = new ArrayList<>();
        originImages.add(plusIconPath);
        dragImages.addAll(originImages);
        postArticleImgAdapter = new ArticleImgAdapter(FeedBackNewActivity.this, dragImages);
        // A single horizontal row of thumbnails.
        rcvImg.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        rcvImg.setAdapter(postArticleImgAdapter);
        rvFeedback.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Starts with no items, so the empty layout shows until a page of reports arrives.
        feedBackAdapter = new MyFeedBackAdapter(null);
        feedBackAdapter.bindToRecyclerView(rvFeedback);
        feedBackAdapter.setEmptyView(R.layout.layout_empty);
        initializeListener();
    }


    private void initializeListener() {
        final MyFeedCallBack callBack = new MyFeedCallBack(postArticleImgAdapter, dragImages, originImages);
        itemTouchHelper = new ItemTouchHelper(callBack);
        itemTouchHelper.attachToRecyclerView(rcvImg);
        //这里根据点击了添加图片还是图片预览来响应点击事件
        postArticleImgAdapter.setOnClickListener(new ArticleImgAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                // A path with the plus-icon prefix means the add button was tapped; any other path
                // is a photo to preview.
                if (originImages.get(position).contains(getString(R.string.glide_plus_icon_string))) {
                    //点击了添加图标  查看本地相册并选取图片
                    Matisse.from(FeedBackNewActivity.this)
                            .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                            .countable(true)
                            .maxSelectable(IMAGE_SIZE - originImages.size() + 1)
                            .thumbnailScale(0.8f)
                            .capture(true)
                            .captureStrategy(new CaptureStrategy(true, "com.norvario.education.provider"))
                            .imageEngine(new GlideEngine())
                            .forResult(TAKE_PHOTO_REQUEST_CODE);
                } else {
                    //点击了预览图片
                    viewPluImg(position);
                }
            }

            @Override
            public void onLongClick(ArticleImgAdapter.MyViewHolder holder, int position) {
                // The last position holds the plus icon, so it never starts a drag.
                if (holder.getLayoutPosition() != dragImages.size() - 1) {
                    itemTouchHelper.startDrag(holder);
                }
            }

            @Override
            public void onDelete(final int position) {
                CollectDialog dialog = new CollectDialog(FeedBackNewActivity.this);
                dialog.setTitle("示例学堂提示").setMessage("要删除这张照片吗?").setPositive("确定").
                        setNegtive("取消").setSingle(false).setError(false).setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        // The same index is removed from both lists so they stay aligned.
                        originImages.remove(position);
                        dragImages.remove(position);
                        postArticleImgAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }


                    @Override
                    public void onNegtiveClick() {
                        dialog.dismiss();
                    }
                }).show();
            }
        });
        // Drag events are received but change nothing on this screen.
        callBack.setDragListener(new MyFeedCallBack.DragListener() {
            @Override
            public void deleteState(boolean delete) {

            }

            @Override
            public void dragState(boolean start) {

            }

            @Override
            public void clearView() {

            }
        });

        //监听点击跳转至详情
        feedBackAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Hands the tapped report's fields to the details screen as extras under these
                // keys.
                Intent intent = new Intent(FeedBackNewActivity.this, FeedBackDetailsActivity.class);
                intent.putExtra("feedbackId", feedBackAdapter.getItem(position).getFeedbackId());
                intent.putExtra("date", feedBackAdapter.getItem(position).getCreateDate());
                intent.putExtra("content", feedBackAdapter.getItem(position).getProblemTitle());
                intent.putExtra("feedbackStatus",feedBackAdapter.getItem(position).getFeedbackStatus());
                intent.putExtra("evaluationScore", feedBackAdapter.getItem(position).getEvaluationScore());
                intent.putExtra("problemSolved", (feedBackAdapter.getItem(position).getProblemSolved()));
                startActivity(intent);
            }
        });
    }

    private void viewPluImg(int position) {
        Intent intent = new Intent(FeedBackNewActivity.this, PlusImageActivity.class);
        // Sends both lists and the tapped index; an answer with RESULT_CODE_VIEW_IMG brings the
        // edited lists back to onActivityResult.
        intent.putStringArrayListExtra("img_list", originImages);
        intent.putStringArrayListExtra("dragImages", dragImages);
        intent.putExtra("position", position);
        startActivityForResult(intent, REQUEST_CODE_MAIN);
    }


    @OnClick({R.id.tv_back, R.id.tv_record, R.id.tv_customer_service, R.id.bt_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_record:
                startActivity(MyFeedBackActivity.class);
                break;
            case R.id.tv_customer_service:
                CustomerServiceDialog dialog = new CustomerServiceDialog(FeedBackNewActivity.this);
                dialog.setTitle("客服电话").setPositive("确定").setOnClickBottomListener(new CustomerServiceDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        dialog.dismiss();
                    }

                }).show();
                break;
            case R.id.bt_commit:
                // When isFastClick returns false, the repeated tap is ignored and nothing is sent.
                if (!Utils.isFastClick()) {
                    return;
                }
                mPresenter.uploadFeedback();
                break;
        }
    }

    @Override
    public void onShowTip(String msg) {
        ToastUtils.showLongToast(msg);
    }

    @Override
    public String getTypeProblem() {
        return typeProblem;
    }

    @Override
    public String getProblemTitle() {
        return etTitle.getText().toString().trim();
    }

    @Override
    public String getTel() {
        return etTel.getText().toString().trim();
    }

    @Override
    public String getAdvice() {
        return etAdvice.getText().toString().trim();
    }

    @Override
    public int getOriginImageSize() {
        // Counts the plus-icon entry too, so a form with no photos gives 1.
        return originImages.size();
    }

    @Override
    public ArrayList<String> getOriginImages() {
        // Returns the live list, with the plus-icon path still as its last item.
        return originImages;
    }

    @Override
    public void onSuccess() {
        // Resets the form after a successful submit: first problem type, empty texts, photos cut
        // back to the lone plus icon. Then the history screen opens. It relies on onSysDictInfo
        // having already stored type_problem.
        spProblem.setSelection(0, true);
        typeProblem = type_problem.get(0);
        etTitle.setText("");
        etAdvice.setText("");
        originImages.clear();
        dragImages.clear();
        String plusIconPath = getString(R.string.glide_plus_icon_string) + Utils.getPackageInfo().packageName + "/mipmap/" + R.mipmap.plus_icon;
        originImages.add(plusIconPath);
        dragImages.addAll(originImages);
        postArticleImgAdapter.notifyDataSetChanged();
        startActivity(MyFeedBackActivity.class);
    }

    @Override
    public void onSysDictInfo(ArrayList<String> type_Problem, ArrayList<String> problemText) {
        type_problem = type_Problem;
        // problemText supplies the labels shown; type_Problem supplies the codes at the same
        // positions.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(FeedBackNewActivity.this, R.layout.simple_spinner_item, problemText);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spProblem.setAdapter(adapter);
        spProblem.setSelection(0, true);
        spProblem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A label position with no matching code leaves the previous code in place.
                if (position < type_Problem.size()) {
                    typeProblem = type_Problem.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The listener is attached after setSelection, so the first code is stored here directly.
        typeProblem = type_Problem.get(0);
    }

    @Override
    public void onFeedbackListSuccess(MyFeedBackListResponse myFeedBackListResponse) {
        // An empty page returns early and leaves the list and its load-more state untouched.
        if (EmptyUtils.isEmpty(myFeedBackListResponse.getData())) {
            return;
        }
        if (mIndex == 1) {
            feedBackAdapter.setNewData(myFeedBackListResponse.getData());
        } else {
            feedBackAdapter.addData(myFeedBackListResponse.getData());
            feedBackAdapter.loadMoreComplete();
        }
        // total arrives as a string. For example, a total of "1" with mIndex 1 ends load-more. A
        // non-numeric total throws NumberFormatException.
        if (mIndex >= Integer.valueOf(myFeedBackListResponse.getTotal())) {
            feedBackAdapter.loadMoreEnd();
        }
    }

    @Override
    public void onFeedbackListError(String errorMsg) {
        ToastUtils.showShortToast(errorMsg);
    }

    @Override
    public void onFeedbackListFailure() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == TAKE_PHOTO_REQUEST_CODE) {
            ToastUtils.showShortToast("相册照片添加成功！");
            //结果回调，选择的图片按顺序插入到添加图标之前
            int index = originImages.size() - 1;
            List<String> list = Matisse.obtainPathResult(data);
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    dragImages.add(index, list.get(i));
                    originImages.add(index, list.get(i));
                    index++;
                }
            }
            postArticleImgAdapter.notifyDataSetChanged();
        }
        // The preview screen sent back edited lists. They are copied into the existing lists
        // rather than replacing them, so the objects handed to the adapter and MyFeedCallBack are
        // the ones updated.
        if (requestCode == REQUEST_CODE_MAIN && resultCode == RESULT_CODE_VIEW_IMG) {
            LogUtils.file("查看大图页面删除了图片");
            //查看大图页面删除了图片
            ArrayList<String> imgList = data.getStringArrayListExtra("img_list");
            ArrayList<String> dragImageList = data.getStringArrayListExtra("dragImages");
            originImages.clear();
            originImages.addAll(imgList);
            dragImages.clear();
            dragImages.addAll(dragImageList);
            postArticleImgAdapter.notifyDataSetChanged();
        }
    }

}

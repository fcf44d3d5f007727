/*
 * Lets a student pick one answer letter for a vote and submit it. onCreate reads type,
 * appClassroomId and uuid from the intent, and executeAction sets up one of two modes. "vote"
 * shows a four-column grid of VoteBeanInfo sorted by index; "voteBall" shows only letter buttons,
 * counted by the "votes" extra. initData reveals the first N of nine letter buttons and registers
 * all nine with onClick, which records the chosen letter in answer and keeps only one button
 * selected through viewMap. On submit, a non-empty answer goes to LocalApiCommitLayerVote when a
 * uuid was given, and to LocalApiCurrency otherwise; listening mode just closes the screen.
 */
package com.norvario.education.student.course;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvario.education.R;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.entity.VoteBeanInfo;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.localapi.LocalApiCommitLayerVote;
import com.norvario.education.httprequest.localapi.LocalApiCurrency;
import com.norvario.education.student.adapter.GridItemDecoration;
import com.norvario.education.student.adapter.VoteAdapter;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.view.MyGridLayoutManger;
import com.norvario.education.view.RoundTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Implements View.OnClickListener so each letter button registered in initData reports taps to
 * onClick.
 */
public class StudentVoteActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_black)
    TextView tv_black;
    @BindView(R.id.tv_vote)
    RoundTextView tvVote;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.rb_a)
    Button mRbA;
    @BindView(R.id.rb_b)
    Button mRbB;
    @BindView(R.id.rb_c)
    Button mRbC;
    @BindView(R.id.rb_d)
    Button mRbD;
    @BindView(R.id.rb_e)
    Button mRbE;
    @BindView(R.id.rb_f)
    Button mRbF;
    @BindView(R.id.rb_g)
    Button mRbG;
    @BindView(R.id.rb_h)
    Button mRbH;
    @BindView(R.id.rb_i)
    Button mRbI;
    @BindView(R.id.ll_ball_vote)
    LinearLayout ll_ball_vote;
    @BindView(R.id.ll_vote)
    LinearLayout ll_vote;

    /**
     * The chosen letter, taken from a button's tag or, in "vote" mode, from the adapter's index at
     * submit time. A null or empty value means nothing is chosen yet.
     */
    private String answer;
    private String type;
    /**
     * Sent only by the uuid-based LocalApiCommitLayerVote submission.
     */
    private String appClassroomId;
    /**
     * A non-empty uuid selects LocalApiCommitLayerVote for submission; otherwise LocalApiCurrency
     * is used.
     */
    private String uuid;
    private VoteAdapter voteAdapter;
    /**
     * Maps each letter button's tag to the button so the previously chosen one can be deselected.
     * If two buttons share a tag, only the later one is kept.
     */
    private Map<String, View> viewMap = new HashMap<>();
    /**
     * Request type sent to LocalApiCurrency. It is set by executeAction and stays null if type
     * matches neither mode.
     */
    private String types;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_vote);
        ButterKnife.bind(this);
        // The "type" extra must be present, because executeAction and the submit handler both call
        // type.equals.
        type = getIntent().getStringExtra("type");
        appClassroomId = getIntent().getStringExtra("appClassroomId");
        uuid = getIntent().getStringExtra("uuid");
        executeAction(type);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the map's references to the buttons when the activity is destroyed.
        viewMap.clear();
    }

    private void executeAction(String type) {
        //正常投票
        if (type.equals("vote")) {
            ll_vote.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            tvVote.setVisibility(View.VISIBLE);
            types = "Student_board_vote";
            ll_ball_vote.setVisibility(View.GONE);
            // In "vote" mode the "imageDetails" extra must be present, because it is sorted and
            // sized directly. Sorting by index puts the grid positions in index order, and the
            // submit handler maps those positions to letters.
            ArrayList<VoteBeanInfo> imageDetails = (ArrayList<VoteBeanInfo>) getIntent().getSerializableExtra("imageDetails");
            Collections.sort(imageDetails, new MapComparator());
            recyclerView.setLayoutManager(new MyGridLayoutManger(this, 4, LinearLayoutManager.VERTICAL, false));
            recyclerView.addItemDecoration(new GridItemDecoration(32, 40, 4));
            voteAdapter = new VoteAdapter(this, imageDetails);
            recyclerView.setAdapter(voteAdapter);
            // The number of images decides how many letter buttons appear. For example, three
            // images reveal A, B and C.
            initData(imageDetails.size());
        }
        //小球投票
        if (type.equals("voteBall")) {
            ll_vote.setVisibility(View.GONE);
            ll_ball_vote.setVisibility(View.VISIBLE);
            tvVote.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            types = "Student_Ball_vote";
            String votes = getIntent().getStringExtra("votes");
            // The "votes" extra must parse as an int, or Integer.parseInt throws. A value outside
            // 1 to 9 falls to the default case, and initData turns on no buttons.
            int index = Integer.parseInt(votes);//选项数量
            initData(index);
        }


    }

    /**
     * Views without a tag are ignored. The new tag is stored before the previous button is
     * deselected. For example, tapping A and then C leaves answer as C and selects only C. Tapping
     * the same button twice deselects it and then selects it again, so it stays selected.
     */
    @Override
    public void onClick(View view) {
        String tag = (String) view.getTag();
        if (EmptyUtils.isNotEmpty(tag)) {
            String mSelectAnswer = answer;
            answer = tag;
            if (!TextUtils.isEmpty(mSelectAnswer) && viewMap.get(mSelectAnswer) != null) {

                viewMap.get(mSelectAnswer).setSelected(false);
            }
            view.setSelected(true);
        }
    }

    /**
     * Only turns visibility on: case n shows the first n buttons, A onward, and buttons past n
     * keep whatever visibility the layout gave them.
     */
    private void initData(int index) {
        //根据操作数加载
        switch (index) {
            case 1:
                mRbA.setVisibility(View.VISIBLE);
                break;
            case 2:
                mRbA.setVisibility(View.VISIBLE);
                mRbB.setVisibility(View.VISIBLE);
                break;
            case 3:
                mRbA.setVisibility(View.VISIBLE);
                mRbB.setVisibility(View.VISIBLE);
                mRbC.setVisibility(View.VISIBLE);
                break;
            case 4:
                mRbA.setVisibility(View.VISIBLE);
                mRbB.setVisibility(View.VISIBLE);
                mRbC.setVisibility(View.VISIBLE);
                mRbD.setVisibility(View.VISIBLE);
                break;
            case 5:
                mRbA.setVisibility(View.VISIBLE);
                mRbB.setVisibility(View.VISIBLE);
                mRbC.setVisibility(View.VISIBLE);
                mRbD.setVisibility(View.VISIBLE);
                mRbE.setVisibility(View.VISIBLE);
                break;
            case 6:
                mRbA.setVisibility(View.VISIBLE);
                mRbB.setVisibility(View.VISIBLE);
                mRbC.setVisibility(View.VISIBLE);
                mRbD.setVisibility(View.VISIBLE);
                mRbE.setVisibility(View.VISIBLE);
                mRbF.setVisibility(View.VISIBLE);
                break;
            case 7:
                mRbA.setVisibility(View.VISIBLE);
                mRbB.setVisibility(View.VISIBLE);
                mRbC.setVisibility(View.VISIBLE);
                mRbD.setVisibility(View.VISIBLE);
                mRbE.setVisibility(View.VISIBLE);
                mRbF.setVisibility(View.VISIBLE);
                mRbG.setVisibility(View.VISIBLE);
                break;
            case 8:
                mRbA.setVisibility(View.VISIBLE);
                mRbB.setVisibility(View.VISIBLE);
                mRbC.setVisibility(View.VISIBLE);
                mRbD.setVisibility(View.VISIBLE);
                mRbE.setVisibility(View.VISIBLE);
                mRbF.setVisibility(View.VISIBLE);
                mRbG.setVisibility(View.VISIBLE);
                mRbH.setVisibility(View.VISIBLE);
                break;
            case 9:
                mRbA.setVisibility(View.VISIBLE);
                mRbB.setVisibility(View.VISIBLE);
                mRbC.setVisibility(View.VISIBLE);
                mRbD.setVisibility(View.VISIBLE);
                mRbE.setVisibility(View.VISIBLE);
                mRbF.setVisibility(View.VISIBLE);
                mRbG.setVisibility(View.VISIBLE);
                mRbH.setVisibility(View.VISIBLE);
                mRbI.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        viewMap.put((String) mRbA.getTag(), mRbA);
        viewMap.put((String) mRbB.getTag(), mRbB);
        viewMap.put((String) mRbC.getTag(), mRbC);
        viewMap.put((String) mRbD.getTag(), mRbD);
        viewMap.put((String) mRbE.getTag(), mRbE);
        viewMap.put((String) mRbF.getTag(), mRbF);
        viewMap.put((String) mRbG.getTag(), mRbG);
        viewMap.put((String) mRbH.getTag(), mRbH);
        viewMap.put((String) mRbI.getTag(), mRbI);
        // Every mapped button gets the listener, including ones initData left hidden.
        Iterator<Map.Entry<String, View>> iterator = viewMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, View> entry = iterator.next();
            entry.getValue().setOnClickListener(this);
        }
    }

    /**
     * tv_vote and tv_send share one submit path; tv_black just closes the screen.
     */
    @OnClick({R.id.tv_black, R.id.tv_vote, R.id.tv_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_vote:
            case R.id.tv_send:
                // In "vote" mode the grid's index overrides any letter-button tap. For example,
                // index 2 becomes "C", and -1 clears answer so the prompt toast appears. Any other
                // unlisted index keeps the previous answer.
                if (type.equals("vote")) {
                    switch (voteAdapter.index) {
                        case 0:
                            answer = "A";
                            break;
                        case 1:
                            answer = "B";
                            break;
                        case 2:
                            answer = "C";
                            break;
                        case 3:
                            answer = "D";
                            break;
                        case 4:
                            answer = "E";
                            break;
                        case 5:
                            answer = "F";
                            break;
                        case 6:
                            answer = "G";
                            break;
                        case 7:
                            answer = "H";
                            break;
                        case 8:
                            answer = "I";
                            break;
                        case -1:
                            answer = "";
                            break;
                        default:
                            break;
                    }
                }
                if (StringUtil.isNotEmpty(answer)) {
                    // In listening mode the screen closes without sending anything.
                    if (Constants.isListeningInfo) {
                        finish();
                        return;
                    }

                    if (StringUtil.isNotEmpty(uuid)) {
                        new LocalApiCommitLayerVote().CommitLayerVote(CommonDatas.getAccountId(), CommonDatas.getTeacherAccount(), appClassroomId, uuid, answer, "layerCommitVote", new ApiCallback<BaseResponse>() {

                            @Override
                            public void onSuccess(BaseResponse model) {
                                // The activity closes only when the code is "0" and the message is
                                // non-empty; any other success response leaves it open with no
                                // toast. onFailure does nothing here, so the student stays on the
                                // screen.
                                if (model.getCode().equals("0")) {
                                    if (StringUtil.isNotEmpty(model.getMessage())) {
                                        showToast("提交成功！");
                                        finish();
                                    }
                                }
                            }

                            @Override
                            public void onError(String err) {
                                showToast(err);
                                // Unlike the other branch, this error is also written out through
                                // LogUtils.files.
                                LogUtils.files(err);
                            }

                            @Override
                            public void onFailure() {

                            }
                        });
                    } else {
                        // Without a uuid, the answer is sent together with the mode's types value
                        // and the fixed value M01.
                        new LocalApiCurrency().Currency(types, answer, "M01", CommonDatas.getAccountId(), CommonDatas.getTeacherAccount(), new ApiCallback<BaseResponse>() {

                            @Override
                            public void onSuccess(BaseResponse model) {
                                if (model.getCode().equals("0")) {
                                    if (StringUtil.isNotEmpty(model.getMessage())) {
                                        showToast("提交成功！");
                                        finish();
                                    }
                                }
                            }

                            @Override
                            public void onError(String err) {
                                // Shows the error text and keeps the activity open so the student
                                // can submit again.
                                showToast(err);
                            }

                            @Override
                            public void onFailure() {

                            }
                        });
                    }
                } else {
                    showToast("请选择答案！");
                }

                break;
            case R.id.tv_black:
                finish();
                break;
        }
    }

    /**
     * Orders vote items by ascending index, compared as floats through Float.compare. Because
     * Collections.sort is stable, items with equal indexes keep the order they had in the intent's
     * list.
     */
    class MapComparator implements Comparator<VoteBeanInfo> {

        @Override
        public int compare(VoteBeanInfo lhs, VoteBeanInfo rhs) {
            float a = lhs.getIndex();
            float b = rhs.getIndex();
            return Float.compare(a, b);//正序
        }
    }
}

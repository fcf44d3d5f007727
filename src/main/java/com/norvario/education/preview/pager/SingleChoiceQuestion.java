/*
 * Shows a single-choice question as a row of up to eight radio buttons, A to H, and stores the
 * picked letter in the shared Result as "<p>X</p>". getLayoutView must run before
 * initializePaperData, because handleAnswer uses the bound buttons and the option list that layout
 * setup fills. User picks go through the RadioGroup listener, which writes the answer and notifies
 * the pager listener. Data loading checks the saved answer by calling rgSelect.check, and the
 * currentInitState flag keeps that programmatic check from being recorded as a user answer.
 */
package com.norvario.education.preview.pager;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvario.education.R;
import com.norvario.education.entity.Result;
import com.norvario.education.preview.pager.base.BindPaperItem;
import com.norvario.education.preview.pager.base.PaperItem;
import com.norvario.education.utils.StringUtil;

import java.util.ArrayList;

public class SingleChoiceQuestion extends BindPaperItem {

    @BindView(R.id.rb_a)
    RadioButton rbA;
    @BindView(R.id.rb_b)
    RadioButton rbB;
    @BindView(R.id.rb_c)
    RadioButton rbC;
    @BindView(R.id.rb_d)
    RadioButton rbD;
    @BindView(R.id.rb_e)
    RadioButton rbE;
    @BindView(R.id.rb_f)
    RadioButton rbF;
    @BindView(R.id.rb_g)
    RadioButton rbG;
    @BindView(R.id.rb_h)
    RadioButton rbH;
    @BindView(R.id.rg_select)
    RadioGroup rgSelect;
    @BindView(R.id.hs_select)
    HorizontalScrollView hsSelect;
    /**
     * The buttons in option order, A to H at indexes 0 to 7, so an option count or answer index
     * maps straight to a button.
     */
    private ArrayList<RadioButton> singleSelectList;

    @Override
    public PaperType getPaperType() {
        return PaperType.SINGLE_CHOICE;
    }

    @Override
    public View getLayoutView(Context context, ViewGroup container) {
        View view = LayoutInflater.from(context).inflate(R.layout.question_single_choice_layout, container, false);
        this.setContext(context);
        // Binding must come before initializeView, which copies the bound fields into
        // singleSelectList and would otherwise add eight nulls.
        ButterKnife.bind(this, view);
        initializeView(view);
        initializeListener();
        return view;
    }

    private void initializeView(View view) {
        singleSelectList = new ArrayList<>();
        singleSelectList.add(rbA);
        singleSelectList.add(rbB);
        singleSelectList.add(rbC);
        singleSelectList.add(rbD);
        singleSelectList.add(rbE);
        singleSelectList.add(rbF);
        singleSelectList.add(rbG);
        singleSelectList.add(rbH);
    }

    /***
     * 单选监听
     */
    private boolean currentInitState;//用以判断页面是否为请求数据初始化过来的对象

    /**
     * currentInitState starts false, so the first check change made while it is false only sets it
     * to true and records nothing; handleAnswer sets it false just before its own programmatic
     * check for that reason.
     */
    private void initializeListener() {
        rgSelect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // An id that is not one of the eight buttons, such as -1 when the group is
                // cleared, leaves selectString empty, so no answer is written.
                String selectString = "";
                switch (checkedId) {
                    case R.id.rb_a:
                        selectString = "A";
                        break;
                    case R.id.rb_b:
                        selectString = "B";
                        break;
                    case R.id.rb_c:
                        selectString = "C";
                        break;
                    case R.id.rb_d:
                        selectString = "D";
                        break;
                    case R.id.rb_e:
                        selectString = "E";
                        break;
                    case R.id.rb_f:
                        selectString = "F";
                        break;
                    case R.id.rb_g:
                        selectString = "G";
                        break;
                    case R.id.rb_h:
                        selectString = "H";
                        break;
                    default:
                        break;
                }

                if (!currentInitState) {//判断页面是否为请求数据初始化过来的对象
                    currentInitState = true;
                } else {
                    if (StringUtil.isNotEmpty(selectString)) {
                        // The "<p>X</p>" form is the exact string handleAnswer matches when it
                        // restores a saved answer, so both places must change together.
                        result.setAnswer("<p>" + selectString + "</p>");
                        result.setIsAnswer(true);
                    }
                    // The notify action is sent on every counted change, even when no letter was
                    // resolved and the answer was left unchanged.
                    sendPaperAction(ACTION_NOTIFY_INDEX_ITEM);
                }
            }
        });
    }

    @Override
    public void initializePaperData(Result data) {
        super.initializePaperData(data);
        // Saved answers are restored only for questions not yet committed; committed data leaves
        // the buttons at their layout state.
        if (!data.isCommit) {
            handleAnswer();
        }
    }

    private void handleAnswer() {
        int optionCount;
        // A non-negative subPos means the question is an entry of a group, so the option count is
        // read from that group entry; otherwise it comes from the top-level exam question.
        if (result.getSubPos() >= 0) {
            result.getBean().getTestPaperExamGroupList().get(result.getSubPos()).getGroupExamInfo().getAnswerType();
            optionCount = result.getBean().getTestPaperExamGroupList().get(result.getSubPos()).getGroupExamInfo().getOptionCount();
        } else {
            result.getBean().getExamQuestion().getAnswerType();
            optionCount = result.getBean().getExamQuestion().getOptionCount();
        }
        // The count is capped at the eight buttons: an optionCount of 10 shows A to H only, and a
        // count of 0 or less shows none here.
        if (optionCount > singleSelectList.size()) {
            optionCount = singleSelectList.size();
        }
        for (int i = 0; i < optionCount; i++) {
            singleSelectList.get(i).setVisibility(View.VISIBLE);
        }

        int position = 0;
        if (StringUtil.isNotEmpty(result.getAnswer())) {
            // A saved "<p>C</p>" gives position 2 and checks rbC; any other non-empty string gives
            // -1 and checks nothing.
            switch (result.getAnswer()) {
                case "<p>A</p>":
                    position = 0;
                    break;
                case "<p>B</p>":
                    position = 1;
                    break;
                case "<p>C</p>":
                    position = 2;
                    break;
                case "<p>D</p>":
                    position = 3;
                    break;
                case "<p>E</p>":
                    position = 4;
                    break;
                case "<p>F</p>":
                    position = 5;
                    break;
                case "<p>G</p>":
                    position = 6;
                    break;
                case "<p>H</p>":
                    position = 7;
                    break;
                default:
                    position = -1;
                    break;
            }
            // a check triggered here is initialization, not a user selection
            currentInitState = false;
            switch (position) {
                case 0:
                    rgSelect.check(rbA.getId());
                    break;
                case 1:
                    rgSelect.check(rbB.getId());
                    break;
                case 2:
                    rgSelect.check(rbC.getId());
                    break;
                case 3:
                    rgSelect.check(rbD.getId());
                    break;
                case 4:
                    rgSelect.check(rbE.getId());
                    break;
                case 5:
                    rgSelect.check(rbF.getId());
                    break;
                case 6:
                    rgSelect.check(rbG.getId());
                    break;
                case 7:
                    rgSelect.check(rbH.getId());
                    break;
                default:
                    break;
            }
        }
        // Setting the flag back to true means that every later change, including the first user
        // tap, is saved, whether or not a check fired above.
        currentInitState = true;
    }

    /**
     * This question type takes no actions from the host, so this method is empty.
     */
    @Override
    public void handlePaperData(int actionType, Bundle bundle) {

    }

}

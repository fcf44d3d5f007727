/*
 * A compound cell that inflates a layout with a rounded label and an icon, then paints it as one
 * numbered question for four result types: Result, ListeningResult, ExamItemResult and
 * ResultErrorExam. Each data method first writes the label text and the icon visibility, then
 * paints the colours with handleUnCommit or handleCommit, chosen by the isCommit flag. The
 * setSelect overloads only repaint the colours, through setSelectInternal. In every type, a subPos
 * below zero picks the top-level question, and any other value indexes a sub-question in a group
 * list. Call setIsPaper before setData, because isPaper picks the label format.
 */
package com.norvario.education.preview.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norvario.education.R;
import com.norvario.education.entity.ExamItemResult;
import com.norvario.education.entity.GroupExamInfo;
import com.norvario.education.entity.ListeningResult;
import com.norvario.education.entity.Result;
import com.norvario.education.entity.ResultErrorExam;
import com.norvario.education.entity.TestPaperExamGroup;
import com.norvario.education.httprequest.httpresponse.ListeningPaperResultResponse;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.view.RoundTextView;
import com.norvario.education.view.RoundViewDelegate;

import java.util.List;

public class PaperIndexButton extends RelativeLayout {

    /**
     * Rounded label. Every bind rewrites its text, and also the background, border and text
     * colours on its RoundViewDelegate.
     */
    private RoundTextView btnLabel;
    /**
     * Icon that is visible only when the matching auto-scoring value equals "1". A null, empty or
     * other value hides it.
     */
    private ImageView ivAuto;
    /**
     * Read only by setData, which uses it to choose handlePager or handleSingle. It stays false
     * until setIsPaper is called.
     */
    private boolean isPaper;

    public PaperIndexButton(Context context) {
        super(context);
        initializeView(context);
    }

    public PaperIndexButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    public PaperIndexButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView(context);
    }

    /**
     * Inflating with this as the root attaches the layout's children to this RelativeLayout, so
     * findViewById on this finds the label and the icon. All three constructors call this method,
     * so both fields are set whichever constructor builds the view.
     */
    private void initializeView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_paper_index_new, this);
        btnLabel = (RoundTextView) findViewById(R.id.btn_label);
        ivAuto = (ImageView) findViewById(R.id.iv_au);
    }

    /**
     * This only stores the flag and repaints nothing, so it takes effect at the next setData call.
     */
    public void setIsPaper(boolean b) {
        this.isPaper = b;
    }


    //听力专用，设置边框颜色
    public void setSelect(ListeningResult resultData, boolean isSelect) {
        // For a sub-question the code comes from the group list element at subPos, and a subPos
        // past the end makes List.get throw. Unlike setSelect(Result), this overload does not
        // guard the index.
        String color;
        if (resultData.subPos < 0) {
            color = resultData.getBean().getIsRight();
        } else {
            color = resultData.getBean().getGroupExamList().get(resultData.subPos).getIsRight();
        }
        setSelectInternal(resultData.isCommit, resultData.isAnswer, color, isSelect);
    }

    //综合专用，设置边框颜色
    public void setSelect(ExamItemResult resultData, boolean isSelect) {
        // The lookup is the same as in the listening overload, but it reads the bean field
        // directly rather than through getBean().
        String color;
        if (resultData.subPos < 0) {
            color = resultData.bean.getIsRight();
        } else {
            color = resultData.bean.getGroupExamList().get(resultData.subPos).getIsRight();
        }
        setSelectInternal(resultData.isCommit, resultData.isAnswer, color, isSelect);
    }
    /**
     * The label and icon are set first, then the colours. For example, a committed top-level
     * question with code "I03" and isSelect false ends up with background FDE3E3, border FDE3E3
     * and text E55757.
     */
    public void setData(Result resultData, boolean isSelect) {
        if (isPaper) {
            handlePager(resultData);
        } else {
            handleSingle(resultData);
        }
        // Before commit the colour code is not read at all, and the border depends only on
        // isAnswer and isSelect.
        if (!resultData.isCommit) {
            handleUnCommit(resultData.isAnswer, isSelect);
        } else {
            String itemColor = null;
            if (resultData.subPos < 0) {
                itemColor = resultData.bean.getExamQuestion().getIsRight();
            } else {
             // A null GroupExamInfo leaves itemColor null, and handleCommit then paints the grey
             // style used for unknown codes. In that case the label already says "error", because
             // handlePager and handleSingle make the same null check.
             GroupExamInfo info = resultData.bean.getTestPaperExamGroup().get(resultData.subPos).getGroupExamInfo();
                if (info!=null)
                 itemColor = info.getIsRight();
            }
            handleCommit(itemColor, isSelect);
        }
    }

    public void setListenData(ListeningResult resultData, boolean isSelect) {
        // The position is shown exactly as stored, with no offset. The icon reads the top-level
        // bean even when subPos selects a sub-question.
        btnLabel.setText(resultData.getPosition() + "");
        if (StringUtil.isNotEmpty(resultData.getBean().getAutoScoring()) && resultData.getBean().getAutoScoring().equals("1")) {
            ivAuto.setVisibility(View.VISIBLE);
        } else {
            ivAuto.setVisibility(View.GONE);
        }
        // The colour path matches setSelect(ListeningResult), except that it goes through
        // handleCommit, which also sets the background and text when the code is null or empty.
        if (!resultData.isCommit) {
            handleUnCommit(resultData.isAnswer, isSelect);
        } else {
            String itemColor;
            if (resultData.subPos < 0) {
                itemColor = resultData.bean.getIsRight();
            } else {
                itemColor = resultData.bean.getGroupExamList().get(resultData.subPos).getIsRight();
            }
            handleCommit(itemColor, isSelect);
        }
    }

    //综合专用
    public void setExamData(ExamItemResult resultData, boolean isSelect) {
        // A sub-question is labelled as position followed by the group index in brackets. For
        // example, position 3 with group index 2 gives "3(2)".
        if (resultData.subPos < 0) {
            btnLabel.setText(resultData.position + "");
        } else {
            int indexNumber = resultData.bean.getGroupExamList().get(resultData.subPos).getExamGroupIndex();
            btnLabel.setText(resultData.position + "" + "(" + indexNumber + ")");
        }
        // The icon always reflects the top-level question's auto-scoring, not the selected
        // sub-question's. This differs from handlePager and handleSingle, which read the
        // sub-question's own value.
        if (StringUtil.isNotEmpty(resultData.bean.getAutoScoring()) && resultData.bean.getAutoScoring().equals("1")) {
            ivAuto.setVisibility(View.VISIBLE);
        } else {
            ivAuto.setVisibility(View.GONE);
        }
        if (!resultData.isCommit) {
            handleUnCommit(resultData.isAnswer, isSelect);
        } else {
            String itemColor;
            if (resultData.subPos < 0) {
                itemColor = resultData.bean.getIsRight();
            } else {
                itemColor = resultData.bean.getGroupExamList().get(resultData.subPos).getIsRight();
            }
            handleCommit(itemColor, isSelect);
        }
    }


    //收藏错题
    public void setErrorExamData(ResultErrorExam resultData, boolean isSelect) {
        // Here bean is a list indexed by position, and the label adds one, so position is
        // zero-based. For example, position 0 shows "1".
        if (resultData.subPos < 0) {
            btnLabel.setText((resultData.position + 1) + "");
        } else {
            int indexNumber = resultData.bean.get(resultData.position).getGroupExamList().get(resultData.subPos).getExamGroupIndex();
            // A group index of 0 is treated as absent and replaced by subPos + 1. With position 0
            // and subPos 1, an index of 0 gives "1(2)", while an index of 4 gives "1(4)".
            if (indexNumber == 0) {
                btnLabel.setText((resultData.position + 1) + "" + "(" + (resultData.subPos + 1) + ")");
            } else {
                btnLabel.setText((resultData.position + 1) + "" + "(" + indexNumber + ")");
            }
        }
        // The icon reads the question at position, even when subPos selects a sub-question.
        if (StringUtil.isNotEmpty(resultData.bean.get(resultData.position).getAutoScoring())
                && resultData.bean.get(resultData.position).getAutoScoring().equals("1")) {
            ivAuto.setVisibility(View.VISIBLE);
        } else {
            ivAuto.setVisibility(View.GONE);
        }
        if (!resultData.isCommit) {
            handleUnCommit(resultData.isAnswer, isSelect);
        } else {
            // Like the label code, this reads bean.get(position), so a position outside the list
            // throws before any colour is painted.
            String itemColor;
            if (resultData.subPos < 0) {
                itemColor = resultData.bean.get(resultData.position).getIsRight();
            } else {
                itemColor = resultData.bean.get(resultData.position).getGroupExamList().get(resultData.subPos).getIsRight();
            }
            handleCommit(itemColor, isSelect);
        }
    }


    /**
     * This is the only overload that guards a sub-question lookup: the list must be non-empty,
     * subPos must be in range and the group info must be non-null. If any check fails, the code is
     * null.
     */
    public void setSelect(Result resultData, boolean isSelect) {
        String itemColor;
        if (resultData.subPos < 0) {
            itemColor = resultData.bean.getExamQuestion().getIsRight();
        } else {
            List<TestPaperExamGroup> list = resultData.bean.getTestPaperExamGroup();
            if (EmptyUtils.isNotEmpty(list) && resultData.subPos < list.size() && list.get(resultData.subPos).getGroupExamInfo() != null) {
                itemColor = list.get(resultData.subPos).getGroupExamInfo().getIsRight();
            } else {
                itemColor = null;
            }
        }
        // When the item is committed, a null code from the checks above changes only the border:
        // F6D917 if selected, CCCCCC otherwise. The background and text keep the values from the
        // last bind.
        setSelectInternal(resultData.isCommit, resultData.isAnswer, itemColor, isSelect);
    }

    //收藏错题设置边框
    public void setSelect(ResultErrorExam resultData, boolean isSelect) {
        // The lookup is the same as in setErrorExamData, so the position and subPos rules and the
        // chance of an exception are identical.
        String color;
        if (resultData.subPos < 0) {
            color = resultData.bean.get(resultData.position).getIsRight();
        } else {
            color = resultData.bean.get(resultData.position).getGroupExamList().get(resultData.subPos).getIsRight();
        }
        setSelectInternal(resultData.isCommit, resultData.isAnswer, color, isSelect);
    }


    /**
     * This changes the border and the colors only. The two top-level branches read different
     * inputs. The commit=false branch looks only at isAnswer and ignores color. The commit=true
     * branch maps the color code and ignores isAnswer. A null or empty code in that branch changes
     * only the stroke, so the background and text from the last bind stay as they were.
     */
    private void setSelectInternal(boolean commit, boolean isAnswer, String color, boolean isSelect) {
        // The uncommitted branch sets only the border, and its hex values are its own. For
        // example, it gives F6D917 when selected and 1AE13F for answered and unselected, where
        // handleUnCommit uses F7B500 and 22AD7E.
        RoundViewDelegate delegate = btnLabel.getDelegate();
        if (!commit) {
            if (isAnswer) {
                if (isSelect) {
                    delegate.setStrokeColor(Color.parseColor("#F6D917"));
                    delegate.setStrokePressColor(Color.parseColor("#F6D917"));
                } else {
                    delegate.setStrokeColor(Color.parseColor("#1AE13F"));
                    delegate.setStrokePressColor(Color.parseColor("#1AE13F"));
                }
            } else {
                if (isSelect) {
                    delegate.setStrokeColor(Color.parseColor("#F6D917"));
                    delegate.setStrokePressColor(Color.parseColor("#F6D917"));
                } else {
                    delegate.setStrokeColor(Color.parseColor("#CCCCCC"));
                    delegate.setStrokePressColor(Color.parseColor("#CCCCCC"));
                }
            }
        } else {
            if (EmptyUtils.isNotEmpty(color)) {
                // A switch on a String compares with equals, so matching is case-sensitive. Any
                // code other than I01, I02 or I03 falls to the grey default.
                switch (color) {
                    case "I01":
                    case "I02":
                        delegate.setBackgroundColor(Color.parseColor("#CFF6EA"));
                        delegate.setBackgroundPressColor(Color.parseColor("#CFF6EA"));
                        if (isSelect) {
                            delegate.setStrokeColor(Color.parseColor("#F7B500"));
                            delegate.setStrokePressColor(Color.parseColor("#F7B500"));
                        } else {
                            delegate.setStrokeColor(Color.parseColor("#CFF6EA"));
                            delegate.setStrokePressColor(Color.parseColor("#CFF6EA"));
                        }
                        btnLabel.setTextColor(Color.parseColor("#22AD7E"));
                        break;
                    // I03 sets the text colour before the border, while the I01/I02 case sets it
                    // after. Only the final state matters, because the calls write separate
                    // properties.
                    case "I03":
                        delegate.setBackgroundColor(Color.parseColor("#FDE3E3"));
                        delegate.setBackgroundPressColor(Color.parseColor("#FDE3E3"));
                        btnLabel.setTextColor(Color.parseColor("#E55757"));
                        if (isSelect) {
                            delegate.setStrokeColor(Color.parseColor("#F7B500"));
                            delegate.setStrokePressColor(Color.parseColor("#F7B500"));
                        } else {
                            delegate.setStrokeColor(Color.parseColor("#FDE3E3"));
                            delegate.setStrokePressColor(Color.parseColor("#FDE3E3"));
                        }
                        break;
                    // Both branches of the default case set every property. Only the border
                    // differs between them: F7B500 when selected, EEEEEE otherwise.
                    default:
                        if (isSelect) {
                            delegate.setBackgroundColor(Color.parseColor("#EEEEEE"));
                            delegate.setBackgroundPressColor(Color.parseColor("#EEEEEE"));
                            delegate.setStrokeColor(Color.parseColor("#F7B500"));
                            delegate.setStrokePressColor(Color.parseColor("#F7B500"));
                            btnLabel.setTextColor(Color.parseColor("#333333"));
                        } else {
                            delegate.setBackgroundColor(Color.parseColor("#EEEEEE"));
                            delegate.setBackgroundPressColor(Color.parseColor("#EEEEEE"));
                            delegate.setStrokeColor(Color.parseColor("#EEEEEE"));
                            delegate.setStrokePressColor(Color.parseColor("#EEEEEE"));
                            btnLabel.setTextColor(Color.parseColor("#333333"));
                        }
                        break;
                }
            } else {
                // This null or empty code branch uses the same border values as the uncommitted
                // branch above, and it leaves the background and text untouched.
                if (isSelect) {
                    delegate.setStrokeColor(Color.parseColor("#F6D917"));
                    delegate.setStrokePressColor(Color.parseColor("#F6D917"));
                } else {
                    delegate.setStrokeColor(Color.parseColor("#CCCCCC"));
                    delegate.setStrokePressColor(Color.parseColor("#CCCCCC"));
                }
            }
        }
    }

    /**
     * The background is reset to white and the text to 333333, so a view reused after a committed
     * style loses the tinted look. Only the border depends on the flags: selected gives F7B500
     * whatever isAnswer is, answered and unselected gives 22AD7E, and anything else gives CCCCCC.
     */
    private void handleUnCommit(boolean isAnswer, boolean isSelect) {
        RoundViewDelegate delegate = btnLabel.getDelegate();
        delegate.setBackgroundColor(Color.parseColor("#FFFFFF"));
        delegate.setBackgroundPressColor(Color.parseColor("#FFFFFF"));
        btnLabel.setTextColor(Color.parseColor("#333333"));
        if (isAnswer) {
            if (isSelect) {
                delegate.setStrokeColor(Color.parseColor("#F7B500"));
                delegate.setStrokePressColor(Color.parseColor("#F7B500"));
            } else {
                delegate.setStrokeColor(Color.parseColor("#22AD7E"));
                delegate.setStrokePressColor(Color.parseColor("#22AD7E"));
            }
        } else {
            if (isSelect) {
                delegate.setStrokeColor(Color.parseColor("#F7B500"));
                delegate.setStrokePressColor(Color.parseColor("#F7B500"));
            } else {
                delegate.setStrokeColor(Color.parseColor("#CCCCCC"));
                delegate.setStrokePressColor(Color.parseColor("#CCCCCC"));
            }
        }
    }

    /**
     * The mapping of codes to colors here matches the commit branch of setSelectInternal. Keep
     * the two in step when adding a code. Unlike that branch, a null or empty code here falls to
     * the same grey style as an unknown code, so background, border and text are always all set.
     */
    private void handleCommit(String itemColor, boolean isSelect) {
        RoundViewDelegate delegate = btnLabel.getDelegate();
        if (EmptyUtils.isNotEmpty(itemColor)) {
            // The selected border is always F7B500, whatever the code. When not selected, the
            // border takes the background colour, so no separate outline shows.
            switch (itemColor) {
                case "I01":
                case "I02":
                    delegate.setBackgroundColor(Color.parseColor("#CFF6EA"));
                    delegate.setBackgroundPressColor(Color.parseColor("#CFF6EA"));
                    if (isSelect) {
                        delegate.setStrokeColor(Color.parseColor("#F7B500"));
                        delegate.setStrokePressColor(Color.parseColor("#F7B500"));
                    } else {
                        delegate.setStrokeColor(Color.parseColor("#CFF6EA"));
                        delegate.setStrokePressColor(Color.parseColor("#CFF6EA"));
                    }
                    btnLabel.setTextColor(Color.parseColor("#22AD7E"));
                    break;
                case "I03":
                    delegate.setBackgroundColor(Color.parseColor("#FDE3E3"));
                    delegate.setBackgroundPressColor(Color.parseColor("#FDE3E3"));
                    if (isSelect) {
                        delegate.setStrokeColor(Color.parseColor("#F7B500"));
                        delegate.setStrokePressColor(Color.parseColor("#F7B500"));
                    } else {
                        delegate.setStrokeColor(Color.parseColor("#FDE3E3"));
                        delegate.setStrokePressColor(Color.parseColor("#FDE3E3"));
                    }
                    btnLabel.setTextColor(Color.parseColor("#E55757"));
                    break;
                default:
                    if (isSelect) {
                        delegate.setBackgroundColor(Color.parseColor("#EEEEEE"));
                        delegate.setBackgroundPressColor(Color.parseColor("#EEEEEE"));
                        delegate.setStrokeColor(Color.parseColor("#F7B500"));
                        delegate.setStrokePressColor(Color.parseColor("#F7B500"));
                        btnLabel.setTextColor(Color.parseColor("#333333"));
                    } else {
                        delegate.setBackgroundColor(Color.parseColor("#EEEEEE"));
                        delegate.setBackgroundPressColor(Color.parseColor("#EEEEEE"));
                        delegate.setStrokeColor(Color.parseColor("#EEEEEE"));
                        delegate.setStrokePressColor(Color.parseColor("#EEEEEE"));
                        btnLabel.setTextColor(Color.parseColor("#333333"));
                    }
                    break;
            }
        } else {
            // A missing code is painted exactly like the default case above, so every committed
            // cell gets a complete style.
            if (isSelect) {
                delegate.setBackgroundColor(Color.parseColor("#EEEEEE"));
                delegate.setBackgroundPressColor(Color.parseColor("#EEEEEE"));
                delegate.setStrokeColor(Color.parseColor("#F7B500"));
                delegate.setStrokePressColor(Color.parseColor("#F7B500"));
                btnLabel.setTextColor(Color.parseColor("#333333"));
            } else {
                delegate.setBackgroundColor(Color.parseColor("#EEEEEE"));
                delegate.setBackgroundPressColor(Color.parseColor("#EEEEEE"));
                delegate.setStrokeColor(Color.parseColor("#EEEEEE"));
                delegate.setStrokePressColor(Color.parseColor("#EEEEEE"));
                btnLabel.setTextColor(Color.parseColor("#333333"));
            }
        }
    }


    /**
     * The label joins the section number and the exam number with "、". For example, section 2 and
     * exam 5 give "2、5", and a sub-question with group index 3 gives "2、5(3)".
     */
    private void handlePager(Result resultData) {
        if (resultData.subPos < 0) {
            btnLabel.setText(resultData.getTestPaperSectionInfo().getSectionNumber() + "、" + resultData.getBean().getSectionExamInfo().getExamNumber());
            if (StringUtil.isNotEmpty(resultData.getBean().getExamQuestion().getAutoScoring()) && resultData.getBean().getExamQuestion().getAutoScoring().equals("1")) {
                ivAuto.setVisibility(View.VISIBLE);
            } else {
                ivAuto.setVisibility(View.GONE);
            }
        } else {
            // An out-of-range subPos throws here. A null GroupExamInfo instead labels the cell
            // "error" and returns early, and setData still goes on to paint the colours.
            GroupExamInfo groupExamInfo = resultData.getBean().getTestPaperExamGroup().get(resultData.subPos).getGroupExamInfo();
            if (groupExamInfo == null) {
                btnLabel.setText("error");
                ivAuto.setVisibility(View.GONE);
                return;
            }
            btnLabel.setText(resultData.getTestPaperSectionInfo().getSectionNumber() + "、" + resultData.getBean().getSectionExamInfo().getExamNumber() + "(" + groupExamInfo.getExamGroupIndex() + ")");

            // For sub-questions the icon follows the group entry's own auto-scoring value, not the
            // parent question's.
            if (StringUtil.isNotEmpty(groupExamInfo.getAutoScoring()) && groupExamInfo.getAutoScoring().equals("1")) {
                ivAuto.setVisibility(View.VISIBLE);
            } else {
                ivAuto.setVisibility(View.GONE);
            }
        }
    }

    /**
     * In this single-question format the label uses getPosition() with no section number. For
     * example, position 7 with group index 2 gives "7(2)".
     */
    private void handleSingle(Result resultData) {
        if (resultData.subPos < 0) {
            btnLabel.setText(resultData.getPosition() + "");
            if (StringUtil.isNotEmpty(resultData.getBean().getExamQuestion().getAutoScoring()) && resultData.getBean().getExamQuestion().getAutoScoring().equals("1")) {
                ivAuto.setVisibility(View.VISIBLE);
            } else {
                ivAuto.setVisibility(View.GONE);
            }
        } else {
            String indexSub = "";
            boolean isAutoSufScoring = false;
            // The null check matches handlePager: the cell shows "error", the icon is hidden and
            // the method returns before any label is built.
            GroupExamInfo groupExamInfo = resultData.getBean().getTestPaperExamGroup().get(resultData.subPos).getGroupExamInfo();
            if (groupExamInfo == null) {
                btnLabel.setText("error");
                ivAuto.setVisibility(View.GONE);
                return;
            }
            // indexSub and isAutoSufScoring keep their defaults of an empty string and false
            // unless the group list is non-empty. With those defaults the label would read
            // position followed by "()".
            if (EmptyUtils.isNotEmpty(resultData.getBean().getTestPaperExamGroup())) {
                indexSub = groupExamInfo.getExamGroupIndex() + "";
                if (StringUtil.isNotEmpty(groupExamInfo.getAutoScoring()) && groupExamInfo.getAutoScoring().equals("1")) {
                    isAutoSufScoring = true;
                }
            }
            btnLabel.setText(resultData.getPosition() + "(" + indexSub + ")");
            // The icon is set from the flag computed above, so it is shown only when the group
            // entry's auto-scoring value is exactly "1".
            if (isAutoSufScoring) {
                ivAuto.setVisibility(View.VISIBLE);
            } else {
                ivAuto.setVisibility(View.GONE);
            }
        }
    }
}

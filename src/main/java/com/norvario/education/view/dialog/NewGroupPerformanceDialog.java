/*
 * Shows one group's results in a dialog: a rank badge, the group name, the group's total score and
 * a five-column grid of its members ordered by score. Every constructor runs the same setup, which
 * inflates the layout, binds the views, attaches an adapter that starts with no data, wires the
 * close icon and sizes the window. Callers then fill the dialog through setGroupData and
 * setPosition. These two only touch views already bound during construction, so either may be
 * called first.
 */
package com.norvario.education.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvario.education.R;
import com.norvario.education.entity.GroupIntegralData;
import com.norvario.education.entity.IntegralData;
import com.norvario.education.student.adapter.NewGroupPerformanceItemAdapter;
import com.norvario.education.student.adapter.TopGridDecoration;
import com.norvario.education.student.performance.ClassPerformancePresenter;
import com.norvario.education.utils.EmptyUtils;

import java.util.Collections;
import java.util.List;

public class NewGroupPerformanceDialog extends Dialog {

    @BindView(R.id.tv_rank)
    TextView tvRank;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    /**
     * Created with null data during setup; setGroupData later replaces its contents with the
     * sorted member list.
     */
    private NewGroupPerformanceItemAdapter itemAdapter;
    private GroupIntegralData groupData;
    private int position;

    public NewGroupPerformanceDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
        initialize(context);
    }

    public NewGroupPerformanceDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initialize(context);
    }

    protected NewGroupPerformanceDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initialize(context);
    }

    /**
     * The layout must be set before ButterKnife.bind, because binding looks the annotated fields
     * up in the content view; a view missing from the layout makes the bind throw.
     */
    private void initialize(Context context) {
        setContentView(R.layout.dialog_new_group_performance_layout);
        ButterKnife.bind(this);
        rvList.setLayoutManager(new GridLayoutManager(context, 5));
        // The final argument repeats the grid's span count of 5, and 11.667 * 3 is 35.001, which
        // the int cast truncates to 35.
        rvList.addItemDecoration(new TopGridDecoration(13* 3, (int) (11.667* 3), 10 * 3, 5));
        itemAdapter = new NewGroupPerformanceItemAdapter(null);
        rvList.setAdapter(itemAdapter);
        initializeListener();
        initializeDialog(context);
    }

    /**
     * Sets the window to 70% of the screen width, truncated, and centers it; on a 1080-pixel-wide
     * screen the width becomes 756. If the dialog has no window, nothing is changed.
     */
    private void initializeDialog(Context context) {
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            DisplayMetrics d = context.getResources().getDisplayMetrics();
            lp.width = (int) (d.widthPixels * 0.7);
            lp.horizontalMargin = 0;
            lp.verticalMargin = 0;
            lp.gravity = Gravity.CENTER;
        }
    }

    /**
     * Does nothing when EmptyUtils reports the group empty, so the previous contents remain. The
     * list returned by getPersonIntegralList is sorted in place with ScoreComparator before it
     * reaches the adapter. A null list is passed on as null, and the score sum then stays 0.
     */
    public void setGroupData(GroupIntegralData groupData) {
        if (EmptyUtils.isEmpty(groupData)) {
            return;
        }
        this.groupData = groupData;
        List<IntegralData> list = groupData.getPersonIntegralList();
        if (list != null) {
            Collections.sort(list, new ClassPerformancePresenter.ScoreComparator());
        }
        itemAdapter.setNewData(list);
        tvName.setText(groupData.getName());
        // Adds up each member's group total score, and a negative sum is shown as 0; for example,
        // scores 5 and -8 give -3, which displays as 0.
        int scoreSum = 0;
        if (EmptyUtils.isNotEmpty(groupData.getPersonIntegralList())) {
            for (IntegralData integralData : groupData.getPersonIntegralList()) {
                scoreSum += integralData.getGroupTotalScore();
            }
        }
        tvScore.setText("小组总得分：" + (scoreSum < 0 ? 0 : scoreSum) + "");
    }

    private void initializeListener() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The isShowing check keeps dismiss from running when the dialog is not on screen.
                if (isShowing()) {
                    dismiss();
                }
            }
        });
    }

    /**
     * Takes a zero-based position and uses position + 1 as the rank. Positions 0, 1 and 2 get the
     * three ranking images with the text cleared, while position 4 shows the number 5 on a round
     * background. A negative position such as -1 gives rank 0 and falls into the default branch.
     */
    public void setPosition(int position) {
        this.position = position;
        int rank = position + 1;
        switch (rank) {
            case 1:
                tvRank.setBackground(getContext().getResources().getDrawable(R.mipmap.icon_ranking_one));
                tvRank.setText("");
                break;
            case 2:
                tvRank.setBackground(getContext().getResources().getDrawable(R.mipmap.icon_ranking_two));
                tvRank.setText("");
                break;
            case 3:
                tvRank.setBackground(getContext().getResources().getDrawable(R.mipmap.icon_ranking_three));
                tvRank.setText("");
                break;
            default:
                tvRank.setText(rank + "");
                tvRank.setBackground(getContext().getResources().getDrawable(R.drawable.bg_rank_round));
                break;
        }
    }
}

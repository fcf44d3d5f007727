/*
 * Shows one group's members in a popup: setGroupData sorts the group's member list in place, hands
 * it to GroupPerformanceItemAdapter for the vertical list, and writes the group name and a summed
 * group score into the header. All three constructors run initialize, which inflates the layout,
 * binds the views and attaches an empty adapter, so setGroupData can be called any time after
 * construction. The close icon dismisses the dialog.
 */
package com.norvario.education.student.performance;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvario.education.R;
import com.norvario.education.entity.GroupIntegralData;
import com.norvario.education.entity.IntegralData;
import com.norvario.education.utils.EmptyUtils;

import java.util.Collections;
import java.util.List;

public class GroupPerformanceDialog extends Dialog {

    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    private GroupPerformanceItemAdapter itemAdapter;
    private GroupIntegralData groupData;

    public GroupPerformanceDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
        initialize(context);
    }

    public GroupPerformanceDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initialize(context);
    }

    protected GroupPerformanceDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initialize(context);
    }

    private void initialize(Context context) {
        // The content view must be set before ButterKnife.bind, because binding looks the
        // annotated ids up in the inflated layout.
        setContentView(R.layout.dialog_group_performance_layout);
        ButterKnife.bind(this);
        rvList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        // Starts with no rows; setGroupData supplies them later through setNewData.
        itemAdapter = new GroupPerformanceItemAdapter(null);
        rvList.setAdapter(itemAdapter);
        initializeListener();
    }

    public void setGroupData(GroupIntegralData groupData) {
        // When EmptyUtils reports the data empty, the method returns early and the previous
        // group's rows and header stay on screen.
        if (EmptyUtils.isEmpty(groupData))
            return;

        this.groupData = groupData;

        List<IntegralData> personIntegralList = groupData.getPersonIntegralList();
        // The sort happens in place on the list held by groupData, before the list reaches the
        // adapter, so both the row order and the position-based rank shown in each row come from
        // ScoreComparator.
        if (personIntegralList != null)
            Collections.sort(personIntegralList, new ClassPerformancePresenter.ScoreComparator());
        itemAdapter.setNewData(personIntegralList);
        tvName.setText(groupData.getName());
        int score = 0;
        // The header total adds each member's group score: members with group scores 5, 3 and 2
        // give 10, and an empty or null list leaves 0.
        if (EmptyUtils.isNotEmpty(groupData.getPersonIntegralList())) {
            for (IntegralData integralData : groupData.getPersonIntegralList()) {
                score += integralData.getGroupTotalScore();
            }
        }
        tvScore.setText("小组总得分：" + score);

    }

    private void initializeListener() {

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isShowing())
                    dismiss();
            }
        });
    }
}

/*
 * Shows one student's score breakdown as a table with merged cells. The list and an index arrive
 * through the constructor, or from saved state after recreation. initData takes the entry at that
 * index, expands it into twelve MergeInfo rows (six personal, six group) and hands them to
 * SmartTable through an annotation parser. The on-screen back button and system back both pop this
 * fragment off the fragment stack.
 */
package com.norvario.education.teacher.student;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bin.david.form.core.AnnotationParser;
import com.bin.david.form.core.SmartTable;
import com.bin.david.form.data.CellRange;
import com.bin.david.form.data.table.PageTableData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvario.education.R;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.entity.IntegralData;
import com.norvario.education.entity.MergeInfo;
import com.norvario.education.utils.FragmentUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 表现 - 详细信息
 */

@SuppressLint("ValidFragment")
public class PerformanceSectionFragment extends BaseFragment implements FragmentUtils.OnBackClickListener {

    @BindView(R.id.smartTable)
    SmartTable table;

    @BindView(R.id.tv_name)
    TextView tvName;

    private int position;
    private String name;
    private List<IntegralData> localData;

    private AnnotationParser<MergeInfo> annotationParser;
    private static final String KEY_DATA = "DATA";
    private static final String KEY_POSITION = "POSITION";
    private static final String KEY_NAME = "NAME";

    public PerformanceSectionFragment() {}

    /**
     * Only this constructor supplies data; the framework recreates fragments with the no-arg one,
     * so onCreate restores the same three fields from the bundle.
     */
    public PerformanceSectionFragment(List<IntegralData> localData, int position, String name) {
        this.localData = localData;
        this.position = position;
        this.name = name;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The list travels through the bundle as the Gson JSON string written in
            // onSaveInstanceState; the TypeToken keeps the element type as IntegralData.
            localData = new Gson().fromJson(savedInstanceState.getString(KEY_DATA), new TypeToken<List<IntegralData>>() {
            }.getType());
            position = savedInstanceState.getInt(KEY_POSITION);
            name = savedInstanceState.getString(KEY_NAME);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_DATA, new Gson().toJson(localData));
        outState.putInt(KEY_POSITION, position);
        outState.putString(KEY_NAME, name);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_performance_section, container, false);
        // A clickable root consumes taps on empty space instead of letting them fall through to
        // views beneath this fragment.
        view.setClickable(true);
        ButterKnife.bind(this, view);
        // initData uses the bound views, so it must come after ButterKnife.bind.
        initData();
        return view;
    }

    private void initData() {
        tvName.setText(name);

        int total;

        List<MergeInfo> datas = new ArrayList<>();
        // position must index into localData; a fragment recreated by the system through the
        // no-arg constructor takes both back from the saved state.
        IntegralData d = localData.get(position);
        // task sums the two task items and other the four remaining ones; e.g. complete 3 and
        // unfinished 1 give task 4, board 2, example 1, answer 2 and other 0 give other 5, and
        // total is 9.
        int task = d.getPerTaskCompleScore() + d.getPerTaskNofinshScore();
        int other = d.getPerBoardScore() + d.getPerExampleScore() + d.getPerAnswerScore() + d.getPerOtherScore();
        total = task + other;
        // Each row carries its block's subtotal and the block total; rows 0–1 hold the task items
        // and rows 2–5 the other four.
        datas.add(new MergeInfo(d.getPerName(), d.getPerTaskName(), d.getPerTaskCompleName(), d.getPerTaskCompleScore(), task, total));
        datas.add(new MergeInfo(d.getPerName(), d.getPerTaskName(), d.getPerTaskNofinshName(), d.getPerTaskNofinshScore(), task, total));
        datas.add(new MergeInfo(d.getPerName(), d.getPerforName(), d.getPerBoardName(), d.getPerBoardScore(), other, total));
        datas.add(new MergeInfo(d.getPerName(), d.getPerforName(), d.getPerExampleName(), d.getPerExampleScore(), other, total));
        datas.add(new MergeInfo(d.getPerName(), d.getPerforName(), d.getPerAnswerName(), d.getPerAnswerScore(), other, total));
        datas.add(new MergeInfo(d.getPerName(), d.getPerforName(), d.getPeroOtherName(), d.getPerOtherScore(), other, total));

        // The same locals are reused for the group block, which fills rows 6–11.
        task = d.getGroupTaskCompleScore() + d.getGroupTaskNofinshScore();
        other = d.getGroupBoardScore() + d.getGroupExampleScore() + d.getGroupAnswerScore() + d.getGroupOtherScore();
        total = task + other;
        datas.add(new MergeInfo(d.getGroupName(), d.getGroupTaskName(), d.getGroupTaskCompleName(), d.getGroupTaskCompleScore(), task, total));
        datas.add(new MergeInfo(d.getGroupName(), d.getGroupTaskName(), d.getGroupTaskNofinshName(), d.getGroupTaskNofinshScore(), task, total));
        datas.add(new MergeInfo(d.getGroupName(), d.getGroupforName(), d.getGroupBoardName(), d.getGroupBoardScore(), other, total));
        datas.add(new MergeInfo(d.getGroupName(), d.getGroupforName(), d.getGroupExampleName(), d.getGroupExampleScore(), other, total));
        datas.add(new MergeInfo(d.getGroupName(), d.getGroupforName(), d.getGroupAnswerName(), d.getGroupAnswerScore(), other, total));
        datas.add(new MergeInfo(d.getGroupName(), d.getGroupforName(), d.getGroupOtherName(), d.getGroupOtherScore(), other, total));

        // The parser is created once per fragment instance and reused if the view is rebuilt.
        if (annotationParser == null) {
            annotationParser = new AnnotationParser<>(table.getConfig().dp10);
        }

        PageTableData<MergeInfo> pageTableData = annotationParser.parse(datas);

        List<CellRange> userCellRanges = new ArrayList<>();
        // Each range joins the cells of column 4 across a row block that shares one subtotal: 0–1
        // personal task, 2–5 personal other, 6–7 group task, 8–11 group other. Changing the number
        // or order of the rows added above means changing these bounds too.
        userCellRanges.add(new CellRange(0, 1, 4, 4));
        userCellRanges.add(new CellRange(2, 5, 4, 4));
        userCellRanges.add(new CellRange(6, 7, 4, 4));
        userCellRanges.add(new CellRange(8, 11, 4, 4));
        pageTableData.setUserCellRange(userCellRanges);

        if (pageTableData != null) {
            table.setTableData(pageTableData);
        }

        // Table title, row and column sequence numbers and column titles are all hidden, leaving
        // only the data cells.
        table.getConfig().setShowTableTitle(false);
        table.getConfig().setShowXSequence(false);
        table.getConfig().setShowYSequence(false);
        table.getConfig().setShowColumnTitle(false);

        table.getConfig().setHorizontalPadding(60);
        table.getConfig().setVerticalPadding(25);
    }


    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        // Both the button and the back handler pop this fragment; onBackClick returns whatever
        // popFragment reports.
        FragmentUtils.popFragment(getFragmentManager());
    }

    @Override
    public boolean onBackClick() {
        return FragmentUtils.popFragment(getFragmentManager());
    }
}

/*
 * Dialog that shows a message and a grouped bar chart of wrong versus right answer counts per
 * knowledge point, read from the first element of the data list. Callers fill it through chained
 * setters and then show it; the first show triggers onCreate, which binds the views and draws the
 * chart, and each show draws it again. The task, course and pager id setters only store values
 * that their getters return.
 */
package com.norvario.education.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.norvario.education.R;
import com.norvario.education.httprequest.previewapi.TaskAnalysisResponse;
import com.norvario.education.preview.statistics.MyIAxisValueFormatter;
import com.norvario.education.preview.statistics.MyIValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class TaskResolutionDialog extends Dialog {

    private TextView messageTv;
    private String message;
    private String taskId;
    private String courseId;
    private String pagerId;
    /**
     * Only the first element is read, and refreshView needs it to be present with its wrong count,
     * right count and knowledge name lists.
     */
    private List<TaskAnalysisResponse.DataBean> mData;

    private BarChart mBarChart;


    public TaskResolutionDialog(Activity context) {
        // 自定义Dialog的主题样式
        super(context, R.style.AlertDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_dialog_layout);
        // 按空白处可以取消dialog
        setCanceledOnTouchOutside(true);
        initView();
        // The chart is drawn here on creation and again by show after super.show.
        refreshView();
    }

    /**
     * Builds one bar entry per index from the wrong and right count lists, uses the knowledge
     * names as x labels, then configures and redraws the chart; the message is set only when it is
     * non-empty.
     */
    private void refreshView() {
        if (!TextUtils.isEmpty(message)) {
            messageTv.setText(message);
        }
        ArrayList<BarEntry> barEntries1 = new ArrayList<>();
        ArrayList<BarEntry> barEntries2 = new ArrayList<>();

        // The entry's x is the list index, so wrong count i, right count i and knowledge name i
        // all share x = i.
        for (int i = 0; i < mData.get(0).getWrongCounts().size(); i++) {
            barEntries1.add(new BarEntry(i, mData.get(0).getWrongCounts().get(i)));
        }

        for (int i = 0; i < mData.get(0).getRightCounts().size(); i++) {
            barEntries2.add(new BarEntry(i, mData.get(0).getRightCounts().get(i)));
        }
        // The label array keeps the same order as the count lists and goes to the x axis value
        // formatter.
        String[] labals = mData.get(0).getKnowLedgNameList().toArray(new String[mData.get(0).getKnowLedgNameList().size()]);

        //柱状图1  错误数
        BarDataSet barDataSet1 = new BarDataSet(barEntries1, "错误");
        barDataSet1.setValueFormatter(new MyIValueFormatter());

        //柱状图2 正确数
        BarDataSet barDataSet2 = new BarDataSet(barEntries2, "正确");
        barDataSet2.setValueFormatter(new MyIValueFormatter());
        barDataSet1.setColor(Color.RED);
        barDataSet2.setColor(0xFF00CB45);

        //两组柱状图的数据集
        List<IBarDataSet> barDataSets = new ArrayList<>();
        barDataSets.add(barDataSet1);
        barDataSets.add(barDataSet2);

        BarData barData = new BarData(barDataSets);
        // The two bars of each x position are grouped side by side, the group centred on x = i.
        barData.setBarWidth(0.4f);
        // For groupBars(fromX, groupSpace, barSpace) each group is 0.2 + 2 × (0.4 + 0) = 1.0 wide,
        // so starting at -0.5 group i spans from i − 0.5 to i + 0.5.
        barData.groupBars(-0.5f, 0.2f, 0f);
        mBarChart.setData(barData);
        // A granularity of 1 keeps the axis labels on whole x values, one per group.
        mBarChart.getXAxis().setGranularity(1);
        mBarChart.getXAxis().setAxisLineWidth(2.0f);
        mBarChart.getXAxis().setLabelCount(10);
        mBarChart.getXAxis().setDrawGridLines(false);
        mBarChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);// 设置X轴坐标在底部
        mBarChart.getXAxis().setValueFormatter(new MyIAxisValueFormatter(labals));
        mBarChart.getAxisRight().setEnabled(false); //取消右边的Y轴
        mBarChart.getDescription().setEnabled(false); //取消Chart的说明
        mBarChart.setFitBars(true); // X轴范围适应柱子
        mBarChart.setScaleEnabled(false);  //不可以缩放
        mBarChart.animateX(1500);
        mBarChart.invalidate(); // 必须刷新view才生效
    }

    @Override
    public void show() {
        super.show();
        // Redrawing on each show picks up data set after creation and replays the 1500 ms
        // animation.
        refreshView();
    }

    private void initView() {
        messageTv = findViewById(R.id.message);
        mBarChart = findViewById(R.id.mBarChart);
    }

    public String getMessage() {
        return message;
    }

    /**
     * Each setter returns this so calls can be chained before show.
     */
    public TaskResolutionDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public TaskResolutionDialog setImageResId(int id) {
        return this;
    }

    public String getTaskId() {
        return taskId;
    }

    public TaskResolutionDialog setTaskId(String taskId) {
        this.taskId = taskId;
        return this;
    }

    public String getCourseId() {
        return courseId;
    }

    public TaskResolutionDialog setCourseId(String courseId) {
        this.courseId = courseId;
        return this;
    }

    public String getPagerId() {
        return pagerId;
    }

    public TaskResolutionDialog setPagerId(String pagerId) {
        this.pagerId = pagerId;
        return this;
    }

    public List<TaskAnalysisResponse.DataBean> getData() {
        return mData;
    }

    public TaskResolutionDialog setData(List<TaskAnalysisResponse.DataBean> data) {
        mData = data;
        return this;
    }
}

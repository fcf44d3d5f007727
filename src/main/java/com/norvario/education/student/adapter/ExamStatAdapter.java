/*
 * Binds each exam-point statistic to a question label and a two-slice donut chart. The label
 * depends on the global Constants.isListeningInfo flag and on examIndex and groupIndex. convert
 * parses the exam_present percentage, caps it, and splits the chart into a correct slice and its
 * complement with fixed colours. getCenterText styles the raw percentage string for the chart
 * centre.
 */
package com.norvario.education.student.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.norvario.education.R;
import com.norvario.education.httprequest.httpresponse.StatTaskStat;
import com.norvario.education.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 考点统计 饼图
 */

public class ExamStatAdapter extends BaseQuickAdapter<StatTaskStat.DataBean.ExamstatBean, BaseViewHolder> {
    /**
     * Capped percentage of the row being bound. Both branches of convert rewrite it before it is
     * read, so no value carries over between rows.
     */
    private float corrot;

    public ExamStatAdapter(@Nullable List<StatTaskStat.DataBean.ExamstatBean> data) {
        super(R.layout.item_exam_stat, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, StatTaskStat.DataBean.ExamstatBean item) {
               // When the listening flag is set, the label always uses exam_index. Otherwise a
               // non-zero groupIndex gives a bare label such as "3(2)" for examIndex 3 and
               // groupIndex 2.
               if (Constants.isListeningInfo) {
                   helper.setText(R.id.tv_index, "第" + item.getExam_index() + "题");
               }else {
             if(item.getGroupIndex()==0){
                 // A zero examIndex falls back to exam_index.
                 if(item.getExamIndex()==0){
                     helper.setText(R.id.tv_index, "第" + item.getExam_index() + "题");
                 }else {
                     helper.setText(R.id.tv_index, "第" + item.getExamIndex() + "题");
                 }
             }else {
                 helper.setText(R.id.tv_index, item.getExamIndex()+"("+item.getGroupIndex()+")");
             }
          }

        // Makes taps on the chart reach the adapter's item-child click listener.
        helper.addOnClickListener(R.id.pie);
        PieChart mChart = helper.getView(R.id.pie);
        // Strips every % sign before parsing, so "85.5%" gives 85.5. A non-numeric string makes
        // parseFloat throw NumberFormatException.
        float textf=Float.parseFloat(item.getExam_present().replace("%",""));
        // The cap compares the truncated int, so 100.5 stays 100.5 while 101 becomes 100.
        if ((int)textf>100){
            corrot=Float.parseFloat("100");
        }else {
            corrot=textf;
        }

        ArrayList<PieEntry> yVals1 = new ArrayList<>();
        PieEntry pieEntry = new PieEntry(corrot);
        pieEntry.setLabel("正确");
        yVals1.add(pieEntry);
        // The wrong slice is the complement, e.g. 85.5 correct gives 14.5 wrong.
        PieEntry pieEntry1 = new PieEntry(100-corrot);
        pieEntry1.setLabel("错误");
        yVals1.add(pieEntry1);


        // Colours are matched to entries by position: the first colour is for the correct slice
        // and the second for the wrong slice.
        ArrayList<Integer> colorList = new ArrayList<>();
        int correctRGB = Color.parseColor("#69CA78");
        colorList.add(correctRGB);
        int errorRGB = Color.parseColor("#F38560");
        colorList.add(errorRGB);

        PieDataSet pieDataSet = new PieDataSet(yVals1,"");
        pieDataSet.setDrawValues(false);//设置是否显示数据实体(百分比，true:以下属性才有意义 )
        pieDataSet.setSliceSpace(0f);//设置饼状Item之间的间隙
        pieDataSet.setColors(colorList);
        pieDataSet.setLabel("错题");
        PieData pieData = new PieData(pieDataSet);
        mChart.setTransparentCircleRadius(20);
        mChart.setDrawHoleEnabled(true);//绘制饼状图中间的空心
        mChart.setDrawEntryLabels(false);
        mChart.setHoleRadius(82f);
        mChart.setDrawCenterText(true);

        // The centre shows the original string, % sign included and uncapped, so "120%" is still
        // shown while the chart is full.
        mChart.setCenterText(getCenterText(item.getExam_index()+"",item.getExam_present()));//设置环状图中间的文字
        mChart.setRotationEnabled(false);//设置不能拖动
        mChart.setHighlightPerTapEnabled(false);//设置点击不高亮
        Description description = new Description();
        description.setEnabled(false);
        mChart.setDescription(description);
        mChart.setData(pieData);
        Legend l = mChart.getLegend();
        l.setEnabled(false);

    }

    /**
     * Applies a 20 px absolute size over the whole of desc.
     */
    private SpannableString getCenterText(String num , String desc ){
        SpannableString spannableString = new SpannableString(desc) ;
        //设置绝对字体
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(20);
        spannableString.setSpan(sizeSpan, 0,desc.length(),0) ;
        return spannableString;
    }


}

/*
 * Renders one row per student with a score, a name and a stacked block for each of the student's
 * group answer entries. Each block shows an excellence badge, a teacher comment matched by seqId,
 * an error rate looked up by student id, and the answer as text, an image grid, an audio icon or a
 * placeholder. convert reads the shared lookups that setDatas stores, and dataBean must be set
 * before any row binds while groupExamList is empty. Taps on the add and punctuation buttons are
 * forwarded through the adapter's child-click listener.
 */
package com.norvario.education.student.adapter;

import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.entity.StudentAnswerResult;
import com.norvario.education.httprequest.httpresponse.GetExamFinishInfoResponse;
import com.norvario.education.httprequest.httpresponse.GroupFinishMapBean;
import com.norvario.education.ninegrid.ImageInfo;
import com.norvario.education.ninegrid.NineGridView;
import com.norvario.education.ninegrid.preview.NomalNineGridViewClickAdapter;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.HtmlStyle;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StoredDatas;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.view.MoreTextView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class SubjectivityCorrectStaticAdapter extends BaseQuickAdapter<StudentAnswerResult,BaseViewHolder> {

    private List<StudentAnswerResult> studentAnswerResultList;
    private String mExamid;
    private String mTaskId;
    private String tchCourseId;
    /**
     * Paired by index with each student's group entries in convert, so entry i takes its error
     * rates from element i.
     */
    private List<GetExamFinishInfoResponse.DataBean.GroupExamListBean> groupExamList;
    /**
     * Searched for an element whose objectId equals a group entry's seqId.
     */
    private List<GetExamFinishInfoResponse.DataBean.AppraiseListBean> appraiseList;
    private int examIndex;
    /**
     * Holds whole-exam error rates, used when groupExamList gives none for the current entry.
     */
    private GetExamFinishInfoResponse.DataBean dataBean;

    public SubjectivityCorrectStaticAdapter(@Nullable List<StudentAnswerResult> data) {
        super(R.layout.item_student_answer_result, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final StudentAnswerResult item) {

        // Registering these ids makes BaseQuickAdapter report their taps to its item-child click
        // listener instead of handling them here.
        helper.addOnClickListener(R.id.btn_add);
        helper.addOnClickListener(R.id.btn_punctuation);

        // A marked answer shows its score with "分", e.g. score 8 shows "8分"; unmarked shows "--".
        if(item.isCorrecting()){
            helper.setText(R.id.tv_score,item.getStudentScore()+"分");
        }else {
            helper.setText(R.id.tv_score,"--");
        }
        // A non-zero reward is appended to stuName, e.g. reward 2 gives stuName followed by "(2)";
        // zero shows the name StoredDatas holds for stuId instead.
        if(item.getStudentRewardScore()!=0){

            helper.setText(R.id.tv_name,item.getStuName()+"("+item.getStudentRewardScore()+")");
        }else{
            helper.setText(R.id.tv_name, StoredDatas.getStudentName(item.getStuId()));
        }


        LinearLayout ll = helper.getView(R.id.ll);
        // The holder is recycled, so the previous bind's entry views are cleared first; otherwise
        // entries would pile up on each rebind.
        ll.removeAllViews();
        for(int i = 0;i<item.getGroupFinishMapBeans().size();i++){
            // With a null parent the root's layout attributes in item_student_answer are not
            // applied; ll supplies default params on addView.
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_student_answer,null);
            final MoreTextView mMoreitem;
            NineGridView ngv_image;
            ImageView broadcast;
            TextView tv_qid,dotResultTv,tv_percent,tv_appraise;
            ImageView iv_excellent;
            mMoreitem = v.findViewById(R.id.iv_student_text);
            ngv_image = v.findViewById(R.id.ngv);
            broadcast = v.findViewById(R.id.iv_broadcast);
            tv_qid = v.findViewById(R.id.tv_qid);
            dotResultTv = v.findViewById(R.id.tv_dot_answer);
            tv_percent = v.findViewById(R.id.tv_percent);
            tv_appraise = v.findViewById(R.id.tv_appraise);
            iv_excellent = v.findViewById(R.id.iv_correct_laud);
            if(StringUtil.isNotEmpty(item.getGroupFinishMapBeans().get(i).getQualityType())){
                if(item.getGroupFinishMapBeans().get(i).getQualityType().equals("Q01")){ //优秀
                    iv_excellent.setVisibility(View.VISIBLE);
                }else{
                    iv_excellent.setVisibility(View.GONE);
                }
            }else{
                iv_excellent.setVisibility(View.GONE);
            }

            // Sub-labels appear only when there is more than one entry, and they use each entry's
            // own groupIndex, not the loop counter.
            if(item.getGroupFinishMapBeans().size()>1){
                tv_qid.setText("("+item.getGroupFinishMapBeans().get(i).getGroupIndex()+")");
            }

            // The first comment whose objectId matches this entry's seqId is shown and the search
            // stops; with no match the comment view keeps its layout's default visibility.
            if(EmptyUtils.isNotEmpty(appraiseList)){
                for(int j = 0;j<appraiseList.size();j++){
                    if(appraiseList.get(j).getObjectId()==item.getGroupFinishMapBeans().get(i).getSeqId()){
                        tv_appraise.setVisibility(View.VISIBLE);
                        tv_appraise.setText("评语："+appraiseList.get(j).getAppraiseContent());
                        break;
                    }
                }
            }

            Float percent = null;
            // When groupExamList is non-empty it needs at least as many elements as the student
            // has entries. Every matching accountNo overwrites percent, so the last match wins.
            if(EmptyUtils.isNotEmpty(groupExamList)&&EmptyUtils.isNotEmpty(groupExamList.get(i).getExamGroupErrorPercentInfo())){
                for(int j = 0;j<groupExamList.get(i).getExamGroupErrorPercentInfo().size();j++){
                    if(item.getStuId()==groupExamList.get(i).getExamGroupErrorPercentInfo().get(j).getAccountNo()){
                        percent = groupExamList.get(i).getExamGroupErrorPercentInfo().get(j).getErrorPercent();
                    }
                }
            }else if(EmptyUtils.isNotEmpty(dataBean.getExamErrorPercentInfo())){
                for(int j = 0;j<dataBean.getExamErrorPercentInfo().size();j++){
                    if(item.getStuId()==dataBean.getExamErrorPercentInfo().get(j).getAccountNo()){
                        percent = dataBean.getExamErrorPercentInfo().get(j).getErrorPercent();
                    }
                }
            }else {
                percent = null;
            }

            // No matching rate shows "--" in the neutral text color.
            if(percent==null){
                tv_percent.setText("(错误率：--)");
                tv_percent.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            }else {
                // Rates of 0.5 or more turn red, lower ones use menu_color; the percent formatter
                // multiplies by 100, so 0.5 shows "50%" and 0.25 shows "25%".
                if(percent>=0.5){
                    tv_percent.setTextColor(mContext.getResources().getColor(R.color.red));
                }else {
                    tv_percent.setTextColor(mContext.getResources().getColor(R.color.menu_color));
                }

                NumberFormat numberFormat = NumberFormat.getPercentInstance();
                numberFormat.setMinimumFractionDigits(0);

                tv_percent.setText("(错误率："+numberFormat.format(percent)+")");
            }

            mMoreitem.setOnExpandStateChangeListener(new MoreTextView.OnExpandStateChangeListener() {
                @Override
                public void onExpandStateChanged() {

                }
            });


            // An answer counts as empty when StringUtil.isEmpty says so or it is exactly
            // "<p></p>"; then only the placeholder view is shown.
            if(!StringUtil.isEmpty(item.getGroupFinishMapBeans().get(i).getResult())&&!item.getGroupFinishMapBeans().get(i).getResult().equals("<p></p>")){
                dotResultTv.setVisibility(View.GONE);

                // getTitleType must be non-null here; "A07" shows only the broadcast icon and
                // hides the image grid.
                if(item.getGroupFinishMapBeans().get(i).getTitleType().equals("A07")){
                    broadcast.setVisibility(View.VISIBLE);
                    ngv_image.setVisibility(View.GONE);
                    broadcast.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }else {
                    //将image标签去掉，取字符串
                    String str = HtmlStyle.replaceImg(item.getGroupFinishMapBeans().get(i).getResult());

                    //文字
                    if(com.norvario.education.utils.StringUtil.isNotEmpty(str)){

                        mMoreitem.setVisibility(View.VISIBLE);
                        // getHTMLStr works on the img-stripped string, and any literal "&nbsp;"
                        // left in its output becomes two spaces.
                        mMoreitem.setText(HtmlStyle.getHTMLStr(str).replace("&nbsp;","  "));

                        LogUtils.file("文本答案："+HtmlStyle.getHTMLStr(str));

                    }else {
                        mMoreitem.setVisibility(View.GONE);
                    }

                    //九宫格数据
                    final ArrayList<ImageInfo> imageInfo = new ArrayList<>();

                    List<String> urls = HtmlStyle.getImg(item.getGroupFinishMapBeans().get(i).getResult());
                    if(EmptyUtils.isNotEmpty(urls)){

                        ngv_image.setVisibility(View.VISIBLE);

                        // Each URL serves as both thumbnail and full image, and every image
                        // carries the entry's paper-pen type and flag plus its finish and group
                        // finish ids as strings.
                        for(String url : urls){
                            final ImageInfo info = new ImageInfo();
                            info.setThumbnailUrl(url);
                            info.setBigImageUrl(url);
                            info.setPaperPenType(item.getGroupFinishMapBeans().get(i).getPaperPenType());
                            info.setFinishId(item.getGroupFinishMapBeans().get(i).getFinishId()+"");
                            info.setGroupId(item.getGroupFinishMapBeans().get(i).getGroupFinishId()+"");
                            info.setPaperPen(item.getGroupFinishMapBeans().get(i).isPaperPen());

                            imageInfo.add(info);

                        }

                    }else {
                        ngv_image.setVisibility(View.GONE);
                    }

                    // The adapter is set even with no URLs, giving the hidden grid an empty list;
                    // the same list is passed for both arguments.
                    ngv_image.setAdapter(new NomalNineGridViewClickAdapter(mContext, imageInfo,imageInfo));

                }


            }
            else {
                dotResultTv.setVisibility(View.VISIBLE);


                ngv_image.setVisibility(View.GONE);
                mMoreitem.setVisibility(View.GONE);
                dotResultTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }


            // Entry views are appended in list order, so blocks read top to bottom in
            // getGroupFinishMapBeans order.
            ll.addView(v);
        }


    }

    /**
     * Replaces all lookups at once but does not refresh rows, so already bound views keep old
     * values until rebound.
     */
    public void setDatas(List<StudentAnswerResult> studentAnswerResultList,String mExamid,String mTaskId,String tchCourseId,List<GetExamFinishInfoResponse.DataBean.GroupExamListBean> groupExamList,List<GetExamFinishInfoResponse.DataBean.AppraiseListBean> appraiseList,int examIndex,GetExamFinishInfoResponse.DataBean dataBean){
        this.studentAnswerResultList = studentAnswerResultList;
        this.mExamid = mExamid;
        this.mTaskId = mTaskId;
        this.tchCourseId = tchCourseId;
        this.groupExamList = groupExamList;
        this.appraiseList = appraiseList;
        this.examIndex = examIndex;
        this.dataBean = dataBean;
    }
}

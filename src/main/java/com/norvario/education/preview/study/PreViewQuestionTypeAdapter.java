/*
 * Shows one row per question type, each with a stepper that picks how many questions of that type
 * to use, from zero up to the type's available count. Each click handler reads the current count
 * from the row's number text and changes it by one. It then reports the one-step change to an
 * optional NumberCallback and writes the new count into the list item. examRuleList later turns
 * the items with a nonzero count into a JSON array of type, count and score.
 */
package com.norvario.education.preview.study;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvario.education.R;
import com.norvario.education.httprequest.previewresponse.QuestionTypeResponse;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreViewQuestionTypeAdapter extends RecyclerView.Adapter<PreViewQuestionTypeAdapter.ParamHolderView> {

    private Context activity;
    /**
     * The constructor keeps the caller's list reference, so count changes land in the caller's
     * items.
     */
    private List<QuestionTypeResponse.DataBean.TitleTypeListBean> mData;

    public PreViewQuestionTypeAdapter(Context activity, List<QuestionTypeResponse.DataBean.TitleTypeListBean> data) {
        this.activity = activity;
        this.mData = data;
    }

    /**
     * Throws NumberFormatException if the text is not a plain integer, for example empty text.
     */
    public int toInt(String Str) {
        return Integer.parseInt(Str);
    }

    @Override
    public ParamHolderView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_question_type, parent, false);
        return new ParamHolderView(view);
    }

    @Override
    public void onBindViewHolder(final ParamHolderView holder, final int position) {
        holder.tv_exam_name.setText(mData.get(position).getExamTypeName());
        // The summary reads "the selected courses have N of" this type, where N is the type's
        // available count.
        holder.tv_count_name.setText("已选课程下有" + mData.get(position).getExamCount() + "个" + mData.get(position).getExamTypeName());
        holder.hp_number_tv.setText(mData.get(position).getCnt() + "");
        // Each bind attaches new listeners that replace the old ones and capture this holder and
        // the position at bind time.
        holder.tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddition(holder, position);
            }
        });
        holder.tv_less.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubtraction(holder, position);
            }
        });
    }

    private void onSubtraction(ParamHolderView holder, int position) {
        // Decrements only when the count is above zero, so the shown count never goes below zero.
        if (toInt(holder.hp_number_tv.getText().toString()) > 0) {
            int i = toInt(holder.hp_number_tv.getText().toString());
            holder.hp_number_tv.setText((i - 1) + "");
            if (numberCallback != null) {
                // Old value minus new value is always 1, so numbersubLoad receives 1 per click.
                numberCallback.numbersubLoad(i - toInt(holder.hp_number_tv.getText().toString()));
                // The new count is stored in the item only when a callback is set.
                mData.get(position).setCnt(toInt(holder.hp_number_tv.getText().toString()));
            }
        }
    }

    private synchronized void onAddition(ParamHolderView holder, int position) {
        int j = toInt(holder.hp_number_tv.getText().toString());
        // The count stops at the type's available count; for example, with an examCount of 3 and 3
        // shown, a click does nothing.
        if (j >= mData.get(position).getExamCount()) {
            return;
        } else {
            holder.hp_number_tv.setText((j + 1) + "");
            if (numberCallback != null) {

                // New value minus j is always 1, so numberaddLoad receives 1 per click.
                numberCallback.numberaddLoad(toInt(holder.hp_number_tv.getText().toString()) - j);
                mData.get(position).setCnt(toInt(holder.hp_number_tv.getText().toString()));
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    class ParamHolderView extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_exam_name)
        TextView tv_exam_name;
        @BindView(R.id.tv_count_name)
        TextView tv_count_name;
        @BindView(R.id.tv_add)
        TextView tv_add;
        @BindView(R.id.hp_number_tv)
        TextView hp_number_tv;
        @BindView(R.id.tv_less)
        TextView tv_less;

        public ParamHolderView(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Stores the holder as the row view's tag.
            view.setTag(this);
        }
    }

    private PreViewQuestionTypeAdapter.NumberCallback numberCallback;

    public void setNumberCallback(NumberCallback numberCallback) {
        this.numberCallback = numberCallback;
    }

    /**
     * Both methods receive the size of one step; the direction comes from which method is called.
     */
    public interface NumberCallback {
        void numberaddLoad(int number);

        void numbersubLoad(int number);
    }


    /**
     * Rows with a zero count are left out, and the score is five per question, so a count of 4
     * gives a score of 20. If a put throws, the remaining items are skipped and the array built so
     * far is returned.
     */
    public JSONArray examRuleList() {
        JSONArray examRule_Array = new JSONArray();


        try {
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).getCnt() != 0) {
                    JSONObject object = new JSONObject();
                    object.put("type", mData.get(i).getExamType());
                    object.put("cnt", mData.get(i).getCnt());
                    object.put("score", mData.get(i).getCnt() * 5);
                    examRule_Array.put(object);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return examRule_Array;
    }
}

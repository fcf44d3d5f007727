package com.norvario.education.student.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;

/**
 * 客观题统计：某一答案分类下的学生（姓名、得分率）
 */
public class ObjectiveExamAdapter extends BaseQuickAdapter<ObjectiveExamAdapter.StudentExamBean, BaseViewHolder> {

    public ObjectiveExamAdapter() {
        super(R.layout.item_objective_exam_answer, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentExamBean item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_percent, item.getPercent());
    }

    public static class StudentExamBean {
        private String name;
        private String percent;
        private String answer;

        public StudentExamBean(String name, String percent, String answer) {
            this.name = name;
            this.percent = percent;
            this.answer = answer;
        }

        public String getName() {
            return name;
        }

        public String getPercent() {
            return percent;
        }

        public String getAnswer() {
            return answer;
        }
    }
}

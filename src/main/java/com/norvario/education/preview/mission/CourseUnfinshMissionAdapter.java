/*
 * Binds each unfinished-task group to a grid cell that shows its subject name, its task count
 * followed by "个任务", and an icon. The icon is found by looking up the exact subject name in a
 * fixed map, which the constructor fills once; a name not in the map gets the generic
 * icon_task_other.
 */
package com.norvario.education.preview.mission;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.httprequest.previewresponse.UnfinishCourseTaskResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseUnfinshMissionAdapter extends BaseQuickAdapter<UnfinishCourseTaskResponse.DataBean, BaseViewHolder> {

    /**
     * Keys must match getSubjectTypeName exactly, character for character, and values are drawable
     * resource ids.
     */
    private Map<String, Integer> typeMap = new HashMap<>();

    public CourseUnfinshMissionAdapter(@Nullable List<UnfinishCourseTaskResponse.DataBean> data) {
        super(R.layout.item_unfinsh_mission, data);
        // Filled once here and never changed afterwards, so every later convert call sees the same
        // eleven mappings.
        initializeTypeMap();
    }

    @Override
    protected void convert(BaseViewHolder helper, UnfinishCourseTaskResponse.DataBean item) {
        helper.setText(R.id.tv_mission_title, item.getSubjectTypeName())
                .setText(R.id.tv_unfinsh_mission_num, item.getCount() + "个任务");
        // The containsKey check comes first because get on an unknown name returns null, and
        // unboxing that null into setBackgroundRes's int would throw; a name outside the eleven
        // keys takes the else branch.
        if (typeMap.containsKey(item.getSubjectTypeName())) {
            helper.setBackgroundRes(R.id.iv_task_type, typeMap.get(item.getSubjectTypeName()));
        } else {
            helper.setBackgroundRes(R.id.iv_task_type, R.drawable.icon_task_other);
        }
    }

    private void initializeTypeMap() {
        typeMap.put("语文", R.drawable.icon_task_language);
        typeMap.put("数学", R.drawable.icon_task_mathematics);
        typeMap.put("英语", R.drawable.icon_task_english);
        typeMap.put("政治", R.drawable.icon_task_political);
        typeMap.put("物理", R.drawable.icon_task_physical);
        typeMap.put("化学", R.drawable.icon_task_chemistry);
        typeMap.put("生物", R.drawable.icon_task_biological);
        typeMap.put("地理", R.drawable.icon_task_geography);
        typeMap.put("历史", R.drawable.icon_task_history);
        typeMap.put("音乐", R.drawable.icon_task_music);
        typeMap.put("美术", R.drawable.icon_task_art);

    }
}

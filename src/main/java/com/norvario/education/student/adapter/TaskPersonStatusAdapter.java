/*
 * Shows a list that mixes header rows with rows that each hold a nested grid of short strings. A
 * multi-type delegate maps each TaskStatus to the header or item layout from its header flag.
 * convert then fills the header text, or hands the row's string list to a TaskPersonTextAdapter
 * inside that row's own RecyclerView. The nested grid's layout manager, decoration and adapter are
 * created the first time a row view is bound and reused after that, so only the data changes when
 * views are recycled.
 */
package com.norvario.education.student.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.norvario.education.R;

import java.util.List;

public class TaskPersonStatusAdapter extends BaseQuickAdapter<TaskPersonStatusAdapter.TaskStatus, BaseViewHolder> {

    /**
     * No layout is passed to the base class, so the delegate set here is what picks a layout for
     * every row. Both types must be registered before the adapter inflates its first view.
     */
    public TaskPersonStatusAdapter(@Nullable List<TaskStatus> data) {
        super(data);
        TaskPersonMultiTypeDelegate taskPersonMultiTypeDelegate = new TaskPersonMultiTypeDelegate();
        taskPersonMultiTypeDelegate.registerItemType(TaskPersonMultiTypeDelegate.TYPE_HEADER, R.layout.item_task_person_status_head_layout);
        taskPersonMultiTypeDelegate.registerItemType(TaskPersonMultiTypeDelegate.TYPE_ITEM, R.layout.item_task_person_status_layout);
        setMultiTypeDelegate(taskPersonMultiTypeDelegate);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskStatus item) {
        if (item.isHeader()) {
            helper.setText(R.id.tv_head, item.getHeaderText());

        } else {
            RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.rv_list);
            // The null checks are needed because recycled row views keep their nested
            // RecyclerView. Adding the decoration on every bind would stack another set of offsets
            // each time.
            if (recyclerView.getLayoutManager() == null) {
                recyclerView.setLayoutManager(new GridLayoutManager(helper.itemView.getContext(), 5));
                // The arguments are span count 4, first-row top 15, other-row top 15 and left 5.
                // The decoration counts rows by its own span count, so positions 0 to 3 get the
                // first-row top (3 / 4 = 0) and position 4 starts the next row (4 / 4 = 1).
                recyclerView.addItemDecoration(new TopGridDecoration(4, 15, 15, 5));
            }
            if (recyclerView.getAdapter() == null) {
                recyclerView.setAdapter(new TaskPersonTextAdapter(null));
            }
            ((TaskPersonTextAdapter) recyclerView.getAdapter()).setNewData(item.getData());
        }
    }

    /**
     * The header flag decides the type. The values 1 and 2 are only keys that link each row to a
     * layout registered in the constructor.
     */
    public static class TaskPersonMultiTypeDelegate extends MultiTypeDelegate<TaskStatus> {
        public static final int TYPE_HEADER = 1;
        public static final int TYPE_ITEM = 2;

        @Override
        protected int getItemType(TaskStatus entity) {
            return entity.isHeader() ? TYPE_HEADER : TYPE_ITEM;
        }
    }

    /**
     * Row model. The String constructor makes a header with no data list, and the List constructor
     * makes a grid row with no header text. The setters can change the flag later, and convert
     * then reads the field that matches the new flag.
     */
    public static class TaskStatus {
        private boolean isHeader;
        private String headerText;
        private List<String> data;

        public TaskStatus(List<String> data) {
            this.isHeader = false;
            this.data = data;
        }

        public TaskStatus(String headerText) {
            this.isHeader = true;
            this.headerText = headerText;
        }

        public boolean isHeader() {
            return isHeader;
        }

        public void setHeader(boolean header) {
            isHeader = header;
        }

        public String getHeaderText() {
            return headerText;
        }

        public void setHeaderText(String headerText) {
            this.headerText = headerText;
        }

        public List<String> getData() {
            return data;
        }

        public void setData(List<String> data) {
            this.data = data;
        }
    }
}

package com.norvario.education.preview.mission.movepicture;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.norvario.education.entity.PreviewDiscussPictureMsg;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 图片拖动排序；拖出图片条下方（回收站）松手即删除。两份列表保持同样的顺序。
 */
public class MyCallBack extends ItemTouchHelper.Callback {

    private final PostArticleImgAdapter adapter;
    private final ArrayList<PreviewDiscussPictureMsg> dragImages;
    private final ArrayList<PreviewDiscussPictureMsg> originImages;
    private DragListener dragListener;
    /**
     * 当前拖动位置是否在删除区
     */
    private boolean upToDelete = false;

    public MyCallBack(PostArticleImgAdapter adapter, ArrayList<PreviewDiscussPictureMsg> dragImages, ArrayList<PreviewDiscussPictureMsg> originImages) {
        this.adapter = adapter;
        this.dragImages = dragImages;
        this.originImages = originImages;
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        if (from < 0 || to < 0 || from >= dragImages.size() || to >= dragImages.size()) {
            return false;
        }
        Collections.swap(dragImages, from, to);
        if (from < originImages.size() && to < originImages.size()) {
            Collections.swap(originImages, from, to);
        }
        adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && dragListener != null) {
            dragListener.dragState(true);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && isCurrentlyActive) {
            // 图片整体拖到图片条下边缘以下即进入删除区
            boolean inDelete = viewHolder.itemView.getTop() + dY >= recyclerView.getHeight();
            if (inDelete != upToDelete) {
                upToDelete = inDelete;
                if (dragListener != null) {
                    dragListener.deleteState(inDelete);
                }
            }
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (upToDelete) {
            int position = viewHolder.getAdapterPosition();
            if (position >= 0 && position < dragImages.size()) {
                dragImages.remove(position);
                if (position < originImages.size()) {
                    originImages.remove(position);
                }
                adapter.notifyDataSetChanged();
            }
            upToDelete = false;
        }
        if (dragListener != null) {
            dragListener.deleteState(false);
            dragListener.dragState(false);
            dragListener.clearView();
        }
    }

    public interface DragListener {
        /**
         * 拖动中是否处于删除区
         */
        void deleteState(boolean delete);

        /**
         * 拖动开始/结束
         */
        void dragState(boolean start);

        /**
         * 拖动结束（删除后列表已更新）
         */
        void clearView();
    }
}

package com.norvario.education.preview.study;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvario.education.R;
import com.norvario.education.view.treeview.Node;
import com.norvario.education.view.treeview.OnTreeNodeClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 教材目录树：按 id/pId 建树，只列出展开了的节点；点有子节点的行展开或收起
 */
public class SimpleTreeRecyclerAdapter extends RecyclerView.Adapter<SimpleTreeRecyclerAdapter.MyViewHolder> {

    private final Context mContext;
    private final List<Node> mRoots = new ArrayList<>();
    private final Map<Node, List<Node>> mChildren = new HashMap<>();
    private final Map<Node, Integer> mLevels = new HashMap<>();
    private final Set<Node> mExpanded = new HashSet<>();
    private final List<Node> mVisibleNodes = new ArrayList<>();
    private final int iconExpand;
    private final int iconNoExpand;
    private OnTreeNodeClickListener onTreeNodeClickListener;

    /**
     * @param defaultExpandLevel 层级小于它的节点一开始就展开
     */
    public SimpleTreeRecyclerAdapter(RecyclerView recyclerView, Context context, List<Node> datas, int defaultExpandLevel, int iconExpand, int iconNoExpand) {
        this.mContext = context;
        this.iconExpand = iconExpand;
        this.iconNoExpand = iconNoExpand;
        Map<String, Node> byId = new HashMap<>();
        for (Node node : datas) {
            byId.put(node.getId(), node);
            mChildren.put(node, new ArrayList<Node>());
        }
        for (Node node : datas) {
            Node parent = byId.get(node.getpId());
            if (parent != null && parent != node) {
                mChildren.get(parent).add(node);
            } else {
                mRoots.add(node);
            }
        }
        for (Node root : mRoots) {
            setLevel(root, 0, defaultExpandLevel);
        }
        refreshVisible();
    }

    private void setLevel(Node node, int level, int defaultExpandLevel) {
        mLevels.put(node, level);
        if (level < defaultExpandLevel) {
            mExpanded.add(node);
        }
        for (Node child : mChildren.get(node)) {
            setLevel(child, level + 1, defaultExpandLevel);
        }
    }

    private void refreshVisible() {
        mVisibleNodes.clear();
        for (Node root : mRoots) {
            addVisible(root);
        }
    }

    private void addVisible(Node node) {
        mVisibleNodes.add(node);
        if (mExpanded.contains(node)) {
            for (Node child : mChildren.get(node)) {
                addVisible(child);
            }
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_tree_node, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        Node node = mVisibleNodes.get(position);
        int indent = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20 * mLevels.get(node), mContext.getResources().getDisplayMetrics());
        holder.itemView.setPadding(indent, holder.itemView.getPaddingTop(), holder.itemView.getPaddingRight(), holder.itemView.getPaddingBottom());
        holder.tv_name.setText(node.getName());
        if (mChildren.get(node).isEmpty()) {
            holder.iv_icon.setVisibility(View.INVISIBLE);
        } else {
            holder.iv_icon.setVisibility(View.VISIBLE);
            holder.iv_icon.setImageResource(mExpanded.contains(node) ? iconExpand : iconNoExpand);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos < 0) {
                    return;
                }
                Node clicked = mVisibleNodes.get(pos);
                if (!mChildren.get(clicked).isEmpty()) {
                    if (!mExpanded.remove(clicked)) {
                        mExpanded.add(clicked);
                    }
                    refreshVisible();
                    notifyDataSetChanged();
                }
                if (onTreeNodeClickListener != null) {
                    onTreeNodeClickListener.onClick(clicked, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mVisibleNodes.size();
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_icon;
        TextView tv_name;

        public MyViewHolder(View view) {
            super(view);
            iv_icon = view.findViewById(R.id.iv_icon);
            tv_name = view.findViewById(R.id.tv_name);
        }
    }
}

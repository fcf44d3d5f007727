package com.norvario.education.view.treeview;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形目录的一个节点：id/pId 连成树，courseId 为 0 的是标题节点
 */
public class Node {

    private final String id;
    private final String pId;
    private final String name;
    private final int courseId;
    private Node parent;
    private final List<Node> children = new ArrayList<>();
    private boolean expand = false;

    public Node(String id, String pId, String name, int courseId) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.courseId = courseId;
    }

    public String getId() {
        return id;
    }

    public String getpId() {
        return pId;
    }

    public String getName() {
        return name;
    }

    public int getCourseId() {
        return courseId;
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public List<Node> getChildren() {
        return children;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    /**
     * 根节点为第 0 层
     */
    public int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }
}

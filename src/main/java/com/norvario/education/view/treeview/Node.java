package com.norvario.education.view.treeview;

/**
 * One node of the textbook tree: its id, its parent's id, its name and the course it stands for
 * (0 for a chapter without a course).
 */
public class Node {
    private final String id;
    private final String pId;
    private final String name;
    private final int courseId;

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
}

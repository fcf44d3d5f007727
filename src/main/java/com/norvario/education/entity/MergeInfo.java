package com.norvario.education.entity;

/**
 * 课堂表现表的一行：对象、类别、项目、分数、小计与合计
 */
public class MergeInfo {

    private String name;
    private String category;
    private String item;
    private int score;
    private int subtotal;
    private int total;

    public MergeInfo(String name, String category, String item, int score, int subtotal, int total) {
        this.name = name;
        this.category = category;
        this.item = item;
        this.score = score;
        this.subtotal = subtotal;
        this.total = total;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public String getItem() {
        return item;
    }

    public int getScore() {
        return score;
    }

    public int getSubtotal() {
        return subtotal;
    }

    public int getTotal() {
        return total;
    }
}

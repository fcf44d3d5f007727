package com.norvario.education.entity;

import java.util.ArrayList;

/**
 * 口语评测结果
 */
public class EvaluationResult {

    public String language;
    public String category;
    public String content;
    public String except_info;
    public boolean is_rejected;
    public int time_len;
    public float total_score;
    public ArrayList<Sentence> sentences;
}

/*
 * Evaluation result carrying a return code and a total score, both of which toString prints on one
 * line.
 */
package com.norvario.education.xml;

import com.norvario.education.entity.EvaluationResult;

public class FinalResult extends EvaluationResult {
    public int ret;//返回值
    public float total_score;//评测总分

    @Override
    public String toString() {
        return "返回值：" + ret + "，总分：" + total_score;
    }
}

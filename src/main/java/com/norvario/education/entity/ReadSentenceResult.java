/*
 * Sentence-reading evaluation result whose toString builds a readable report, choosing a Chinese
 * or English layout from the inherited language field.
 */
package com.norvario.education.entity;

import com.norvario.education.utils.ResultFormatUtil;

public class ReadSentenceResult extends EvaluationResult {
    public ReadSentenceResult() {
        // Tags the inherited category field for this result kind as soon as the object is built.
        category = "read_sentence";
    }


    /**
     * 格式化结果
     */
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        // Only the exact string "cn" selects the Chinese layout; null or any other value, such as
        // "CN", falls to the English branch.
        if ("cn".equals(this.language)) {
            //------------------------------------CN-----------------------------------------//
            buffer.append("[总体结果]\n");
            buffer.append("评测内容：" + content + "\n");
            buffer.append("朗读时长：" + time_len + "\n");
            buffer.append("总分：" + total_score + "\n\n");
            buffer.append("[朗读详情]");
            buffer.append(ResultFormatUtil.formatDetails_CN(sentences));
        }
        else {
            //------------------------------------EN-----------------------------------------//
            //乱读检测
            if (is_rejected) {
                // Rejected readings get a warning line with except_info ahead of the report, but
                // only in the English layout, since the Chinese branch never checks is_rejected.
                buffer.append("检测到乱读，");
                buffer.append("except_info:" + except_info + "\n\n");
            }
            // Unlike the Chinese layout, this one omits the reading duration.
            buffer.append("[总体结果]\n");
            buffer.append("评测内容：" + content + "\n");
            buffer.append("总分：" + total_score + "\n\n");
            buffer.append("[朗读详情]");
            buffer.append(ResultFormatUtil.formatDetails_EN(sentences));
        }
        return buffer.toString();
    }
}

/*
 * Section entry for exam lists. A header row carries a label plus num, score and index; a content
 * row wraps one SectionExam and leaves those three fields at zero.
 */
package com.norvario.education.teacher.adapter;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.norvario.education.entity.SectionExam;

import java.io.Serializable;

public class ExamSectionBean extends SectionEntity<SectionExam> implements Serializable{
    public int num;
    public float score;
    public int index;

    public ExamSectionBean(boolean isHeader, String header, int num, float score, int index) {
        super(isHeader, header);
        this.num = num;
        this.score = score;
        this.index = index;
    }

    public ExamSectionBean(SectionExam info){
        super(info);
    }
}

/*
 * One row of knowledge-point accuracy: section, course and point names, total and right counts,
 * and an accuracy string the caller supplies. The constructor overwrites every default, so null
 * arguments stay null.
 */
package com.norvario.education.entity;

public class KnowledgePoint {
     public String sectionName = "";
     public String courseName = "";
     public String knowledgePointName = "";
     public int totalCount = 0;
     public int rightCount = 0;
     public String accuracy = "";

     public KnowledgePoint(String sectionName, String courseName, String knowledgePointName, int totalCount, int rightCount, String accuracy) {
          this.sectionName = sectionName;
          this.courseName = courseName;
          this.knowledgePointName = knowledgePointName;
          this.totalCount = totalCount;
          this.rightCount = rightCount;
          this.accuracy = accuracy;
     }
}

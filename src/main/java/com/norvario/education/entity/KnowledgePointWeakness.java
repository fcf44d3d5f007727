/*
 * Same shape as a knowledge-point row minus the section name, with every field suffixed Weakness.
 * The constructor maps its plain-named parameters onto those fields and replaces each empty
 * default.
 */
package com.norvario.education.entity;

public class KnowledgePointWeakness {
     public String courseNameWeakness = "";
     public String knowledgePointNameWeakness = "";
     public int totalCountWeakness = 0;
     public int rightCountWeakness = 0;
     public String accuracyWeakness = "";

     public KnowledgePointWeakness(String courseName, String knowledgePointName, int totalCount, int rightCount, String accuracy) {
          this.courseNameWeakness = courseName;
          this.knowledgePointNameWeakness = knowledgePointName;
          this.totalCountWeakness = totalCount;
          this.rightCountWeakness = rightCount;
          this.accuracyWeakness = accuracy;
     }
}

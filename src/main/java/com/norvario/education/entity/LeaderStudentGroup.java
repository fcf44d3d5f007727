package com.norvario.education.entity;

/**
 * 组长评分时的小组与组员
 */
public class LeaderStudentGroup extends StudentGroup {
}

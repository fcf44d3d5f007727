/*
 * Orders groups by score, highest first: comparing 80 with 60 returns -1, and equal scores return
 * 0.
 */
package com.norvario.education.student.performance;

import com.norvario.education.entity.GroupIntegralData;

import java.util.Comparator;

public class GroupScoreComparator implements Comparator<GroupIntegralData> {
    @Override
    public int compare(GroupIntegralData o1, GroupIntegralData o2) {
        int score1 = o1.getScore();
        int score2 = o2.getScore();
        if (score1 == score2)
            return 0;

        return score1 > score2 ? -1 : 1;
    }
}

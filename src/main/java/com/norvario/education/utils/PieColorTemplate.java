/*
 * Supplies a fixed palette of seventeen RGB colours for pie charts, extending the chart library's
 * ColorTemplate.
 */
package com.norvario.education.utils;

import android.graphics.Color;

import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;

public class PieColorTemplate extends ColorTemplate {

    /**
     * Color.rgb packs each entry into a fully opaque ARGB int.
     */
    public static final int[] DEFAULT_COLORS = {

            Color.rgb(243,101,66),
            Color.rgb(248,188,87),
            Color.rgb(91,143,249),
            Color.rgb(39,181,110),
            Color.rgb(243,235,32),
            Color.rgb(249,162,85),
            Color.rgb(243,140,158),
            Color.rgb(186,90,178),
            Color.rgb(59,180,234),
            Color.rgb(76,200,103),
            Color.rgb(107,129,224),
            Color.rgb(53,176,231),
            Color.rgb(255,252,170),
            Color.rgb(121,102,239),
            Color.rgb(229,148,219),
            Color.rgb(138,172,238),
            Color.rgb(138,236,114),
    };

    public static ArrayList<Integer> getDefaultColor(){
        // Each call boxes the array into a new ArrayList, so a caller can add or remove entries
        // without touching DEFAULT_COLORS or other callers' lists.
        ArrayList<Integer> dataColors = new ArrayList<>();
        for (int c : DEFAULT_COLORS)
            dataColors.add(c);
        return dataColors;
    }
}

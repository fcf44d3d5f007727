// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting, not served): a selected value (the stand-in
// charts select nothing).
package com.github.mikephil.charting.highlight;

public class Highlight {
}

/*
 * Holds shared values: two request codes, a result key string, and two groups of style numbers
 * counted from zero. The first three are not final and can be reassigned.
 */
package com.cynorel.whiteboardlib.Utils;

public class Constant {

    public static int REQUESTCODE_FROM_ACTIVITY = 1000;

    public static int REQUESTCODE_FROM_FRAGMENT = 1001;

    public static String RESULT_INFO = "paths";

    public static final int BACKICON_STYLEONE = 0;

    public static final int BACKICON_STYLETWO = 1;

    public static final int BACKICON_STYLETHREE = 2;

    public static final int ICON_STYLE_YELLOW = 0;

    public static final int ICON_STYLE_BLUE = 1;

    public static final int ICON_STYLE_GREEN = 2;
}

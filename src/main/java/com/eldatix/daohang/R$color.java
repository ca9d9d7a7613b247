package com.eldatix.daohang;

/**
 * Color resource IDs. The int is an ID, not an ARGB value, even where the name looks like a shade.
 * Resolve it through Resources before painting with it.
 */
public final class R$color {
    public static final int color_01a1ff = 2131099660;
    public static final int color_048ddd = 2131099662;
    public static final int color_222222 = 2131099658;
    public static final int color_555555 = 2131099663;
    public static final int color_666666 = 2131099651;
    public static final int color_777777 = 2131099654;
    public static final int color_999999 = 2131099659;
    public static final int color_bbbbbb = 2131099657;
    public static final int color_blue = 2131099656;
    public static final int color_c7c7c7 = 2131099664;
    public static final int color_d8d8d8 = 2131099661;
    public static final int color_ededed = 2131099665;
    public static final int color_f6f6f6 = 2131099653;
    public static final int color_f9f9f9 = 2131099652;
    public static final int color_white = 2131099655;
    public static final int diliver_line_color = 2131099649;
    public static final int dot_focus_color = 2131099650;
    public static final int tab_text_color = 2131099666;
    public static final int tab_unselect_color = 2131099648;
    public static final int top_tab_text_color = 2131099667;
}

package com.eldatix.daohang;

/**
 * Style and theme IDs. A theme set with setTheme affects views only if it is applied before
 * setContentView inflates them.
 */
public final class R$style {
    public static final int AppBaseTheme = 2131296256;
    public static final int AppTheme = 2131296257;
    public static final int Button_notify_style = 2131296262;
    public static final int ListView_style = 2131296260;
    public static final int customDialogStyle = 2131296261;
    public static final int tab_title_style = 2131296258;
    public static final int top_tab_title_style = 2131296259;
}

package com.eldatix.daohang;

/**
 * Indices into tabSwitchStyleableAttrs for TypedArray getters. Index 0 reads tabLength and index 1
 * reads top_style.
 */
public final class R$styleable {
    public static final int Tab_switch_style_tabLength = 0;
    public static final int Tab_switch_style_top_style = 1;
    /**
     * Entries equal R$attr.tabLength and R$attr.top_style. Their order must match the index
     * constants above.
     */
    public static final int[] tabSwitchStyleableAttrs = {2130771968, 2130771969};
}

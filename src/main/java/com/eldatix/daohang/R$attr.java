package com.eldatix.daohang;

/**
 * Attribute IDs. The same two values appear in R$styleable.tabSwitchStyleableAttrs, so both places
 * must change together.
 */
public final class R$attr {
    public static final int tabLength = 2130771968;
    public static final int top_style = 2130771969;
}

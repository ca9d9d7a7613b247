package com.eldatix.daohang;

/**
 * Animation resource IDs. Each value must match the packaged resource table, so it changes only
 * when the resources are rebuilt.
 */
public final class R$anim {
    public static final int retain_ = 2130968576;
    public static final int slide_in_from_left = 2130968577;
    public static final int slide_in_from_right = 2130968578;
    public static final int slide_out_to_left = 2130968579;
    public static final int slide_out_to_right = 2130968580;
}

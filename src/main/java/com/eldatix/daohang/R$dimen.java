package com.eldatix.daohang;

/**
 * Dimension resource IDs, not sizes. Get a usable size from Resources.getDimension or
 * getDimensionPixelSize, which apply the screen density. The values are not in name order, so
 * neither order nor gaps carry meaning, and code must refer to each one by name.
 */
public final class R$dimen {
    public static final int activity_horizontal_margin = 2131165184;
    public static final int activity_vertical_margin = 2131165185;
    public static final int app_download_height = 2131165206;
    public static final int app_download_width = 2131165205;
    public static final int app_name_margintop = 2131165230;
    public static final int app_type_lable_height = 2131165204;
    public static final int app_type_lable_width = 2131165203;
    public static final int banner_dot_size = 2131165218;
    public static final int banner_height = 2131165235;
    public static final int bg_radius = 2131165207;
    public static final int big_diliver_height = 2131165193;
    public static final int btn_submit_height = 2131165211;
    public static final int dialog_aboutus_margin = 2131165209;
    public static final int dialog_content_minheight = 2131165210;
    public static final int dialog_width = 2131165208;
    public static final int diliver_line_height = 2131165194;
    public static final int downlaod_tab_heigth = 2131165234;
    public static final int download_btn_height = 2131165196;
    public static final int download_btn_width = 2131165195;
    public static final int grid_horientalSpacing = 2131165222;
    public static final int grid_verticalSpacing = 2131165221;
    public static final int grid_website_marginbottom = 2131165223;
    public static final int grid_website_marginlet = 2131165220;
    public static final int grid_website_margintop = 2131165219;
    public static final int gridview_icon_size = 2131165215;
    public static final int gridview_name_margintop = 2131165217;
    public static final int gridview_name_size = 2131165216;
    public static final int hot_grid_horientalspacing = 2131165233;
    public static final int hot_grid_verticalspacing = 2131165232;
    public static final int hot_key_height = 2131165231;
    public static final int hot_keylable_margintop = 2131165236;
    public static final int lable_title_margintop = 2131165225;
    public static final int list_app_icon_margin = 2131165200;
    public static final int list_app_iconsize = 2131165201;
    public static final int loading_icon_marginleft = 2131165199;
    public static final int look_more_height = 2131165214;
    public static final int noti_icon_width = 2131165237;
    public static final int noti_padding = 2131165239;
    public static final int noti_smallicon_width = 2131165238;
    public static final int pop_window_item_height = 2131165229;
    public static final int pop_window_item_width = 2131165228;
    public static final int process_bar_marginright = 2131165197;
    public static final int ratingbar_margintop = 2131165202;
    public static final int redian_paddingtop = 2131165240;
    public static final int scroll_view_padding = 2131165224;
    public static final int search_bar_corner = 2131165212;
    public static final int search_bar_height = 2131165226;
    public static final int search_bar_padding = 2131165213;
    public static final int tab_title_padding = 2131165192;
    public static final int title_bar_height = 2131165227;
    public static final int txt_big = 2131165190;
    public static final int txt_bigger = 2131165191;
    public static final int txt_middle = 2131165188;
    public static final int txt_nomal = 2131165189;
    public static final int txt_small = 2131165187;
    public static final int txt_smaller = 2131165186;
    public static final int version_label_width = 2131165198;
}

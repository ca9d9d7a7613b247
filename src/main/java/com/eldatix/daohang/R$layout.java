package com.eldatix.daohang;

/**
 * Layout resource IDs for setContentView or LayoutInflater.inflate. Each inflation builds a new
 * view tree, so IDs from R$id resolve only within the tree they were inflated into.
 */
public final class R$layout {
    public static final int activity_download_task = 2130903040;
    public static final int activity_innerpage = 2130903041;
    public static final int activity_main = 2130903042;
    public static final int activity_search = 2130903043;
    public static final int activity_spalish = 2130903044;
    public static final int bannercarousel_layout = 2130903045;
    public static final int com_notification_layout = 2130903046;
    public static final int com_web_layout = 2130903047;
    public static final int default_listview = 2130903048;
    public static final int fragment_downloading = 2130903049;
    public static final int home_page_laytout = 2130903050;
    public static final int include_title_bar = 2130903051;
    public static final int item_gridview = 2130903052;
    public static final int item_hot_key = 2130903053;
    public static final int item_list_downloaded = 2130903054;
    public static final int item_list_downloading = 2130903055;
    public static final int item_redian = 2130903056;
    public static final int no_download_task = 2130903057;
    public static final int prompt_dialog = 2130903058;
    public static final int search_bar_layout = 2130903059;
    public static final int shyz_webview_layout = 2130903060;
    public static final int tab_switch_pagerview = 2130903061;
    public static final int update_dialog = 2130903062;
}

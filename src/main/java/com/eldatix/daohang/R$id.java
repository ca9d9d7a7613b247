package com.eldatix.daohang;

/**
 * View IDs for findViewById. The lookup returns null when the inflated tree holds no view with the
 * ID, so the layout in use must declare it.
 */
public final class R$id {
    public static final int backImageView = 2131361848;
    public static final int banner_view = 2131361827;
    public static final int bar_title = 2131361828;
    public static final int bootLinearLayout = 2131361847;
    public static final int btn_cancle = 2131361842;
    public static final int btn_close = 2131361859;
    public static final int btn_del = 2131361836;
    public static final int btn_down = 2131361834;
    public static final int btn_download = 2131361797;
    public static final int btn_ok = 2131361841;
    public static final int btn_op = 2131361818;
    public static final int btn_search = 2131361800;
    public static final int btn_update = 2131361862;
    public static final int diliver = 2131361799;
    public static final int diliver_3 = 2131361858;
    public static final int emptyview = 2131361821;
    public static final int et_searchkey = 2131361804;
    public static final int freImageView = 2131361851;
    public static final int gridview = 2131361823;
    public static final int gv_hots = 2131361809;
    public static final int homeImageView = 2131361850;
    public static final int hot_lable = 2131361807;
    public static final int iv_app_icon = 2131361832;
    public static final int iv_icon = 2131361829;
    public static final int iv_logo = 2131361798;
    public static final int iv_notify = 2131361815;
    public static final int iv_redot = 2131361801;
    public static final int layout_dots = 2131361814;
    public static final int lineView = 2131361846;
    public static final int llt_lable = 2131361806;
    public static final int llt_tab = 2131361852;
    public static final int lv_default = 2131361820;
    public static final int lv_redian = 2131361812;
    public static final int mywebview = 2131361794;
    public static final int notify_content = 2131361817;
    public static final int notify_title = 2131361816;
    public static final int preImageView = 2131361849;
    public static final int redian_lable = 2131361811;
    public static final int rlt_hotkey = 2131361805;
    public static final int rlt_jinpin = 2131361825;
    public static final int rlt_redian = 2131361810;
    public static final int rlt_search = 2131361796;
    public static final int scrollview = 2131361822;
    public static final int seebar_prosess = 2131361837;
    public static final int shyz_webview = 2131361843;
    public static final int tab_diliver = 2131361856;
    public static final int tab_pager = 2131361793;
    public static final int tab_view = 2131361802;
    public static final int title_bar = 2131361792;
    public static final int top_bar = 2131361795;
    public static final int tv_app_name = 2131361833;
    public static final int tv_app_size = 2131361835;
    public static final int tv_back = 2131361803;
    public static final int tv_banner_title = 2131361826;
    public static final int tv_content = 2131361840;
    public static final int tv_download_rate = 2131361838;
    public static final int tv_fresh = 2131361808;
    public static final int tv_key = 2131361831;
    public static final int tv_lable = 2131361860;
    public static final int tv_lookmore = 2131361824;
    public static final int tv_name = 2131361830;
    public static final int tv_taba = 2131361853;
    public static final int tv_tabb = 2131361854;
    public static final int tv_title = 2131361839;
    public static final int tv_version = 2131361861;
    public static final int v_diliver2 = 2131361855;
    public static final int viewPager = 2131361813;
    public static final int vp_pager = 2131361857;
    public static final int web_view = 2131361819;
    public static final int webview_seebar = 2131361844;
    public static final int webviews_container = 2131361845;
}

package com.eldatix.daohang;

/**
 * String resource IDs. The text comes from Context.getString at run time, which picks the variant
 * for the current locale.
 */
public final class R$string {
    public static final int action_settings = 2131230725;
    public static final int apk_checkfail = 2131230726;
    public static final int app_name = 2131230723;
    public static final int bar_app = 2131230752;
    public static final int carry_out = 2131230750;
    public static final int channel = 2131230720;
    public static final int delete = 2131230740;
    public static final int delete_all = 2131230744;
    public static final int delete_content = 2131230743;
    public static final int delete_file_tip = 2131230759;
    public static final int download = 2131230732;
    public static final int download_task = 2131230751;
    public static final int exit_app = 2131230763;
    public static final int fresh_web = 2131230755;
    public static final int hello_world = 2131230724;
    public static final int hot_search = 2131230757;
    public static final int install = 2131230736;
    public static final int lable_jinpin = 2131230748;
    public static final int look_more = 2131230747;
    public static final int net_setting = 2131230756;
    public static final int no_net = 2131230754;
    public static final int no_task = 2131230753;
    public static final int notifi_content = 2131230764;
    public static final int notifi_content2 = 2131230765;
    public static final int notify_appupgrade_ticker = 2131230762;
    public static final int open = 2131230737;
    public static final int pack_up = 2131230749;
    public static final int redian = 2131230758;
    public static final int resume = 2131230739;
    public static final int retry = 2131230735;
    public static final int search_key = 2131230731;
    public static final int stop = 2131230738;
    public static final int tab_download_done = 2131230746;
    public static final int tab_downloading = 2131230745;
    public static final int tab_title_1 = 2131230727;
    public static final int tab_title_2 = 2131230728;
    public static final int tab_title_3 = 2131230729;
    public static final int tab_title_4 = 2131230730;
    public static final int title_delete = 2131230742;
    public static final int update = 2131230733;
    public static final int update_now = 2131230741;
    public static final int version_change = 2131230760;
    public static final int version_change2 = 2131230761;
    public static final int waiting = 2131230734;
    /**
     * Only an ID, like the entries above. The key text itself has to be read with getString.
     */
    public static final int youmeng_key = 2131230721;
    public static final int youmeng_message_key = 2131230722;
}

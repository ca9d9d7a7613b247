package com.eldatix.daohang;

/**
 * Drawable resource IDs. The number in a name does not match its ID order. For example, website10
 * is 2130837553 but website2 is 2130837563. Code that picks an icon by index needs an explicit
 * table of these constants rather than arithmetic on a base ID.
 */
public final class R$drawable {
    public static final int application_normal = 2130837504;
    public static final int application_pressed = 2130837505;
    public static final int baidu_logo = 2130837506;
    public static final int bg_defaul = 2130837507;
    public static final int bg_round_lightgray = 2130837508;
    public static final int bg_round_white = 2130837509;
    public static final int bg_top_halfcorner_bg = 2130837510;
    public static final int bg_top_halfcorner_bg2 = 2130837511;
    public static final int bg_updatedialog = 2130837512;
    public static final int btn_continue = 2130837513;
    public static final int btn_delete = 2130837514;
    public static final int btn_dowload = 2130837515;
    public static final int btn_item_redian = 2130837516;
    public static final int btn_ok = 2130837517;
    public static final int btn_open = 2130837518;
    public static final int btn_round_border_ff6100 = 2130837519;
    public static final int btn_tab = 2130837520;
    public static final int cancle_icon = 2130837521;
    public static final int close = 2130837522;
    public static final int com_btn_halfcorner_bg = 2130837523;
    public static final int dot_focused = 2130837524;
    public static final int dot_normal = 2130837525;
    public static final int dot_red = 2130837526;
    public static final int download_process_bar = 2130837527;
    public static final int hot_normal = 2130837528;
    public static final int hot_pressed = 2130837529;
    public static final int ic_launcher = 2130837530;
    public static final int icon_back = 2130837531;
    public static final int icon_banner_defalt = 2130837532;
    public static final int icon_close = 2130837533;
    public static final int icon_jinpin = 2130837534;
    public static final int icon_key_fresh = 2130837535;
    public static final int icon_nitify = 2130837536;
    public static final int icon_search = 2130837537;
    public static final int icon_web_back = 2130837538;
    public static final int icon_web_forward = 2130837539;
    public static final int icon_web_fresh = 2130837540;
    public static final int icon_web_home = 2130837541;
    public static final int logo_emptytask = 2130837542;
    public static final int news_normal = 2130837543;
    public static final int news_pressed = 2130837544;
    public static final int round_border_shape = 2130837545;
    public static final int round_border_shape2 = 2130837546;
    public static final int seekbar_style = 2130837547;
    public static final int tab_a_icon = 2130837548;
    public static final int tab_b_icon = 2130837549;
    public static final int tab_c_icon = 2130837550;
    public static final int tab_home_icon = 2130837551;
    /**
     * These two IDs come after yinying_line's rather than between tab_home_icon and text_delete.
     * IDs are assigned by the build, so no ID may be computed from another.
     */
    public static final int tab_press_drawable = 2130837580;
    public static final int tab_unpress_drawable = 2130837581;
    public static final int text_delete = 2130837552;
    public static final int website10 = 2130837553;
    public static final int website11 = 2130837554;
    public static final int website12 = 2130837555;
    public static final int website13 = 2130837556;
    public static final int website14 = 2130837557;
    public static final int website15 = 2130837558;
    public static final int website16 = 2130837559;
    public static final int website17 = 2130837560;
    public static final int website18 = 2130837561;
    public static final int website19 = 2130837562;
    public static final int website2 = 2130837563;
    public static final int website20 = 2130837564;
    public static final int website21 = 2130837565;
    public static final int website22 = 2130837566;
    public static final int website23 = 2130837567;
    public static final int website24 = 2130837568;
    public static final int website3 = 2130837569;
    public static final int website4 = 2130837570;
    public static final int website5 = 2130837571;
    public static final int website6 = 2130837572;
    public static final int website7 = 2130837573;
    public static final int website8 = 2130837574;
    public static final int website9 = 2130837575;
    public static final int website_1 = 2130837576;
    public static final int website_color1 = 2130837582;
    public static final int website_color10 = 2130837591;
    public static final int website_color11 = 2130837592;
    public static final int website_color12 = 2130837593;
    public static final int website_color13 = 2130837594;
    public static final int website_color14 = 2130837595;
    public static final int website_color15 = 2130837596;
    public static final int website_color16 = 2130837597;
    public static final int website_color17 = 2130837598;
    public static final int website_color18 = 2130837599;
    public static final int website_color19 = 2130837600;
    public static final int website_color2 = 2130837583;
    public static final int website_color20 = 2130837601;
    public static final int website_color3 = 2130837584;
    public static final int website_color4 = 2130837585;
    public static final int website_color5 = 2130837586;
    public static final int website_color6 = 2130837587;
    public static final int website_color7 = 2130837588;
    public static final int website_color8 = 2130837589;
    public static final int website_color9 = 2130837590;
    public static final int website_normal = 2130837577;
    public static final int website_pressed = 2130837578;
    public static final int yinying_line = 2130837579;
}

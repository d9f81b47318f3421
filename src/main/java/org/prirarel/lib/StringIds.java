/*
 * Gives each text resource a fixed int identifier, grouped by name prefix into abc_, app_, err_,
 * search and status entries, and v_ entries for the index, login, registration and warning groups.
 * Every value shares the upper sixteen bits 0x7f0c, so none can equal a layout (0x7f0a) or view
 * (0x7f08) constant from this package. Values mostly rise with declaration order but drop back
 * twice, so a field's position in the file says nothing reliable about its number.
 */
package org.prirarel.lib;

/**
 * Each field is a compile-time constant, so it can serve as a switch case label and is copied into
 * callers at compile time; a changed value only reaches code that is recompiled.
 */
public final class StringIds {

    public static final int abc_action_bar_home_description = 0x7f0c0000;
    public static final int abc_action_bar_up_description = 0x7f0c0001;
    public static final int abc_action_menu_overflow_description = 0x7f0c0002;
    public static final int abc_action_mode_done = 0x7f0c0003;
    public static final int abc_activity_chooser_view_see_all = 0x7f0c0004;
    public static final int abc_activitychooserview_choose_application = 0x7f0c0005;
    public static final int abc_capital_off = 0x7f0c0006;
    public static final int abc_capital_on = 0x7f0c0007;
    public static final int abc_font_family_body_1_material = 0x7f0c0008;
    public static final int abc_font_family_body_2_material = 0x7f0c0009;
    public static final int abc_font_family_button_material = 0x7f0c000a;
    public static final int abc_font_family_caption_material = 0x7f0c000b;
    public static final int abc_font_family_display_1_material = 0x7f0c000c;
    public static final int abc_font_family_display_2_material = 0x7f0c000d;
    public static final int abc_font_family_display_3_material = 0x7f0c000e;
    public static final int abc_font_family_display_4_material = 0x7f0c000f;
    public static final int abc_font_family_headline_material = 0x7f0c0010;
    public static final int abc_font_family_menu_material = 0x7f0c0011;
    public static final int abc_font_family_subhead_material = 0x7f0c0012;
    public static final int abc_font_family_title_material = 0x7f0c0013;
    public static final int abc_search_hint = 0x7f0c0014;
    public static final int abc_searchview_description_clear = 0x7f0c0015;
    public static final int abc_searchview_description_query = 0x7f0c0016;
    public static final int abc_searchview_description_search = 0x7f0c0017;
    public static final int abc_searchview_description_submit = 0x7f0c0018;
    public static final int abc_searchview_description_voice = 0x7f0c0019;
    public static final int abc_shareactionprovider_share_with = 0x7f0c001a;
    public static final int abc_shareactionprovider_share_with_application = 0x7f0c001b;
    public static final int abc_toolbar_collapse_description = 0x7f0c001c;

    /**
     * The app_ group starts at 0x7f0c001f, three above the last abc_ value 0x7f0c001c, and runs on
     * without gaps to 0x7f0c0025.
     */
    public static final int app_balance_error = 0x7f0c001f;
    public static final int app_logo_desc = 0x7f0c0020;
    public static final int app_name = 0x7f0c0021;
    public static final int app_net_failed = 0x7f0c0022;
    public static final int app_purchase_error = 0x7f0c0023;
    public static final int app_rt_error = 0x7f0c0024;
    public static final int app_unknown_func = 0x7f0c0025;

    /**
     * The digits in an err_ name are not its value and cannot be turned into it by arithmetic:
     * err_10000 is 0x7f0c0081 and err_10015 is 0x7f0c0090, that is 0x81 plus 15, yet err_20000
     * follows directly at 0x7f0c0091 although its name jumps by 9985.
     */
    public static final int err_10000 = 0x7f0c0081;
    public static final int err_10001 = 0x7f0c0082;
    public static final int err_10002 = 0x7f0c0083;
    public static final int err_10003 = 0x7f0c0084;
    public static final int err_10004 = 0x7f0c0085;
    public static final int err_10005 = 0x7f0c0086;
    public static final int err_10006 = 0x7f0c0087;
    public static final int err_10007 = 0x7f0c0088;
    public static final int err_10008 = 0x7f0c0089;
    public static final int err_10009 = 0x7f0c008a;
    public static final int err_10010 = 0x7f0c008b;
    public static final int err_10011 = 0x7f0c008c;
    public static final int err_10012 = 0x7f0c008d;
    public static final int err_10013 = 0x7f0c008e;
    public static final int err_10014 = 0x7f0c008f;
    public static final int err_10015 = 0x7f0c0090;

    public static final int err_20000 = 0x7f0c0091;
    public static final int err_20300 = 0x7f0c0092;
    public static final int err_20301 = 0x7f0c0093;
    public static final int err_20302 = 0x7f0c0094;
    public static final int err_20303 = 0x7f0c0095;

    /**
     * The same holds at the far end: err_95501 and err_99500 sit on the adjacent values 0x7f0c0096
     * and 0x7f0c0097.
     */
    public static final int err_95501 = 0x7f0c0096;
    public static final int err_99500 = 0x7f0c0097;

    /**
     * Shares the err_ prefix but carries no digits; its value 0x7f0c0098 is the next one after
     * err_99500.
     */
    public static final int err_code = 0x7f0c0098;


    public static final int search_menu_title = 0x7f0c00d5;


    public static final int status_bar_notification_info_overflow = 0x7f0c00de;

    public static final int v_index_noAmount = 0x7f0c00e3;
    public static final int v_index_noUser = 0x7f0c00e4;

    public static final int v_login_Acc_default = 0x7f0c00e5;
    public static final int v_login_btnBack = 0x7f0c00e6;
    public static final int v_login_btnLogin = 0x7f0c00e7;
    public static final int v_login_btnToReg = 0x7f0c00e8;
    /**
     * As with err_, the number in these names is not the id: v_login_err12001 is 0x7f0c00e9 and
     * v_login_err12021 is 0x7f0c00ed, four steps later.
     */
    public static final int v_login_err12001 = 0x7f0c00e9;
    public static final int v_login_err12002 = 0x7f0c00ea;
    public static final int v_login_err12003 = 0x7f0c00eb;
    public static final int v_login_err12004 = 0x7f0c00ec;
    public static final int v_login_err12021 = 0x7f0c00ed;
    public static final int v_login_lblAcc = 0x7f0c00ee;
    public static final int v_login_lblPwd = 0x7f0c00ef;
    public static final int v_login_pwd_default = 0x7f0c00f0;
    public static final int v_login_title = 0x7f0c00f1;


    public static final int v_reg_btnBack = 0x7f0c00f2;
    public static final int v_reg_btnReg = 0x7f0c00f3;
    public static final int v_reg_err11001 = 0x7f0c00f4;
    public static final int v_reg_err11002 = 0x7f0c00f5;
    public static final int v_reg_err11003 = 0x7f0c00f6;
    public static final int v_reg_err11004 = 0x7f0c00f7;
    public static final int v_reg_err11011 = 0x7f0c00f8;

    /**
     * One of the two places where the value drops below the field above: these four take
     * 0x7f0c00df to 0x7f0c00e2, just under v_index_noAmount (0x7f0c00e3) declared earlier. The
     * next field, v_reg_err11021, resumes at 0x7f0c00f9, right after v_reg_err11011 (0x7f0c00f8).
     */
    public static final int v_index_btnToLogin = 0x7f0c00df;
    public static final int v_index_btnToWlt=0x7f0c00e0;
    public static final int v_index_lblAccount=0x7f0c00e1;
    public static final int v_index_lblAmt= 0x7f0c00e2;


    public static final int v_reg_err11021 = 0x7f0c00f9;
    public static final int v_reg_inputAcc_default = 0x7f0c00fa;
    public static final int v_reg_inputPwd2_default = 0x7f0c00fb;
    public static final int v_reg_inputPwd_default = 0x7f0c00fc;
    public static final int v_reg_lblAcc = 0x7f0c00fd;
    public static final int v_reg_lblPwd = 0x7f0c00fe;
    public static final int v_reg_lblPwd2 = 0x7f0c00ff;
    public static final int v_reg_title = 0x7f0c0100;

    public static final int v_warn_btnCancel = 0x7f0c0101;
    public static final int v_warn_err = 0x7f0c0103;
    public static final int v_warn_info = 0x7f0c0104;
    public static final int v_warn_msg = 0x7f0c0105;
    public static final int v_warn_succ = 0x7f0c0106;
    /**
     * The second drop: declared last but holding 0x7f0c0102, between v_warn_btnCancel (0x7f0c0101)
     * and v_warn_err (0x7f0c0103), so the v_warn_ block still covers 0x7f0c0101 to 0x7f0c0106 with
     * each value used once.
     */
    public static final int v_warn_btnOK = 0x7f0c0102;


}

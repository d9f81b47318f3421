/*
 * Gives each view and related named item a fixed int identifier, all sharing the upper sixteen
 * bits 0x7f08, so none can equal a layout (0x7f0a) or string (0x7f0c) constant in this package.
 * Fields are ordered by rising value except bottom, which is the only field whose value is lower
 * than the one declared above it. The numbering has gaps, so an id must always be taken from its
 * field and never computed from a neighbour.
 */
package org.prirarel.lib;

/**
 * Holds nothing but compile-time int constants, which callers may use as switch case labels; since
 * javac copies them into the reading code, changing one needs every user recompiled.
 */
public final class ViewIds {
    /**
     * The lowest value in the class is this 0x7f080007; the block runs in steps of one to
     * action_text at 0x7f080017, then actions skips to 0x7f080019.
     */
    public static final int action_bar = 0x7f080007;
    public static final int action_bar_activity_content = 0x7f080008;
    public static final int action_bar_container = 0x7f080009;
    public static final int action_bar_root = 0x7f08000a;
    public static final int action_bar_spinner = 0x7f08000b;
    public static final int action_bar_subtitle = 0x7f08000c;
    public static final int action_bar_title = 0x7f08000d;
    public static final int action_container = 0x7f08000e;
    public static final int action_context_bar = 0x7f08000f;
    public static final int action_divider = 0x7f080010;
    public static final int action_image = 0x7f080011;
    public static final int action_menu_divider = 0x7f080012;
    public static final int action_menu_presenter = 0x7f080013;
    public static final int action_mode_bar = 0x7f080014;
    public static final int action_mode_bar_stub = 0x7f080015;
    public static final int action_mode_close_button = 0x7f080016;
    public static final int action_text = 0x7f080017;
    public static final int actions = 0x7f080019;

    public static final int activity_chooser_view_content = 0x7f08001a;
    public static final int add = 0x7f08001b;
    public static final int alertTitle = 0x7f08001e;
    public static final int async = 0x7f080021;
    public static final int blocking = 0x7f080026;

    /**
     * These nine take the unbroken run 0x7f080029 to 0x7f080031, one value per field in
     * declaration order.
     */
    public static final int btnIdxToLogin = 0x7f080029;
    public static final int btnIdxToWlt = 0x7f08002a;
    public static final int btnIndexBack = 0x7f08002b;
    public static final int btnLgnBack = 0x7f08002c;
    public static final int btnLgnToReg = 0x7f08002d;
    public static final int btnLogin = 0x7f08002e;
    public static final int btnReg = 0x7f08002f;
    public static final int btnRegBack = 0x7f080030;
    public static final int btnWebBack = 0x7f080031;

    /**
     * Declared after the button block yet lower than all of it: 0x7f080027 falls between blocking
     * (0x7f080026) and btnIdxToLogin (0x7f080029); buttonPanel then picks up at 0x7f080033.
     */
    public static final int bottom = 0x7f080027;
    public static final int buttonPanel = 0x7f080033;
    public static final int checkbox = 0x7f080038;
    public static final int chronometer = 0x7f080039;
    public static final int contentPanel = 0x7f080046;
    public static final int custom = 0x7f080047;
    public static final int customPanel = 0x7f080048;
    public static final int decor_content_parent = 0x7f08004a;
    public static final int default_activity_button = 0x7f08004b;
    public static final int edit_query = 0x7f08004f;
    public static final int end = 0x7f080050;
    public static final int expand_activities_button = 0x7f080052;
    public static final int expanded_menu = 0x7f080053;
    public static final int forever = 0x7f080054;
    public static final int home = 0x7f080056;
    public static final int icon = 0x7f080058;
    public static final int icon_group = 0x7f080059;
    public static final int image = 0x7f08005c;
    public static final int imageView = 0x7f08005d;
    public static final int info = 0x7f080060;
    public static final int italic = 0x7f080062;


    /**
     * The blank lines split one continuous run: lblIdxAcc 0x7f080064 through lblTitle 0x7f080066,
     * left 0x7f080067, then lgnInputAccount to lgn_loading at 0x7f080068 to 0x7f08006a.
     */
    public static final int lblIdxAcc = 0x7f080064;
    public static final int lblIdxAmt = 0x7f080065;
    public static final int lblTitle = 0x7f080066;

    public static final int left = 0x7f080067;

    public static final int lgnInputAccount = 0x7f080068;
    public static final int lgnInputPwd = 0x7f080069;
    public static final int lgn_loading = 0x7f08006a;

    /**
     * Digits in a name say nothing about the value: line1 is 0x7f08006c and line3 is the very next
     * value, 0x7f08006d.
     */
    public static final int line1 = 0x7f08006c;
    public static final int line3 = 0x7f08006d;
    public static final int listMode = 0x7f08006e;
    public static final int list_item = 0x7f08006f;
    public static final int message = 0x7f080071;
    public static final int multiply = 0x7f080073;
    public static final int none = 0x7f080076;
    public static final int normal = 0x7f080077;
    public static final int notification_background = 0x7f080078;
    public static final int notification_main_column = 0x7f080079;
    public static final int notification_main_column_container = 0x7f08007a;
    public static final int packed = 0x7f08007c;
    public static final int pageall = 0x7f08007e;
    public static final int parent = 0x7f08007f;
    public static final int parentPanel = 0x7f080080;

    public static final int progress_circular = 0x7f080083;
    public static final int progress_horizontal = 0x7f080084;

    public static final int radio = 0x7f080086;


    /**
     * The reg group continues directly from radio (0x7f080086): regInputAccount, regInputPwd,
     * regInputPwd2 and reg_loading take 0x7f080087 to 0x7f08008a, and right follows at 0x7f08008b.
     */
    public static final int regInputAccount = 0x7f080087;
    public static final int regInputPwd = 0x7f080088;
    public static final int regInputPwd2 = 0x7f080089;
    public static final int reg_loading = 0x7f08008a;



    public static final int right = 0x7f08008b;
    public static final int right_icon = 0x7f08008c;
    public static final int right_side = 0x7f08008d;
    public static final int screen = 0x7f080090;
    public static final int scrollIndicatorDown = 0x7f080091;
    public static final int scrollIndicatorUp = 0x7f080092;
    public static final int scrollView = 0x7f080093;
    public static final int search_badge = 0x7f080094;
    public static final int search_bar = 0x7f080095;
    public static final int search_button = 0x7f080096;
    public static final int search_close_btn = 0x7f080097;
    public static final int search_edit_frame = 0x7f080098;
    public static final int search_go_btn = 0x7f080099;
    public static final int search_mag_icon = 0x7f08009a;
    public static final int search_plate = 0x7f08009b;
    public static final int search_src_text = 0x7f08009c;
    public static final int search_voice_btn = 0x7f08009d;
    public static final int select_dialog_listview = 0x7f08009e;
    public static final int shortcut = 0x7f08009f;
    public static final int spacer = 0x7f0800a4;
    public static final int split_action_bar = 0x7f0800a5;
    public static final int spread = 0x7f0800a6;
    public static final int spread_inside = 0x7f0800a7;
    public static final int src_atop = 0x7f0800a8;
    public static final int src_in = 0x7f0800a9;
    public static final int src_over = 0x7f0800aa;
    public static final int submenuarrow = 0x7f0800ad;
    public static final int submit_area = 0x7f0800ae;
    public static final int tabMode = 0x7f0800af;
    public static final int tag_transition_group = 0x7f0800b0;

    /**
     * Six fields on consecutive values, text at 0x7f0800b1 through textView at 0x7f0800b6, with
     * time and title continuing at 0x7f0800b7 and 0x7f0800b8.
     */
    public static final int text = 0x7f0800b1;
    public static final int text2 = 0x7f0800b2;
    public static final int textSpacerNoButtons = 0x7f0800b3;
    public static final int textSpacerNoTitle = 0x7f0800b4;
    public static final int textTop = 0x7f0800b5;
    public static final int textView = 0x7f0800b6;

    public static final int time = 0x7f0800b7;

    public static final int title = 0x7f0800b8;
    public static final int titleDividerNoCustom = 0x7f0800b9;
    public static final int title_template = 0x7f0800ba;
    public static final int top = 0x7f0800bb;
    public static final int topPanel = 0x7f0800bc;

    /**
     * Another unbroken run, 0x7f0800bd for tvAccount up to 0x7f0800c1 for tvPwd2; uniform then
     * skips to 0x7f0800c3.
     */
    public static final int tvAccount = 0x7f0800bd;
    public static final int tvIdxAccount = 0x7f0800be;
    public static final int tvIdxAmount = 0x7f0800bf;
    public static final int tvPwd = 0x7f0800c0;
    public static final int tvPwd2 = 0x7f0800c1;

    public static final int uniform = 0x7f0800c3;
    public static final int up = 0x7f0800c5;

    /**
     * web_loading is 0x7f0800c7 and webview3 is 0x7f0800c8; the 3 in the name is not tied to the
     * value.
     */
    public static final int web_loading = 0x7f0800c7;
    public static final int webview3 = 0x7f0800c8;

    /**
     * The last two fields hold the highest values in the class, 0x7f0800cb and 0x7f0800cc; wrap
     * and wrap_content have different values, so a comparison against one never matches the other.
     */
    public static final int wrap = 0x7f0800cb;
    public static final int wrap_content = 0x7f0800cc;

}

/*
 * Gives each layout resource a fixed int identifier that callers use by name; every value here
 * shares the upper sixteen bits 0x7f0a, so it can never equal a string constant (0x7f0c....) or a
 * view constant (0x7f08....) from this package.
 */
package org.prirarel.lib;

/**
 * Only public static final int fields set from literals, so each is a compile-time constant that
 * javac copies into the code reading it; after a value changes, every user must be recompiled or
 * it keeps the old number.
 */
public final class LayoutIds {
    public static final int abc_action_bar_title_item = 0x7f0a0000;
    public static final int abc_action_bar_up_container = 0x7f0a0001;
    public static final int abc_action_menu_item_layout = 0x7f0a0002;
    public static final int abc_action_menu_layout = 0x7f0a0003;
    public static final int abc_action_mode_bar = 0x7f0a0004;
    public static final int abc_action_mode_close_item_material = 0x7f0a0005;
    public static final int abc_activity_chooser_view = 0x7f0a0006;
    public static final int abc_activity_chooser_view_list_item = 0x7f0a0007;
    public static final int abc_alert_dialog_button_bar_material = 0x7f0a0008;
    public static final int abc_alert_dialog_material = 0x7f0a0009;
    public static final int abc_alert_dialog_title_material = 0x7f0a000a;
    public static final int abc_dialog_title_material = 0x7f0a000b;
    public static final int abc_expanded_menu_layout = 0x7f0a000c;
    public static final int abc_list_menu_item_checkbox = 0x7f0a000d;
    public static final int abc_list_menu_item_icon = 0x7f0a000e;
    public static final int abc_list_menu_item_layout = 0x7f0a000f;
    public static final int abc_list_menu_item_radio = 0x7f0a0010;
    public static final int abc_popup_menu_header_item_layout = 0x7f0a0011;
    public static final int abc_popup_menu_item_layout = 0x7f0a0012;
    public static final int abc_screen_content_include = 0x7f0a0013;
    public static final int abc_screen_simple = 0x7f0a0014;
    public static final int abc_screen_simple_overlay_action_mode = 0x7f0a0015;
    public static final int abc_screen_toolbar = 0x7f0a0016;
    public static final int abc_search_dropdown_item_icons_2line = 0x7f0a0017;
    public static final int abc_search_view = 0x7f0a0018;
    public static final int abc_select_dialog_material = 0x7f0a0019;

    /**
     * Values rise with declaration order in this class but have gaps: abc_select_dialog_material
     * is 0x7f0a0019, this is 0x7f0a001a, and notification_action jumps to 0x7f0a0023, so never
     * derive one id by adding an offset to another.
     */
    public static final int activity_web = 0x7f0a001a;

    public static final int notification_action = 0x7f0a0023;
    public static final int notification_action_tombstone = 0x7f0a0024;
    public static final int notification_template_custom_big = 0x7f0a002b;
    public static final int notification_template_icon_group = 0x7f0a002c;
    public static final int notification_template_part_chronometer = 0x7f0a0030;
    public static final int notification_template_part_time = 0x7f0a0031;
    public static final int select_dialog_item_material = 0x7f0a0032;
    public static final int select_dialog_multichoice_material = 0x7f0a0033;
    public static final int select_dialog_singlechoice_material = 0x7f0a0034;
    public static final int support_simple_spinner_dropdown_item = 0x7f0a0035;

    /**
     * Despite the uneven spacing around the equals signs, these three follow the same scheme and
     * run on in order: 0x7f0a0037, 0x7f0a0038, 0x7f0a0039.
     */
    public static final int user_login = 0x7f0a0037;
    public static final int user_reg= 0x7f0a0038;
    public static final int user_view=0x7f0a0039;


}

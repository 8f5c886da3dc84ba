/*
 * Maps each drawable resource name to the int ID that Android resource lookups take, as one public
 * static final int per name, with no methods or state besides. Every value packs three fields into
 * 32 bits: the high byte 0x7f is the package, the next byte 0x02 is the drawable type, and the low
 * 16 bits are the entry index. A field such as logo is meant to be passed wherever an Android API
 * asks for a drawable resource ID, and the platform resolves that number to the image for the
 * current configuration. The 259 constants use entry indices 0x0000 through 0x0102 with no gaps
 * and no repeats.
 */
package com.bellaza.invoice;

/**
 * Holds nothing but constants; because each one is a compile-time constant int, javac copies the
 * number itself into every class that reads it, so a changed value only reaches callers that are
 * recompiled against the new class.
 */
public final class R$drawable {
    /**
     * Worked decode of the first entry: 0x7f020000 splits into package 0x7f, type 0x02 and entry
     * 0x0000, which is 2130837504 in decimal (127 × 16777216 + 2 × 65536 + 0). Because the package
     * byte is below 0x80 the sign bit stays clear, so every ID in this class is a positive int and
     * none equals 0, which Android uses to mean no resource.
     */
    public static final int ab_transparent = 0x7f020000;
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f020001;
    public static final int abc_action_bar_item_background_material = 0x7f020002;
    public static final int abc_btn_borderless_material = 0x7f020003;
    /**
     * From the top, each following name adds one to the entry index, so abc_btn_check_material at
     * entry 4 is 0x7f020004, decimal 2130837508; the number is a lookup key only and encodes
     * nothing about the image.
     */
    public static final int abc_btn_check_material = 0x7f020004;
    /**
     * The digits at the end of this name and the next are part of the resource name only; they
     * take no part in the ID, which here is simply entry 0x0005.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f020005;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f020006;
    public static final int abc_btn_colored_material = 0x7f020007;
    public static final int abc_btn_default_mtrl_shape = 0x7f020008;
    public static final int abc_btn_radio_material = 0x7f020009;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f02000a;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f02000b;
    public static final int abc_btn_rating_star_off_mtrl_alpha = 0x7f02000c;
    public static final int abc_btn_rating_star_on_mtrl_alpha = 0x7f02000d;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f02000e;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f02000f;
    public static final int abc_cab_background_internal_bg = 0x7f020010;
    public static final int abc_cab_background_top_material = 0x7f020011;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f020012;
    public static final int abc_control_background_material = 0x7f020013;
    public static final int abc_dialog_material_background_dark = 0x7f020014;
    public static final int abc_dialog_material_background_light = 0x7f020015;
    public static final int abc_edit_text_material = 0x7f020016;
    public static final int abc_ic_ab_back_mtrl_am_alpha = 0x7f020017;
    public static final int abc_ic_clear_mtrl_alpha = 0x7f020018;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f020019;
    public static final int abc_ic_go_search_api_mtrl_alpha = 0x7f02001a;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f02001b;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f02001c;
    public static final int abc_ic_menu_moreoverflow_mtrl_alpha = 0x7f02001d;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f02001e;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f02001f;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f020020;
    public static final int abc_ic_search_api_mtrl_alpha = 0x7f020021;
    public static final int abc_ic_voice_search_api_mtrl_alpha = 0x7f020022;
    /**
     * The holo_dark and holo_light variants are separate entries, 0x0023 and 0x0024; this class
     * holds only the two numbers, so choosing between them is left to whatever code references
     * them.
     */
    public static final int abc_item_background_holo_dark = 0x7f020023;
    public static final int abc_item_background_holo_light = 0x7f020024;
    public static final int abc_list_divider_mtrl_alpha = 0x7f020025;
    public static final int abc_list_focused_holo = 0x7f020026;
    public static final int abc_list_longpressed_holo = 0x7f020027;
    public static final int abc_list_pressed_holo_dark = 0x7f020028;
    public static final int abc_list_pressed_holo_light = 0x7f020029;
    /**
     * Long names cost nothing at run time, since only the int is carried into callers; renaming a
     * field changes source references but not the stored number 0x7f02002a.
     */
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f02002a;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f02002b;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f02002c;
    public static final int abc_list_selector_disabled_holo_light = 0x7f02002d;
    public static final int abc_list_selector_holo_dark = 0x7f02002e;
    public static final int abc_list_selector_holo_light = 0x7f02002f;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f020030;
    public static final int abc_popup_background_mtrl_mult = 0x7f020031;
    public static final int abc_ratingbar_full_material = 0x7f020032;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f020033;
    public static final int abc_spinner_textfield_background_material = 0x7f020034;
    public static final int abc_switch_thumb_material = 0x7f020035;
    public static final int abc_switch_track_mtrl_alpha = 0x7f020036;
    public static final int abc_tab_indicator_material = 0x7f020037;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f020038;
    public static final int abc_text_cursor_material = 0x7f020039;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f02003a;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f02003b;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f02003c;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f02003d;
    public static final int abc_textfield_search_material = 0x7f02003e;
    /**
     * Names without the abc_ prefix continue the same numbering with no break, at entry 0x003f
     * right after abc_textfield_search_material at 0x003e; a prefix does not reserve a separate ID
     * range in this class.
     */
    public static final int activated_background_card = 0x7f02003f;
    public static final int activated_background_kitkat_card = 0x7f020040;
    public static final int activated_foreground_card = 0x7f020041;
    public static final int activated_foreground_kitkat_card = 0x7f020042;
    public static final int appwidget_divider = 0x7f020043;
    public static final int backup = 0x7f020044;
    public static final int bg_above_timepicker = 0x7f020045;
    public static final int bg_line_timepicker = 0x7f020046;
    public static final int bg_start = 0x7f020047;
    public static final int buda_icon = 0x7f020048;
    public static final int button = 0x7f020049;
    public static final int cancel_ben = 0x7f02004a;
    public static final int card_background = 0x7f02004b;
    public static final int card_foreground_kitkat_selector = 0x7f02004c;
    public static final int card_foreground_selector = 0x7f02004d;
    public static final int card_kitkat_selector = 0x7f02004e;
    public static final int card_menu_button_expand = 0x7f02004f;
    public static final int card_menu_button_expand_material = 0x7f020050;
    public static final int card_menu_button_expand_material_animator = 0x7f020051;
    public static final int card_menu_button_overflow = 0x7f020052;
    public static final int card_menu_button_overflow_material = 0x7f020053;
    public static final int card_menu_button_rounded_overflow = 0x7f020054;
    public static final int card_menu_button_rounded_overflow_selector = 0x7f020055;
    public static final int card_multichoice_selector = 0x7f020056;
    public static final int card_selector = 0x7f020057;
    public static final int card_shadow = 0x7f020058;
    public static final int card_undo = 0x7f020059;
    public static final int chaoshui_icon = 0x7f02005a;
    public static final int chaxun_icon = 0x7f02005b;
    /**
     * Pairs such as check_no and check_yes, or checkbox_checked and checkbox_normal, get
     * neighbouring but independent IDs; this class records no link between the two states.
     */
    public static final int check_no = 0x7f02005c;
    public static final int check_yes = 0x7f02005d;
    public static final int checkbox_checked = 0x7f02005e;
    public static final int checkbox_normal = 0x7f02005f;
    public static final int chonghong_icon = 0x7f020060;
    public static final int date_bg = 0x7f020061;
    public static final int design_fab_background = 0x7f020062;
    public static final int design_snackbar_background = 0x7f020063;
    public static final int drawable_splash_pb_bg = 0x7f020064;
    public static final int drawable_splash_pb_gress = 0x7f020065;
    public static final int dropdown_select = 0x7f020066;
    public static final int group_center = 0x7f020067;
    public static final int group_title = 0x7f020068;
    public static final int ic_action_cancel = 0x7f020069;
    public static final int ic_action_cancel_inset = 0x7f02006a;
    public static final int ic_add = 0x7f02006b;
    public static final int ic_chevron_right_grey600_24dp = 0x7f02006c;
    public static final int ic_expand_less_black_24dp = 0x7f02006d;
    public static final int ic_expand_less_grey600_24dp = 0x7f02006e;
    /**
     * Size suffixes such as 18dp, 24dp and 36dp yield separate constants; the 24dp black arrow at
     * 0x7f020070 is not derived from the 18dp one beyond sitting next to it.
     */
    public static final int ic_expand_more_black_18dp = 0x7f02006f;
    public static final int ic_expand_more_black_24dp = 0x7f020070;
    public static final int ic_expand_more_black_36dp = 0x7f020071;
    public static final int ic_expand_more_grey600_18dp = 0x7f020072;
    public static final int ic_expand_more_grey600_24dp = 0x7f020073;
    public static final int ic_expand_more_grey600_36dp = 0x7f020074;
    public static final int ic_launcher = 0x7f020075;
    public static final int ic_menu_expand_card_dark_normal = 0x7f020076;
    public static final int ic_menu_expand_card_dark_pressed = 0x7f020077;
    public static final int ic_menu_overflow_card = 0x7f020078;
    public static final int ic_menu_overflow_card_dark_normal = 0x7f020079;
    public static final int ic_menu_overflow_card_dark_pressed = 0x7f02007a;
    public static final int ic_menu_overflow_card_rounded_dark_normal = 0x7f02007b;
    public static final int ic_menu_overflow_card_rounded_dark_pressed = 0x7f02007c;
    public static final int ic_more_vert_black_18dp = 0x7f02007d;
    public static final int ic_more_vert_black_24dp = 0x7f02007e;
    public static final int ic_more_vert_black_36dp = 0x7f02007f;
    public static final int ic_more_vert_grey600_18dp = 0x7f020080;
    public static final int ic_more_vert_grey600_24dp = 0x7f020081;
    public static final int ic_more_vert_grey600_36dp = 0x7f020082;
    public static final int ic_undobar_undo = 0x7f020083;
    public static final int icon_add = 0x7f020084;
    public static final int icon_back = 0x7f020085;
    public static final int icon_back_2 = 0x7f020086;
    public static final int icon_backup = 0x7f020087;
    public static final int icon_clear = 0x7f020088;
    public static final int icon_device = 0x7f020089;
    public static final int icon_drop = 0x7f02008a;
    public static final int icon_enterpaper = 0x7f02008b;
    public static final int icon_exitpaper = 0x7f02008c;
    public static final int icon_eye = 0x7f02008d;
    public static final int icon_help = 0x7f02008e;
    public static final int icon_info = 0x7f02008f;
    public static final int icon_lock = 0x7f020090;
    public static final int icon_log = 0x7f020091;
    public static final int icon_logo = 0x7f020092;
    public static final int icon_mus = 0x7f020093;
    public static final int icon_net = 0x7f020094;
    public static final int icon_offline = 0x7f020095;
    public static final int icon_operator = 0x7f020096;
    public static final int icon_printer = 0x7f020097;
    public static final int icon_printer_settings = 0x7f020098;
    public static final int icon_pwd = 0x7f020099;
    public static final int icon_restore = 0x7f02009a;
    public static final int icon_search = 0x7f02009b;
    public static final int icon_setting2 = 0x7f02009c;
    public static final int icon_settings = 0x7f02009d;
    public static final int icon_status = 0x7f02009e;
    public static final int icon_type = 0x7f02009f;
    public static final int icon_update = 0x7f0200a0;
    public static final int icon_warn = 0x7f0200a1;
    /**
     * iconfont_consumer follows icon_warn because the listing sorts by character code and '_'
     * (0x5F) comes before 'f' (0x66); the same rule puts ab_transparent ahead of every abc_ name
     * at the top.
     */
    public static final int iconfont_consumer = 0x7f0200a2;
    public static final int iconfont_mail = 0x7f0200a3;
    public static final int iconfont_scan = 0x7f0200a4;
    public static final int kaipiao_icon = 0x7f0200a5;
    public static final int kehu_icon = 0x7f0200a6;
    public static final int left = 0x7f0200a7;
    public static final int linggou_icon = 0x7f0200a8;
    public static final int login_bg = 0x7f0200a9;
    public static final int logo = 0x7f0200aa;
    public static final int logout = 0x7f0200ab;
    public static final int material_card = 0x7f0200ac;
    public static final int material_card_nos = 0x7f0200ad;
    public static final int material_card_nos_pressed = 0x7f0200ae;
    public static final int material_dialog_window = 0x7f0200af;
    public static final int native_card_selector = 0x7f0200b0;
    public static final int nnf_ic_collections_add_collection = 0x7f0200b1;
    /**
     * This closes the first in-order run at entry 0x00b2; the next listed name does not take
     * 0x00b3.
     */
    public static final int nnf_ic_file_folder = 0x7f0200b2;
    /**
     * The one place where listing order and entry order differ: this name sits alphabetically
     * between the nnf_ and pressed_ names but holds 0x7f020102, entry 258, one past wheel_val at
     * 0x7f020101, which makes it the highest drawable ID in the class.
     */
    public static final int notification_template_icon_bg = 0x7f020102;
    /**
     * Numbering resumes at 0x00b3, exactly where nnf_ic_file_folder stopped, so leaving out the
     * out-of-order constant keeps the sequence free of gaps.
     */
    public static final int pressed_background_card = 0x7f0200b3;
    public static final int pressed_background_kitkat_card = 0x7f0200b4;
    public static final int print_down = 0x7f0200b5;
    public static final int print_up = 0x7f0200b6;
    public static final int recovery = 0x7f0200b7;
    public static final int right = 0x7f0200b8;
    public static final int roundbg = 0x7f0200b9;
    public static final int roundrtfbg = 0x7f0200ba;
    public static final int roundrtfbgdis = 0x7f0200bb;
    public static final int roundtop_text = 0x7f0200bc;
    /**
     * The four scan_corner_ IDs run consecutively from 0x7f0200bd to 0x7f0200c0, but that
     * adjacency is only a fact of this listing and is not stated as a guarantee anywhere in the
     * class.
     */
    public static final int scan_corner_bottom_left = 0x7f0200bd;
    public static final int scan_corner_bottom_right = 0x7f0200be;
    public static final int scan_corner_top_left = 0x7f0200bf;
    public static final int scan_corner_top_right = 0x7f0200c0;
    public static final int scan_fail = 0x7f0200c1;
    public static final int scan_flashlight = 0x7f0200c2;
    public static final int scan_flashlight_normal = 0x7f0200c3;
    public static final int scan_flashlight_pressed = 0x7f0200c4;
    public static final int scan_history = 0x7f0200c5;
    public static final int scan_history_normal = 0x7f0200c6;
    public static final int scan_history_pressed = 0x7f0200c7;
    public static final int scan_laser = 0x7f0200c8;
    public static final int scan_photo = 0x7f0200c9;
    public static final int scan_photo_normal = 0x7f0200ca;
    public static final int scan_photo_pressed = 0x7f0200cb;
    public static final int seekbar_bg = 0x7f0200cc;
    public static final int seekbar_style = 0x7f0200cd;
    /**
     * The selector_ names, entries 0x00ce to 0x00d6, get IDs exactly like plain images; from the
     * int alone a caller cannot tell a state list from a bitmap.
     */
    public static final int selector_bottom_btn = 0x7f0200ce;
    public static final int selector_checkbox = 0x7f0200cf;
    public static final int selector_data_checkbox = 0x7f0200d0;
    public static final int selector_lock_btn = 0x7f0200d1;
    public static final int selector_main_radiobtn = 0x7f0200d2;
    public static final int selector_radiobtn_text = 0x7f0200d3;
    public static final int selector_selectall = 0x7f0200d4;
    public static final int selector_status = 0x7f0200d5;
    public static final int selector_title_radiobtn = 0x7f0200d6;
    public static final int shangpin_icon = 0x7f0200d7;
    public static final int show_head_toast_bg = 0x7f0200d8;
    public static final int tax_tip_center = 0x7f0200d9;
    public static final int tax_tip_net = 0x7f0200da;
    public static final int tb_munion_icon = 0x7f0200db;
    public static final int tb_munion_item_selector = 0x7f0200dc;
    public static final int thumb_unfocus = 0x7f0200dd;
    public static final int toast_frame = 0x7f0200de;
    public static final int tongji_icon = 0x7f0200df;
    public static final int topcolored_bg = 0x7f0200e0;
    public static final int txt_border = 0x7f0200e1;
    /**
     * Names from here down to umeng_update_wifi_disable form a block of 24 consecutive entries,
     * 0x00e2 through 0x00f9, sorted by name like the rest.
     */
    public static final int umeng_common_gradient_green = 0x7f0200e2;
    public static final int umeng_common_gradient_orange = 0x7f0200e3;
    public static final int umeng_common_gradient_red = 0x7f0200e4;
    public static final int umeng_update_btn_check_off_focused_holo_light = 0x7f0200e5;
    public static final int umeng_update_btn_check_off_holo_light = 0x7f0200e6;
    public static final int umeng_update_btn_check_off_pressed_holo_light = 0x7f0200e7;
    public static final int umeng_update_btn_check_on_focused_holo_light = 0x7f0200e8;
    public static final int umeng_update_btn_check_on_holo_light = 0x7f0200e9;
    public static final int umeng_update_btn_check_on_pressed_holo_light = 0x7f0200ea;
    public static final int umeng_update_button_cancel_bg_focused = 0x7f0200eb;
    public static final int umeng_update_button_cancel_bg_normal = 0x7f0200ec;
    public static final int umeng_update_button_cancel_bg_selector = 0x7f0200ed;
    public static final int umeng_update_button_cancel_bg_tap = 0x7f0200ee;
    public static final int umeng_update_button_check_selector = 0x7f0200ef;
    public static final int umeng_update_button_close_bg_selector = 0x7f0200f0;
    public static final int umeng_update_button_ok_bg_focused = 0x7f0200f1;
    public static final int umeng_update_button_ok_bg_normal = 0x7f0200f2;
    public static final int umeng_update_button_ok_bg_selector = 0x7f0200f3;
    public static final int umeng_update_button_ok_bg_tap = 0x7f0200f4;
    public static final int umeng_update_close_bg_normal = 0x7f0200f5;
    public static final int umeng_update_close_bg_tap = 0x7f0200f6;
    public static final int umeng_update_dialog_bg = 0x7f0200f7;
    public static final int umeng_update_title_bg = 0x7f0200f8;
    public static final int umeng_update_wifi_disable = 0x7f0200f9;
    /**
     * undobar and its three neighbours take entries 0x00fa through 0x00fd.
     */
    public static final int undobar = 0x7f0200fa;
    public static final int undobar_button_focused = 0x7f0200fb;
    public static final int undobar_button_pressed = 0x7f0200fc;
    public static final int undobar_divider = 0x7f0200fd;
    public static final int update_offline = 0x7f0200fe;
    public static final int update_online = 0x7f0200ff;
    public static final int wheel_timebtn = 0x7f020100;
    /**
     * Ends the in-order run at entry 0x0101, decimal 2130837761; only
     * notification_template_icon_bg has a larger entry index.
     */
    public static final int wheel_val = 0x7f020101;
}

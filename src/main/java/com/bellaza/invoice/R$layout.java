/*
 * Holds the integer resource IDs for the app's layouts, one public static final int per layout, so
 * code can name a layout by a field instead of a raw number. Every ID shares the high 16 bits
 * 0x7f03, and the low 16 bits count up by one per field from 0x0000 to 0x00b2, giving 179 IDs in
 * all. Fields appear in ASCII order of their names, and that order matches the numeric order. Each
 * field is a compile-time constant, so Java copies its value into any class that reads it, and
 * callers see a changed value only after they are recompiled.
 */
package com.bellaza.invoice;

/**
 * Final and holding only static constants, so it works as a namespace; nothing here creates an
 * instance or a subclass.
 */
public final class R$layout {
    /**
     * Android resource IDs pack package, type and entry into one int as 0xPPTTEEEE, and here the
     * entry part is 0x0000, the first index, with each later field adding one. The values must
     * agree with the resource table built with the app, since an ID with no matching entry makes
     * resource lookups throw Resources.NotFoundException.
     */
    public static final int abc_action_bar_title_item = 0x7f030000;
    public static final int abc_action_bar_up_container = 0x7f030001;
    public static final int abc_action_bar_view_list_nav_layout = 0x7f030002;
    public static final int abc_action_menu_item_layout = 0x7f030003;
    public static final int abc_action_menu_layout = 0x7f030004;
    public static final int abc_action_mode_bar = 0x7f030005;
    public static final int abc_action_mode_close_item_material = 0x7f030006;
    public static final int abc_activity_chooser_view = 0x7f030007;
    public static final int abc_activity_chooser_view_list_item = 0x7f030008;
    public static final int abc_alert_dialog_material = 0x7f030009;
    public static final int abc_dialog_title_material = 0x7f03000a;
    public static final int abc_expanded_menu_layout = 0x7f03000b;
    public static final int abc_list_menu_item_checkbox = 0x7f03000c;
    public static final int abc_list_menu_item_icon = 0x7f03000d;
    public static final int abc_list_menu_item_layout = 0x7f03000e;
    public static final int abc_list_menu_item_radio = 0x7f03000f;
    public static final int abc_popup_menu_item_layout = 0x7f030010;
    public static final int abc_screen_content_include = 0x7f030011;
    public static final int abc_screen_simple = 0x7f030012;
    public static final int abc_screen_simple_overlay_action_mode = 0x7f030013;
    public static final int abc_screen_toolbar = 0x7f030014;
    public static final int abc_search_dropdown_item_icons_2line = 0x7f030015;
    public static final int abc_search_view = 0x7f030016;
    public static final int abc_select_dialog_material = 0x7f030017;
    /**
     * Entry 0x18 is 24 in decimal: the 24 fields above took indexes 0 through 23, so a field's
     * index also counts how many names sort before it.
     */
    public static final int act_discovery = 0x7f030018;
    /**
     * Names that share a prefix, such as these activity_ entries, stay next to each other only
     * because of the name sort, not because the numbering groups them.
     */
    public static final int activity_authedit = 0x7f030019;
    public static final int activity_authopera = 0x7f03001a;
    public static final int activity_base_tab_page = 0x7f03001b;
    public static final int activity_edit_consumer = 0x7f03001c;
    public static final int activity_edit_oper = 0x7f03001d;
    public static final int activity_edit_products = 0x7f03001e;
    public static final int activity_factory_info = 0x7f03001f;
    public static final int activity_factory_set = 0x7f030020;
    public static final int activity_html_view = 0x7f030021;
    public static final int activity_invoice_bw_main = 0x7f030022;
    public static final int activity_invoice_issue_main = 0x7f030023;
    public static final int activity_invoice_query = 0x7f030024;
    public static final int activity_invoice_static = 0x7f030025;
    public static final int activity_invoicedisdetail = 0x7f030026;
    public static final int activity_invoicequeryresult = 0x7f030027;
    public static final int activity_invoicered = 0x7f030028;
    public static final int activity_loginpage = 0x7f030029;
    public static final int activity_main = 0x7f03002a;
    public static final int activity_oper_log = 0x7f03002b;
    public static final int activity_operator_manager = 0x7f03002c;
    public static final int activity_print_settings = 0x7f03002d;
    public static final int activity_printcontrol = 0x7f03002e;
    public static final int activity_settings = 0x7f03002f;
    /**
     * Index 0x30 is 48: the act_ and activity_ fields above filled 0x18 through 0x2f, and this
     * name sorts after them because 'p' follows 'c'.
     */
    public static final int app_msg = 0x7f030030;
    public static final int base_header_layout = 0x7f030031;
    public static final int base_list_expandable_children_layout = 0x7f030032;
    public static final int base_section_layout = 0x7f030033;
    public static final int base_shadow_layout = 0x7f030034;
    public static final int base_thumbnail_layout = 0x7f030035;
    public static final int base_withlist_empty = 0x7f030036;
    public static final int base_withlist_progress = 0x7f030037;
    /**
     * As a constant variable this value can serve as a case label in a switch over layout IDs,
     * which a non-final or computed field could not.
     */
    public static final int capture = 0x7f030038;
    public static final int card_base_layout = 0x7f030039;
    public static final int card_layout = 0x7f03003a;
    public static final int card_overlay_layout = 0x7f03003b;
    public static final int card_thumbnail_layout = 0x7f03003c;
    public static final int card_thumbnail_overlay_layout = 0x7f03003d;
    public static final int card_undo_layout = 0x7f03003e;
    public static final int design_layout_snackbar = 0x7f03003f;
    public static final int design_layout_snackbar_include = 0x7f030040;
    public static final int design_layout_tab_icon = 0x7f030041;
    public static final int design_layout_tab_text = 0x7f030042;
    public static final int design_navigation_item = 0x7f030043;
    public static final int design_navigation_item_header = 0x7f030044;
    public static final int design_navigation_item_separator = 0x7f030045;
    public static final int design_navigation_item_subheader = 0x7f030046;
    public static final int design_navigation_menu = 0x7f030047;
    /**
     * ASCII order puts dialog2btns before dialog_2edit because the digit '2' (0x32) sorts below
     * the underscore (0x5f), and the numbers follow that same order.
     */
    public static final int dialog2btns = 0x7f030048;
    public static final int dialog_2edit = 0x7f030049;
    public static final int dialog_edit = 0x7f03004a;
    public static final int dialog_edit_2btns = 0x7f03004b;
    public static final int dialog_edit_email = 0x7f03004c;
    public static final int dialog_edit_info = 0x7f03004d;
    public static final int dialog_edit_phone = 0x7f03004e;
    public static final int dialog_edit_roll = 0x7f03004f;
    public static final int dialog_invoice_show = 0x7f030050;
    public static final int dialog_more = 0x7f030051;
    /**
     * Index 0x52 is 82; adding or removing any layout whose name sorts earlier would shift this ID
     * and every later one, so numbers stored outside the build, such as copies saved to disk, can
     * go stale after a rebuild.
     */
    public static final int fragment_add_step01 = 0x7f030052;
    public static final int fragment_add_step02 = 0x7f030053;
    public static final int fragment_filepicker = 0x7f030054;
    public static final int fragment_invoice_issue = 0x7f030055;
    public static final int fragment_invoice_net = 0x7f030056;
    public static final int fragment_invoice_recycle = 0x7f030057;
    public static final int fragment_invoicedis = 0x7f030058;
    public static final int fragment_login = 0x7f030059;
    public static final int fragment_querybydate = 0x7f03005a;
    public static final int fragment_querybynum = 0x7f03005b;
    /**
     * include_optionspicker at 0x5c and include_timepicker at 0x5d differ by one, as any two
     * neighbouring fields here do.
     */
    public static final int include_optionspicker = 0x7f03005c;
    public static final int include_timepicker = 0x7f03005d;
    public static final int inner_base_expand = 0x7f03005e;
    public static final int inner_base_header = 0x7f03005f;
    public static final int inner_base_main = 0x7f030060;
    public static final int inner_base_main_cardwithlist = 0x7f030061;
    /**
     * The item_ fields run from 0x62 to 0x73, eighteen consecutive indexes.
     */
    public static final int item_authopera = 0x7f030062;
    public static final int item_invoice_show = 0x7f030063;
    public static final int item_log = 0x7f030064;
    public static final int item_log_inner = 0x7f030065;
    public static final int item_login_users = 0x7f030066;
    public static final int item_more = 0x7f030067;
    public static final int item_operator = 0x7f030068;
    public static final int item_product = 0x7f030069;
    public static final int item_product_list = 0x7f03006a;
    public static final int item_query_result = 0x7f03006b;
    /**
     * item_query_result sits one below item_queryresult because '_' (0x5f) sorts before 'r'
     * (0x72); the two are separate IDs, so swapping them selects the other layout.
     */
    public static final int item_queryresult = 0x7f03006c;
    public static final int item_settings = 0x7f03006d;
    public static final int item_simple_1line = 0x7f03006e;
    public static final int item_spell_name = 0x7f03006f;
    public static final int item_static_detail = 0x7f030070;
    public static final int item_static_title = 0x7f030071;
    public static final int item_tax_list = 0x7f030072;
    public static final int item_viewpager = 0x7f030073;
    public static final int layout_materialdialog = 0x7f030074;
    public static final int list_card_layout = 0x7f030075;
    public static final int list_card_thumbnail_layout = 0x7f030076;
    public static final int list_card_undo_material_message = 0x7f030077;
    public static final int list_card_undo_materialmobile_message = 0x7f030078;
    public static final int list_card_undo_message = 0x7f030079;
    public static final int list_view_item_devices = 0x7f03007a;
    /**
     * Fields from here through native_thumbnail_largematerial share the native_ prefix and take
     * indexes 0x7b to 0x8d, nineteen in all.
     */
    public static final int native_base_header_layout = 0x7f03007b;
    public static final int native_base_progress = 0x7f03007c;
    public static final int native_base_thumbnail_layout = 0x7f03007d;
    public static final int native_card_layout = 0x7f03007e;
    public static final int native_card_thumbnail_layout = 0x7f03007f;
    public static final int native_card_thumbnail_layout_progress = 0x7f030080;
    public static final int native_cardwithlist_layout = 0x7f030081;
    public static final int native_inner_base_expand = 0x7f030082;
    public static final int native_inner_base_header = 0x7f030083;
    public static final int native_inner_base_main = 0x7f030084;
    public static final int native_inner_base_main_cardwithlist = 0x7f030085;
    public static final int native_list_card_layout = 0x7f030086;
    public static final int native_list_card_thumbnail_layout = 0x7f030087;
    public static final int native_material_largeimage_card = 0x7f030088;
    public static final int native_material_largeimage_inner_base_main = 0x7f030089;
    public static final int native_material_largeimage_text_card = 0x7f03008a;
    public static final int native_material_topcolored_card = 0x7f03008b;
    public static final int native_material_topcolored_inner_base_main = 0x7f03008c;
    public static final int native_thumbnail_largematerial = 0x7f03008d;
    /**
     * Index 0x8e follows straight on from 0x8d; no index is skipped anywhere in this class, so the
     * number of fields equals the last index plus one.
     */
    public static final int nnf_activity_filepicker = 0x7f03008e;
    public static final int nnf_dialog_folder_name = 0x7f03008f;
    public static final int nnf_filepicker_listitem_checkable = 0x7f030090;
    public static final int nnf_filepicker_listitem_dir = 0x7f030091;
    public static final int notification_media_action = 0x7f030092;
    public static final int notification_media_cancel_action = 0x7f030093;
    public static final int notification_template_big_media = 0x7f030094;
    public static final int notification_template_big_media_narrow = 0x7f030095;
    public static final int notification_template_lines = 0x7f030096;
    public static final int notification_template_media = 0x7f030097;
    public static final int notification_template_part_chronometer = 0x7f030098;
    public static final int notification_template_part_time = 0x7f030099;
    public static final int progress_dialog = 0x7f03009a;
    public static final int pw_options = 0x7f03009b;
    public static final int pw_time = 0x7f03009c;
    public static final int select_dialog_item_material = 0x7f03009d;
    public static final int select_dialog_multichoice_material = 0x7f03009e;
    public static final int select_dialog_singlechoice_material = 0x7f03009f;
    public static final int simple_dropdown_item_1line = 0x7f0300a0;
    public static final int sticky = 0x7f0300a1;
    public static final int support_simple_spinner_dropdown_item = 0x7f0300a2;
    /**
     * The tab_ fields take indexes 0xa3 through 0xae, twelve in all.
     */
    public static final int tab_consumer_encode = 0x7f0300a3;
    public static final int tab_invoice_tax_ctl_disk_update = 0x7f0300a4;
    public static final int tab_invoice_tax_net_report = 0x7f0300a5;
    public static final int tab_invoice_tax_report = 0x7f0300a6;
    public static final int tab_mail_setting = 0x7f0300a7;
    public static final int tab_monitor_info = 0x7f0300a8;
    public static final int tab_net_setting = 0x7f0300a9;
    public static final int tab_product_encode = 0x7f0300aa;
    public static final int tab_remote_update = 0x7f0300ab;
    public static final int tab_tax_ctl_disk_info = 0x7f0300ac;
    public static final int tab_tax_disk_info = 0x7f0300ad;
    public static final int tab_tax_disk_pwd_change = 0x7f0300ae;
    /**
     * This name comes right after the last tab_ entry, at 0xaf, because 'b' sorts after 'a'.
     */
    public static final int tb_munion_aditem = 0x7f0300af;
    public static final int umeng_common_download_notification = 0x7f0300b0;
    public static final int umeng_update_dialog = 0x7f0300b1;
    /**
     * Last and highest entry: index 0xb2 is 178, so the 179 layout IDs here span 0x7f030000 to
     * 0x7f0300b2 without gaps.
     */
    public static final int wheel_view = 0x7f0300b2;
}

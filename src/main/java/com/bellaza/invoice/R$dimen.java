/*
 * Gives each dimen name used by the app a fixed int value, as a flat table of public static final
 * int fields with no methods and no mutable state. Code elsewhere names an entry by its field, for
 * example R$dimen.title_text_size, and gets the int 2131165418. Every initializer is an int
 * literal, so each field is a compile-time constant. Reading one does not trigger initialization
 * of this class, so there is no setup step and no call order to respect. Fields are declared in
 * alphabetical order of their names, not in order of value.
 */
package com.bellaza.invoice;

/**
 * The class is final, so it cannot be subclassed. It declares no constructor, so Java supplies a
 * default no-argument one, but every member is static and no instance is needed to read any value.
 */
public final class R$dimen {
    /**
     * Because this is a static final int with a literal initializer, javac copies 2131165227 into
     * every class that reads it. A changed number here reaches another class only when that class
     * is recompiled. Such constants can also serve as switch case labels. Declaration order is by
     * name, not value: this field holds 2131165227 while the next one, listed after it, holds
     * 2131165226.
     */
    public final static int abc_action_bar_content_inset_material = 2131165227;
    public final static int abc_action_bar_default_height_material = 2131165226;
    public final static int abc_action_bar_default_padding_end_material = 2131165229;
    public final static int abc_action_bar_default_padding_start_material = 2131165228;
    public final static int abc_action_bar_icon_vertical_padding_material = 2131165230;
    public final static int abc_action_bar_overflow_padding_end_material = 2131165235;
    public final static int abc_action_bar_overflow_padding_start_material = 2131165234;
    /**
     * Values within one name prefix are not contiguous. This abc_ field holds 2131165193, while
     * its neighbours on the lines just above hold 2131165227 through 2131165235. Finding a field
     * from its number therefore means searching the whole table rather than looking near a group's
     * start.
     */
    public final static int abc_action_bar_progress_bar_size = 2131165193;
    public final static int abc_action_bar_stacked_max_height = 2131165192;
    public final static int abc_action_bar_stacked_tab_max_width = 2131165191;
    public final static int abc_action_bar_subtitle_bottom_margin_material = 2131165232;
    public final static int abc_action_bar_subtitle_top_margin_material = 2131165231;
    public final static int abc_action_button_min_height_material = 2131165238;
    public final static int abc_action_button_min_width_material = 2131165237;
    public final static int abc_action_button_min_width_overflow_material = 2131165236;
    public final static int abc_alert_dialog_button_bar_height = 2131165217;
    public final static int abc_button_inset_horizontal_material = 2131165205;
    public final static int abc_button_inset_vertical_material = 2131165204;
    public final static int abc_button_padding_horizontal_material = 2131165207;
    public final static int abc_button_padding_vertical_material = 2131165206;
    /**
     * The field name mixes camel case (prefDialogWidth) with underscores. Java identifiers are
     * case-sensitive, so a reference must match this spelling exactly or it will not compile.
     */
    public final static int abc_config_prefDialogWidth = 2131165190;
    public final static int abc_control_corner_material = 2131165210;
    public final static int abc_control_inset_material = 2131165208;
    public final static int abc_control_padding_material = 2131165209;
    public final static int abc_dialog_list_padding_vertical_material = 2131165218;
    public final static int abc_dialog_min_width_major = 2131165219;
    public final static int abc_dialog_min_width_minor = 2131165220;
    public final static int abc_dialog_padding_material = 2131165215;
    public final static int abc_dialog_padding_top_material = 2131165216;
    /**
     * Each name gets its own value even when names differ by one word. Here the _dark field holds
     * 2131165256 and the _light field below holds 2131165255, so the name that sorts first has the
     * higher number.
     */
    public final static int abc_disabled_alpha_material_dark = 2131165256;
    public final static int abc_disabled_alpha_material_light = 2131165255;
    public final static int abc_dropdownitem_icon_width = 2131165199;
    public final static int abc_dropdownitem_text_padding_left = 2131165197;
    public final static int abc_dropdownitem_text_padding_right = 2131165198;
    public final static int abc_edit_text_inset_bottom_material = 2131165213;
    public final static int abc_edit_text_inset_horizontal_material = 2131165211;
    public final static int abc_edit_text_inset_top_material = 2131165212;
    public final static int abc_floating_window_z = 2131165254;
    public final static int abc_list_item_padding_horizontal_material = 2131165233;
    public final static int abc_panel_menu_list_width = 2131165194;
    public final static int abc_search_view_preferred_width = 2131165196;
    public final static int abc_search_view_text_min_width = 2131165195;
    public final static int abc_switch_padding = 2131165214;
    public final static int abc_text_size_body_1_material = 2131165248;
    public final static int abc_text_size_body_2_material = 2131165247;
    public final static int abc_text_size_button_material = 2131165250;
    public final static int abc_text_size_caption_material = 2131165249;
    public final static int abc_text_size_display_1_material = 2131165242;
    public final static int abc_text_size_display_2_material = 2131165241;
    public final static int abc_text_size_display_3_material = 2131165240;
    public final static int abc_text_size_display_4_material = 2131165239;
    public final static int abc_text_size_headline_material = 2131165243;
    public final static int abc_text_size_large_material = 2131165251;
    public final static int abc_text_size_medium_material = 2131165252;
    public final static int abc_text_size_menu_material = 2131165246;
    public final static int abc_text_size_small_material = 2131165253;
    public final static int abc_text_size_subhead_material = 2131165245;
    public final static int abc_text_size_subtitle_material_toolbar = 2131165225;
    public final static int abc_text_size_title_material = 2131165244;
    public final static int abc_text_size_title_material_toolbar = 2131165224;
    public final static int actions_icon_height = 2131165370;
    public final static int actions_icon_width = 2131165371;
    public final static int actions_padding = 2131165368;
    public final static int actions_padding_button = 2131165386;
    public final static int actions_padding_left = 2131165369;
    public final static int actions_textsize = 2131165367;
    public final static int activity_horizontal_margin = 2131165415;
    public final static int activity_vertical_margin = 2131165416;
    /**
     * button_height (2131165414) and button_height_size (2131165439, two lines below) are separate
     * constants of the same type int. Using one where the other was meant still compiles, and the
     * difference shows up only at run time.
     */
    public final static int button_height = 2131165414;
    public final static int button_height_size = 2131165439;
    public final static int button_text_size = 2131165438;
    public final static int card_background_default_radius = 2131165261;
    public final static int card_base_cardwithlist_dividerHeight = 2131165361;
    public final static int card_base_cardwithlist_layout_leftmargin = 2131165357;
    public final static int card_base_cardwithlist_layout_rightmargin = 2131165358;
    public final static int card_base_cardwithlist_list_margin_left = 2131165360;
    public final static int card_base_cardwithlist_list_margin_top = 2131165359;
    public final static int card_base_empty_height = 2131165260;
    public final static int card_content_outer_view_margin_bottom = 2131165304;
    public final static int card_content_outer_view_margin_left = 2131165303;
    public final static int card_content_outer_view_margin_right = 2131165305;
    public final static int card_content_outer_view_margin_top = 2131165302;
    public final static int card_default_native_margin_bottom = 2131165263;
    public final static int card_default_native_margin_left = 2131165264;
    public final static int card_default_native_margin_right = 2131165265;
    public final static int card_default_native_margin_top = 2131165262;
    public final static int card_expand_layout_padding = 2131165328;
    public final static int card_expand_native_layout_padding_bottom = 2131165335;
    public final static int card_expand_native_layout_padding_left = 2131165332;
    public final static int card_expand_native_layout_padding_right = 2131165333;
    public final static int card_expand_native_layout_padding_top = 2131165334;
    public final static int card_expand_native_margin_left = 2131165337;
    public final static int card_expand_native_margin_right = 2131165336;
    public final static int card_expand_native_simple_title_padding_left = 2131165339;
    public final static int card_expand_native_simple_title_padding_right = 2131165340;
    public final static int card_expand_native_simple_title_text_size = 2131165338;
    public final static int card_expand_simple_title_paddingLeft = 2131165329;
    public final static int card_expand_simple_title_paddingRight = 2131165330;
    public final static int card_expand_simple_title_text_size = 2131165331;
    public final static int card_header_button_margin_right = 2131165287;
    public final static int card_header_button_overflow_margin_right = 2131165288;
    public final static int card_header_button_padding_bottom = 2131165285;
    public final static int card_header_button_padding_left = 2131165283;
    public final static int card_header_button_padding_right = 2131165284;
    public final static int card_header_button_padding_top = 2131165286;
    public final static int card_header_default_padding = 2131165274;
    public final static int card_header_native_button_margin_left = 2131165290;
    public final static int card_header_native_button_margin_right = 2131165289;
    public final static int card_header_native_default_paddingBottom = 2131165278;
    public final static int card_header_native_default_paddingLeft = 2131165275;
    public final static int card_header_native_default_paddingRight = 2131165276;
    public final static int card_header_native_default_paddingTop = 2131165277;
    public final static int card_header_native_simple_title_margin = 2131165300;
    public final static int card_header_native_simple_title_margin_bottom = 2131165299;
    public final static int card_header_native_simple_title_margin_left = 2131165296;
    public final static int card_header_native_simple_title_margin_right = 2131165298;
    public final static int card_header_native_simple_title_margin_top = 2131165297;
    public final static int card_header_native_simple_title_text_size = 2131165301;
    public final static int card_header_outer_view_margin_bottom = 2131165281;
    public final static int card_header_outer_view_margin_left = 2131165280;
    public final static int card_header_outer_view_margin_right = 2131165282;
    public final static int card_header_outer_view_margin_top = 2131165279;
    public final static int card_header_simple_title_margin_bottom = 2131165294;
    public final static int card_header_simple_title_margin_left = 2131165291;
    public final static int card_header_simple_title_margin_right = 2131165293;
    public final static int card_header_simple_title_margin_top = 2131165292;
    public final static int card_header_simple_title_text_size = 2131165295;
    public final static int card_list_padding = 2131165437;
    public final static int card_main_content_native_cardwithlist_paddingBottom = 2131165313;
    public final static int card_main_content_native_cardwithlist_paddingLeft = 2131165310;
    public final static int card_main_content_native_cardwithlist_paddingRight = 2131165311;
    public final static int card_main_content_native_cardwithlist_paddingTop = 2131165312;
    /**
     * The four padding fields of each card_main_content_native_ set take consecutive values in
     * Bottom, Left, Right, Top order of declaration, but the numbers run Left, Right, Top, Bottom.
     * Here Left is 2131165306, Right 2131165307, Top 2131165308 and Bottom 2131165309.
     */
    public final static int card_main_content_native_default_paddingBottom = 2131165309;
    public final static int card_main_content_native_default_paddingLeft = 2131165306;
    public final static int card_main_content_native_default_paddingRight = 2131165307;
    public final static int card_main_content_native_default_paddingTop = 2131165308;
    public final static int card_main_content_native_material_large_image_paddingBottom = 2131165379;
    public final static int card_main_content_native_material_large_image_paddingLeft = 2131165377;
    public final static int card_main_content_native_material_large_image_paddingRight = 2131165378;
    public final static int card_main_content_native_material_large_image_paddingTop = 2131165380;
    public final static int card_main_content_native_simple_title_text_size = 2131165320;
    public final static int card_main_layout_native_view_margin_bottom = 2131165272;
    public final static int card_main_layout_native_view_margin_left = 2131165271;
    public final static int card_main_layout_native_view_margin_right = 2131165273;
    public final static int card_main_layout_native_view_margin_top = 2131165270;
    public final static int card_main_layout_view_margin_bottom = 2131165268;
    public final static int card_main_layout_view_margin_left = 2131165267;
    public final static int card_main_layout_view_margin_right = 2131165269;
    public final static int card_main_layout_view_margin_top = 2131165266;
    public final static int card_main_native_simple_title_margin_left = 2131165318;
    public final static int card_main_native_simple_title_margin_top = 2131165319;
    public final static int card_main_simple_title_margin_bottom = 2131165317;
    public final static int card_main_simple_title_margin_left = 2131165314;
    public final static int card_main_simple_title_margin_right = 2131165316;
    public final static int card_main_simple_title_margin_top = 2131165315;
    /**
     * card_material_largeimage_height (2131165366) is not near the
     * card_main_content_native_material_large_image_ padding fields above, which hold 2131165377
     * through 2131165380. A similar name therefore says nothing about a nearby value.
     */
    public final static int card_material_largeimage_height = 2131165366;
    public final static int card_section_container_padding_left = 2131165363;
    public final static int card_section_container_padding_right = 2131165364;
    public final static int card_section_title = 2131165362;
    public final static int card_section_title_margin_top = 2131165365;
    public final static int card_shadow_height = 2131165321;
    public final static int card_shadow_view_margin_bottom = 2131165324;
    public final static int card_shadow_view_margin_left = 2131165323;
    public final static int card_shadow_view_margin_right = 2131165325;
    public final static int card_shadow_view_margin_top = 2131165322;
    public final static int card_thumbnail_height = 2131165327;
    public final static int card_thumbnail_image_text_over_padding_bottom = 2131165375;
    public final static int card_thumbnail_image_text_over_padding_left = 2131165374;
    public final static int card_thumbnail_image_text_over_padding_right = 2131165373;
    public final static int card_thumbnail_image_text_over_padding_top = 2131165376;
    public final static int card_thumbnail_image_text_over_textsize = 2131165372;
    public final static int card_thumbnail_width = 2131165326;
    /**
     * The identifier is used exactly as written here, including the spelling minHeigth. Any
     * reference must repeat that spelling to compile.
     */
    public final static int card_topcolored_layout_minHeigth = 2131165385;
    public final static int card_topcolored_layout_padding = 2131165384;
    public final static int card_topcolored_subtitle_paddingtop = 2131165383;
    public final static int card_topcolored_subtitle_textsize = 2131165382;
    public final static int card_topcolored_title_textsize = 2131165381;
    public final static int cardview_compat_inset_shadow = 2131165259;
    public final static int cardview_default_elevation = 2131165258;
    public final static int cardview_default_radius = 2131165257;
    public final static int design_appbar_elevation = 2131165412;
    public final static int design_fab_border_width = 2131165392;
    public final static int design_fab_content_size = 2131165389;
    public final static int design_fab_elevation = 2131165387;
    public final static int design_fab_size_mini = 2131165391;
    public final static int design_fab_size_normal = 2131165390;
    public final static int design_fab_translation_z_pressed = 2131165388;
    public final static int design_navigation_elevation = 2131165394;
    public final static int design_navigation_icon_padding = 2131165395;
    public final static int design_navigation_icon_size = 2131165396;
    public final static int design_navigation_max_width = 2131165393;
    public final static int design_navigation_padding_bottom = 2131165399;
    public final static int design_navigation_padding_top_default = 2131165398;
    public final static int design_navigation_separator_vertical_padding = 2131165397;
    public final static int design_snackbar_action_inline_max_width = 2131165410;
    public final static int design_snackbar_background_corner_radius = 2131165405;
    public final static int design_snackbar_elevation = 2131165404;
    public final static int design_snackbar_extra_spacing_horizontal = 2131165409;
    public final static int design_snackbar_max_width = 2131165403;
    public final static int design_snackbar_min_width = 2131165402;
    public final static int design_snackbar_padding_horizontal = 2131165406;
    public final static int design_snackbar_padding_vertical = 2131165407;
    public final static int design_snackbar_padding_vertical_2lines = 2131165408;
    public final static int design_snackbar_text_size = 2131165411;
    public final static int design_tab_max_width = 2131165401;
    public final static int design_tab_min_width = 2131165400;
    /**
     * The four dialog_fixed_ fields take consecutive values 2131165200 to 2131165203. The numbers
     * run width_major, width_minor, height_major, height_minor, which is not the alphabetical
     * order used for declaration.
     */
    public final static int dialog_fixed_height_major = 2131165202;
    public final static int dialog_fixed_height_minor = 2131165203;
    public final static int dialog_fixed_width_major = 2131165200;
    public final static int dialog_fixed_width_minor = 2131165201;
    public final static int disabled_alpha_material_dark = 2131165186;
    public final static int disabled_alpha_material_light = 2131165185;
    public final static int fab_margin = 2131165440;
    public final static int grid_card_padding_bottom = 2131165355;
    public final static int grid_card_padding_left = 2131165353;
    public final static int grid_card_padding_right = 2131165354;
    public final static int grid_card_padding_top = 2131165356;
    /**
     * The highlight_alpha_ triple holds consecutive values, but in reverse of declaration order:
     * colored 2131165189, dark 2131165188 and light 2131165187.
     */
    public final static int highlight_alpha_material_colored = 2131165189;
    public final static int highlight_alpha_material_dark = 2131165188;
    public final static int highlight_alpha_material_light = 2131165187;
    public final static int item_touch_helper_max_drag_scroll_per_frame = 2131165184;
    /**
     * The list_card_padding_ fields use left 2131165341, right 2131165342, bottom 2131165343 and
     * top 2131165344. The native_list_card_margin_ and native_recyclerview_card_margin_ sets below
     * use their own separate numbers.
     */
    public final static int list_card_padding_bottom = 2131165343;
    public final static int list_card_padding_left = 2131165341;
    public final static int list_card_padding_right = 2131165342;
    public final static int list_card_padding_top = 2131165344;
    public final static int list_data_height = 2131165432;
    public final static int list_text_size = 2131165429;
    public final static int main_text_size = 2131165419;
    public final static int native_list_card_margin_bottom = 2131165347;
    public final static int native_list_card_margin_left = 2131165345;
    public final static int native_list_card_margin_right = 2131165346;
    public final static int native_list_card_margin_top = 2131165348;
    public final static int native_recyclerview_card_margin_bottom = 2131165351;
    public final static int native_recyclerview_card_margin_left = 2131165349;
    public final static int native_recyclerview_card_margin_right = 2131165350;
    public final static int native_recyclerview_card_margin_top = 2131165352;
    /**
     * The notification_large_icon_ pair assigns width 2131165221, one below height 2131165222.
     * Callers need the field name and cannot tell which is which from the value alone.
     */
    public final static int notification_large_icon_height = 2131165222;
    public final static int notification_large_icon_width = 2131165221;
    public final static int notification_subtext_size = 2131165223;
    public final static int option_text_size = 2131165426;
    /**
     * The optionmenu_ fields are adjacent in value: width 2131165434, height 2131165435 and yoff
     * 2131165436.
     */
    public final static int optionmenu_height = 2131165435;
    public final static int optionmenu_width = 2131165434;
    public final static int optionmenu_yoff = 2131165436;
    public final static int preview_text_size = 2131165428;
    public final static int spinner_height = 2131165413;
    public final static int splash_text_size = 2131165431;
    public final static int status_bar_height = 2131165430;
    public final static int status_text_size = 2131165417;
    public final static int tag_text_size_13 = 2131165427;
    public final static int tag_text_size_16 = 2131165425;
    public final static int tag_text_size_18 = 2131165424;
    public final static int tag_text_size_19 = 2131165423;
    public final static int tag_text_size_20 = 2131165422;
    public final static int tag_text_size_22 = 2131165421;
    public final static int tag_text_size_24 = 2131165420;
    /**
     * title_line_height (2131165433) and title_text_size (2131165418) are the last two entries by
     * name. Their values are fifteen apart, so nothing links them other than the shared prefix.
     */
    public final static int title_line_height = 2131165433;
    /**
     * Being last in the class reflects only alphabetical order. A new field would be placed by
     * name, and its value need not be larger than this one.
     */
    public final static int title_text_size = 2131165418;
}

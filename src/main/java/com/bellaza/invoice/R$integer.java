/*
 * Gives each integer resource name its ID, with type byte 0x0d; the ID is only a lookup key, not
 * the integer itself, and entries 0x0000 to 0x0007 do not follow the listed order.
 */
package com.bellaza.invoice;

public final class R$integer {
    public static final int abc_config_activityDefaultDur = 0x7f0d0001;
    public static final int abc_config_activityShortDur = 0x7f0d0000;
    public static final int abc_max_action_buttons = 0x7f0d0004;
    public static final int cancel_button_image_alpha = 0x7f0d0003;
    public static final int design_snackbar_text_max_lines = 0x7f0d0007;
    public static final int list_card_swipe_distance_divisor = 0x7f0d0005;
    public static final int list_card_undobar_hide_delay = 0x7f0d0006;
    public static final int status_bar_notification_info_maxnum = 0x7f0d0002;
}

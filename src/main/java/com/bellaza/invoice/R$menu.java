/*
 * Resource IDs for three menus, numbered 0x7f100000 through 0x7f100002.
 */
package com.bellaza.invoice;

public final class R$menu {
    public static final int einvoice_card_menu = 0x7f100000;
    public static final int picker_actions = 0x7f100001;
    public static final int search_res_card_menu = 0x7f100002;
}

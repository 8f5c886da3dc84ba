/*
 * Plural resource IDs; here the numbering does not follow name order.
 */
package com.bellaza.invoice;

public final class R$plurals {
    public static final int card_selected_items = 0x7f0e0001;
    public static final int list_card_undo_items = 0x7f0e0000;
}

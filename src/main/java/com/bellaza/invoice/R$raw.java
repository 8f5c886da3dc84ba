/*
 * Raw resource IDs for seven packaged files, indexes 0x0000 to 0x0006 under prefix 0x7f06, one per
 * field in name order.
 */
package com.bellaza.invoice;

public final class R$raw {
    public static final int beep = 0x7f060000;
    public static final int beijin_76_152 = 0x7f060001;
    public static final int cssssssign = 0x7f060002;
    public static final int invoice_zhang = 0x7f060003;
    public static final int libpkcs11 = 0x7f060004;
    public static final int libukey = 0x7f060005;
    public static final int simsun = 0x7f060006;
}

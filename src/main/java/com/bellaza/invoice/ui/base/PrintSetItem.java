/*
 * Public print settings with defaults: the 76mm roll name at index 0, zero feeds and depth,
 * bidAdjust 12, bmadLevel 3 and bUsrTmp false.
 */
package com.bellaza.invoice.ui.base;

public class PrintSetItem{
    public String invoiceRollType = "76mm × 152mm";
    public int rollTypeInd = 0;
    public int printBeginFeed = 0;
    public int printAfterFeed = 0;
    public int printDepth     = 0;
    public int bidAdjust      = 12;
    public int bmadLevel      = 3;
    public boolean bUsrTmp = false;
}

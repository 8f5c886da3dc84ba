/*
 * Plain holder of four public string fields and one flag.
 */
package com.bellaza.invoice.ui.base;

public class AtmFplqItem {
    public String fpdm;
    public String fpqh;
    public String fpzh;
    public String fpfs;
    public boolean bFplq;
}

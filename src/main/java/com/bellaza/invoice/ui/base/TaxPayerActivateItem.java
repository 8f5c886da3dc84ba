package com.bellaza.invoice.ui.base;

/**
 * Public fields with defaults: bActivit starts false and the five strings start empty rather than
 * null.
 */
public class TaxPayerActivateItem
{
    public boolean bActivit = false;
    public String sksbbh = "";
    public String sjch = "";
    public String sjxh = "";
    public String jqbh = "";
    public String nsrsbh = "";
}

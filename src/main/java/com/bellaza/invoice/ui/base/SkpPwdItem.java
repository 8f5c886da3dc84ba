/*
 * Holds three PIN strings as public fields, null until assigned.
 */
package com.bellaza.invoice.ui.base;

public class SkpPwdItem{
    public String taxPin;
    public String bspPin;
    public String caPin;
}

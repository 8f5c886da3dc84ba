/*
 * Checks MoneyToChinese.toChineseAmount on plain, grouped and negative amounts. A run of zeros
 * inside a group or across the 万 and 亿 groups becomes a single 零, and a thousands comma is
 * accepted. A minus sign becomes the "(负数)" prefix, and more than two decimals give an empty
 * string.
 */
package com.bellaza.invoice.print;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The amount in Chinese capitals that the preview and the PDF print. */
public class MoneyToChineseTest {

    @Test
    public void integerAndDecimalPlaces() {
        assertEquals("壹佰贰拾叁元肆角伍分", MoneyToChinese.toChineseAmount("123.45"));
        assertEquals("壹拾贰元", MoneyToChinese.toChineseAmount("12.00"));
        assertEquals("伍角", MoneyToChinese.toChineseAmount("0.5"));
        assertEquals("零元", MoneyToChinese.toChineseAmount("0.00"));
    }

    @Test
    public void zerosInsideAndBetweenGroups() {
        assertEquals("壹万零伍元", MoneyToChinese.toChineseAmount("10005"));
        assertEquals("壹仟零捌元捌分", MoneyToChinese.toChineseAmount("1,008.08"));
        assertEquals("壹亿元", MoneyToChinese.toChineseAmount("100000000"));
    }

    @Test
    public void negativeAmountGetsPrefix() {
        assertEquals("(负数)壹佰元", MoneyToChinese.toChineseAmount("-100.00"));
    }

    @Test
    public void tooManyDecimalsIsRefused() {
        assertEquals("", MoneyToChinese.toChineseAmount("1.2345"));
    }
}

package com.bellaza.invoice.print;

import com.bellaza.invoice.ui.base.PrintLayout;

/**
 * Printed widths of text, used to pad columns and to count the rows a text takes on the roll.
 */
public class AmountParser {

	/** True for a character in U+4E00–U+9FA5, the range PinyinUtil also treats as Chinese. */
	public static boolean isChinese(char c) {
		return c >= '\u4E00' && c <= '\u9FA5';
	}

	/** Length in half-width columns: a Chinese character counts 2, any other 1. */
	public static int charLength(String s) {
		int len = 0;
		for (char c : s.toCharArray()) {
			len += isChinese(c) ? 2 : 1;
		}
		return len;
	}

	/**
	 * Width of s printed with the given column space, added to start (the width already used).
	 * Each character takes the font width of PrintLayout plus columnSpace.
	 */
	public static double measureWidth(String s, double columnSpace, int start) {
		PrintLayout font = new PrintLayout();
		double width = start;
		for (char c : s.toCharArray()) {
			width += (isChinese(c) ? font.getChineseWidth() : font.getAsciiWidth()) + columnSpace;
		}
		return width;
	}

	/** Width of s with the default column space. */
	public static double textWidth(String s) {
		return measureWidth(s, new PrintLayout().getColumnSpace(), 0);
	}
}

/*
 * Limits an amount field to a number of integer digits and a number of decimal digits, choosing
 * which limit applies from where the edit lands relative to the dot. Length is measured as the
 * bytes of the relevant part of the field's current text plus the inserted text. An insertion that
 * would overflow is cut to the characters that still fit.
 */
package com.bellaza.invoice.print;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;

/**
 * 金额输入过滤器.
 */


public class DecimalDigitsFilter implements InputFilter {

	private int integerDigits;
	private int decimalDigits;
	private EditText editText;

	public DecimalDigitsFilter(EditText editText, int maxLenInt, int maxLenBytes) {
        integerDigits = maxLenInt;
        decimalDigits = maxLenBytes;
		this.editText = editText;
	}

	// 此为处理类，只需关注如何处理最终生成的字符即可
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		int dindex = 0;// 已有内容的字节数
		int count = 0;// 字节数
		int limit = 0;
		CharSequence result = null;// 输出字符
		String strSource = source.toString();
		String strDest = editText.getEditableText().toString();

		// A lone dot is always accepted, and an empty source, as in a deletion, passes unchanged.
		if(source.length() == 1 && source.charAt(0) == '.') return null;
			// 字符长度超出才控制
		if(source.length() == 0) return null;
		String strDestInt = null;
		String strDestBytes = null;
		int dotIndex = strDest.indexOf(".");
		if (dotIndex > 0){
			strDestInt = strDest.substring(0, strDest.indexOf("."));
			strDestBytes = strDest.substring(strDest.indexOf(".") + 1);
			// An edit at or before the dot's position counts against the integer part, so the
			// decimal part is dropped from the check.
			if (dstart <= strDestInt.length()){
				strDestBytes = null;
			}
		} else if (dotIndex == 0){
			strDestBytes = strDest.substring(strDest.indexOf(".") + 1);
		} else {
			strDestInt = strDest;
		}
		byte[] destBytes = null;
		byte[] sourceBytes = null;
		if (strDestBytes == null){
			destBytes = strDestInt.getBytes();
			limit = integerDigits;
		} else {
			destBytes = strDestBytes.getBytes();
			limit = decimalDigits;
		}

		sourceBytes = strSource.getBytes();


			if (dest.length() == 0) {
				dindex = 0;
				count = sourceBytes.length;
				// With an empty field the combined limit applies, for example 8 + 2 + 1 = 11, with
				// one byte kept for the dot.
				limit = integerDigits + decimalDigits + 1;//为点预留一个
			} else {
				dindex = destBytes.length;
				count = sourceBytes.length + destBytes.length;// 总共累计的字节数
			}
			if (count <= limit)
				return null;
			// With integerDigits 8 and the text "12345678", typing "9" gives count 9 > 8 and
			// dindex 8 >= 8, so "" rejects it. With decimalDigits 2, the text "12.34" and the
			// cursor after the dot, a third decimal is rejected the same way.
			if (dindex >= limit) {
				return "";
			} else {
				// 计算最大能输入多少字符
				int MaxNum = limit - dindex;
				int initCount = 0;
				int subCount = 0;

				for (int i = 0; i < source.length(); i++) {
					String charString = String.valueOf(source.charAt(i));
					try {
						initCount = initCount + charString.getBytes("gbk").length;
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					if (initCount > MaxNum) {
						break;
					}
					subCount++;
				}
				// 数字下标从0开始,所以此处应该不用+1
				return source.subSequence(start, start + subCount);
			}
	}

}

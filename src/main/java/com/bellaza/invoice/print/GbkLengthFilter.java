/*
 * Caps an EditText's content by GBK byte length, where a Chinese character counts as two bytes,
 * and trims typed or pasted text to what still fits. A maxBytes of 0 switches to a separate
 * character-count mode, which picks one of two limits depending on whether Chinese text is
 * present.
 */
package com.bellaza.invoice.print;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;

/**
 * 按GBK字节长度限制输入的过滤器.
 */
public class GbkLengthFilter implements InputFilter {
	private int maxBytes;// 字符长度，一个中文为两个字节，此处填4表示可以输入两个中文
	private boolean hasChinese = false;
	private int allowedLength;
	private int limitPrimary;
	private int limitSecondary;
	private EditText editText;

	public GbkLengthFilter(EditText editText, int maxLenBytes) {
		this.maxBytes = maxLenBytes;
		this.limitPrimary = 0;
		this.limitSecondary = 0;
		this.editText = editText;
	}


	// 此为处理类，只需关注如何处理最终生成的字符即可
	public CharSequence filter(CharSequence source, int start, int end,
							   Spanned dest, int dstart, int dend) {
		int dindex = 0;// 已有内容的字节数
		int count = 0;// 字节数
		CharSequence result = null;// 输出字符
		String strSource = source.toString();
		String strDest = editText.getEditableText().toString();

		byte[] destBytes = null;
		byte[] sourceBytes = null;
		try {
			sourceBytes = strSource.getBytes("gbk");
			destBytes = strDest.getBytes("gbk");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}


		// 字符长度超出才控制
		if(source.length() == 0) return result;
		
		// In character mode, limitPrimary applies when the field or the insertion contains Chinese
		// according to PinyinUtil, and limitSecondary applies otherwise. The constructor sets both
		// limits to 0 and nothing here changes them, so remain is never positive and any non-empty
		// insertion is rejected.
		if (maxBytes == 0) {// 检查是不是含有中文
			if (editText != null) {
				if (!PinyinUtil.containsNoChinese(editText.getEditableText().toString())) {
					hasChinese = true;
				} else {
					hasChinese = false;
				}
			}
			if (hasChinese || !PinyinUtil.containsNoChinese(source.toString())) {
				allowedLength = limitPrimary;
			} else {
				allowedLength = limitSecondary;
			}
			// destCount excludes the range being replaced, so replaced characters free up room.
			int destCount = dest.length() - (dend - dstart);
			int remain = allowedLength - destCount;
			if (remain <= 0) {
				result = "";
			} else if (remain < end - start) {
				result = source.subSequence(start, start + remain);
			}
			return result;
		}
		
		// Byte mode measures the whole current field text, without excluding the range being
		// replaced.
		if (dest.length() == 0) {
			dindex = 0;
			count = sourceBytes.length;
		} else {
			dindex = destBytes.length;
			count = sourceBytes.length + destBytes.length;// 总共累计的字节数
		}
		// With maxBytes 4 and the field "ab", inserting "中文" gives count 6 > 4 and MaxNum 2. "中"
		// takes 2 bytes and fits; adding "文" would reach 4, which stops the loop, so only "中" is
		// inserted.
		if (count > maxBytes) {
			if (dindex >= maxBytes) {
				return "";// 返回空字符会使内容无法输入
			} else {
				// 计算最大能输入多少字符
				int MaxNum = maxBytes - dindex;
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

		return result;
	}
}

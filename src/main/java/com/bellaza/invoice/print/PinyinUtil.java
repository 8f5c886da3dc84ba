/*
 * Wraps the jpinyin PinyinHelper for full and short pinyin, and tests strings for Chinese
 * characters.
 */
package com.bellaza.invoice.print;

import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;

public class PinyinUtil {
    public static String toPinyin(String chinese) {
        // Syllables are joined with an empty separator and carry no tone marks.
        return PinyinHelper.convertToPinyinString(chinese, "", PinyinFormat.WITHOUT_TONE);
    }

    public static boolean containsNoChinese(String str) {
        boolean flag = true;
        char[] charStr = str.toCharArray();
        for(char c:charStr) {
            // Each character is tested against U+4E00 to U+9FA5 and the first hit returns false;
            // an empty string returns true.
            if(Character.toString(c).matches("[\\u4E00-\\u9FA5]+")) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    public static String toShortPinyin(String chinese) {
        return PinyinHelper.getShortPinyin(chinese);
    }
}

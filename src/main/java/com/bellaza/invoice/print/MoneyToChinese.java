/*
 * Turns a decimal amount string into the formal Chinese money wording, for example "1,005.50" into
 * "壹仟零伍元伍角". toChineseAmount strips separators and the sign, then splits at the dot. It joins
 * convertIntegerPart, the 元 unit and convertDecimalPart, with toDigitArray turning each part into
 * single digits.
 */
package com.bellaza.invoice.print;

public class MoneyToChinese {

	private static final String[] tensUnits = { "拾", "佰", "仟" };
	private static final String[] bigUnits = { "万", "亿", "兆" };
	private static final String[] digits = { "零", "壹", "贰", "叁", "肆", "伍",
			"陆", "柒", "捌", "玖" };
	/**
	 * Only the length of this array, 16, is read here; it caps the integer digits accepted when a
	 * dot is present.
	 */
	private static final String[] digitUnits = { "元", "拾", "佰", "仟", "万",
			"拾", "佰", "仟", "亿", "拾", "佰", "仟", "万", "拾", "佰", "仟" };
	/**
	 * Its length, 3, caps the decimal digits accepted, but convertDecimalPart uses only the first
	 * two units.
	 */
	private static final String[] decimalUnits = { "角", "分", "厘" };

	/**
	 * 将数字转化为中文金额
	 */
	public static String toChineseAmount(String numberAmount) {

		// A null argument throws NullPointerException here, and an empty string makes the next
		// charAt(0) throw.
		numberAmount = numberAmount.replaceAll(",", "");

		boolean bNegative = false;
		if (numberAmount.charAt(0) == '-') {
			numberAmount = numberAmount.substring(1,
					numberAmount.length());
			bNegative = true;
			LogUtil.logLong("bNegative str1:" + numberAmount);
		}

		numberAmount = numberAmount.replaceAll("-", "");

		String integer = null;
		String decimal = null;

		if (numberAmount.indexOf(".") > 0) {

			// 有小数点
			integer = numberAmount.substring(0, numberAmount.indexOf("."));
			decimal = numberAmount.substring(numberAmount.indexOf(".") + 1);

			if (!integer.equals("")) {
				// Long.parseLong strips leading zeros on this branch and throws
				// NumberFormatException on non-digits. An integer part of 0 becomes empty, so
				// "0.05" takes the decimal-only path and gives "伍分".
				integer = Long.toString(Long.parseLong(integer));
				if (integer.equals("0")) {
					integer = "";
				}
			}

			if (!decimal.equals("")) {
				if (decimal.equals("0") || decimal.equals("00")
						|| decimal.equals("000")) {
					decimal = "";
				}
			}
		}

		else if (numberAmount.indexOf(".") == 0) {

			// 没有整数 以开头为小数点
			integer = "";
			decimal = numberAmount.substring(1);
		}

		else if (numberAmount.indexOf(".") == -1) {

			// 没有小数 即全是整数
			integer = numberAmount;
			decimal = "";
		}

		// 全是整数时不做长度检查
		if (numberAmount.indexOf(".") != -1
				&& (integer.length() > digitUnits.length
				|| decimal.length() > decimalUnits.length)) {
			System.out.println(numberAmount + ":超出处理能力");
			return "";
		}

		String result = "";

		// 无整数，只有小数
		if (integer.equals("") && !decimal.equals("")) {

			result = convertDecimalPart(toDigitArray(decimal));
			if (bNegative)
				result = "(负数)" + result;

		} else {

			int[] intArray = toDigitArray(integer);

			String deciStr = convertDecimalPart(toDigitArray(decimal));
			if (deciStr.equals("")) {
				result = convertIntegerPart(intArray) + "元";
			} else {
				result = convertIntegerPart(intArray) + "元" + deciStr;
			}
			// Both "0" and "0.00" leave convertIntegerPart with no output, so the result is only 元
			// and 零 is put in front, giving 零元.
			if(result.equals("元")){
				//只有0的情况，加个零
				result = "零"+result;
			}
			if (bNegative)
				result = "(负数)" + result;
		}
		return result;
	}

	/**
	 * 将数字转为数字位数组 * @param numberStr 数字的字符串形式， 例如 "45208" * @return 数字的位数组形式
	 */
	private static int[] toDigitArray(String numberStr) {
		// Each character is parsed on its own, so "45208" gives {4,5,2,0,8}; an empty string gives
		// an empty array.
		int[] result = new int[numberStr.length()];
		for (int i = 0; i < numberStr.length(); i++) {
			result[i] = Integer.parseInt(numberStr.substring(i, i + 1));
		}
		return result;
	}

	/**
	 * 把小数部分数字的转成中文 * @param decimal 表示小数部分的数字数组 * @return
	 */
	private static String convertDecimalPart(int[] decimal) {
		StringBuffer decimalPart = new StringBuffer("");
		if (decimal == null || decimal.length == 0) {
			return decimalPart.toString();
		}
		if (decimal.length == 1) {// 如果只有一位小数
			decimalPart.append(digits[decimal[0]] + decimalUnits[0]);
		} else {
			// "08" gives 捌分, "50" gives 伍角, "58" gives 伍角捌分, and "00" gives nothing; a single
			// digit such as [5] gives 伍角.
			if (decimal[0] == 0) {// 如果是0开头 如"08"
				if (decimal[1] != 0)
					decimalPart.append(digits[decimal[1]] + decimalUnits[1]);
			} else if (decimal[1] == 0) {// 如果末尾是0 如"50"
				decimalPart.append(digits[decimal[0]] + decimalUnits[0]);
			} else {// 其余的情况 如"58"
				decimalPart.append(digits[decimal[0]] + decimalUnits[0]);
				decimalPart.append(digits[decimal[1]] + decimalUnits[1]);
			}
		}

		return decimalPart.toString();
	}

	/**
	 * 把整数部分数字的转成中文 * @param inter “该表示整数部分数字的数组” * @return
	 */
	private static String convertIntegerPart(int[] inter) {
		// pos is the place inside a four-digit group (0 for ones up to 3 for thousands) and quot
		// is the group index, so bigUnits[quot-1] adds 万, 亿 or 兆 after a group's last digit.
		String integerPart = "";
		int num = inter.length;
		boolean needZero = false;
		int continueZeroCount = 0;
		for (int i = 0; i < num; i++) {
			int pos = (num - i - 1) % 4;
			int quot = (num - i - 1) / 4;
			// A run of zeros is written as one 零, and only before the next non-zero digit. A zero
			// that ends a group which is not all zeros still gets the group unit. For "100000"
			// this gives 壹拾 and then 万, and the last four zeros add nothing, giving 壹拾万.
			if (inter[i] == 0) {// 如果当前位数字为0
				continueZeroCount++;
				needZero = true;
				// 到了段末位且该段不全为0时加段单位万、亿
				if (pos == 0 && quot > 0 && continueZeroCount < 4) {
					integerPart += bigUnits[quot - 1];
					continueZeroCount = 0;
					needZero = false;
				}
			} else {
				continueZeroCount = 0;
				if (needZero) {
					integerPart += digits[0];
					needZero = false;
				}
				integerPart += digits[inter[i]];
				if (pos > 0)
					integerPart += tensUnits[pos - 1];
				if (pos == 0 && quot > 0)
					integerPart += bigUnits[quot - 1]; // 位数段分割单位万，亿
			}
		}
		return integerPart;
	}

}

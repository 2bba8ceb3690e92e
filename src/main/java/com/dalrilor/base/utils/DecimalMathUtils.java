/*
 * Does money arithmetic on decimal strings with BigDecimal and returns strings made by
 * toPlainString, so no exponent notation appears. Inputs that are not numbers throw
 * NumberFormatException, and null inputs throw as well.
 */
package com.dalrilor.base.utils;

import java.math.BigDecimal;

/**
 * 金额运算：数值以字符串传入，用 BigDecimal 计算，避免浮点误差；舍入均为四舍五入
 */
public class DecimalMathUtils {

	/**
	 * 相加，保留两位小数，如 "1000" + "50" 得 "1050.00"
	 */
	public static String add2(String v1, String v2) {
		// Rounds half up to two places. For example, "0.105" + "0" gives "0.11".
		return new BigDecimal(v1).add(new BigDecimal(v2)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/**
	 * 相乘，保留两位小数
	 */
	public static String multiply2(String v1, String v2) {
		return new BigDecimal(v1).multiply(new BigDecimal(v2)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/**
	 * v1 / v2，保留 scale 位小数
	 */
	public static String divideFormatted(String v1, String v2, int scale) {
		// A zero v2 throws ArithmeticException. For example, "10" / "3" with scale 2 gives "3.33".
		return new BigDecimal(v1).divide(new BigDecimal(v2), scale, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/**
	 * v1 - v2；format 为 true 时保留两位小数
	 */
	public static String subtractFormatted(String v1, String v2, boolean format) {
		// Without format the result keeps the larger scale of the two inputs. For example, "5.5" -
		// "1.25" gives "4.25".
		BigDecimal result = new BigDecimal(v1).subtract(new BigDecimal(v2));
		if (format) {
			result = result.setScale(2, BigDecimal.ROUND_HALF_UP);
		}
		return result.toPlainString();
	}

	/**
	 * 金额显示为两位小数，空值显示 "0.00"；百分数取其数值，如费率 "0.15%" 得 "0.15"
	 */
	public static String formatAmount(String value) {
		if (value == null || value.trim().length() == 0) {
			return "0.00";
		}
		// Only the percent sign is removed. Commas or other symbols still make BigDecimal throw.
		// For example, "0.155%" gives "0.16".
		return new BigDecimal(value.trim().replace("%", "")).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/**
	 * 按 scale 位小数四舍五入
	 */
	public static double roundToScale(String value, int scale) {
		// Converting to double drops trailing zeros. For example, "2.50" with scale 2 comes back
		// as 2.5.
		return new BigDecimal(value).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}

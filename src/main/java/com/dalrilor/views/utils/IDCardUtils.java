/*
 * Checks the format and the birth date of a resident ID number, and for 18-digit numbers also the
 * weighted check character.
 */
package com.dalrilor.views.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 居民身份证号校验：18 位（出生日期 + ISO 7064 MOD 11-2 校验码）或 15 位旧号（6 位年月日）
 */
public class IDCardUtils {

	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final char[] CHECK_CODES = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

	public static boolean validateCard(String idCard) {
		if (idCard == null) {
			return false;
		}
		// Trimming and upper-casing mean a lowercase x check character and surrounding spaces are
		// accepted.
		String card = idCard.trim().toUpperCase();
		if (card.matches("\\d{15}")) {
			// An old 15-digit number carries a six-digit date, for example 800101, which is
			// checked as 19800101.
			return isDate("19" + card.substring(6, 12));
		}
		// The 18-digit form needs 17 digits plus a digit or X, and the birth date at characters 6
		// to 13.
		if (!card.matches("\\d{17}[\\dX]") || !isDate(card.substring(6, 14))) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			// Only the first 17 characters enter the sum, so the X in the last place is never
			// converted to a digit.
			sum += (card.charAt(i) - '0') * WEIGHTS[i];
		}
		// The remainder indexes CHECK_CODES; a sum with remainder 2 requires X as the last
		// character.
		return CHECK_CODES[sum % 11] == card.charAt(17);
	}

	private static boolean isDate(String yyyyMMdd) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Non-lenient parsing rejects impossible dates such as 19800230 instead of rolling them
		// into March.
		format.setLenient(false);
		try {
			Date date = format.parse(yyyyMMdd);
			// A birth date later than today is rejected.
			return !date.after(new Date());
		} catch (ParseException e) {
			return false;
		}
	}
}

/*
 * Checks bank card and mobile numbers. isValidBankCard strips spaces, computes the Luhn digit of
 * all but the last digit, and compares it with that digit.
 */
package com.dalrilor.base.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 验证工具类
 */
public class ValidationUtils {
	
	/**
	 * 判断银行卡有效性
	 * 
	 */
	public static boolean isValidBankCard(String cardNo){
		
		cardNo = removeSpaces(cardNo);
		if (cardNo.length() == 0) {
			return false;
		}
		// An invalid payload yields Character.MAX_VALUE, which matches no digit, so only cards of
		// 16 to 20 digits can pass.
		char checkBit = ValidationUtils.calculateLuhnCheckDigit(cardNo.substring(0, cardNo.length()-1));
		return cardNo.charAt(cardNo.length()-1) == checkBit;
	}
	/**
	 * 去除银行卡中的空格
	 * @param cardNo
	 * @return
	 */
	public static String removeSpaces(String cardNo){
		String[] strarr=cardNo.split(" ");
		
		String outString="";
		for(int i=0;i<strarr.length;i++)
		{
		  outString+=strarr[i];
		}
		
		return  outString;
	}
	/**
	 * 计算银行卡校验位,使用LUHN算法
	 * 
	 * @param cardNo
	 * @return
	 */
	public static char calculateLuhnCheckDigit(String cardNo) {

		if (null == cardNo || cardNo.trim().length() == 0
				|| !(cardNo.matches("^([0-9]*)$"))
				|| cardNo.length() < 15
				|| cardNo.length() > 19) {
			return java.lang.Character.MAX_VALUE;
		}

		char[] chs = cardNo.trim().toCharArray();
		int last = chs.length - 1;
		int i = 0;
		int sum = 0;
		while (last >= 0) {
			int tempNum = chs[last] - '0';
			int k = i%2;
			int temp = 0;
			// From the rightmost digit, every other digit is doubled and its digits summed: 7
			// gives 14, then 1+4 = 5. A sum of 67 gives check digit 3.
			if(k==0){
			    temp = tempNum*2;
			    temp = (temp/10)+(temp%10);
			}else{
				temp = tempNum;
			}
			
			sum += temp;
			last--;
			i++;
		}

		char checkDigit;
		if (sum % 10 == 0) {
			checkDigit = 0 + '0';
		} else {
			checkDigit = (char) ((10 - (sum % 10)) + '0');
		}

		return checkDigit;
	}

	/**
	 * 验证手机号格式
	 * 
	 * @param mobiles，待验证的手机号
	 * @return boolean，返回真或假
	 */
	public static boolean isValidPhoneNumber(String mobiles) {
		// Accepts an optional 0, 86 or 17951 prefix, then an allowed three-digit start and eight
		// more digits.
		Pattern p = Pattern
				.compile("^(0|86|17951)?(13[0-9]|15[012356789]|17[678]|18[0-9]|14[57])[0-9]{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
	
}

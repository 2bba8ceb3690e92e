/*
 * Static helpers that parse and format numbers, percentages, money amounts, dates and codes, mask
 * long digit strings, and color TextViews by the sign of a change or by the days left until a
 * date. setChangeColors builds on setChangeColor, and setDateColor builds on daysBetween. The only
 * state is the external storage state, read once when the class loads, which gates
 * deleteRecursively. Most parsers catch their own exceptions and fall back to an empty string,
 * zero, false or the input.
 */
package com.dalrilor.base.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrilor.base.R;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @description:常用工具类、方法
 *
 */
public class CommonUtils {

	/**
	 * 外部存储状态
	 */
	private static String storageState = Environment.getExternalStorageState();

	/**
	 * 空实现，不做任何处理
	 * 
	 * @param etText void
	 */
	public static void clearEditText(EditText etText) {
	}

	/**
	 * 设置textView的字体颜色
	 * 
	 * @param ctx
	 * @param vg
	 * @param colorId void
	 */
	public static void setTextColorRecursive(Context ctx, ViewGroup vg, int colorId){
		// Recolors every TextView in the tree, including subclasses, and descends into nested
		// ViewGroups; other views are skipped.
		for (int i = 0 ; i < vg.getChildCount() ; i++){			
			View v = vg.getChildAt(i);
			if(v instanceof TextView){
				int titleColor = ctx.getResources().getColor(colorId);
				((TextView)v).setTextColor(titleColor);
			}else if(v instanceof ViewGroup){
				setTextColorRecursive(ctx, (ViewGroup)v, colorId);
			}
		}
	}

	/**
	 * 对数字据进行处理
	 * 
	 * @param parm
	 * @return
	 */
	public static String formatNumber(String parm) {
		// Null or non-numeric input yields "". Beyond one million in magnitude, the fraction is
		// cut by a long cast, so "1234567.89" gives "1234567"; otherwise Double's text form is
		// kept, so "3" gives "3.0".
		String num = "";
		try {
			Double tempnum = Double.valueOf(parm);
			if (tempnum > 1000000 || tempnum < -1000000) {
				num = num + (long) tempnum.doubleValue();
			} else {
				num = num + tempnum;
			}
		} catch (Exception e) {
		}
		return num;
	}
	/**
	 * 解析百分比字符串，保留两位小数
	 * @param percentString
	 * @return
	 */
	public static double parsePercent(String percentString ){
		double value=0;
		try {
			// Parses the text before the first percent sign and rounds half-up to two places from
			// the double's exact binary value. Null or malformed input is logged and yields 0.
			Double temp = Double.valueOf(percentString.split("%")[0]);			
			BigDecimal bd = new BigDecimal(temp.doubleValue());
			value=bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();		
			
		} catch (Exception e) {
			LogUtils.e("getDouble()\u7c7b\u578b\u8f6c\u6362\u5931\u8d25:"+e.getMessage());
		}
		return value;
	}
	/**
	 * 判断百分比是否为零
	 * @param percentString
	 * @return
	 */
	public static boolean isZeroPercent(String percentString) {
		boolean result= false;
		// The split is outside the try, so null throws to the caller. The band is inclusive:
		// "-0.01%" counts as zero, but "0.02%" does not.
		String[] arrayStr = percentString.split("%");
		try {
			Double temp = Double.valueOf(arrayStr[0]);
			if(temp<=0.01 && temp>=-0.01) result = true;
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 添加沪深市场标志
	 * 
	 * @param paramString
	 * @return
	 */
	 public static String addMarketPrefix(String paramString)
	  {
	    String str = null;
	    if (TextUtils.isEmpty(paramString)) {
	      str = "";
	    } else {
	    // Only the first character decides: 0 to 4 adds sz and 5 to 9 adds sh, so "600000" becomes
	    // "sh600000". A non-digit first character throws from parseInt, and nothing here catches
	    // it.
	    switch (Integer.parseInt((String)paramString.subSequence(0, 1))) {
	    default: 
	      str = "";
	      break;      
	    case 5: 
	    case 6: 
	    case 7: 
	    case 8: 
	    case 9: 
	      str = "sh" + paramString;
	      break;
	    case 0: 
	    case 1: 
	    case 2: 
	    case 3: 
	    case 4: 
	      str = "sz" + paramString;
	    }
	    }
	    return str;
	  }
	 
	 /**
	  * 隐藏卡号和身份证号中间数字
	  * 
	  * @param paramString
	  * @return
	  */
	 public static String maskMiddleDigits(String paramString) {
		 try{
			 // Keeps four characters at each end and masks the middle with at most eight
			 // asterisks, so 18 characters become 16. Null, or input under eight characters,
			 // throws inside the try and comes back unchanged.
			 int startIndex = 4;
			 int endIndex = paramString.length()-4;
			String middle = paramString.substring(startIndex, endIndex);
			StringBuffer retStr = new StringBuffer();
			for( int i=0 ;i<middle.length() ; i++){
				retStr.append("*");
				if(i == 7 ) break;
			}
			paramString = paramString.replace(middle, retStr);
			return paramString;
		 }catch (Exception e) {
		 }
		 return paramString;
	 }


	/**
	 * 对资金值进行处理
	 * 
	 * @param str
	 * @return
	 */
	public static String formatMoney(String str) {
		DecimalFormat df = new DecimalFormat("#0");
		DecimalFormat df1 = new DecimalFormat("#0.00");
		// Null or non-numeric input throws here, and nothing catches it. The amount is rounded
		// half-up to two places before the range tests.
		BigDecimal bd = new BigDecimal(str);
		BigDecimal bd1 = new BigDecimal(1);
		bd = bd.divide(bd1, 2, BigDecimal.ROUND_HALF_UP);
		double temp = bd.doubleValue();
		if (temp >= 10000) {
			String tempp = String.valueOf(str);
			String afterConversion;
			// The text must contain "0000." for this cut to work; "120000.00" is cut at index 2
			// and keeps "12". Other amounts are shown whole in yuan.
			int intPlace = tempp.indexOf("0000.");
			if (intPlace == -1) {
				str = df.format(temp) + "\u5143";
			} else {
				afterConversion = tempp.substring(0, intPlace);
				str = afterConversion + "\u4e07";
			}
		} else if (temp >= 10) {
			// From 10 to below 10000 the amount is shown whole, so "15.26" gives "15"; below 10,
			// negatives included, two decimals stay, so "-3.1" gives "-3.10".
			str = df.format(temp) + "\u5143";
		} else if (temp < 10) {
			str = df1.format(temp) + "\u5143";
		}
		return str;
	}

	/**
	 * 确保涨幅百分比的数值部分带小数点
	 * 
	 * @param percentString
	 * @return
	 */
	public static String formatPercent(String percentString) {
		try {
			String[] arrayStr = percentString.split("%");
			// The parse only validates, and a failure returns the input unchanged. A value without
			// a point gains ".0", so "5%" becomes "5.0%", and "5" also gains the percent sign.
			Double.parseDouble(arrayStr[0]);
			if (arrayStr[0].lastIndexOf(".") == -1) {
				arrayStr[0] = arrayStr[0] + ".0";
			}
			percentString = arrayStr[0] + "%";
		} catch (Exception e) {
		}
		return percentString;
	}

	/**
	 * 格式化日期 ：带-
	 * 
	 * @param str
	 * @return
	 */
	public static String formatDate(String str) {
		try {
			StringBuffer buffer = new StringBuffer();
			// Needs eight leading digits in year, month, day order. Extra characters are dropped,
			// and shorter or null input is logged and returned.
			buffer.append(str.subSequence(0, 4) + "-");
			buffer.append(str.subSequence(4, 6) + "-");
			buffer.append(str.subSequence(6, 8));
			return buffer.toString();
		} catch (Exception e) {
			LogUtils.e("\u65e5\u671f\u8f6c\u6362\u9519\u8bef:" + str);
		}
		return str;
	}



	/**
	 * 已到期设置红色，30天内到期设置橙色，其余设置默认颜色
	 * 
	 * @param ctx
	 * @param tv
	 */
	public static void setDateColor(Context ctx, TextView tv) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date nowDate = sdf.parse(sdf.format(new Date()));
			Date endDate = sdf.parse(tv.getText().toString());
			int days = daysBetween(nowDate, endDate);
			// The format-parse round trip cuts today to midnight. Dates 0 to 30 days ahead get
			// FF8A00, later dates get text_color2 and past dates get bg_red_color; text that is
			// not yyyy-MM-dd keeps its color.
			if (days >= 0 && days <= 30) {
				tv.setTextColor(ctx.getResources().getColor(R.color.FF8A00));
			} else if (days > 30) {
				tv.setTextColor(ctx.getResources().getColor(R.color.text_color2));
			} else {
				tv.setTextColor(ctx.getResources().getColor(R.color.bg_red_color));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断两个日期之间的天数差
	 * 
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static int daysBetween(Date date1, Date date2) {
		if (date1 == null || date2 == null)
			return -1;
		// Null yields -1, the same as one day back. The difference is divided by 86,400,000 ms and
		// truncated toward zero, so 36 hours gives 1 and -36 hours gives -1.
		int daysBetween = (int) ((date2.getTime() - date1.getTime()) / (1000 * 3600 * 24));
		return daysBetween;
	}

	/**
	 * 设置字体的颜色
	 * 
	 * @param ctx
	 * @param textView
	 */
	public static void setChangeColor(Context ctx, TextView textView) {
		try {
			boolean hasBrackets=false;
			// Brackets are stripped for parsing and restored on output, so "(+1.234%)" parses as
			// 1.23 and is shown again as "(+1.234%)".
			String percentString = textView.getText().toString();
			if (percentString.contains("(")) {
				hasBrackets=true;
				percentString = percentString.replace("(", "").replace(")", "");
			}
			String[] arrayStr = percentString.split("%");			
			BigDecimal bd = new BigDecimal(arrayStr[0]);
			BigDecimal bd1 = new BigDecimal(1);
			// The sign is judged after rounding. "0.004%" becomes 0.00 and takes the text_color2
			// branch, where bracketed text becomes "(---)"; a parse failure also gives
			// text_color2.
			bd = bd.divide(bd1, 2, BigDecimal.ROUND_HALF_UP);
			double temp = bd.doubleValue();
			if (temp > 0) {
				if ("com.dalrilor.guanjia".equals(ctx.getPackageName())) {
					textView.setTextColor(ctx.getResources()
							.getColor(R.color._EC2020));
				} else {
					textView.setTextColor(ctx.getResources().getColor(R.color.bg_red_color));
				}
				if (hasBrackets)
					textView.setText("(" + percentString + ")");
			} else if (temp == 0d) {
				textView.setTextColor(ctx.getResources().getColor(R.color.text_color2));
				if (hasBrackets)
					textView.setText("(---)");
			} else {
				textView.setTextColor(ctx.getResources().getColor(R.color.green));
				if (hasBrackets)
					textView.setText("(" + percentString + ")");
			}
		} catch (Exception e) {
			LogUtils.e("\u989c\u8272\u8bbe\u7f6e\u9519\u8bef");
			textView.setTextColor(ctx.getResources().getColor(R.color.text_color2));
		}
	}

	/**
	 * 设置涨&跌幅颜色
	 * 
	 * @param ctx
	 * @param yieldTV
	 * @param percentRateTV
	 */
	public static void setChangeColors(Context ctx, TextView yieldTV,
			TextView percentRateTV) {
		// Colors each view on its own, then reads the colors back and compares them with the
		// resolved resources so the pair agrees.
		setChangeColor(ctx, yieldTV);
		setChangeColor(ctx, percentRateTV);
		
		int colorY = yieldTV.getCurrentTextColor();
		int colorP = percentRateTV.getCurrentTextColor();
		
		int colorBlack = ctx.getResources().getColor(R.color.text_color2);
		String packageName = ctx.getPackageName();
		int colorRed = "com.dalrilor.guanjia".equals(packageName)? 
				ctx.getResources().getColor(R.color._EC2020) : 
					ctx.getResources().getColor(R.color.bg_red_color);
		int colorGreen = ctx.getResources().getColor(R.color.green);
		
		//若是全是黑色，不做处理
		if(colorBlack == colorY && colorBlack == colorP ) return ;
		
		// Red wins: if either view is red, both turn red; otherwise, if either is green, both turn
		// green.
		if(colorRed == colorP || colorRed == colorY){
			if("com.dalrilor.guanjia".equals(packageName)){
				yieldTV.setTextColor(ctx.getResources().getColor(R.color._EC2020));
				percentRateTV.setTextColor(ctx.getResources().getColor(R.color._EC2020));
			}else{
				yieldTV.setTextColor(ctx.getResources().getColor(R.color.bg_red_color));
				percentRateTV.setTextColor(ctx.getResources().getColor(R.color.bg_red_color));
			}			
		}else if(colorGreen == colorP || colorGreen == colorY){
			yieldTV.setTextColor(ctx.getResources().getColor(R.color.green));
			percentRateTV.setTextColor(ctx.getResources().getColor(R.color.green));
		}
		
		// A view left at text_color2 gets zero text in its own format, even when its partner set
		// the pair's color.
		if( colorY ==  colorBlack ) yieldTV.setText("0.00");
		if( colorP ==  colorBlack ) percentRateTV.setText("(0.00%)");
	}

	public static void deleteRecursively(File file) {
		// Uses the storage state captured when the class loaded, so later mount changes are not
		// seen. Children go first because a directory must be empty before it can be deleted.
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			if (file.exists()) {
				if (file.isFile()) {
					file.delete();
				} else if (file.isDirectory()) {
					File[] files = file.listFiles();
					for (int i = 0; i < files.length; i++) {
						deleteRecursively(files[i]);
					}
				}
				file.delete();
			}
		}
	}
	
	/**  
	 * 隐藏键盘
	 * 
	 * @param activity void
	 */
	public static void hideSoftInput(Activity activity){
		if(activity!= null){
			View dummyFocus = activity.getWindow().peekDecorView();
			if(dummyFocus!= null){
				((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(dummyFocus.getWindowToken(), 0);
			}
		}
	}

}

/*
 * Static helpers for screens: a toast that may also be logged, receiver registration that picks
 * the export flag by API level, a Message factory, phone and email checks, a Base64 round trip for
 * Serializable objects, and lookups for the device's IPv4 address, device id and stored place
 * name. No method reads or writes the static field cachedString. objectToString and stringToObject
 * form a pair: a string made by the first gives back a copy of the object when passed to the
 * second. Both return an empty string or null on failure rather than throwing. Phone checks go to
 * ValidationUtils and the place name comes from PreferenceStore.
 */
package com.dalrilor.base.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.regex.Pattern;

/**
 * 通用工具：提示、日志、对象序列化（存入SharedPreferences）、设备信息
 */
public class DalriLorUtil {

	/** 登录时上送的 useragent（ua） */
	public static String cachedString;

	/**
	 * 弹出提示并按 level 记录日志："e" 为错误，"i" 为信息，其余不记日志
	 */
	public static void logAndToast(Activity activity, String msg, String tag, String level) {
		// The toast shows for every level. Only "e" and "i" also log. The literal sits on the left
		// of equals, so a null level just skips the log instead of throwing.
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
		if ("e".equals(level)) {
			Log.e(tag, msg);
		} else if ("i".equals(level)) {
			Log.i(tag, msg);
		}
	}

	/**
	 * A second name that forwards unchanged to logAndToast.
	 */
	public static void showMessage(Activity activity, String msg, String tag, String level) {
		logAndToast(activity, msg, tag, level);
	}

	/**
	 * Registers at runtime with RECEIVER_NOT_EXPORTED on API 33 and above, so only broadcasts from
	 * this app reach the receiver. Apps targeting Android 14 must pass an export flag here or
	 * registration throws. Older releases have no such flag.
	 */
	public static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
	}

	public static void logError(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static Message getMessage(int what, String obj) {
		// Message.obtain takes a message from the global pool rather than allocating one. Only
		// what and obj are set, and the caller owns the message until it is sent.
		Message message = Message.obtain();
		message.what = what;
		message.obj = obj;
		return message;
	}

	public static boolean isValidPhone(String phone) {
		// The phone rule lives entirely in ValidationUtils.
		return ValidationUtils.isValidPhoneNumber(phone);
	}

	public static boolean isValidEmail(String email) {
		// Pattern.matches must match the whole input. For example, "a.b+c@x-y.cn" passes, but
		// "a@b" fails because at least one dotted part is required after the domain. A null email
		// returns false before the regex runs.
		return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}

	/**
	 * 对象序列化后转 Base64 字符串；对象须实现 Serializable，失败返回 ""
	 */
	public static String objectToString(Object obj) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(obj);
			// Closing first flushes the stream's buffered block data into bos. Calling toByteArray
			// before the close could return truncated bytes.
			oos.close();
			// NO_WRAP keeps the result on one line with no line breaks. An object that is not
			// Serializable throws NotSerializableException, which lands in the catch and yields
			// "". A null obj serializes to a null reference, and stringToObject turns that back
			// into null.
			return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * objectToString 的逆过程；空串或无法还原时返回 null
	 */
	public static Object stringToObject(String str) {
		if (str == null || str.length() == 0) {
			return null;
		}
		try {
			// Malformed Base64 makes decode throw IllegalArgumentException, and a class that is
			// missing or changed fails readObject. Both end in the catch and return null. The
			// caller must cast the result.
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.NO_WRAP)));
			Object obj = ois.readObject();
			ois.close();
			return obj;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 本机 IPv4 地址（第一个非回环地址），没有时返回 ""
	 */
	public static String getIpAddress2(Activity activity) {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			// getNetworkInterfaces can return null, which the guard treats like an empty list.
			while (interfaces != null && interfaces.hasMoreElements()) {
				Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					// A 4-byte address is IPv4, so 16-byte IPv6 addresses such as link-local ones
					// are skipped. The first match in enumeration order wins.
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 设备号：IMEI，无读取权限时用 ANDROID_ID
	 */
	public static String getDeviceId2(Activity activity) {
		try {
			// getDeviceId throws SecurityException without READ_PHONE_STATE. That case is logged
			// at info level, and a null id falls through to ANDROID_ID in the same way. Other
			// exceptions are not caught here.
			TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
			String id = tm.getDeviceId();
			if (id != null) {
				return id;
			}
		} catch (SecurityException e) {
			Log.i("DalriLorUtil", "no READ_PHONE_STATE: " + e.getMessage());
		}
		return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * 定位保存的省市区（province、city、district）
	 */
	public static String getCurrentAddress(Activity activity) {
		// The three values are joined with no separator. For example, "P", "C" and "D" give "PCD".
		return PreferenceStore.getString(activity, "province") + PreferenceStore.getString(activity, "city")
				+ PreferenceStore.getString(activity, "district");
	}
}

/*
 * Holds one static StringHashMap, created when the class loads and shared through a public field.
 */
package com.dalrilor.base.utils;

import java.util.Map;

public class StringMapHolder {
	public static final Map<String, String> stringMap = new StringHashMap();
}

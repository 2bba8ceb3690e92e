package com.dalrilor.base.utils;

import java.util.HashMap;

/**
 * 键、值均为字符串的 HashMap
 */
public class StringHashMap extends HashMap<String, String> {
}

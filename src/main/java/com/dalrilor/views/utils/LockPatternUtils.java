/*
 * Keeps one gesture pattern as a hex SHA-1 digest under the single pattern_hash entry of private
 * SharedPreferences, and checks later attempts by hashing them the same way and comparing strings.
 * Every write uses commit, so the change is on disk before the call returns.
 */
package com.dalrilor.views.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalrilor.views.widget.LockPatternView;

import java.security.MessageDigest;
import java.util.List;

/**
 * 手势密码的保存与校验：只保存图案的 SHA-1 摘要（每个格子记为 row*3+column 一个字节）
 */
public class LockPatternUtils {

	private static final String PREFERENCES_NAME = "gesture_lock";
	private static final String KEY_PATTERN = "pattern_hash";

	private final SharedPreferences preferences;

	public LockPatternUtils(Context context) {
		preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public void saveLockPattern(List<LockPatternView.Cell> pattern) {
		preferences.edit().putString(KEY_PATTERN, hash(pattern)).commit();
	}

	public boolean checkPattern(List<LockPatternView.Cell> pattern) {
		// An empty stored value counts as no pattern, so the check fails before any hashing when
		// nothing has been saved.
		return savedPatternExists() && hash(pattern).equals(preferences.getString(KEY_PATTERN, ""));
	}

	public boolean savedPatternExists() {
		return preferences.getString(KEY_PATTERN, "").length() > 0;
	}

	public void clearLock() {
		preferences.edit().remove(KEY_PATTERN).commit();
	}

	private static String hash(List<LockPatternView.Cell> pattern) {
		byte[] cells = new byte[pattern.size()];
		for (int i = 0; i < cells.length; i++) {
			LockPatternView.Cell cell = pattern.get(i);
			// Each cell becomes one byte from 0 to 8, e.g. row 1, column 2 gives 5. The order of
			// cells is kept, so the same cells drawn in another order hash differently.
			cells[i] = (byte) (cell.getRow() * 3 + cell.getColumn());
		}
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(cells)) {
				sb.append(String.format("%02x", b & 0xFF));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}

/*
 * Wraps one private SharedPreferences file with static getters and setters for strings, booleans,
 * floats and longs. getInstance must run once with a Context before any static method, because it
 * fills sSettings and sEditor, which every method locks on and uses. Each save commits at once.
 */
package com.fenlario.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 数据存储
 * 
 */
public class SharedPreferencesUtil {
	private static final String CHEMICAL_MOBILE_SHAREDPREFERENCES = "CHEMICAL_MOBILE_SHAREDPREFERENCES";

	private static SharedPreferencesUtil sInstance;

	// 变量
	private static SharedPreferences sSettings;
	/**
	 * One editor is shared by all writes; locking on it keeps each put and its commit together.
	 */
	private static SharedPreferences.Editor sEditor;

	// 构造函数
	private SharedPreferencesUtil(Context context) {
		sSettings = context.getSharedPreferences(
				CHEMICAL_MOBILE_SHAREDPREFERENCES, Context.MODE_PRIVATE);
		sEditor = sSettings.edit();
	}

	public synchronized static SharedPreferencesUtil getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new SharedPreferencesUtil(context);
		}
		return sInstance;
	}

	public static void saveString(String key, String text) {
		synchronized (sEditor) {
			sEditor.putString(key, text).commit();
		}
	}

	/**
	 * A missing key or a read failure gives the default: an empty string here, then false,
	 * Float.MIN_VALUE and Long.MIN_VALUE in the getters below.
	 */
	public static String getString(String key) {
		String result = "";
		synchronized (sSettings) {
			try {
				result = sSettings.getString(key, "");
			} catch (Exception e) {
			}
			return result;
		}
	}

	/************************ BOOLEAN *************************/

	public static void saveBoolean(String key, Boolean value) {
		synchronized (sEditor) {
			sEditor.putBoolean(key, value).commit();
		}
	}

	public static Boolean getBoolean(String key) {
		Boolean result = false;
		synchronized (sSettings) {
			try {
				result = sSettings.getBoolean(key, false);
			} catch (Exception e) {
			}
			return result;
		}
	}

	/************************ FLOAT *************************/

	public static void saveFloat(String key, Float value) {
		synchronized (sEditor) {
			sEditor.putFloat(key, value).commit();
		}
	}

	public static Float getFloat(String key) {
		Float result = Float.MIN_VALUE;
		synchronized (sSettings) {
			try {
				result = sSettings.getFloat(key, Float.MIN_VALUE);
			} catch (Exception e) {
			}
			return result;
		}
	}

	/************************ LONG *************************/

	public static void saveLong(String key, Long value) {
		synchronized (sEditor) {
			sEditor.putLong(key, value).commit();
		}
	}

	public static Long getLong(String key) {
		Long result = Long.MIN_VALUE;
		synchronized (sSettings) {
			try {
				result = sSettings.getLong(key, Long.MIN_VALUE);
			} catch (Exception e) {
			}
			return result;
		}
	}

	public static void removeByKey(String key) {
		synchronized (sEditor) {
			sEditor.remove(key).commit();
		}
	}

	public static void removeAllKey() {
		synchronized (sEditor) {
			sEditor.clear().commit();
		}
	}

	/**
	 * 判断某个功能是否从运行是第一次被执行.
	 * 
	 * @param key
	 * @return
	 */
	public static Boolean isFirstTime(String key) {
		// Returns true only on the first call for a key and stores "firstTime", so later calls
		// read a non-empty value and return false. removeByKey or removeAllKey makes it return
		// true again.
		synchronized (sSettings) {
			String result = sSettings.getString(key, "");
			Boolean ret = false;
			if ("".equals(result)) {
				sEditor.putString(key, "firstTime").commit();
				ret = true;
			}
			return ret;
		}
	}
}

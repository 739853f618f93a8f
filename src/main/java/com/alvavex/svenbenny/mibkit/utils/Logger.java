/*
 * Static wrapper over android.util.Log. debug output is gated by the mutable debugEnabled flag;
 * info, warn and error always log.
 */
package com.alvavex.svenbenny.mibkit.utils;

import android.util.Log;

/**
 * Logging on android.util.Log; debug lines are written only while debugEnabled.
 */
public class Logger {

	/**
	 * Off by default. Any code can switch it on.
	 */
	public static boolean debugEnabled = false;

	public static void debug(String tag, String message) {
		if (debugEnabled) {
			Log.d(tag, message);
		}
	}

	public static void info(String tag, String message) {
		Log.i(tag, message);
	}

	public static void warn(String tag, String message) {
		Log.w(tag, message);
	}

	public static void error(String tag, String message, Throwable error) {
		Log.e(tag, message, error);
	}
}

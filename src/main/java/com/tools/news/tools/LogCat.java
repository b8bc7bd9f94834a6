/*
 * Writes debug-level messages under the tag "news", only when BuildConfig.DEBUG is true.
 */
package com.tools.news.tools;

import android.util.Log;

import com.tools.news.BuildConfig;

/**
 * Debug logging under one tag, silent in release builds.
 */
public class LogCat {
	private static final String TAG = "news";

	public static void log(String msg) {
		if (BuildConfig.DEBUG) {
			Log.d(TAG, msg);
		}
	}
}

/*
 * Wraps one private SharedPreferences file, "news", holding the classification JSON, plain strings
 * under caller-chosen keys and string lists stored as JSON arrays, with "none" or an empty list
 * standing for a missing value. It also builds the URL-encoded version and device-id query tail,
 * starts a plain-text share chooser and reports share events to umeng.
 */
package com.tools.news.tools;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * App-wide settings kept in one SharedPreferences file, the query tail sent with every request,
 * and sharing.
 */
public class AppUtil {
	private static final String PREFS = "news";
	private static final String KEY_TYPE = "type";

	/** The query tail GetData appends to every request; BaseApp sets it from getlinkString. */
	public static String lingkendString = "";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** "&version=<version name>&deviceid=<ANDROID_ID>", both URL-encoded. */
	public static String getlinkString(Context context) {
		String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Example: version name "1.2 beta" and device id "abc" give
		// "&version=1.2+beta&deviceid=abc", since URLEncoder turns a space into +.
		return "&version=" + encode(getAppVersionName(context)) + "&deviceid=" + encode(deviceId);
	}

	private static String encode(String value) {
		try {
			// A null value, such as a missing ANDROID_ID, is sent as an empty parameter instead of
			// making encode throw.
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	/** The stored classification JSON, "none" when unset. */
	public static String getType(Context context) {
		return prefs(context).getString(KEY_TYPE, "none");
	}

	public static void setType(Context context, String json) {
		// commit() writes to disk synchronously on the calling thread before it returns.
		prefs(context).edit().putString(KEY_TYPE, json).commit();
	}

	/** The value stored under key, "none" when unset. */
	public static String getQuestCount(Context context, String key) {
		// Uses the same "none" default as getType, so a stored literal "none" cannot be told apart
		// from an unset key.
		return prefs(context).getString(key, "none");
	}

	public static void setQuestCount(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	/** The string list stored under key (as a JSON array), an empty list when unset. */
	public static List<String> getParam(Context context, String key) {
		List<String> list = new ArrayList<String>();
		try {
			// Text that is not a JSON array fails at this constructor before any item is added, so
			// the result is then empty, as for an unset key; ["a","b"] gives a list of two.
			JSONArray array = new JSONArray(prefs(context).getString(key, "[]"));
			for (int i = 0; i < array.length(); i++) {
				list.add(array.getString(i));
			}
		} catch (JSONException e) {
		}
		return list;
	}

	public static void setParam(Context context, String key, List<String> list) {
		// Each element is written as a JSON string, so getParam reads the list back in the same
		// order.
		prefs(context).edit().putString(key, new JSONArray(list).toString()).commit();
	}

	/** The versionName of this app, "" when unknown. */
	public static String getAppVersionName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * Opens the share chooser with the title, content and url as plain text (text/plain carries no
	 * picture, so picUrl is not sent). A new task, since callers run off an activity's thread.
	 */
	public static void shareHtml(Context context, String url, String title, String content, String picUrl) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		// Example: title "T", content "C" and url "u" give "T\nC\nu"; an empty or null content
		// drops its line, giving "T\nu".
		intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + (TextUtils.isEmpty(content) ? "" : content + "\n") + url);
		Intent chooser = Intent.createChooser(intent, "分享到");
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}

	/** Counts a share in umeng analytics as event, with the item's id and title. */
	public static void sharedEvent(Context context, String id, String event, String title) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		map.put("title", title);
		MobclickAgent.onEvent(context, event, map);
	}
}

/*
 * Static helpers for an Activity: they read device and package facts, load and store values in the
 * app's default SharedPreferences, and start UI work. Each UI action wraps its arguments in a
 * Runnable and passes it to runOnUiThread, so these methods can be called from any thread. The
 * text and keyboard actions also require the Activity to be a JSNativeActivity. The preferences
 * object is fetched on first use and kept in a static field, so every later read and write goes
 * through that same instance.
 */
package com.welneria.helpers;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.Locale;

import unnamed.OpenNookStore;
import unnamed.OpenURL;
import unnamed.SendMail;
import unnamed.SetHardText;
import unnamed.ShowDialog;
import unnamed.ShowKeyboard;
import unnamed.ShowWindowKeyboard;

public class CommonHelper {
	/**
	 * Filled by getPrefs from the application context, so it stays usable after the first Activity
	 * passed in is destroyed.
	 */
	private static SharedPreferences prefs;
	/**
	 * Log tag for failed version lookups; JSNativeActivity.onCreate replaces it with the
	 * activity's class name through setTag.
	 */
	public static String TAG = "CommonHelper";

	public static String getCacheDir(Activity activity) {
		return activity.getCacheDir().getAbsolutePath();
	}

	public static String getCurrentLocale() {
		return Locale.getDefault().getLanguage();
	}

	public static String getPackageName(Activity activity) {
		return activity.getPackageName();
	}

	private static SharedPreferences getPrefs(Activity activity) {
		if (prefs == null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(activity
					.getApplicationContext());
		}
		return prefs;
	}

	public static String getUDID() {
		return Build.SERIAL;
	}

	public static int getVersionCode(Activity activity) {
		// Stays 0 when the package lookup throws NameNotFoundException, so callers cannot tell a
		// failed lookup from a versionCode of 0.
		int ret = 0;
		try {
			PackageInfo packageInfo = activity.getPackageManager()
					.getPackageInfo(activity.getPackageName(), 0);
			ret = packageInfo.versionCode;
		} catch (NameNotFoundException e) {
			Log.e(TAG, e.getMessage());
		}
		return ret;
	}

	public static String getVersionName(Activity activity) {
		// Returned unchanged as "" when the package lookup fails.
		String version_name = "";
		try {
			PackageInfo packageInfo = activity.getPackageManager()
					.getPackageInfo(activity.getPackageName(), 0);
			version_name = packageInfo.versionName;
		} catch (NameNotFoundException e) {
			Log.e(TAG, e.getMessage());
		}
		return version_name;
	}

	public static int getXDPI(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The float density is truncated, not rounded, so an xdpi of 320.9 comes back as 320.
		return (int) metrics.xdpi;
	}

	public static int getYDPI(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return (int) metrics.ydpi;
	}

	public static void openNookStore(Activity activity, String url) {
		activity.runOnUiThread(new OpenNookStore(url, activity));
	}

	public static void openURL(Activity activity, String url) {
		activity.runOnUiThread(new OpenURL(url, activity));
	}

	public static boolean readPreferencesBoolean(Activity activity, String key,
			boolean value) {
		final SharedPreferences prefs = getPrefs(activity);
		// The contains check returns the caller's default for an absent key; a key stored with
		// another type makes the SharedPreferences getter throw ClassCastException.
		return prefs.contains(key) ? prefs.getBoolean(key, value) : value;
	}

	public static int readPreferencesInt(Activity activity, String key,
			int value) {
		final SharedPreferences prefs = getPrefs(activity);
		return prefs.contains(key) ? prefs.getInt(key, value) : value;
	}

	public static String readPreferencesString(Activity activity, String key,
			String value) {
		final SharedPreferences prefs = getPrefs(activity);
		return prefs.contains(key) ? prefs.getString(key, value) : value;
	}

	public static void sendMail(Activity activity, String email,
			String subject, String html) {
		activity.runOnUiThread(new SendMail(email, subject, html, activity));
	}

	public static void setHardText(Activity activity, String text) {
		// The cast throws ClassCastException unless the activity is a JSNativeActivity; both
		// keyboard methods below have the same requirement.
		JSNativeActivity act = (JSNativeActivity) activity;
		activity.runOnUiThread(new SetHardText(act, text));
	}

	public static void setTag(String tag) {
		TAG = tag;
	}

	public static void showDialog(Activity activity, String title, String msg) {
		activity.runOnUiThread(new ShowDialog(activity, title, msg));
	}

	public static void showKeyboard(Activity activity, boolean visible) {
		JSNativeActivity act = (JSNativeActivity) activity;
		activity.runOnUiThread(new ShowKeyboard(act, visible));
	}

	public static void showKeyboard2(Activity activity, boolean visible) {
		JSNativeActivity act = (JSNativeActivity) activity;
		activity.runOnUiThread(new ShowWindowKeyboard(act, visible));
	}

	public static boolean writePreferencesBoolean(Activity activity,
			String key, boolean value) {
		final Editor editor = getPrefs(activity).edit();
		editor.putBoolean(key, value);
		// commit writes synchronously on the calling thread; its own boolean result is not
		// checked, so the method reports true in every case.
		editor.commit();
		return true;
	}

	public static boolean writePreferencesInt(Activity activity, String key,
			int value) {
		final Editor editor = getPrefs(activity).edit();
		editor.putInt(key, value);
		editor.commit();
		return true;
	}

	public static boolean writePreferencesString(Activity activity,
			String key, String value) {
		final Editor editor = getPrefs(activity).edit();
		editor.putString(key, value);
		editor.commit();
		return true;
	}
}

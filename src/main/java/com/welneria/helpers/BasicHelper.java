/*
 * Supplies do-nothing defaults for every hook JSNativeActivity passes on, so a helper overrides
 * only what it uses; JSNativeActivityTest shows each helper still hears an event after another has
 * returned true.
 */
package com.welneria.helpers;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

/**
 * Base of every helper that the manifest lists. JSNativeActivity calls each method in list order;
 * by default they do nothing and report events as not handled.
 */
public class BasicHelper {
	public static String TAG = "BasicHelper";

	public void init(Activity activity, JSONObject params) {
	}

	public void initResources(Activity activity, JSONObject resources) {
	}

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	/**
	 * A true from any helper keeps the activity open on back; when none returns true it finishes.
	 */
	public boolean onBackPressed() {
		return false;
	}

	public void onDestroy(Activity activity) {
	}

	public void onPause(Activity activity) {
	}

	public void onResume(Activity activity) {
	}

	public void onStart(Activity activity) {
	}

	public void onStop(Activity activity) {
	}
}

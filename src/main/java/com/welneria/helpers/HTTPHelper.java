/*
 * Posts HTTP GET and POST Runnables onto the main thread's Looper and passes the native request
 * handles through unchanged; requestCB is the native entry point that takes the reply data
 * together with those handles.
 */
package com.welneria.helpers;

import android.os.Handler;
import android.os.Looper;

import unnamed.HttpGet;
import unnamed.HttpPost;

public class HTTPHelper {
	public static String TAG = "HTTPHelper";

	/**
	 * Bound to the main Looper, so httpGet and httpPost may be called from any thread.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper());

	public static native void requestCB(byte[] data, long arrCount,
			long httpTaskHandle, long requestCB, long requestKey);

	public static void httpGet(String url, long requestCB, long arrCount,
			long httpTaskHandle, long requestKey) {
		handler.post(new HttpGet(requestCB, arrCount, httpTaskHandle, requestKey,
				url));
	}

	public static void httpPost(String url, String postFields, long requestCB,
			long arrCount, long httpTaskHandle, long requestKey) {
		handler.post(new HttpPost(requestCB, arrCount, httpTaskHandle, requestKey,
				url, postFields));
	}

	public static void setTag(String tag) {
		TAG = tag;
	}
}

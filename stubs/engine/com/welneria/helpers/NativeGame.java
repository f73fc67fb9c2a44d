/*
 * Stand-in for the native game (libWelneria and libbass), which is not in this project: not the
 * game. Its shadows take the place of the game's native callbacks and of NativeActivity's loading of
 * native code; each callback is printed on one line and kept in calls.
 */
package com.welneria.helpers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NativeActivity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Stream;

import org.onepf.oms.appstore.googleUtils.IabResult;
import org.onepf.oms.appstore.googleUtils.Purchase;
import org.onepf.oms.appstore.googleUtils.SkuDetails;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class NativeGame {
	/** The native callbacks, one line each, in the order they came. */
	public static final List<String> calls = new ArrayList<String>();
	/** The purchases the game was handed, by SKU. */
	static final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	static void heard(String call) {
		System.out.println(call);
		calls.add(call);
	}

	/** Creates, starts and resumes the activity, as the system does when the game is launched. */
	static ActivityController<JSNativeActivity> start() {
		JSNativeActivity.mHelpers.clear();
		calls.clear();
		return Robolectric.buildActivity(JSNativeActivity.class).setup();
	}

	/** Lets the main looper and background work finish. */
	static void settle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		done.await();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static IAPHelper iap() {
		for (BasicHelper helper : JSNativeActivity.mHelpers) {
			if (helper instanceof IAPHelper) {
				return (IAPHelper) helper;
			}
		}
		return null;
	}

	private static String sku(Purchase purchase) {
		if (purchase == null) {
			return "null";
		}
		purchases.put(purchase.getSku(), purchase);
		return purchase.getSku() + " (" + purchase.getDeveloperPayload() + ")";
	}

	/** NativeActivity would load the game's native code; here only Activity.onCreate runs. */
	@Implements(NativeActivity.class)
	public static class ShadowNativeActivity extends ShadowActivity {
		@RealObject
		NativeActivity real;

		@Implementation
		protected void onCreate(Bundle b) {
			// Android's NativeActivity.onCreate also takes over the window's surface and input
			// queue for the native side, and that never happens with this shadow: only the plain
			// Activity creation runs.
			Shadow.directlyOn(real, Activity.class, "onCreate", ClassParameter.from(Bundle.class, b));
		}
	}

	@Implements(value = JSNativeActivity.class, isInAndroidSdk = false)
	public static class ShadowJSNativeActivity extends ShadowNativeActivity {
		@Implementation
		protected static void KeyDow2(int keyCode, boolean down) {
			heard("KeyDow2 " + keyCode + (down ? " down" : " up"));
		}
	}

	@Implements(value = HTTPHelper.class, isInAndroidSdk = false)
	public static class ShadowHTTPHelper {
		@Implementation
		protected static void requestCB(byte[] data, long arrCount, long httpTaskHandle, long requestCB,
				long requestKey) {
			String body = data == null ? "null" : new String(data, StandardCharsets.UTF_8).replace("\n", "\\n");
			heard("requestCB " + body + " arrCount=" + arrCount + " httpTaskHandle=" + httpTaskHandle + " requestCB="
					+ requestCB + " requestKey=" + requestKey);
		}
	}

	@Implements(value = IAPHelper.class, isInAndroidSdk = false)
	public static class ShadowIAPHelper {
		@Implementation
		protected void native_ConsumeFinishedCallback(IabResult result, Purchase purchase) {
			heard("native_ConsumeFinishedCallback " + result + " purchase=" + sku(purchase));
		}

		@Implementation
		protected void native_InitFinishedCallback(IabResult result) {
			heard("native_InitFinishedCallback " + result);
		}

		@Implementation
		protected void native_PurchaseFinishedCallback(IabResult result, Purchase purchase) {
			heard("native_PurchaseFinishedCallback " + result + " purchase=" + sku(purchase));
		}

		@Implementation
		protected void native_QueryInventoryFinishedCallback(IabResult result, SkuDetails[] skuDetails,
				Purchase[] purchases) {
			heard("native_QueryInventoryFinishedCallback " + result + " skus="
					+ (skuDetails == null ? null : Stream.of(skuDetails).map(SkuDetails::getSku).sorted().toList())
					+ " purchases=" + (purchases == null ? null : Stream.of(purchases).map(NativeGame::sku).sorted().toList()));
		}
	}
}

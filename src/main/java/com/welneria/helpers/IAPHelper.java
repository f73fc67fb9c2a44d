/*
 * Connects native code to in-app billing. init stores the store id from the helper params, and
 * IAPHelper_MapAmazonSku records the SKU lists. IAPHelper_Init then builds the shared mHelper and
 * starts setup on the UI thread. onIabSetupFinished sets mInited, and consume, purchase and
 * inventory requests return early until it does. Each billing listener logs its result and
 * forwards it to a native callback.
 */
package com.welneria.helpers;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.onepf.oms.appstore.googleUtils.IabHelper$OnConsumeFinishedListener;
import org.onepf.oms.appstore.googleUtils.IabHelper$OnIabPurchaseFinishedListener;
import org.onepf.oms.appstore.googleUtils.IabHelper$OnIabSetupFinishedListener;
import org.onepf.oms.appstore.googleUtils.IabHelper$QueryInventoryFinishedListener;
import org.onepf.oms.appstore.googleUtils.IabResult;
import org.onepf.oms.appstore.googleUtils.Inventory;
import org.onepf.oms.appstore.googleUtils.Purchase;
import org.onepf.oms.appstore.googleUtils.SkuDetails;

import unnamed.StartSetup;
import unnamed.tG;
import unnamed.up;

public class IAPHelper extends BasicHelper implements IabHelper$OnConsumeFinishedListener,
		IabHelper$OnIabPurchaseFinishedListener, IabHelper$OnIabSetupFinishedListener,
		IabHelper$QueryInventoryFinishedListener {
	/**
	 * Static, so every IAPHelper instance shares it, while the mInited and mInitInProgress flags
	 * belong to each instance.
	 */
	public static tG mHelper;
	/**
	 * Set from the "store_id" helper parameter; an id matching none of the isStore checks leaves
	 * init with only the "com.google.play" key.
	 */
	private static String mStore = "store_unknown";
	/**
	 * Semicolon-separated lists that are read only inside IAPHelper_Init, so the mapping must be
	 * set before it runs.
	 */
	private static String mGoogleSKUs = "";
	private static String mAmazonSKUs = "";

	protected volatile boolean mInited = false;
	protected volatile boolean mInitInProgress = false;

	private void Trace(String message) {
		Log.i(TAG, message);
	}

	private static boolean isStoreAmazon() {
		return mStore.equals("store_amazon");
	}

	private static boolean isStoreFortumo() {
		return mStore.equals("store_fortumo");
	}

	private static boolean isStoreNook() {
		return mStore.equals("store_nook");
	}

	private static boolean isStorePixtel() {
		return mStore.equals("store_pixtel");
	}

	public static void setStore(String store) {
		IAPHelper.mStore = store;
	}

	public void IAPHelper_Consume(final Purchase purchase) {
		if (mInited) {
			mHelper.a(purchase, this);
		}
	}

	public void IAPHelper_Init(final Activity activity, final String key) {
		// Returns at once for a null activity, a setup already running or done, or the
		// "store_pixtel" store.
		if (activity == null || mInitInProgress || mInited || isStorePixtel()) {
			return;
		}

		Map<String, String> storeKeys = new HashMap<String, String>();
		// The key goes under "com.google.play" only when it is non-empty, whereas the
		// "store_fortumo" branch below stores it as given.
		if (key != null && !key.isEmpty()) {
			storeKeys.put("com.google.play", key);
		}

		// The lists are paired by position: "a;b" with "x;y" passes (a, x) and (b, y) to tG.a. The
		// Amazon list therefore needs at least as many entries as the Google list.
		if (isStoreAmazon() && !mGoogleSKUs.isEmpty() && !mAmazonSKUs.isEmpty()) {
			final String[] arrayOfGoogle = mGoogleSKUs.split(";");
			final String[] arrayOfAmazon = mAmazonSKUs.split(";");

			int len = arrayOfGoogle.length;
			for (int i = 0; i < len; i++) {
				tG.a(arrayOfGoogle[i], "com.amazon.apps", arrayOfAmazon[i]);
			}
		}

		up mStoreBuilder = new up();

		if (isStoreFortumo()) {
			storeKeys.put("com.fortumo.billing", key);
		}

		mStoreBuilder.d(2);
		mStoreBuilder.c(0);
		mStoreBuilder.a(storeKeys);

		IAPHelper.mHelper = new tG(activity, mStoreBuilder.a());
		tG.a(true);

		// Marked before setup is posted, so a second IAPHelper_Init call made before
		// onIabSetupFinished returns early.
		mInitInProgress = true;
		activity.runOnUiThread(new StartSetup(this, this));
	}

	public void IAPHelper_LaunchPurchaseFlow(final Activity activity, final String sku, final String extraData) {
		if (activity == null || !mInited) {
			return;
		}

		// The literal 10001 is the request code; onActivityResult hands every result to mHelper
		// whatever its code.
		mHelper.a(activity, sku, 10001, this, extraData);
	}

	public void IAPHelper_MapAmazonSku(String googleSkus, final String amazonSkus) {
		IAPHelper.mGoogleSKUs = googleSkus;
		IAPHelper.mAmazonSKUs = amazonSkus;
	}

	public void IAPHelper_QueryInventory(final String arrayOfGoogle) {
		if (!mInited) {
			return;
		}

		// Same ";" format as the mapping, so "sku1;sku2" becomes a two-element list.
		List<String> skuList = Arrays.asList(arrayOfGoogle.split(";"));
		mHelper.a(true, skuList, this);
	}

	public SkuDetails[] getSkuDetailsArray(Inventory inventory) {
		// Order follows the map's iteration, and an empty map gives an empty array rather than
		// null.
		return inventory.getSkuMap().values().toArray(new SkuDetails[0]);
	}

	public Purchase[] getSkuPurchasesArray(Inventory inventory) {
		return inventory.getPurchaseMap().values().toArray(new Purchase[0]);
	}

	@Override
	public void init(Activity activity, JSONObject params) {
		try {
			setStore(params.getString("store_id"));
		} catch (JSONException e) {
			Log.w(BasicHelper.TAG, e.getMessage());
			e.printStackTrace();
		}
	}

	public native void native_ConsumeFinishedCallback(final IabResult result, final Purchase purchase);

	public native void native_InitFinishedCallback(final IabResult result);

	public native void native_PurchaseFinishedCallback(final IabResult result, final Purchase purchase);

	public native void native_QueryInventoryFinishedCallback(final IabResult result, final SkuDetails[] skuDetails,
			final Purchase[] purchases);

	@Override
	public boolean onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
		boolean result = false;
		if (IAPHelper.mHelper != null) {
			// Until IAPHelper_Init has created mHelper, each result is reported as unhandled, and
			// JSNativeActivity then falls back to the superclass.
			result = IAPHelper.mHelper.a(requestCode, resultCode, data);
		}
		return result;
	}

	@Override
	public void onConsumeFinished(final Purchase purchase, final IabResult result) {
		Trace("onConsumeFinished. Result=" + result.getMessage());
		try {
			// The catch keeps a missing native implementation from crashing the listener; in that
			// case the result is only logged.
			native_ConsumeFinishedCallback(result, purchase);
		} catch (UnsatisfiedLinkError e) {
			// dummy catch
		}
	}

	@Override
	public void onIabPurchaseFinished(final IabResult result, final Purchase purchase) {
		Trace("onIabPurchaseFinished. Result=" + result.getMessage());
		try {
			native_PurchaseFinishedCallback(result, purchase);
		} catch (UnsatisfiedLinkError e) {
			// dummy catch
		}
	}

	@Override
	public void onIabSetupFinished(final IabResult result) {
		Trace("onIabSetupFinished. Result=" + result.getMessage());
		try {
			native_InitFinishedCallback(result);
		} catch (UnsatisfiedLinkError e) {
			// dummy catch
		}

		// Updated only after the native callback returns, so IAP calls made from inside
		// native_InitFinishedCallback still see mInited as false. A failed setup clears the
		// in-progress flag, which lets IAPHelper_Init be tried again.
		mInited = result.isSuccess();
		mInitInProgress = false;
	}

	@Override
	public void onQueryInventoryFinished(final IabResult result, final Inventory inv) {
		Trace("onQueryInventoryFinished. Result=" + result.getMessage());
		try {
			// A null inventory arrives in native code as two null arrays, not empty ones.
			if (inv != null) {
				native_QueryInventoryFinishedCallback(result, getSkuDetailsArray(inv), getSkuPurchasesArray(inv));
			} else {
				native_QueryInventoryFinishedCallback(result, null, null);
			}
		} catch (UnsatisfiedLinkError e) {
			// dummy catch
		}
	}
}

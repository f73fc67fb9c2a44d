/*
 * Stand-in for the in-app billing library's helper, which no registry here serves: not the real
 * library and no billing service. It answers unpaid: only a test's own grant(sku) lets a purchase
 * of that SKU succeed.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.onepf.oms.appstore.googleUtils.IabHelper$OnConsumeFinishedListener;
import org.onepf.oms.appstore.googleUtils.IabHelper$OnIabPurchaseFinishedListener;
import org.onepf.oms.appstore.googleUtils.IabHelper$OnIabSetupFinishedListener;
import org.onepf.oms.appstore.googleUtils.IabHelper$QueryInventoryFinishedListener;
import org.onepf.oms.appstore.googleUtils.IabResult;
import org.onepf.oms.appstore.googleUtils.Inventory;
import org.onepf.oms.appstore.googleUtils.Purchase;
import org.onepf.oms.appstore.googleUtils.SkuDetails;

public class tG {
	public static final Map<String, Map<String, String>> storeSkus = new HashMap<String, Map<String, String>>();
	/**
	 * Grants and owned purchases live only in these static collections, shared by every tG in the
	 * process, and no billing service is asked, so a new process starts with nothing owned.
	 */
	private static final Set<String> granted = new HashSet<String>();
	private static final Map<String, Purchase> owned = new HashMap<String, Purchase>();
	private static boolean debug;

	private final up options;
	private int purchaseRequestCode;
	private String purchaseSku;
	private String purchasePayload;
	private IabHelper$OnIabPurchaseFinishedListener purchaseListener;

	public tG(Activity activity, up options) {
		this.options = options;
	}

	public static void a(String sku, String store, String storeSku) {
		storeSkus.computeIfAbsent(store, key -> new HashMap<String, String>()).put(sku, storeSku);
	}

	public static void a(boolean debugLog) {
		debug = debugLog;
	}

	/** Lets a later purchase of the SKU succeed; only tests call it. */
	public static void grant(String sku) {
		granted.add(sku);
	}

	private static void log(String message) {
		if (debug) {
			Log.d("tG", message);
		}
	}

	public void a(IabHelper$OnIabSetupFinishedListener listener) {
		for (String key : options.storeKeys.values()) {
			if (key != null && !key.isEmpty()) {
				log("setup with " + options.storeKeys.keySet());
				listener.onIabSetupFinished(new IabResult(0, "Set up."));
				return;
			}
		}
		listener.onIabSetupFinished(new IabResult(3, "No store key."));
	}

	public void a(boolean querySkuDetails, List<String> skus, IabHelper$QueryInventoryFinishedListener listener) {
		Inventory inventory = new Inventory();
		for (String sku : skus) {
			if (sku.isEmpty()) {
				listener.onQueryInventoryFinished(new IabResult(5, "Empty SKU."), null);
				return;
			}
			inventory.getSkuMap().put(sku, new SkuDetails(sku));
		}
		inventory.getPurchaseMap().putAll(owned);
		listener.onQueryInventoryFinished(new IabResult(0, "Inventory."), inventory);
	}

	public void a(Activity activity, String sku, int requestCode, IabHelper$OnIabPurchaseFinishedListener listener,
			String payload) {
		purchaseRequestCode = requestCode;
		purchaseSku = sku;
		purchasePayload = payload;
		purchaseListener = listener;
		activity.startActivityForResult(new Intent("unnamed.tG.PURCHASE").putExtra("sku", sku), requestCode);
	}

	public boolean a(int requestCode, int resultCode, Intent data) {
		if (purchaseListener == null || requestCode != purchaseRequestCode) {
			return false;
		}
		IabHelper$OnIabPurchaseFinishedListener listener = purchaseListener;
		purchaseListener = null;
		// A purchase succeeds only when the started activity returns RESULT_OK and the SKU was
		// granted; any other outcome reports code 1, so no store decides the result.
		if (resultCode == Activity.RESULT_OK && granted.contains(purchaseSku)) {
			Purchase purchase = new Purchase(purchaseSku, purchasePayload);
			owned.put(purchaseSku, purchase);
			listener.onIabPurchaseFinished(new IabResult(0, "Bought."), purchase);
		} else {
			listener.onIabPurchaseFinished(new IabResult(1, "Cancelled."), null);
		}
		return true;
	}

	public void a(Purchase purchase, IabHelper$OnConsumeFinishedListener listener) {
		if (owned.remove(purchase.getSku()) != null) {
			listener.onConsumeFinished(purchase, new IabResult(0, "Consumed."));
		} else {
			listener.onConsumeFinished(purchase, new IabResult(8, "Not owned."));
		}
	}
}

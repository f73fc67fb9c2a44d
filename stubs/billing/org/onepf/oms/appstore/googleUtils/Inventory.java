/*
 * Stand-in for the in-app billing library, which no registry serves; not the real one.
 */
package org.onepf.oms.appstore.googleUtils;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
	private final Map<String, SkuDetails> skuMap = new HashMap<String, SkuDetails>();
	private final Map<String, Purchase> purchaseMap = new HashMap<String, Purchase>();

	public Map<String, SkuDetails> getSkuMap() {
		return skuMap;
	}

	public Map<String, Purchase> getPurchaseMap() {
		return purchaseMap;
	}
}

/*
 * Stand-in for the in-app billing library, which no registry here serves: not the real library.
 */
package org.onepf.oms.appstore.googleUtils;

/**
 * The store's details of one SKU.
 */
public class SkuDetails {
	private final String sku;

	public SkuDetails(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}

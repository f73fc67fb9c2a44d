/*
 * Stand-in for the in-app billing library, which no registry serves; not the real one.
 */
package org.onepf.oms.appstore.googleUtils;

public class SkuDetails {
	private final String sku;

	public SkuDetails(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}

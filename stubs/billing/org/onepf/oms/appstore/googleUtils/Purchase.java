/*
 * Stand-in for the in-app billing library, which no registry here serves: not the real library.
 */
package org.onepf.oms.appstore.googleUtils;

/**
 * An owned SKU, with the developer payload it was bought with and its token.
 */
public class Purchase {
	private final String sku;
	private final String developerPayload;
	private final String token;

	public Purchase(String sku, String developerPayload, String token) {
		this.sku = sku;
		this.developerPayload = developerPayload;
		this.token = token;
	}

	public String getSku() {
		return sku;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	public String getToken() {
		return token;
	}
}

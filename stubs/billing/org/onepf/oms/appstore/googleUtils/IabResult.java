/*
 * Stand-in for the in-app billing library, which no registry serves; not the real one.
 */
package org.onepf.oms.appstore.googleUtils;

public class IabResult {
	private final int response;
	private final String message;

	/**
	 * Unlike the library, appends no response description.
	 */
	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public boolean isSuccess() {
		return response == 0;
	}

	@Override
	public String toString() {
		return "IabResult " + response + ": " + message;
	}
}

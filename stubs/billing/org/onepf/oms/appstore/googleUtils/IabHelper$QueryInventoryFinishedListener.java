/*
 * Stand-in for the in-app billing library, which no registry serves; not the real one.
 */
package org.onepf.oms.appstore.googleUtils;

public interface IabHelper$QueryInventoryFinishedListener {
	void onQueryInventoryFinished(IabResult result, Inventory inv);
}

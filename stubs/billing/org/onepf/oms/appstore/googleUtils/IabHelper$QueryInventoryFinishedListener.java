/*
 * Stand-in for the in-app billing library, which no registry here serves: not the real library.
 */
package org.onepf.oms.appstore.googleUtils;

public interface IabHelper$QueryInventoryFinishedListener {
	void onQueryInventoryFinished(IabResult result, Inventory inv);
}

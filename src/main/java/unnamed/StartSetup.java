/*
 * The helper argument is dropped; run reads the static IAPHelper.mHelper at run time, so that
 * field must be assigned before run, and hands it the listener.
 */
package unnamed;

import com.welneria.helpers.IAPHelper;

import org.onepf.oms.appstore.googleUtils.IabHelper$OnIabSetupFinishedListener;

/**
 * Starts the billing setup of IAPHelper's billing helper; the listener hears how it ended.
 */
public class StartSetup implements Runnable {
	private final IabHelper$OnIabSetupFinishedListener listener;

	public StartSetup(IAPHelper helper, IabHelper$OnIabSetupFinishedListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		IAPHelper.mHelper.a(listener);
	}
}

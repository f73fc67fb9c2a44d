package unnamed;

import android.app.Activity;

/**
 * Opens a Nook store link the same way as any other url.
 */
public class kl extends kk {
	public kl(String url, Activity activity) {
		super(url, activity);
	}
}

/*
 * Adds nothing to OpenURL; both arguments pass straight to its constructor.
 */
package unnamed;

import android.app.Activity;

/**
 * Opens a Nook store link the same way as any other url.
 */
public class OpenNookStore extends OpenURL {
	public OpenNookStore(String url, Activity activity) {
		super(url, activity);
	}
}

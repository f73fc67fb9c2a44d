/*
 * Starts an ACTION_VIEW intent for the parsed url when run; with no app to view it, startActivity
 * throws ActivityNotFoundException, which run lets through.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the url in whatever app views it.
 */
public class OpenURL implements Runnable {
	private final String url;
	private final Activity activity;

	public OpenURL(String url, Activity activity) {
		this.url = url;
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}

/*
 * Builds and shows an AlertDialog when run, so it belongs on the activity's main thread.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Shows a dialog with a title, a message and an OK button.
 */
public class ShowDialog implements Runnable {
	private final Activity activity;
	private final String title;
	private final String msg;

	public ShowDialog(Activity activity, String title, String msg) {
		this.activity = activity;
		this.title = title;
		this.msg = msg;
	}

	@Override
	public void run() {
		// A null listener leaves OK with only its default action of closing the dialog.
		new AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}

/*
 * Passes the flag on to JSNativeActivity.showKeyboard when run; CommonHelperTest shows the field
 * turns VISIBLE with the keyboard and INVISIBLE without it.
 */
package unnamed;

import com.welneria.helpers.JSNativeActivity;

/**
 * Shows or hides the keyboard together with the hidden field.
 */
public class ShowKeyboard implements Runnable {
	private final JSNativeActivity activity;
	private final boolean visible;

	public ShowKeyboard(JSNativeActivity activity, boolean visible) {
		this.activity = activity;
		this.visible = visible;
	}

	@Override
	public void run() {
		activity.showKeyboard(visible);
	}
}

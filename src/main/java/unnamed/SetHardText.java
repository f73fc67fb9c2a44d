/*
 * Hands the text to JSNativeActivity.setTextInTW when run; CommonHelperTest shows the field takes
 * it and the keyboard opens, but no keys reach the game.
 */
package unnamed;

import com.welneria.helpers.JSNativeActivity;

/**
 * Puts the text in the hidden field and shows the keyboard.
 */
public class SetHardText implements Runnable {
	private final JSNativeActivity activity;
	private final String text;

	public SetHardText(JSNativeActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void run() {
		activity.setTextInTW(text);
	}
}

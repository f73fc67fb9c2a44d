/*
 * Asks the InputMethodManager about the activity's decor view directly, so the hidden text field
 * keeps its visibility, which CommonHelperTest sees stay INVISIBLE.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.welneria.helpers.JSNativeActivity;

/**
 * Shows or hides the keyboard for the window itself, leaving the hidden field alone.
 */
public class ShowWindowKeyboard implements Runnable {
	private final JSNativeActivity activity;
	private final boolean visible;

	public ShowWindowKeyboard(JSNativeActivity activity, boolean visible) {
		this.activity = activity;
		this.visible = visible;
	}

	@Override
	public void run() {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View decorView = activity.getWindow().getDecorView();
		if (visible) {
			// SHOW_FORCED keeps the keyboard up until it is hidden explicitly, as the other branch
			// does.
			imm.showSoftInput(decorView, InputMethodManager.SHOW_FORCED);
		} else {
			// Flags 0 hide the keyboard even when it was forced open.
			imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
		}
	}
}

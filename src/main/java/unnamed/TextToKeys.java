/*
 * Compares each new text of the field with JSNativeActivity.textOld, sends DEL presses and typed
 * keys through JSNativeActivity.KeyDow2, then stores the new text as textOld for the next change.
 * While m_enable_text_watcher is false, nothing is sent and textOld stays as it was.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

import com.welneria.helpers.JSNativeActivity;

/**
 * Turns what is typed into the hidden field into key presses for the game. Past the common start
 * of the old and new text, each removed character is a DEL press and each added one the key events
 * that type it.
 */
public class TextToKeys implements TextWatcher {
	@Override
	public void afterTextChanged(Editable s) {
		if (!JSNativeActivity.m_enable_text_watcher) {
			return;
		}
		String text = s.toString();
		String old = JSNativeActivity.textOld;
		int common = 0;
		// From CommonHelperTest: old "abc" and new "ax" give common 1, so two DEL presses follow
		// and then the keys for "x".
		while (common < text.length() && common < old.length() && text.charAt(common) == old.charAt(common)) {
			common++;
		}
		for (int i = common; i < old.length(); i++) {
			JSNativeActivity.KeyDow2(KeyEvent.KEYCODE_DEL, true);
			JSNativeActivity.KeyDow2(KeyEvent.KEYCODE_DEL, false);
		}
		// null when a character has no key on the virtual keyboard.
		KeyEvent[] events = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD)
				.getEvents(text.substring(common).toCharArray());
		// textOld still takes the new text without events, so such characters are never sent
		// later.
		if (events != null) {
			for (KeyEvent event : events) {
				// getEvents also yields meta keys, such as shift around a capital, and each down
				// or up event becomes one KeyDow2 call.
				JSNativeActivity.KeyDow2(event.getKeyCode(), event.getAction() == KeyEvent.ACTION_DOWN);
			}
		}
		JSNativeActivity.textOld = text;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}

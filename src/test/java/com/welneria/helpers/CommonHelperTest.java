/*
 * Drives the static CommonHelper calls against a Robolectric JSNativeActivity and checks what they
 * visibly do: started intents, stored preferences, the shown dialog, keyboard state from the
 * InputMethodManager shadow and the key calls NativeGame records. Each test gets a fresh activity
 * from NativeGame.start() in setUp.
 */
package com.welneria.helpers;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CommonHelperTest {
	private JSNativeActivity activity;

	@Before
	public void setUp() {
		activity = NativeGame.start().get();
	}

	/**
	 * Reads visibility from Robolectric's InputMethodManager shadow, which the show and hide
	 * requests update.
	 */
	private boolean keyboardShown() {
		return shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
				.isSoftInputVisible();
	}

	@Test
	public void deviceFactsComeFromTheActivityAndTheManifest() {
		assertEquals("com.welneria.helpers", CommonHelper.getPackageName(activity));
		// The package, version code 1 and name "1.0" must match what the test build's manifest
		// declares.
		assertEquals(1, CommonHelper.getVersionCode(activity));
		assertEquals("1.0", CommonHelper.getVersionName(activity));
		// The DPI getters are expected to truncate the float metrics to int, just as the cast here
		// does.
		assertEquals((int) activity.getResources().getDisplayMetrics().xdpi, CommonHelper.getXDPI(activity));
		assertEquals((int) activity.getResources().getDisplayMetrics().ydpi, CommonHelper.getYDPI(activity));
	}

	@Test
	public void preferencesKeepEachTypeAndAbsentKeysGiveTheDefault() {
		assertTrue(CommonHelper.writePreferencesBoolean(activity, "sound", true));
		CommonHelper.writePreferencesInt(activity, "level", 7);
		CommonHelper.writePreferencesString(activity, "name", "hero");
		assertTrue(CommonHelper.readPreferencesBoolean(activity, "sound", false));
		assertEquals(7, CommonHelper.readPreferencesInt(activity, "level", 0));
		assertEquals("hero", CommonHelper.readPreferencesString(activity, "name", ""));
		// "absent" was never written, so each read returns its own default: true, 3 and "none".
		assertTrue(CommonHelper.readPreferencesBoolean(activity, "absent", true));
		assertEquals(3, CommonHelper.readPreferencesInt(activity, "absent", 3));
		assertEquals("none", CommonHelper.readPreferencesString(activity, "absent", "none"));
	}

	@Test
	public void linksOpenTheGivenAddress() {
		CommonHelper.openURL(activity, "https://example.com/a");
		CommonHelper.openNookStore(activity, "https://example.com/b");
		// The newest started activity comes first.
		for (String url : asList("https://example.com/b", "https://example.com/a")) {
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(url, intent.getDataString());
		}
	}

	@Test
	public void mailIsOfferedAsHtmlThroughAChooser() {
		CommonHelper.sendMail(activity, "a@b.c", "Hi", "<b>bold</b>");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the mail intent in EXTRA_INTENT, so its fields are read from there.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("text/html", mail.getType());
		assertArrayEquals(new String[] { "a@b.c" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("bold", mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
	}

	@Test
	public void dialogShowsTitleMessageAndOk() {
		CommonHelper.showDialog(activity, "Title", "Message");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Title", shadowOf(dialog).getTitle());
		assertEquals("Message", shadowOf(dialog).getMessage());
		// android.R.string.ok resolves to "OK" in Robolectric's default English resources.
		assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
	}

	@Test
	public void typingReachesTheGameAsKeysButSetTextDoesNot() {
		CommonHelper.setHardText(activity, "ab");
		assertEquals("ab", JSNativeActivity.mTextEdit.getText().toString());
		assertTrue(keyboardShown());
		JSNativeActivity.mTextEdit.setText("abc");
		JSNativeActivity.mTextEdit.setText("ax");
		// setHardText sends no keys; "ab" to "abc" gives KEYCODE_C (31) down and up, and "abc" to
		// "ax" keeps "a", so two KEYCODE_DEL (67) presses and then KEYCODE_X (52) follow.
		assertEquals(asList("KeyDow2 31 down", "KeyDow2 31 up", "KeyDow2 67 down", "KeyDow2 67 up", "KeyDow2 67 down",
				"KeyDow2 67 up", "KeyDow2 52 down", "KeyDow2 52 up"), NativeGame.calls);
	}

	@Test
	public void keyboardShowsWithTheFieldOrForTheWindowAlone() {
		CommonHelper.showKeyboard(activity, true);
		assertTrue(keyboardShown());
		assertEquals(View.VISIBLE, JSNativeActivity.mTextEdit.getVisibility());
		CommonHelper.showKeyboard(activity, false);
		assertFalse(keyboardShown());
		assertEquals(View.INVISIBLE, JSNativeActivity.mTextEdit.getVisibility());
		// showKeyboard2 opens the keyboard for the window but, unlike showKeyboard, leaves the
		// field INVISIBLE.
		CommonHelper.showKeyboard2(activity, true);
		assertTrue(keyboardShown());
		assertEquals(View.INVISIBLE, JSNativeActivity.mTextEdit.getVisibility());
		CommonHelper.showKeyboard2(activity, false);
		assertFalse(keyboardShown());
	}
}

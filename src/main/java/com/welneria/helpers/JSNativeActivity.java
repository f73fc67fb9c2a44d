/*
 * Hosts the native code. Loading the class pulls in the "bass" and "Welneria" libraries. onCreate
 * then builds the helper list from manifest meta-data, configures each helper, takes audio focus
 * and adds a hidden EditText for keyboard input. "jsClassesNum" gives how many "jsClassN" entries
 * to instantiate, and each helper then receives its "Name.paramN" and "Name.resourceN" entries.
 * Lifecycle and activity-result events reach every helper in list order, while back presses stop
 * at the first helper that handles them.
 */
package com.welneria.helpers;

import android.app.Activity;
import android.app.NativeActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import java.util.Vector;

import org.json.JSONObject;

import unnamed.TextToKeys;

public class JSNativeActivity extends NativeActivity implements AudioManager.OnAudioFocusChangeListener {
	private static final String TAG = "JSNativeActivity_";

	private static JSNativeActivity mActivity;
	/**
	 * Static and filled by createHelpers in jsClass numbering order, which is the order every
	 * forwarding loop uses.
	 */
	static Vector<BasicHelper> mHelpers = new Vector<BasicHelper>();

	public AudioManager am;
	private boolean mHasAudioFocus = false;

	/**
	 * Static and created in onCreate but cleared in onDestroy, so showKeyboard and setTextInTW
	 * only work between the two.
	 */
	public static EditText mTextEdit;

	public static String textOld = "";
	public static boolean m_enable_text_watcher = true;
	static TextWatcher watcher = new TextToKeys();

	static {
		System.loadLibrary("bass");
		System.loadLibrary("Welneria");
	}

	public static native void KeyDow2(int keyCode, boolean down);

	private void createHelpers() {
		int jsClassesNum = 0;
		Object jsNumber = getApplicationObject("jsClassesNum");
		if (jsNumber != null) {
			// Numeric meta-data arrives as an object, so the value goes through toString and
			// parseInt; a non-numeric value throws NumberFormatException out of onCreate.
			jsClassesNum = Integer.parseInt(jsNumber.toString());
		}
		for (int i = 0; i < jsClassesNum; i++) {
			// Names are relative to this package, e.g. "IAPHelper" becomes
			// com.welneria.helpers.IAPHelper.
			String className = "com.welneria.helpers." + getClassName(i);
			if (className != null) {
				// A missing "jsClassN" entry yields the name "com.welneria.helpers.null", which
				// fails here and is logged.
				try {
					Class<?> helperClass = Class.forName(className);
					BasicHelper helper = (BasicHelper) helperClass.newInstance();
					mHelpers.add(helper);
				} catch (Exception exc) {
					Log.w(TAG, "createHelpers: Class not found: " + className);
				}
			}
		}
	}

	private Object getApplicationObject(final String key) {
		Object jsObject = null;
		try {
			// Reads the application's manifest meta-data Bundle, whose get returns null for a
			// missing key.
			jsObject = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData
					.get(key);
		} catch (PackageManager.NameNotFoundException exc_nf) {
			exc_nf.printStackTrace();
		}

		return jsObject;
	}

	private String getClassName(int index) {
		Object jsClass = getApplicationObject("jsClass" + (index + 1));
		return (jsClass != null) ? jsClass.toString() : null;
	}

	private void initHelpers() {
		String className = "";
		Object jsClassParam = null;

		int size = mHelpers.size();
		for (int i = 0; i < size; i++) {
			// Strips the package, so "com.welneria.helpers.IAPHelper" becomes "IAPHelper", the
			// prefix of that helper's meta-data keys.
			className = mHelpers.get(i).getClass().getName().replace("com.welneria.helpers.", "");
			if (className != null) {
				JSONObject params = new JSONObject();
				int param_index = 1;
				// Reads "IAPHelper.param1", "IAPHelper.param2" and so on until the first missing
				// number, so a gap ends the scan. "store_id=store_amazon" becomes one key and
				// value, and an entry without exactly one "=" is skipped.
				do {
					String key = className + ".param" + param_index;
					jsClassParam = getApplicationObject(key);

					if (jsClassParam != null) {
						String param = key;
						try {
							param = jsClassParam.toString();
							String[] entity = param.split("=");
							if (entity.length == 2) {
								params.put(entity[0], entity[1]);
							}
						} catch (Exception ex_params) {
							Log.w(TAG, "Invalid initHelpers params:" + param);
						}
					}
					param_index++;
				} while (jsClassParam != null);
				mHelpers.get(i).init(this, params);

				// resources: each entry is "type=name", resolved to a resource id
				JSONObject resource_obj = new JSONObject();
				int resource_index = 1;
				String key = "";
				String resourceString = "";
				do {
					key = className + ".resource" + resource_index;
					jsClassParam = getApplicationObject(key);

					if (jsClassParam != null) {
						try {
							Log.i(TAG, "resourceString1: " + key);
							resourceString = jsClassParam.toString();
							Log.i(TAG, "resourceString2: " + resourceString);

							String[] entity = resourceString.split("=");
							Log.i(TAG, "resourceString3: " + entity.length);
							if (entity.length == 2) {
								// getIdentifier returns 0 when no resource matches, and that 0 is
								// still stored.
								int resourceId = getResources().getIdentifier(entity[1], entity[0], getPackageName());
								Log.i(TAG, "resourceString4: " + resourceId);

								// The output key keeps the meta-data number, so
								// "IAPHelper.resource2" is stored as "resource2".
								key = "resource" + resource_index;
								resource_obj.put(key, resourceId);
							}
						} catch (Exception ex_params) {
							Log.w(TAG, "Invalid initHelpers resources:" + resourceString);
						}
					}
					resource_index++;
				} while (jsClassParam != null);
				mHelpers.get(i).initResources(this, resource_obj);
			}
		}
	}

	void CreateTextEdit(Activity activity) {
		mTextEdit = new EditText(activity);
		mTextEdit.setText("");
		// Zero size and INVISIBLE keep the field out of sight; showKeyboard makes it visible
		// before focusing it.
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(0, 0);
		mTextEdit.setLayoutParams(param);
		mTextEdit.setVisibility(View.INVISIBLE);
		mTextEdit.addTextChangedListener(watcher);
		// Stops a landscape keyboard from replacing the screen with its own full-screen edit box.
		mTextEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		mTextEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		activity.addContentView(mTextEdit, param);
	}

	public boolean abandonAudioFocus() {
		int ret = am.abandonAudioFocus(this);
		return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == ret;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean result = false;
		int size = mHelpers.size();
		for (int i = 0; i < size; i++) {
			// The call sits on the right of |=, so every helper sees the result even after one has
			// handled it; the superclass runs only when none did.
			result |= mHelpers.get(i).onActivityResult(this, requestCode, resultCode, data);
		}
		if (!result) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		// A gain re-requests focus and stores the outcome, and each of the three loss kinds,
		// transient or not, abandons it.
		switch (focusChange) {
		case AudioManager.AUDIOFOCUS_GAIN:
			mHasAudioFocus = requestAudioFocus();
			break;
		case AudioManager.AUDIOFOCUS_LOSS:
			abandonAudioFocus();
			break;
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
			abandonAudioFocus();
			break;
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			abandonAudioFocus();
			break;
		default:
			Log.d(TAG, "Unrecognized audio focus change");
		}
	}

	@Override
	public void onBackPressed() {
		boolean result = false;
		int size = mHelpers.size();
		// Unlike onActivityResult, this loop stops at the first helper that returns true.
		for (int i = 0; (!result && i < size); i++) {
			result |= mHelpers.get(i).onBackPressed();
		}
		if (!result) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		HTTPHelper.setTag(getClass().getName());
		CommonHelper.setTag(getClass().getName());

		// createHelpers must come first because initHelpers configures only helpers already in
		// mHelpers, and am must be set before requestAudioFocus uses it.
		createHelpers();
		initHelpers();

		am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		mHasAudioFocus = requestAudioFocus();

		mActivity = this;
		CreateTextEdit(this);
	}

	@Override
	protected void onDestroy() {
		// Runs before mTextEdit is cleared at the end, because showKeyboard dereferences that
		// field.
		showKeyboard(false);
		super.onDestroy();
		int size = mHelpers.size();
		for (int i = 0; i < size; i++) {
			mHelpers.get(i).onDestroy(this);
		}
		// handle audio focus
		abandonAudioFocus();
		mTextEdit = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		int size = mHelpers.size();
		for (int i = 0; i < size; i++) {
			mHelpers.get(i).onPause(this);
		}
		// handle audio focus
		abandonAudioFocus();
	}

	@Override
	protected void onResume() {
		super.onResume();
		int size = mHelpers.size();
		for (int i = 0; i < size; i++) {
			mHelpers.get(i).onResume(this);
		}
		// handle audio focus
		mHasAudioFocus = requestAudioFocus();
	}

	@Override
	protected void onStart() {
		super.onStart();
		int size = mHelpers.size();
		for (int i = 0; i < size; i++) {
			mHelpers.get(i).onStart(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		int size = mHelpers.size();
		for (int i = 0; i < size; i++) {
			mHelpers.get(i).onStop(this);
		}
	}

	public boolean requestAudioFocus() {
		int ret = am.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == ret;
	}

	public void setTextInTW(String text) {
		Log.e(TAG, "setTextInTW {" + text + "}");
		JSNativeActivity.textOld = text;

		// The watcher is detached while setText runs, so this programmatic change does not reach
		// TextToKeys; textOld is set beforehand to match the new content.
		m_enable_text_watcher = false;
		mTextEdit.removeTextChangedListener(watcher);
		mTextEdit.setText(text);
		// Puts the caret after the last character, so further typing appends.
		mTextEdit.setSelection(mTextEdit.getText().length());
		mTextEdit.addTextChangedListener(watcher);
		m_enable_text_watcher = true;

		showKeyboard(true);
	}

	public void showKeyboard(boolean visible) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		if (visible) {
			mTextEdit.setVisibility(View.VISIBLE);
			mTextEdit.bringToFront();
			mTextEdit.requestFocus();

			// SHOW_FORCED keeps the keyboard open until it is hidden explicitly, as the false
			// branch does.
			imm.showSoftInput(mTextEdit, InputMethodManager.SHOW_FORCED);
		} else {
			mTextEdit.setVisibility(View.INVISIBLE);
			mTextEdit.clearFocus();
			imm.hideSoftInputFromWindow(mTextEdit.getWindowToken(), 0);
			getWindow().getDecorView().setFocusable(true);
		}
	}
}

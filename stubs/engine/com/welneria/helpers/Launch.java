/*
 * The start, standing in for the native game's calls: plays a calls file (see README) and prints what
 * came of each line.
 */
package com.welneria.helpers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.onepf.oms.appstore.googleUtils.Purchase;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class Launch {
	private IntentForResult lastForResult;
	private AlertDialog lastDialog;
	private boolean keyboardShown;

	@Test
	public void play() throws Exception {
		ActivityController<JSNativeActivity> controller = NativeGame.start();
		JSNativeActivity activity = controller.get();
		System.out.println("started " + activity.getLocalClassName() + " with " + JSNativeActivity.mHelpers);
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
			if (line.isBlank()) {
				continue;
			}
			System.out.println("> " + line);
			String[] parts = line.split("\\|", -1);
			switch (parts[0]) {
			case "back":
				activity.onBackPressed();
				System.out.println("finishing: " + activity.isFinishing());
				break;
			case "pause":
				controller.pause();
				break;
			case "resume":
				controller.resume();
				break;
			case "result":
				shadowOf(activity).receiveResult(lastForResult.intent, Integer.parseInt(parts[1]), null);
				break;
			case "type":
				JSNativeActivity.mTextEdit.setText(parts[1]);
				break;
			case "destroy":
				controller.pause().stop().destroy();
				break;
			default:
				call(activity, parts);
			}
			NativeGame.settle();
			report(activity);
		}
	}

	private static void call(Activity activity, String[] parts) throws Exception {
		String[] name = parts[0].split("\\.");
		Class<?> type = Class.forName("com.welneria.helpers." + name[0]);
		for (Method method : type.getMethods()) {
			if (method.getName().equals(name[1])) {
				Class<?>[] types = method.getParameterTypes();
				Object[] args = new Object[types.length];
				for (int i = 0, next = 1; i < types.length; i++) {
					args[i] = types[i] == Activity.class ? activity : convert(types[i], parts[next++]);
				}
				Object value = method.invoke(type == IAPHelper.class ? NativeGame.iap() : null, args);
				if (method.getReturnType() != void.class) {
					System.out.println("= " + value);
				}
				return;
			}
		}
		throw new NoSuchMethodException(parts[0]);
	}

	private static Object convert(Class<?> type, String text) {
		if (type == boolean.class) {
			return Boolean.parseBoolean(text);
		} else if (type == int.class) {
			return Integer.parseInt(text);
		} else if (type == long.class) {
			return Long.parseLong(text);
		} else if (type == Purchase.class) {
			// The game hands back a purchase it was given; one it never had is not owned.
			Purchase purchase = NativeGame.purchases.get(text);
			return purchase != null ? purchase : new Purchase(text, "");
		}
		return text;
	}

	private void report(JSNativeActivity activity) {
		Intent intent;
		while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
			System.out.println("started " + describe(intent));
		}
		IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
		if (forResult != null && forResult.requestCode >= 0) {
			lastForResult = forResult;
			System.out.println("waiting for result " + forResult.requestCode);
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != lastDialog && dialog.isShowing()) {
			lastDialog = dialog;
			System.out.println("dialog " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage() + " ["
					+ dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "]");
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (shadowOf(imm).isSoftInputVisible() != keyboardShown) {
			keyboardShown = !keyboardShown;
			System.out.println("keyboard " + (keyboardShown ? "shown" : "hidden"));
		}
	}

	private static String describe(Intent intent) {
		StringBuilder text = new StringBuilder(String.valueOf(intent.getAction()));
		if (intent.getDataString() != null) {
			text.append(' ').append(intent.getDataString());
		}
		if (intent.getType() != null) {
			text.append(' ').append(intent.getType());
		}
		Bundle extras = intent.getExtras();
		for (String key : extras == null ? new String[0] : extras.keySet().toArray(new String[0])) {
			Object value = extras.get(key);
			text.append(' ').append(key).append('=').append(value instanceof Intent ? "{" + describe((Intent) value)
					+ "}" : value instanceof Object[] ? Arrays.toString((Object[]) value) : value);
		}
		return text.toString();
	}
}

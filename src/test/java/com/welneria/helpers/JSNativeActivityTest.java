/*
 * Checks how JSNativeActivity sets itself up from the manifest and passes lifecycle, back,
 * activity-result and audio-focus events on. recorder builds BasicHelpers that write each event to
 * the shared log and return the given flag from result and back, so one string shows both the
 * order and which helpers heard what.
 */
package com.welneria.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class JSNativeActivityTest {
	private final StringBuilder log = new StringBuilder();

	private BasicHelper recorder(final String name, final boolean handles) {
		return new BasicHelper() {
			@Override
			public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
				log.append(name).append(" result ");
				return handles;
			}

			@Override
			public boolean onBackPressed() {
				log.append(name).append(" back ");
				return handles;
			}

			@Override
			public void onDestroy(Activity activity) {
				log.append(name).append(" destroy ");
			}

			@Override
			public void onPause(Activity activity) {
				log.append(name).append(" pause ");
			}

			@Override
			public void onResume(Activity activity) {
				log.append(name).append(" resume ");
			}

			@Override
			public void onStart(Activity activity) {
				log.append(name).append(" start ");
			}

			@Override
			public void onStop(Activity activity) {
				log.append(name).append(" stop ");
			}
		};
	}

	@Test
	public void startCreatesTheManifestHelpersAndTheHiddenField() {
		NativeGame.start();
		assertEquals(1, JSNativeActivity.mHelpers.size());
		assertTrue(JSNativeActivity.mHelpers.get(0) instanceof IAPHelper);
		// mStore is private, so it is read by reflection; "store_google" is the store when no
		// setStore call was made.
		assertEquals("store_google", ReflectionHelpers.getStaticField(IAPHelper.class, "mStore"));
		assertTrue(JSNativeActivity.mTextEdit.isAttachedToWindow());
		assertEquals(View.INVISIBLE, JSNativeActivity.mTextEdit.getVisibility());
	}

	@Test
	public void lifecycleBackAndResultsReachTheHelpersInOrder() {
		ActivityController<JSNativeActivity> controller = NativeGame.start();
		// The recorders join after start, so create, start and resume are already past and never
		// logged.
		BasicHelper first = recorder("a", true);
		JSNativeActivity.mHelpers.add(first);
		JSNativeActivity.mHelpers.add(recorder("b", false));
		JSNativeActivity activity = controller.get();
		activity.onActivityResult(1, Activity.RESULT_OK, null);
		// a returns true yet b still hears back, so every helper is called, and one true keeps the
		// activity open.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		JSNativeActivity.mHelpers.remove(first);
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		// With a removed only b logs; restart brings onStart again before resume, giving "b start
		// b resume".
		controller.pause().stop().restart().resume().pause().stop().destroy();
		assertEquals("a result b result a back b back b pause b stop b start b resume b pause b stop b destroy ",
				log.toString());
	}

	@Test
	public void audioFocusIsTakenOnCreateAndResumeAndGivenUpOnEachLoss() {
		ActivityController<JSNativeActivity> controller = NativeGame.start();
		JSNativeActivity activity = controller.get();
		// onCreate has already asked for focus with the activity as listener; after that, am is
		// swapped for a subclass that only logs.
		assertSame(activity, shadowOf(activity.am).getLastAudioFocusRequest().listener);
		activity.am = new AudioManager(activity) {
			@Override
			public int requestAudioFocus(OnAudioFocusChangeListener listener, int streamType, int durationHint) {
				log.append("request ");
				return AUDIOFOCUS_REQUEST_GRANTED;
			}

			@Override
			public int abandonAudioFocus(OnAudioFocusChangeListener listener) {
				log.append("abandon ");
				return AUDIOFOCUS_REQUEST_GRANTED;
			}
		};
		controller.pause().resume();
		// Pause abandons and resume requests; each of the three losses abandons, GAIN requests
		// again, and of the final pause, stop and destroy only pause and destroy abandon.
		activity.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
		activity.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		activity.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
		activity.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		controller.pause().stop().destroy();
		assertEquals("abandon request abandon abandon abandon request abandon abandon ", log.toString());
	}
}

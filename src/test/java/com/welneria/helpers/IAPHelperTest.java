package com.welneria.helpers;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

import unnamed.tG;

@RunWith(RobolectricTestRunner.class)
public class IAPHelperTest {
	private static final String SET_UP = "native_InitFinishedCallback IabResult 0: Set up.";
	private JSNativeActivity activity;
	private IAPHelper iap;

	@Before
	public void setUp() {
		activity = NativeGame.start().get();
		iap = NativeGame.iap();
	}

	/**
	 * The purchase flow must use request code 10001; receiveResult sends the result through the
	 * activity to the helpers and on to the pending purchase.
	 */
	private void buy(String sku, int resultCode) {
		iap.IAPHelper_LaunchPurchaseFlow(activity, sku, "payload");
		IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(10001, request.requestCode);
		shadowOf(activity).receiveResult(request.intent, resultCode, null);
	}

	@Test
	public void setupNeedsAKeyAndAFailedOneMayBeTriedAgain() {
		// "" leaves tG without a non-empty key, so setup fails with 3; the next Init succeeds, and
		// the third adds no callback, so a set-up helper does not set up again.
		iap.IAPHelper_Init(activity, "");
		iap.IAPHelper_Init(activity, "key");
		iap.IAPHelper_Init(activity, "key");
		assertEquals(asList("native_InitFinishedCallback IabResult 3: No store key.", SET_UP),
				NativeGame.calls);
	}

	@Test
	public void pixtelNeverSetsUp() {
		IAPHelper.setStore("store_pixtel");
		iap.IAPHelper_Init(activity, "key");
		assertTrue(NativeGame.calls.isEmpty());
	}

	@Test
	public void amazonSkusAreMappedPairByPairAndFortumoGetsTheKey() {
		IAPHelper.setStore("store_amazon");
		// The two ';' lists are paired by position. The Fortumo check reads tG's log, which tG
		// writes only while its debug flag is on.
		iap.IAPHelper_MapAmazonSku("gold;silver", "amazon.gold;amazon.silver");
		iap.IAPHelper_Init(activity, "key");
		assertEquals(Map.of("gold", "amazon.gold", "silver", "amazon.silver"), tG.storeSkus.get("com.amazon.apps"));
		IAPHelper.setStore("store_fortumo");
		new IAPHelper().IAPHelper_Init(activity, "key");
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("tG");
		assertTrue(logs.get(logs.size() - 1).msg.contains("com.fortumo.billing"));
	}

	@Test
	public void inventoryAnswersTheAskedSkusAndAnEmptySkuIsAnError() {
		// Asked before Init, the inventory gives no callback, so the list opens with SET_UP.
		iap.IAPHelper_QueryInventory("sword;shield");
		iap.IAPHelper_Init(activity, "key");
		iap.IAPHelper_QueryInventory("sword;shield");
		// The empty entry between the two semicolons makes tG answer 5 with no inventory.
		iap.IAPHelper_QueryInventory("sword;;shield");
		assertEquals(asList(SET_UP,
				"native_QueryInventoryFinishedCallback IabResult 0: Inventory. skus=[shield, sword] purchases=[]",
				"native_QueryInventoryFinishedCallback IabResult 5: Empty SKU. skus=null purchases=null"),
				NativeGame.calls);
	}

	@Test
	public void purchaseIsUnpaidUnlessGrantedAndAcceptedThroughTheActivityResult() {
		iap.IAPHelper_Init(activity, "key");
		// Not yet granted, this OK still ends Cancelled; the next is cancelled by the user, and
		// only the third buys.
		buy("sword", Activity.RESULT_OK);
		tG.grant("sword");
		buy("sword", Activity.RESULT_CANCELED);
		buy("sword", Activity.RESULT_OK);
		assertFalse(iap.onActivityResult(activity, 1, Activity.RESULT_OK, null));
		String cancelled = "native_PurchaseFinishedCallback IabResult 1: Cancelled. purchase=null";
		assertEquals(asList(SET_UP, cancelled, cancelled,
				"native_PurchaseFinishedCallback IabResult 0: Bought. purchase=sword (payload)"), NativeGame.calls);
		// tG's owned purchases are static, so consuming here keeps sword from showing as owned in
		// later tests.
		iap.IAPHelper_Consume(NativeGame.purchases.get("sword"));
	}

	@Test
	public void consumeUsesUpAnOwnedPurchaseOnce() {
		iap.IAPHelper_Init(activity, "key");
		tG.grant("potion");
		buy("potion", Activity.RESULT_OK);
		iap.IAPHelper_QueryInventory("potion");
		iap.IAPHelper_Consume(NativeGame.purchases.get("potion"));
		iap.IAPHelper_Consume(NativeGame.purchases.get("potion"));
		// subList(2, 5) skips the setup and purchase callbacks; the second consume finds nothing
		// owned and gets 8.
		assertEquals(asList(
				"native_QueryInventoryFinishedCallback IabResult 0: Inventory. skus=[potion] purchases=[potion (payload)]",
				"native_ConsumeFinishedCallback IabResult 0: Consumed. purchase=potion (payload)",
				"native_ConsumeFinishedCallback IabResult 8: Not owned. purchase=potion (payload)"),
				NativeGame.calls.subList(2, 5));
	}
}

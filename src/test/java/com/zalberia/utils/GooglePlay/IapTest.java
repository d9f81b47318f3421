/*
 * Drives iap against a fake billing service and checks the onIap script calls it produces. Each
 * report is "onIap('', orderId|signature|productId|token|data)". start resets iap's static state
 * and optionally routes the billing bind to the fake store. The tests cover init, buying,
 * cancelling, refusal of a second buy, consuming, and re-querying on the purchases-updated
 * broadcast.
 */
package com.zalberia.utils.GooglePlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;

import com.android.vending.billing.InAppBillingService;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppRun;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class IapTest {
	private final InAppBillingService store = new InAppBillingService();
	private AppActivity app;

	private void start(boolean storeConnected) {
		// iap keeps its state in static fields, which would otherwise carry over from the previous
		// test.
		iap.helper = null;
		iap.purchaseReceiver = null;
		iap.purchases.clear();
		app = AppRun.start();
		// Makes bindService on the billing intent connect to the fake store; without this, setup
		// ends with "No billing service to bind."
		if (storeConnected)
			shadowOf(app.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
					new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
					new ComponentName("com.android.vending", "Billing"), store);
	}

	/** Store connected and owning "gold"; returns gold's purchase data once init has reported it. */
	private String initOwningGold() throws Exception {
		start(true);
		// addPurchase returns the purchase data JSON that the store will report for "gold".
		String gold = store.addPurchase("gold", "sigG");
		// Passes "gold|gem", two SKUs separated by '|'.
		iap.init("onIap", "gold|gem");
		// Waits for init's single report, which is the owned "gold".
		AppRun.await(() -> calls().size() == 1);
		return gold;
	}

	private static List<String> calls() {
		List<String> out = new ArrayList<>();
		for (String s : AppRun.scripts())
			if (s.startsWith("onIap("))
				out.add(s);
		return out;
	}

	/**
	 * Builds the expected report from the data's orderId, productId and purchaseToken fields.
	 */
	private static String reported(String data, String signature) throws Exception {
		JSONObject o = new JSONObject(data);
		return "onIap('','" + o.getString("orderId") + "|" + signature + "|" + o.getString("productId") + "|"
				+ o.getString("purchaseToken") + "|" + data + "')";
	}

	private static String alert() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void initReportsOwnedPurchasesOnly() throws Exception {
		String gold = initOwningGold();
		assertEquals(List.of(reported(gold, "sigG")), calls());
	}

	@Test
	public void initWithoutStoreFailsAndLeavesIapUninitialized() {
		start(false);
		iap.init("onIap", "gold");
		AppRun.flush();
		assertTrue(alert(), alert().startsWith("Initialize GooglePay failed: IabResult: No billing service to bind."));
		iap.buyRequest("gold", "p");
		// A buy before a successful init is answered with the error text and empty data, not with
		// a purchase screen.
		assertEquals(List.of("onIap('Uninitialized GooglePay！','')"), calls());
	}

	@Test
	public void buyShowsProgressStartsPurchaseScreenAndRecordsItsAnswer() throws Exception {
		String gold = initOwningGold();
		iap.buyRequest("gem", "p1");
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		IntentForResult screen = shadowOf(app).getNextStartedActivityForResult();
		// iap uses request code 201 for the purchase screen.
		assertEquals(201, screen.requestCode);
		assertEquals("gem", screen.intent.getStringExtra("ITEM_ID"));
		assertEquals("p1", screen.intent.getStringExtra("DEVELOPER_PAYLOAD"));
		String gem = store.addPurchase("gem", "sigM");
		shadowOf(app).receiveResult(screen.intent, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
				.putExtra("INAPP_PURCHASE_DATA", gem).putExtra("INAPP_DATA_SIGNATURE", "sigM"));
		// The screen's answer closes the progress dialog and adds one report, for "gem".
		assertFalse(progress.isShowing());
		assertEquals(List.of(reported(gold, "sigG"), reported(gem, "sigM")), calls());
	}

	@Test
	public void cancelShowsNoErrorAndSecondBuyInFlightIsRefused() throws Exception {
		initOwningGold();
		iap.buyRequest("gem", "p1");
		Dialog progress = ShadowDialog.getLatestDialog();
		IntentForResult screen = shadowOf(app).getNextStartedActivityForResult();
		shadowOf(app).receiveResult(screen.intent, Activity.RESULT_CANCELED, null);
		assertFalse(progress.isShowing());
		// The latest alert dialog is still the progress dialog, so cancelling showed no error
		// alert.
		assertSame(progress, ShadowAlertDialog.getLatestAlertDialog());

		iap.buyRequest("gem", "p1");
		iap.buyRequest("gem", "p2");
		// The second buy is refused while the first screen is still open. It shows an alert and
		// adds no script call.
		assertEquals("Error launching purchase flow. Another async operation in progress.", alert());
		assertEquals(1, calls().size());
	}

	@Test
	public void finishTransConsumesThePurchase() throws Exception {
		String gold = initOwningGold();
		iap.finishTrans(new JSONObject(gold).getString("orderId"));
		// finishTrans identifies the purchase by its order id, and the test passes once the
		// store's owned list is empty.
		AppRun.await(() -> store.getPurchases(3, "", "inapp", null).getStringArrayList("INAPP_PURCHASE_ITEM_LIST").isEmpty());
	}

	@Test
	public void purchasesUpdatedBroadcastQueriesAgain() throws Exception {
		String gold = initOwningGold();
		String gem = store.addPurchase("gem", "sigM");
		app.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
		AppRun.await(() -> calls().size() == 3);
		// The broadcast triggers a full re-query, so "gold" is reported a second time, followed by
		// the new "gem".
		assertEquals(List.of(reported(gold, "sigG"), reported(gold, "sigG"), reported(gem, "sigM")), calls());
	}
}

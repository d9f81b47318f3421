package com.android.vending.billing;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Play Store's in-app billing service (the store is not rebuilt). It owns nothing
 * until a test's own call records a paid purchase (addPurchase, with a new order id and token); it
 * says in-app billing is supported, refuses to sell an item already owned, hands out its purchase
 * screen as an Intent of its own action (the screen is not rebuilt: its answer is the activity result
 * with RESPONSE_CODE, INAPP_PURCHASE_DATA and INAPP_DATA_SIGNATURE extras), lists what is owned and
 * consumes an owned purchase by its token.
 */
public class InAppBillingService extends IInAppBillingService.Stub {
	public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";

	// purchase token -> { sku, purchase data, signature }
	private final Map<String, String[]> owned = new LinkedHashMap<>();
	private int orders;

	/** Records a paid purchase of sku carrying the given signature (the stand-in holds no key); returns its purchase data. */
	public synchronized String addPurchase(String sku, String signature) throws JSONException {
		orders++;
		String token = "token." + orders;
		String data = new JSONObject().put("orderId", "GPA." + orders).put("productId", sku)
				.put("purchaseState", 0).put("purchaseToken", token).toString();
		owned.put(token, new String[] { sku, data, signature });
		return data;
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return "inapp".equals(type) ? 0 : 3;
	}

	@Override
	public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Bundle answer = new Bundle();
		for (String[] p : owned.values()) {
			if (p[0].equals(sku)) {
				answer.putInt("RESPONSE_CODE", 7);
				return answer;
			}
		}
		answer.putInt("RESPONSE_CODE", 0);
		answer.putParcelable("BUY_INTENT", new Intent(ACTION_PURCHASE).putExtra("ITEM_ID", sku)
				.putExtra("DEVELOPER_PAYLOAD", developerPayload));
		return answer;
	}

	@Override
	public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		ArrayList<String> skus = new ArrayList<>(), data = new ArrayList<>(), signatures = new ArrayList<>();
		for (String[] p : owned.values()) {
			skus.add(p[0]);
			data.add(p[1]);
			signatures.add(p[2]);
		}
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", 0);
		answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
		answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return answer;
	}

	@Override
	public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		return owned.remove(purchaseToken) != null ? 0 : 8;
	}
}

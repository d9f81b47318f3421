/*
 * Bridges Google Play in-app billing to the game's JavaScript through static state that every
 * method shares. init stores the JS callback name and the pipe-separated SKU list, then creates
 * and sets up one IabHelper on the UI thread. A successful setup registers a purchases-updated
 * receiver and queries the inventory. Owned purchases from queries or from buyRequest are kept by
 * order id and reported to the callback, and the game later passes that id to finishTrans to
 * consume the purchase. A failed setup releases the helper, receiver and dialog, so a later init
 * can retry.
 */
package com.zalberia.utils.GooglePlay;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.util.Log;

import com.zalberia.utils.GooglePlay.billing.IabHelper;
import com.zalberia.utils.GooglePlay.billing.IabResult;
import com.zalberia.utils.GooglePlay.billing.Inventory;
import com.zalberia.utils.GooglePlay.billing.Purchase;
import com.zalberia.utils.GooglePlay.billing.PurchaseUpdateReceiver;
import com.zalberia.utils.Misc;

import java.util.HashMap;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class iap {
	/**
	 * Name of the JavaScript function called as name(error, data); init must set it before any
	 * result is reported.
	 */
	static String callbackName;
	
	/**
	 * SKUs from init; only these are looked up in each inventory result.
	 */
	static String[] skus;
	
	static PurchaseUpdateReceiver purchaseReceiver;
	static IabHelper helper;


	static ProgressDialog progressDialog;
	
	/**
	 * Purchases awaiting consumption, keyed by order id; recordPurchase fills the map and
	 * finishTrans drains it. A second report of the same order replaces its entry.
	 */
	static HashMap<String, Purchase> purchases = new HashMap<String, Purchase>();

	static {
		// Registered once at class load, so activity results reach the helper whenever it exists;
		// results with a request code other than 201, or that arrive with no helper, return false
		// as unhandled.
		Cocos2dxHelper.addOnActivityResultListener(new PreferenceManager.OnActivityResultListener() {
			@Override
			public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
				// 201 is the request code passed to the purchase flow
				if (requestCode == 201) {
					if (helper != null) {
						return helper.handleActivityResult(requestCode, resultCode, data);
					}
				}
				return false;
			}
		});
	}

	static void start() {
		setupHelper();
	}
	
	
	/**
	 * A null purchase (an unknown order id in finishTrans) or no helper makes this a no-op; the
	 * outcome goes to consumeListener, which only logs it.
	 */
	static void consumePurchase(Purchase p) {
		if (p == null || helper == null) {
			return;
		}
		
		try {
			helper.consumeAsync(p, consumeListener);
		} catch (IabHelper.IabAsyncInProgressException e) {
			showError("Consuming purchase FAILED, ERROR: " + e.getMessage());
		}
	}
	
	static void showAlert(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(Cocos2dxActivity.getContext());
		builder.setMessage(message);
		builder.setNeutralButton("OK", null);
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * BILLING_OK, code 1 and user cancellation show nothing; code 7 shows a restart hint; every
	 * other code shows the prefix plus the result text.
	 */
	static void showResultError(String prefix, IabResult result) {
		switch (result.getResponseCode()) {
		case IabHelper.BILLING_OK:
		case 1:
			// No error message for these codes.
			return;
		case IabHelper.ERROR_USER_CANCELLED:
			// No error message for this code.
			return;
		case 7:
			showError("There are also some uncompleted orders, please restart game app to re-activate it！");
			return;
		default:
			showError(prefix + result);
		}
	}
	
	/**
	 * Purchases without an order id are neither stored nor reported, so finishTrans can never
	 * consume them. Otherwise the callback gets an empty error and the fields joined as
	 * orderId|signature|sku|token|purchaseData, e.g. callback('','A1|sig|coins|tok|{...}').
	 */
	static void recordPurchase(Purchase purchase) {
		String id = purchase.getOrderId();
		if (id == null) {
			return;
		}
		
		purchases.put(id, purchase);
		
		String s = id + "|" + purchase.getSignature() + "|" +
				purchase.getSku() + "|" + purchase.getToken() + "|" +
				purchase.getPurchaseData();
		// The data is escaped because it is spliced into a single-quoted JS string literal and
		// then evaluated.
		Misc.evalString(callbackName + "('','" + escapeJs(s) + "')");
	}

	// Escapes a value for use inside a single-quoted JavaScript string literal.
	static String escapeJs(String value) {
		// Backslashes are doubled first; doing that later would also double the backslashes added
		// for quotes and newlines. For example, it's becomes it\'s.
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}
	
	static void showError(String msg) {
		Log.e("GooglePlay", "**** Error: " + msg);
		showAlert(msg);
	}

     /**
      * If setup has not produced a helper, an error goes to the callback instead. Otherwise the
      * flow starts on the UI thread with request code 201, which matches the activity result
      * listener, and the payload travels with the purchase.
      */
     public static void buyRequest(final String sku , final String payload){
    		 	
    	     if (helper == null) {
    	    	 notifyCallback("Uninitialized GooglePay！");
    	    	 return ;
    	     }
            final AppActivity  activity = (AppActivity)Cocos2dxActivity.getContext();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {             	
            		// The dialog stays up until purchaseListener runs or the in-progress failure
            		// below dismisses it.
            		showProgress();
            		try {
            			helper.launchPurchaseFlow(activity, sku, 201, purchaseListener, payload);
            		} catch (IabHelper.IabAsyncInProgressException e) {
            			dismissProgress();
            			showError("Error launching purchase flow. Another async operation in progress.");
            		}
                }
            });
        }

	static void dismissProgress() {
		if (progressDialog == null) {
			return;
		}
	    progressDialog.dismiss();
	    progressDialog = null;
	}
	
	static void notifyCallback(String msg) {
		// Calls the callback with msg as the error argument and an empty data argument.
		Misc.evalString(callbackName + "('" + msg + "','')");
	}

	/**
	 * Checks only the configured SKUs and reports each one the inventory holds a purchase for; if
	 * the helper was released meanwhile, the late result is ignored.
	 */
	static IabHelper.OnQueryInventoryFinishedListener inventoryListener = new IabHelper.OnQueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d("GooglePlay", "Query inventory finished.");
			if (helper == null) {
				return;
			}
			
			if (result.isFailure()) {
				showResultError("Failed to query inventory: ", result);
				return;
			}
			
			for (String sku : skus) {
				Purchase purchase = inventory.getPurchase(sku);
				if (purchase != null) {
					recordPurchase(purchase);
				}
			}
		}
	};
	
	static IabHelper.OnIabPurchaseFinishedListener purchaseListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d("GooglePlay", "Purchase finished: " + result + ", purchase: " + purchase);
			
			// Dismissed first so the spinner closes on every outcome, including cancellation and
			// failure.
			dismissProgress();

			if (helper == null) {
				return;
			}
			
			if (result.isFailure()) {
				showResultError("Error purchasing: ", result);
				return;
			}
			// A successful result can still carry a null purchase, which is skipped.
			if (purchase != null)  recordPurchase(purchase);
		}
	};
	
	static IabHelper.OnConsumeFinishedListener consumeListener = new IabHelper.OnConsumeFinishedListener() {
		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d("GooglePlay", "Consumption finished. Purchase: " + purchase + ", result: " + result);
		}
	};

	/**
	 * Expects a non-null helper; it is called only from a successful setup or from the receiver
	 * registered there. A query that overlaps another async operation is shown as an error, not
	 * queued.
	 */
	static void queryInventory() {
		try {
			helper.queryInventoryAsync(inventoryListener);
		} catch (IabHelper.IabAsyncInProgressException e) {
			showError("Error querying inventory. Another async operation in progress.");
		}
	}

	/**
	 * The guard ensures repeated setups register only one receiver; each purchases-updated
	 * broadcast triggers a fresh inventory query, which reports owned purchases again.
	 */
	static void registerReceiver() {
		if (purchaseReceiver != null) {
			return;
		}

		final AppActivity  activity = (AppActivity)Cocos2dxActivity.getContext();
		purchaseReceiver = new PurchaseUpdateReceiver(new PurchaseUpdateReceiver.UpdateListener() {
			@Override
			public void onPurchasesUpdated() {
				Log.d("GooglePlay", "Received broadcast notification. Querying inventory.");
				queryInventory();
			}
		});

		IntentFilter intentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
		activity.registerReceiver(purchaseReceiver, intentFilter);
	}

	/**
	 * Any earlier dialog is dismissed first, so only one reference is held.
	 */
	static void showProgress() {
		dismissProgress();
	    progressDialog = ProgressDialog.show(Cocos2dxActivity.getContext(), null, "loading...");
	}

     /**
      * The order is removed from the map before consuming, so a repeated call with the same id
      * finds nothing and consumes nothing more.
      */
     public static void finishTrans(final String orderId){
     	final AppActivity  activity = (AppActivity)Cocos2dxActivity.getContext();
    	activity.runOnUiThread(new Runnable() {
               @Override
               public void run() {
           		Purchase p = purchases.remove(orderId);
           		consumePurchase(p);
               }        		
    	});
     }

	/**
	 * Does nothing if a helper already exists, so repeated init calls don't restart setup; the
	 * field is assigned before startSetup so the setup callback can see it.
	 */
	private static void setupHelper() {
		if (helper != null) {
			return;
		}
		helper = new IabHelper(Cocos2dxActivity.getContext(), "YOUR_BASE64_PUBLIC_KEY");
		helper.enableDebugLogging(true);

		helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				Log.d("GooglePlay", "Setup finished.");
				// On failure everything is released, which lets a later init build a new helper.
				if (!result.isSuccess()) {
					releaseHelper();
					showError("Initialize GooglePay failed: " + result);
					return;
				}

				// Covers a helper released before setup reported back.
				if (helper == null) {
					return;
				}

				registerReceiver();
				Log.d("GooglePlay", "Setup successful. Querying inventory.");
				queryInventory();
			}
		});
	}

	/**
	 * Tears down what setup created; the fields are nulled so registerReceiver and setupHelper
	 * will run again.
	 */
	private static void releaseHelper() {
		dismissProgress();
		if (purchaseReceiver != null) {
			Cocos2dxActivity.getContext().unregisterReceiver(purchaseReceiver);
			purchaseReceiver = null;
		}
		if (helper != null) {
			helper.dispose();
			helper = null;
		}
	}


	/**
	 * The callback and SKUs are stored at once on the calling thread, while setup runs later on
	 * the UI thread. The split takes a regex, hence the escaped pipe, so "a|b" gives [a, b].
	 * Exceptions from setup are printed, not rethrown.
	 */
	public static void init(final String callback,final String strSkus) {
		callbackName = callback;
		skus = strSkus.split("\\|");
		final AppActivity  activity = (AppActivity)Cocos2dxActivity.getContext();
		activity.runOnUiThread(new Runnable() {		
			@Override
			public void run() {
				try {
					start();				
				}catch(Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}

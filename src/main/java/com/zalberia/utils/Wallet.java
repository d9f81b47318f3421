/*
 * Connects the game's script to the WalletLib SDK: init registers the listener, and getCoin and
 * openWallet run their SDK calls on the UI thread. When the SDK reports coins, the listener calls
 * the script function named in the latest getCoin call.
 */
package com.zalberia.utils;

import android.app.Activity;
import android.util.Log;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.prirarel.lib.IGame;
import org.prirarel.lib.WalletLib;

public final class Wallet {

	/**
	 * Only the last name is kept, so overlapping getCoin calls all report to it.
	 */
	private static String callbackName;

	public static void getCoin(final String coinType, String callback) {
		callbackName = callback;
		final AppActivity activity = (AppActivity)Cocos2dxActivity.getContext();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WalletLib.getInstance().getCoin(coinType); // onGetCoin is called when complete
			}
		});
	}

	public static void init(final Activity activity) {
		WalletLib.getInstance().initSDK(activity, listener, "YOUR_APP_ID", "YOUR_APP_KEY", false);
	}

	public static void openWallet() {
		final AppActivity activity = (AppActivity)Cocos2dxActivity.getContext();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WalletLib.getInstance().openWallet();
			}
		});
	}

	private static IGame listener = new IGame() {
		@Override public void onGetCoin(int count) {
			Log.i("E-Wallet", "IGame::onGetCoin(" + count + ")");
			// A callback name of onCoin and a count of 5 give the script onCoin(5).
			Misc.evalString(callbackName + "(" + count + ")");
		}

		@Override public void onBindUser(int code, String accid) {

		}

		@Override public void onBalance(int code, String account, double gold) {
			
		}

		@Override public void onPurchase(int code, String orderId, String receipt, double gold) {
			
		}
	};

}

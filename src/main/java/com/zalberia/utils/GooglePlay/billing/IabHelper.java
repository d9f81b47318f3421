package com.zalberia.utils.GooglePlay.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

// SKELETON: compile-only; the billing work replaces this file.
public class IabHelper {
    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) { super(message); }
    }
    public interface OnIabSetupFinishedListener { void onIabSetupFinished(IabResult result); }
    public interface OnQueryInventoryFinishedListener { void onQueryInventoryFinished(IabResult result, Inventory inv); }
    public interface OnIabPurchaseFinishedListener { void onIabPurchaseFinished(IabResult result, Purchase info); }
    public interface OnConsumeFinishedListener { void onConsumeFinished(Purchase purchase, IabResult result); }

    public IabHelper(Context ctx, String base64PublicKey) {}
    public void enableDebugLogging(boolean enable) {}
    public void startSetup(OnIabSetupFinishedListener listener) {}
    public void queryInventoryAsync(OnQueryInventoryFinishedListener listener) throws IabAsyncInProgressException {}
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) throws IabAsyncInProgressException {}
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) { return false; }
    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) throws IabAsyncInProgressException {}
    public void dispose() {}
    public static String getResponseDesc(int code) { return String.valueOf(code); }
}

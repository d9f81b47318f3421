/*
 * Binds the Play Store billing service and checks that in-app billing is supported. Once bound, it
 * lists owned purchases, starts the purchase screen and consumes purchases. At most one operation
 * runs at a time: beginOperation sets mBusy and mOperation, and endOperation clears them. Query
 * and consume read mService on the caller's thread and call it on a new thread. They deliver their
 * results through finishAsync, which ends the operation on the UI thread first. A purchase stays
 * running from launchPurchaseFlow until handleActivityResult receives the screen's answer. dispose
 * sets mDisposed, which stops late setup results and async deliveries.
 */
package com.zalberia.utils.GooglePlay.billing;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * Talks to the Play Store's in-app billing service (version 3): binds it, queries the owned
 * purchases, launches the purchase screen and consumes purchases. One asynchronous operation runs
 * at a time; its work is done on a background thread and its result reaches the listener on the
 * UI thread. The public key is kept as given; purchases are not signature-checked here.
 */
public class IabHelper {
    // Response codes of the billing service
    public static final int BILLING_OK = 0;
    /**
     * Used for the service's own answer and also when nothing can be bound.
     */
    public static final int BILLING_UNAVAILABLE = 3;

    // The helper's own response codes
    public static final int ERROR_REMOTE = -1001;
    /**
     * The helper's codes are negative, so they never collide with the service's codes 0 to 8 that
     * getResponseDesc lists.
     */
    public static final int ERROR_BAD_RESPONSE = -1002;
    public static final int ERROR_USER_CANCELLED = -1005;
    public static final int ERROR_UNKNOWN_RESULT = -1006;

    /**
     * Passed as the first argument to every service call, including the isBillingSupported check
     * during setup.
     */
    static final int API_VERSION = 3;
    static final String ITEM_TYPE_INAPP = "inapp";

    // Keys of the service's answers
    static final String RESPONSE_CODE = "RESPONSE_CODE";
    static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    /**
     * A non-empty value means more owned purchases remain, and it is passed back to getPurchases
     * to fetch the next page.
     */
    static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";

    /**
     * Thrown by beginOperation when a second operation is started before the first has ended.
     */
    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) { super(message); }
    }
    public interface OnIabSetupFinishedListener { void onIabSetupFinished(IabResult result); }
    public interface OnQueryInventoryFinishedListener { void onQueryInventoryFinished(IabResult result, Inventory inv); }
    public interface OnIabPurchaseFinishedListener { void onIabPurchaseFinished(IabResult result, Purchase info); }
    public interface OnConsumeFinishedListener { void onConsumeFinished(Purchase purchase, IabResult result); }

    boolean mLogging = false;
    boolean mDisposed = false;
    /**
     * For query and consume, this stays set until finishAsync runs on the UI thread. For a
     * purchase, it stays set until handleActivityResult or the refusal path in launchPurchaseFlow.
     */
    boolean mBusy = false;
    /**
     * Names the running operation, so the refusal message can say what is blocking; it is empty
     * when idle.
     */
    String mOperation = "";

    Context mContext;
    /**
     * Null until onServiceConnected runs, and set back to null on disconnect and by dispose.
     */
    IInAppBillingService mService;
    ServiceConnection mServiceConn;
    /**
     * Tied to the main looper, so finishAsync delivers results on the UI thread whatever thread
     * the work ran on.
     */
    final Handler mMainHandler = new Handler(Looper.getMainLooper());

    // The purchase flow waiting for its activity result
    int mRequestCode;
    /**
     * Non-null only while a purchase screen is awaited, and handleActivityResult treats null as
     * "nothing pending".
     */
    OnIabPurchaseFinishedListener mPurchaseListener;

    // Kept as given: nothing here verifies signatures with it.
    String mPublicKey;

    public IabHelper(Context ctx, String base64PublicKey) {
        // The application context is kept, so the binding and getPackageName do not hold on to the
        // caller's activity.
        mContext = ctx.getApplicationContext();
        mPublicKey = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        mLogging = enable;
    }

    /** Binds the billing service; the listener hears whether in-app billing can be used. */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        log("Starting in-app billing setup.");
        // The framework calls these callbacks on the main thread, so listener.onIabSetupFinished
        // is also called there.
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                log("Billing service disconnected.");
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // A connection that arrives after dispose is ignored, and the listener is never
                // told.
                if (mDisposed) return;
                mService = IInAppBillingService.Stub.asInterface(service);
                if (mService == null) {
                    listener.onIabSetupFinished(new IabResult(BILLING_UNAVAILABLE,
                            "No billing service to bind."));
                    return;
                }
                IabResult result;
                try {
                    // A response of 0 means ready; any other code is handed to the listener
                    // unchanged as the result's response.
                    int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                    result = response == BILLING_OK ? new IabResult(response, "Billing ready.")
                            : new IabResult(response, "In-app billing not supported.");
                } catch (RemoteException e) {
                    result = new IabResult(ERROR_REMOTE, "Billing service failed during setup.");
                }
                listener.onIabSetupFinished(result);
            }
        };

        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // The explicit package makes this a targeted service intent, which Android requires for
        // bindService.
        serviceIntent.setPackage("com.android.vending");
        // When bindService returns false, no connection callback will ever come. So the listener
        // is answered here, and the connection is dropped so dispose does not try to unbind it.
        if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            mServiceConn = null;
            listener.onIabSetupFinished(new IabResult(BILLING_UNAVAILABLE,
                    "No billing service to bind."));
        }
    }

    /** Unbinds the service; no listener hears anything afterwards. */
    public void dispose() {
        log("Released.");
        // Unbinds only when a bind succeeded; a failed bind left mServiceConn null.
        if (mServiceConn != null) {
            mContext.unbindService(mServiceConn);
        }
        // Checked by onServiceConnected and finishAsync to keep silent after disposal.
        mDisposed = true;
        mServiceConn = null;
        mService = null;
        // With no pending listener, any later handleActivityResult returns false.
        mPurchaseListener = null;
    }

    /** Asks for the owned in-app purchases; the listener gets them in an Inventory. */
    public void queryInventoryAsync(final OnQueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        // Throws before any work starts if another operation is running.
        beginOperation("refresh inventory");
        // These are captured on the calling thread. The background thread then uses the service
        // present at call time, even if disconnect or dispose clears the field later.
        final IInAppBillingService service = mService;
        final String packageName = mContext.getPackageName();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Inventory inv = new Inventory();
                // Starts as success and is replaced by the first failure.
                IabResult result = new IabResult(BILLING_OK, "Owned purchases listed.");
                try {
                    String continueToken = null;
                    // Pages through the owned list. For example, if the first answer carries token
                    // "t1", the next call passes "t1", and an answer without a token ends the
                    // loop.
                    do {
                        Bundle owned = service.getPurchases(API_VERSION, packageName, ITEM_TYPE_INAPP, continueToken);
                        int response = owned.getInt(RESPONSE_CODE);
                        // A failure on any page stops the loop, but purchases from earlier pages
                        // stay in inv and are still delivered.
                        if (response != BILLING_OK) {
                            result = new IabResult(response, "Listing owned purchases failed.");
                            break;
                        }
                        ArrayList<String> data = owned.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
                        ArrayList<String> signatures = owned.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
                        // The lists are paired by index: the i-th signature belongs to the i-th
                        // data entry.
                        for (int i = 0; i < data.size(); i++) {
                            // The Purchase constructor parses the JSON, so one unreadable entry
                            // aborts the whole listing with ERROR_BAD_RESPONSE.
                            inv.addPurchase(new Purchase(ITEM_TYPE_INAPP, data.get(i), signatures.get(i)));
                        }
                        continueToken = owned.getString(INAPP_CONTINUATION_TOKEN);
                    } while (!TextUtils.isEmpty(continueToken));
                } catch (RemoteException e) {
                    result = new IabResult(ERROR_REMOTE, "Billing service failed while listing purchases.");
                } catch (JSONException e) {
                    result = new IabResult(ERROR_BAD_RESPONSE, "Unreadable purchase data in the owned list.");
                }
                final IabResult done = result;
                // The listener hears the result only after the busy flag is cleared, so it may
                // start the next operation at once.
                finishAsync(new Runnable() {
                    @Override
                    public void run() {
                        listener.onQueryInventoryFinished(done, inv);
                    }
                });
            }
        }).start();
    }

    /**
     * Starts the purchase screen for sku with requestCode; its answer comes back through
     * handleActivityResult, which tells the listener.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) throws IabAsyncInProgressException {
        // Stays busy after a successful start, until handleActivityResult receives the screen's
        // answer.
        beginOperation("launchPurchaseFlow");
        IabResult result;
        try {
            log("Asking the purchase screen for " + sku);
            Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            int response = buyIntentBundle.getInt(RESPONSE_CODE);
            if (response == BILLING_OK) {
                // Stored before the screen starts, so handleActivityResult can match the answer.
                mRequestCode = requestCode;
                mPurchaseListener = listener;
                act.startActivityForResult((Intent) buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT), requestCode);
                // Returns with the operation still running; the listener hears nothing until
                // handleActivityResult.
                return;
            }
            result = new IabResult(response, "Purchase screen refused.");
        } catch (RemoteException e) {
            result = new IabResult(ERROR_REMOTE, "Billing service failed before the purchase screen.");
        }
        // Only refusals and remote failures reach here, and the operation is ended before the
        // listener runs.
        endOperation();
        listener.onIabPurchaseFinished(result, null);
    }

    /** Takes the purchase screen's answer; true when it was the answer to this helper's request. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false for another request code or when no purchase is pending, and leaves the
        // busy state untouched. Note that mRequestCode is 0 until the first launch.
        if (requestCode != mRequestCode || mPurchaseListener == null) return false;
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Cleared before the listener runs, so a repeated answer returns false and the listener
        // may begin a new operation.
        mPurchaseListener = null;
        endOperation();

        IabResult result;
        Purchase purchase = null;
        // Checks run in this order: cancel, any other result code, missing data, the service's
        // response code, missing fields, unreadable JSON.
        if (resultCode == Activity.RESULT_CANCELED) {
            result = new IabResult(ERROR_USER_CANCELLED, "Purchase screen closed.");
        } else if (resultCode != Activity.RESULT_OK) {
            result = new IabResult(ERROR_UNKNOWN_RESULT, "Unexpected purchase screen result.");
        } else if (data == null) {
            result = new IabResult(ERROR_BAD_RESPONSE, "Purchase screen answered without data.");
        } else {
            // An answer without RESPONSE_CODE counts as success.
            int response = data.getIntExtra(RESPONSE_CODE, BILLING_OK);
            String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
            String signature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
            if (response != BILLING_OK) {
                result = new IabResult(response, "Purchase refused.");
            } else if (purchaseData == null || signature == null) {
                result = new IabResult(ERROR_BAD_RESPONSE, "Purchase answer lacks its data or signature.");
            } else {
                try {
                    purchase = new Purchase(ITEM_TYPE_INAPP, purchaseData, signature);
                    result = new IabResult(BILLING_OK, "Purchased.");
                } catch (JSONException e) {
                    result = new IabResult(ERROR_BAD_RESPONSE, "Unreadable purchase data.");
                }
            }
        }
        // Called directly on the calling thread, not posted through mMainHandler.
        listener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    /** Consumes an owned purchase, so that its item can be bought again. */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        beginOperation("consume");
        // Captured for the same reason as in queryInventoryAsync.
        final IInAppBillingService service = mService;
        final String packageName = mContext.getPackageName();
        new Thread(new Runnable() {
            @Override
            public void run() {
                IabResult result;
                try {
                    // The token comes from the purchaseToken field of the purchase JSON; it is
                    // empty if that field was absent.
                    int response = service.consumePurchase(API_VERSION, packageName, purchase.getToken());
                    result = response == BILLING_OK ? new IabResult(response, "Consumed " + purchase.getSku())
                            : new IabResult(response, "Consume refused for " + purchase.getSku());
                } catch (RemoteException e) {
                    // The message embeds the purchase's toString, which includes its full JSON.
                    result = new IabResult(ERROR_REMOTE, "Billing service failed while consuming " + purchase);
                }
                final IabResult done = result;
                finishAsync(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConsumeFinished(purchase, done);
                    }
                });
            }
        }).start();
    }

    /**
     * Formats a code with a short text; for example, 7 gives "7 (item owned already)" and any
     * unlisted code, such as 6, gives "6 (failed)".
     */
    public static String getResponseDesc(int code) {
        String text;
        switch (code) {
        case BILLING_OK: text = "done"; break;
        case 1: text = "canceled by the user"; break;
        case 2: text = "store not reachable"; break;
        case BILLING_UNAVAILABLE: text = "billing not available"; break;
        case 4: text = "no such item"; break;
        case 5: text = "bad request from the app"; break;
        case 7: text = "item owned already"; break;
        case 8: text = "item not owned"; break;
        case ERROR_REMOTE: text = "billing service failed"; break;
        case ERROR_BAD_RESPONSE: text = "unreadable answer"; break;
        case ERROR_USER_CANCELLED: text = "purchase screen closed"; break;
        case ERROR_UNKNOWN_RESULT: text = "unexpected purchase result"; break;
        default: text = "failed"; break;
        }
        return code + " (" + text + ")";
    }

    void beginOperation(String operation) throws IabAsyncInProgressException {
        if (mBusy) {
            // For example, calling consume during a query throws "consume refused: refresh
            // inventory is still running."
            throw new IabAsyncInProgressException(operation + " refused: " + mOperation + " is still running.");
        }
        mOperation = operation;
        mBusy = true;
        log("Operation started: " + operation);
    }

    /**
     * Clears the state unconditionally, without checking whether an operation was running.
     */
    void endOperation() {
        log("Operation ended: " + mOperation);
        mOperation = "";
        mBusy = false;
    }

    // Ends the running operation on the UI thread and, unless disposed, hands its result on there.
    void finishAsync(final Runnable deliver) {
        // Runs endOperation and the delivery together on the UI thread, ending first so the
        // listener can begin another operation.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                endOperation();
                // The operation still ends after dispose; only the listener call is skipped.
                if (!mDisposed) deliver.run();
            }
        });
    }

    void log(String msg) {
        // Nothing is logged unless enableDebugLogging(true) was called.
        if (mLogging) Log.d("IabHelper", msg);
    }
}

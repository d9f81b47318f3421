/*
 * Forwards each broadcast it receives, whatever its action or extras, to an optional listener; the
 * code that registers it picks which broadcasts arrive.
 */
package com.zalberia.utils.GooglePlay.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PurchaseUpdateReceiver extends BroadcastReceiver {

    private final UpdateListener listener;

    public PurchaseUpdateReceiver(UpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null listener makes the receiver a no-op.
        if (listener != null) {
            listener.onPurchasesUpdated();
        }
    }

    public interface UpdateListener {
        void onPurchasesUpdated();
    }
}

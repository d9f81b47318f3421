package org.prirarel.lib;

import android.support.annotation.Keep;

/**
 * The game's side of the wallet SDK: WalletLib reports each outcome here.
 */
@Keep
public interface IGame {
    void onGetCoin(int count);

    void onBindUser(int code, String accid);

    void onBalance(int code, String account, double gold);

    void onPurchase(int code, String orderId, String receipt, double gold);
}

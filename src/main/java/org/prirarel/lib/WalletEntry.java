package org.prirarel.lib;

import android.app.Activity;

// SKELETON: compile-only; the wallet work replaces this file.
public class WalletEntry extends Activity {
    void uiThreadIndex() {}
    void refreshBalance(double balance) {}
    void uiThreadCloseMe() {}
    void stopNetting() {}
}

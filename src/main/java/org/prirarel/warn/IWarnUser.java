/*
 * Callback contract through which a warning dialog reports which button closed it, along with the
 * tag it was shown with.
 */
package org.prirarel.warn;

import android.support.annotation.Keep;

@Keep
public interface IWarnUser {
    void onWarnOK(String tag);
    void onWarnCancel(String tag);
}

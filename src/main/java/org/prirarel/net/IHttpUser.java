package org.prirarel.net;

import android.support.annotation.Keep;

import b.a.a.e;

@Keep
public interface IHttpUser {
    public void onHttpResult(String path, e json);
    public void onHttpFail(String path, int httpCode);
}

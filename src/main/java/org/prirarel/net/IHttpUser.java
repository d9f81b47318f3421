/*
 * Callbacks through which a request thread reports either a parsed JSON reply or a failure code
 * for a given path.
 */
package org.prirarel.net;

import android.support.annotation.Keep;

import com.alibaba.fastjson.JSONObject;

@Keep
public interface IHttpUser {
    public void onHttpResult(String path, JSONObject json);
    public void onHttpFail(String path, int httpCode);
}

/*
 * Runs one HTTP call on its own thread and reports the outcome to an IHttpUser. A caller builds
 * the thread with a listener and then calls request once. request stores the target and payload
 * and starts the thread. run then sends a POST with a JSON body when data is present, or a GET
 * otherwise. Callbacks fire on this worker thread, not on the caller's thread, and the path serves
 * as the tag identifying the call.
 */
package org.prirarel.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpRequestThread extends Thread {
    private IHttpUser listener;
    private String url;
    private String path;
    private JSONObject data;
    private boolean running = false;

    public HttpRequestThread(IHttpUser listener) {
        this.listener = listener;
    }

    public void request(String url, String path, JSONObject data) {
        // Only a thread still in NEW state can start, so a second request on the same instance is
        // silently ignored; each call needs a fresh instance.
        if (running || getState() != State.NEW) return;
        this.url = url;
        this.path = path;
        // The payload is cloned so that changes the caller makes after request returns do not
        // reach the body that is sent.
        this.data = data == null ? null : (JSONObject) data.clone();
        this.start();
    }

    @Override
    public void run() {
        running = true;
        try {
            String wholePath = url;
            if (url.endsWith("/")) {
                wholePath += path;
            } else {
                wholePath += "/" + path;
            }
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse response;
            if (data != null) {
                System.out.println("post to, url=" + wholePath);
                StringEntity postData = new StringEntity(data.toJSONString());
                postData.setContentType("application/json");
                HttpPost post = new HttpPost(wholePath);
                post.setEntity(postData);
                post.addHeader("User-Agent", "sdk/viewchain 1.0.1");
                System.out.println("postData=" + data.toJSONString());
                response = httpClient.execute(post);
            } else {
                System.out.println("get from, url=" + wholePath);
                HttpGet get = new HttpGet(wholePath);
                get.addHeader("User-Agent", "sdk/viewchain 1.0.1");
                response = httpClient.execute(get);
            }
            int httpCode = response.getStatusLine().getStatusCode();
            // Only 200 counts as success; any other status, including other 2xx codes, goes to
            // onHttpFail with that code.
            if (httpCode == 200) {
                JSONObject result = JSON.parseObject(EntityUtils.toString(response.getEntity()));
                listener.onHttpResult(path, result);
            } else {
                listener.onHttpFail(path, httpCode);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, whether from the network, parsing the body or onHttpResult itself, is
            // reported as failure code 999.
            listener.onHttpFail(path, 999);

        }
        running = false;
    }

}

/*
 * Receives JPush broadcasts and logs each intent's action with a readable dump of its extras. Only
 * an opened notification leads to work: AppActivity is relaunched with the original extras, so the
 * game can read the notification data. The other recognised actions fall through with nothing
 * done, and any exception during handling is caught and discarded.
 */
package com.zalberia.utils.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.Iterator;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives JPush broadcasts and opens AppActivity when a notification is tapped.
 */
public class jpushReceiver extends BroadcastReceiver {
	/**
	 * Builds one line per extra, reading the notification id as an int and the connection flag as
	 * a boolean. The extra JSON is expanded into one line per field; an empty or unparseable extra
	 * is logged and left out.
	 */
	private static String bundleToString(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals("cn.jpush.android.EXTRA")) {
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					Log.i("jpush-MyReceiver", "This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					// Each JSON field gets its own line that is still labelled with the bundle
					// key, e.g. {"a":1} gives key:cn.jpush.android.EXTRA, value: [a - 1].
					Iterator<String> it =  json.keys();

					while (it.hasNext()) {
						String myKey = it.next();
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					Log.e("jpush-MyReceiver", "Get message extra JSON error!");
				}
			}
			else {
				sb.append("\nkey:" + key + ", value:" + bundle.get(key));
			}
		}
		return sb.toString();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// A null bundle makes bundleToString throw, so control lands in the catch with nothing
			// done.
			Bundle bundle = intent.getExtras();
			Log.d("jpush-MyReceiver", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

			if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
			} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
			} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
			} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
					Intent openIntent = new Intent(context, AppActivity.class);
					openIntent.putExtras(bundle);
					// NEW_TASK is needed to start an activity from a receiver's context; CLEAR_TOP
					// closes any activities above an existing AppActivity in the task instead of
					// stacking another copy.
					openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(openIntent);
			} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
			} else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
			}
		} catch (Exception e){

		}

	}


}

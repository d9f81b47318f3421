package com.facebook.share.e;

import android.app.Activity;
import android.content.Intent;

import com.facebook.internal.i;
import com.facebook.share.d.d;

/**
 * Stand-in for the Facebook SDK's share dialog (the share service is not rebuilt): it starts the
 * service's share screen with the content's extras.
 */
public class a_2 extends i<d, com.facebook.share.b_2.a_2> {
	public static final String ACTION_SHARE = "com.facebook.standin.SHARE";
	public static final int REQUEST_SHARE = 0xFB02;

	public a_2(Activity activity) {
		super(activity, REQUEST_SHARE);
	}

	@Override
	protected Intent intentFor(d content) {
		Intent intent = new Intent(ACTION_SHARE);
		content.putInto(intent);
		return intent;
	}

	@Override
	protected com.facebook.share.b_2.a_2 resultOf(Intent data) {
		return new com.facebook.share.b_2.a_2(data == null ? null : data.getStringExtra("post_id"));
	}
}

package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

/**
 * Stand-in for the Facebook SDK's share dialog (the share service is not rebuilt): it starts the
 * service's share screen with the content's extras.
 */
public class ShareDialog extends FacebookDialogBase<ShareContent, Sharer.Result> {
	public static final String ACTION_SHARE = "com.facebook.standin.SHARE";
	public static final int REQUEST_SHARE = 0xFB02;

	public ShareDialog(Activity activity) {
		super(activity, REQUEST_SHARE);
	}

	@Override
	protected Intent intentFor(ShareContent content) {
		Intent intent = new Intent(ACTION_SHARE);
		content.putInto(intent);
		return intent;
	}

	@Override
	protected Sharer.Result resultOf(Intent data) {
		return new Sharer.Result(data == null ? null : data.getStringExtra("post_id"));
	}
}

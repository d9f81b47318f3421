package com.facebook.share.model;

import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the Facebook SDK's share content: what is shared, put into the share screen's
 * intent.
 */
public abstract class ShareContent {
	protected final Uri contentUrl;

	protected ShareContent(Uri contentUrl) {
		this.contentUrl = contentUrl;
	}

	public void putInto(Intent intent) {
		if (contentUrl != null)
			intent.putExtra("url", contentUrl.toString());
	}

	public abstract static class Builder<P extends ShareContent, E extends Builder<P, E>> {
		protected Uri contentUrl;

		@SuppressWarnings("unchecked")
		public E setContentUrl(Uri contentUrl) {
			this.contentUrl = contentUrl;
			return (E) this;
		}
	}
}

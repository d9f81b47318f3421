package com.facebook.share.d;

import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the Facebook SDK's share content: what is shared, put into the share screen's
 * intent.
 */
public abstract class d {
	protected final Uri contentUrl;

	protected d(Uri contentUrl) {
		this.contentUrl = contentUrl;
	}

	public void putInto(Intent intent) {
		if (contentUrl != null)
			intent.putExtra("url", contentUrl.toString());
	}

	public abstract static class a_2<P extends d, E extends a_2<P, E>> {
		protected Uri contentUrl;

		@SuppressWarnings("unchecked")
		public E a(Uri contentUrl) {
			this.contentUrl = contentUrl;
			return (E) this;
		}
	}
}

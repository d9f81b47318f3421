package com.facebook.share.model;

import android.net.Uri;

/**
 * Stand-in for the Facebook SDK's link content.
 */
public final class ShareLinkContent extends ShareContent {
	private ShareLinkContent(Uri contentUrl) {
		super(contentUrl);
	}

	public static final class Builder extends ShareContent.Builder<ShareLinkContent, Builder> {
		/**
		 * Only the content URL is kept, whereas the SDK's builder also takes fields such as a
		 * quote.
		 */
		public ShareLinkContent build() {
			return new ShareLinkContent(contentUrl);
		}
	}
}

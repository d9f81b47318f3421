package com.facebook.share.d;

import android.net.Uri;

/**
 * Stand-in for the Facebook SDK's link content.
 */
public final class f extends d {
	private f(Uri contentUrl) {
		super(contentUrl);
	}

	public static final class b_2 extends d.a_2<f, b_2> {
		public f a() {
			return new f(contentUrl);
		}
	}
}

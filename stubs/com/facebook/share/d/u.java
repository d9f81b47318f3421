package com.facebook.share.d;

import android.graphics.Bitmap;

/**
 * Stand-in for the Facebook SDK's photo.
 */
public final class u {
	final Bitmap bitmap;

	private u(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public static final class b_2 {
		private Bitmap bitmap;

		public b_2 a(Bitmap bitmap) {
			this.bitmap = bitmap;
			return this;
		}

		public u a() {
			return new u(bitmap);
		}
	}
}

package com.facebook.share.d;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's photo content: its photos go to the share screen as "photos".
 */
public final class v extends d {
	private final List<u> photos;

	private v(List<u> photos) {
		super(null);
		this.photos = photos;
	}

	@Override
	public void putInto(Intent intent) {
		ArrayList<android.graphics.Bitmap> bitmaps = new ArrayList<>();
		for (u photo : photos)
			bitmaps.add(photo.bitmap);
		intent.putParcelableArrayListExtra("photos", bitmaps);
	}

	public static final class b_2 {
		private final List<u> photos = new ArrayList<>();

		public b_2 a(u photo) {
			photos.add(photo);
			return this;
		}

		public v a() {
			return new v(photos);
		}
	}
}

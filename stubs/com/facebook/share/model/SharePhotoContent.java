package com.facebook.share.model;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's photo content: its photos go to the share screen as "photos".
 */
public final class SharePhotoContent extends ShareContent {
	private final List<SharePhoto> photos;

	private SharePhotoContent(List<SharePhoto> photos) {
		super(null);
		this.photos = photos;
	}

	@Override
	public void putInto(Intent intent) {
		ArrayList<android.graphics.Bitmap> bitmaps = new ArrayList<>();
		for (SharePhoto photo : photos)
			bitmaps.add(photo.bitmap);
		intent.putParcelableArrayListExtra("photos", bitmaps);
	}

	/**
	 * Unlike the SDK's, this builder does not extend the share-content builder, so no content URL
	 * can be set.
	 */
	public static final class Builder {
		private final List<SharePhoto> photos = new ArrayList<>();

		public Builder addPhoto(SharePhoto photo) {
			photos.add(photo);
			return this;
		}

		public SharePhotoContent build() {
			return new SharePhotoContent(photos);
		}
	}
}

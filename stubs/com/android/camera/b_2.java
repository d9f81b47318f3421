package com.android.camera;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for an image-crop library's intent builder (outside code): it builds the crop request
 * intent from the values given, for the platform's crop action.
 */
public class b_2 {
	public static final String ACTION_CROP = "com.android.camera.action.CROP";

	private final int outputX;
	private final int outputY;
	private final int aspectX;
	private final int aspectY;
	private final Uri saveUri;
	private int outlineColor;
	private Uri sourceImage;
	private String outputFormat;
	private int outputQuality = 100;

	public b_2(int outputX, int outputY, int aspectX, int aspectY, Uri saveUri) {
		this.outputX = outputX;
		this.outputY = outputY;
		this.aspectX = aspectX;
		this.aspectY = aspectY;
		this.saveUri = saveUri;
	}

	public b_2 a(int outlineColor) {
		this.outlineColor = outlineColor;
		return this;
	}

	public b_2 a(Uri sourceImage) {
		this.sourceImage = sourceImage;
		return this;
	}

	public b_2 a(String outputFormat) {
		this.outputFormat = outputFormat;
		return this;
	}

	public b_2 b(int outputQuality) {
		this.outputQuality = outputQuality;
		return this;
	}

	public Intent a(Context context) {
		Intent intent = new Intent(ACTION_CROP);
		intent.setDataAndType(sourceImage, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("scale", true);
		intent.putExtra("outlineColor", outlineColor);
		intent.putExtra("output", saveUri);
		intent.putExtra("outputFormat", outputFormat);
		intent.putExtra("outputQuality", outputQuality);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		return intent;
	}
}

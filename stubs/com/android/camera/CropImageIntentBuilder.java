package com.android.camera;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for an image-crop library's intent builder (outside code): it builds the crop request
 * intent from the values given, for the platform's crop action.
 */
public class CropImageIntentBuilder {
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

	public CropImageIntentBuilder(int aspectX, int aspectY, int outputX, int outputY, Uri saveUri) {
		this.aspectX = aspectX;
		this.aspectY = aspectY;
		this.outputX = outputX;
		this.outputY = outputY;
		this.saveUri = saveUri;
	}

	public CropImageIntentBuilder setOutlineColor(int outlineColor) {
		this.outlineColor = outlineColor;
		return this;
	}

	public CropImageIntentBuilder setSourceImage(Uri sourceImage) {
		this.sourceImage = sourceImage;
		return this;
	}

	public CropImageIntentBuilder setOutputFormat(String outputFormat) {
		this.outputFormat = outputFormat;
		return this;
	}

	public CropImageIntentBuilder setOutputQuality(int outputQuality) {
		this.outputQuality = outputQuality;
		return this;
	}

	public Intent getIntent(Context context) {
		// The context is ignored here, whereas the library's builder uses it to point the intent
		// at its own crop activity instead of the platform crop action.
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

/*
 * Lets JS pick a gallery image and crop it to a fixed size, written as a JPEG to a path the caller
 * chooses. pickAndCrop asks for storage read permission, stores the callback, path and size in
 * static fields, and launches a pick with request code 100. The static listener sends 100 to
 * onPickResult, which starts a crop with request code 101, and sends 101 to onCropResult.
 * invokeCallback delivers the outcome to JS as (msg, path), where msg is "" on success and
 * "Canceled" otherwise. Because the state is static, only one pick-and-crop can be in progress at
 * a time.
 */
package com.zalberia.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.Toast;

import com.android.camera.CropImageIntentBuilder;

import java.io.File;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

final public class Image {
	private static int cropWidth;
	private static int cropHeight;
	
	private static String imagePath;
	private static String callbackName;
	
	static {
		// Registered once, when the class is first loaded. It returns true for every request code.
		Cocos2dxHelper.addOnActivityResultListener(new PreferenceManager.OnActivityResultListener() {
			@Override
			public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
				if (requestCode == 100) {
					// A missing Intent or URI, for example when the user backs out of the picker,
					// is reported as "Canceled".
					onPickResult(data != null ? data.getData() : null);
				}
				else if (requestCode == 101) {
					onCropResult(resultCode);
				}
				return true;
			}
		});
	}
	
	private static void startCrop(Uri uri) {
		// The crop writes its output to imagePath, which is the path the success callback later
		// reports.
		Uri imageUri = Uri.fromFile(new File(imagePath));
		
		// Both the aspect ratio and the output size come from cropWidth and cropHeight, so 200 and
		// 200 give a square 200x200 result.
		CropImageIntentBuilder builder = new CropImageIntentBuilder(cropWidth, cropHeight, cropWidth, cropHeight, imageUri);
		builder.setOutlineColor(0xFF03A9F4);
		builder.setSourceImage(uri);
		builder.setOutputFormat("JPEG");
		builder.setOutputQuality(80);

		AppActivity activity = (AppActivity)AppActivity.getContext();
        activity.startActivityForResult(builder.getIntent(activity), 101);
	}

	private static void onPickResult(Uri uri) {
		if (uri == null) {
			invokeCallback("Canceled", "");
		}
		else {
			startCrop(uri);
		}
	}
	
	private static void onCropResult(int resultCode) {
		if (resultCode == Activity.RESULT_OK) {
			invokeCallback("", imagePath);
		}
		else {
			invokeCallback("Canceled", "");
		}
	}
	
	static void invokeCallback(String msg, String data) {
		if (msg == null) msg = "";
		if (data == null) data = "";
	
		if (callbackName != null) {
			// The command is built before the fields are cleared. Clearing callbackName means a
			// later result cannot fire the same callback a second time.
			String cmd = callbackName + "('" + Misc.escapeJsString(msg) + "','" + Misc.escapeJsString(data) + "')";
			callbackName = null;
			imagePath = null;
			Misc.evalString(cmd);
		}
	}
	
	static String setImagePath(String path) {
		return imagePath = path;
	}

	public static void pickAndCrop(final int width, final int height, final String path, final String callback) {
		Permissions.setPromptEnabled(true);
		Permissions.request(Permissions.READ_EXTERNAL_STORAGE, new Permissions.PermissionCallback() {
			@Override
			public void onResult(int requestCode, boolean allGranted) {
				AppActivity ctx = (AppActivity)AppActivity.getContext();
				// If permission is denied, only a toast is shown and the JS callback is never
				// invoked.
				if (!allGranted) {
					Toast.makeText(ctx, "No permission, request failed!", Toast.LENGTH_LONG).show();
					return;
				}
			
				callbackName = callback;
				setImagePath(path);
				cropWidth = width;
				cropHeight = height;
				
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				ctx.startActivityForResult(intent, 100);
			}

			@Override
			public void onSettingsReturn(int requestCode) {
			}
		});
	}
}

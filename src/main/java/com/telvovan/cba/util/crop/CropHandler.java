/*
 * Crop callback: receives the cropped Uri, a cancellation or failure text, and supplies the crop
 * parameters and the host activity.
 */
package com.telvovan.cba.util.crop;

import android.app.Activity;
import android.net.Uri;

public interface CropHandler {
	public void onPhotoCropped(Uri uri);

	public void onCropCancel();

	public void onCropFailed(String message);

	public CropParams getCropParams();

	public Activity getContext();
}

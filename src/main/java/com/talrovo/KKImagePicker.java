/*
 * Turns an image-picking activity result into one engine call on the GL thread. A picked image's
 * content URI goes to onImagePicked, and anything else is only logged.
 */
package com.talrovo;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class KKImagePicker
{
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancel, a missing Intent or a missing URI never reaches the engine. For example, a
		// cancelled request 2 logs "image 2 not picked".
		if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
			Log.i("kaka2dx", "image " + requestCode + " not picked");
			return;
		}
		final String uri = data.getData().toString();
		NativeActivity.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				onImagePicked(uri);
			}
		});
	}

	private static native void onImagePicked(String uri);
}

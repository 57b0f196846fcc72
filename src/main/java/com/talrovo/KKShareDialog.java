/*
 * Reports a share activity's outcome to the engine on the GL thread. init does nothing.
 */
package com.talrovo;

import android.app.Activity;
import android.content.Intent;

public class KKShareDialog
{
	public static void init(Activity activity) {
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, cancel included, reports false. requestCode and data
		// are ignored.
		final boolean done = resultCode == Activity.RESULT_OK;
		NativeActivity.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				onShareResult(done);
			}
		});
	}

	private static native void onShareResult(boolean done);
}

/*
 * A no-op hook: init takes the activity and keeps no state.
 */
package com.talrovo;

import android.app.Activity;

/**
 * NativeActivity hands it the activity at start; nothing in this project calls more of it.
 */
public class KKAdsDialog
{
	public static void init(Activity activity) {
	}
}

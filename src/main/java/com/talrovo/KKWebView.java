/*
 * A no-op hook: init ignores both the activity and the layout.
 */
package com.talrovo;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * NativeActivity hands it the activity and its layout at start; nothing in this project calls
 * more of it.
 */
public class KKWebView
{
	public static void init(Activity activity, FrameLayout layout) {
	}
}

package com.talrovo;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * Keeps the activity, and the layout that web views open in, for the engine's later calls.
 */
public class KKWebView
{
	private static Activity m_activity;
	private static FrameLayout m_layout;

	public static void init(Activity activity, FrameLayout layout) {
		m_activity = activity;
		m_layout = layout;
	}
}

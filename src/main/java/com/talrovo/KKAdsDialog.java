package com.talrovo;

import android.app.Activity;

/**
 * Keeps the activity for the engine's later calls.
 */
public class KKAdsDialog
{
	private static Activity m_activity;

	public static void init(Activity activity) {
		m_activity = activity;
	}
}

/*
 * Launches the app's own launcher activity and prints what the engine logged. It asserts nothing,
 * so it works as a runner rather than a check.
 */
package com.talrovo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, with Robolectric as the device: resolves this package's launch intent from the
 * manifest, starts that activity (with -Dscene=NAME as its scene extra) and prints what the
 * engine stand-in received. Run: mvn -q test -Dtest=Launch -Dscene=cover
 */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The manifest must declare a launcher activity, because getLaunchIntentForPackage returns
		// null without one.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		String scene = System.getProperty("scene");
		if (scene != null) {
			intent.putExtra(NativeActivity.EXTRA_SCENE_NAME, scene);
		}
		// The class is loaded by the name the manifest resolves to, so the runner follows the
		// manifest. setup drives the activity through create, start and resume.
		Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
		for (String line : NativeActivityTest.engine()) {
			System.out.println(line);
		}
	}
}

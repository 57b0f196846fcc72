package com.talrovo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NativeActivityTest
{
	/** Waits for the GL thread, then returns the log lines of tag kaka2dx, the engine's among them. */
	static List<String> engine() throws InterruptedException {
		CountDownLatch latch = new CountDownLatch(1);
		NativeActivity.getInstance().queueEvent(latch::countDown);
		latch.await(5, TimeUnit.SECONDS);
		List<String> lines = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("kaka2dx")) {
			lines.add(item.msg);
		}
		return lines;
	}

	@Test
	public void startWithSceneShowsItOnTheGLThread() throws Exception {
		Intent intent = new Intent().putExtra(NativeActivity.EXTRA_SCENE_NAME, "cover");
		Robolectric.buildActivity(NativeActivity.class, intent).setup();
		assertEquals(List.of("onNativeCreate", "showScene cover false", "onNativeStart", "onNativeResume"), engine());
	}
}

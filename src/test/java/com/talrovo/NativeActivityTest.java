/*
 * Drives NativeActivity under Robolectric and checks what reaches the engine. Each test starts the
 * activity, acts on it through lifecycle calls, static methods or intents, and compares the
 * kaka2dx log lines, which record engine calls in order. engine() waits for the GL thread before
 * reading those lines, and start() clears them so a test sees only its own. Intents the activity
 * launches are read back from the shadow application, and the main looper is idled so posted work
 * runs.
 */
package com.talrovo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class NativeActivityTest
{
	/** Waits for the GL thread, then returns the log lines of tag kaka2dx, the engine's among them. */
	static List<String> engine() throws InterruptedException {
		// The latch is queued behind events already posted, so its opening means they have run,
		// provided queued events run in order. A timeout is ignored, and the lines logged by then
		// are returned.
		CountDownLatch latch = new CountDownLatch(1);
		NativeActivity.getInstance().queueEvent(latch::countDown);
		latch.await(5, TimeUnit.SECONDS);
		return logs();
	}

	private static List<String> logs() {
		// Only the messages are kept, in the order they were logged.
		return ShadowLog.getLogsForTag("kaka2dx").stream().map(item -> item.msg).collect(Collectors.toList());
	}

	/** Starts the activity with no scene, then forgets what the engine heard so far. */
	private static ActivityController<NativeActivity> start() throws InterruptedException {
		ActivityController<NativeActivity> controller = Robolectric.buildActivity(NativeActivity.class).setup();
		// Draining first ensures no late line from startup lands after the clear.
		engine();
		ShadowLog.clear();
		return controller;
	}

	private static Intent started() {
		// Each call removes and returns the oldest recorded started intent.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void startWithSceneShowsItOnTheGLThread() throws Exception {
		Intent intent = new Intent().putExtra(NativeActivity.EXTRA_SCENE_NAME, "cover");
		Robolectric.buildActivity(NativeActivity.class, intent).setup();
		// The scene is shown between create and start.
		assertEquals(List.of("onNativeCreate", "showScene cover false", "onNativeStart", "onNativeResume"), engine());
	}

	@Test
	public void newIntentShowsOnlyAGivenScene() throws Exception {
		ActivityController<NativeActivity> controller = start();
		controller.newIntent(new Intent());
		controller.newIntent(new Intent().putExtra(NativeActivity.EXTRA_SCENE_NAME, "page"));
		// An intent without the extra yields only onNewIntent, while one with it adds showScene.
		assertEquals(List.of("onNewIntent", "onNewIntent", "showScene page false"), engine());
	}

	@Test
	public void lifeCycleReachesTheEngine() throws Exception {
		start().pause().stop().destroy();
		// logs() is read without waiting on the GL thread, so these three lines must already be
		// logged when destroy returns.
		assertEquals(List.of("onNativePause", "onNativeStop", "onNativeDestroy"), logs());
	}

	@Test
	public void backGoesToTheEngineAndDoesNotFinish() throws Exception {
		NativeActivity activity = start().get();
		activity.onBackPressed();
		assertEquals(List.of("onBackPressed"), engine());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void keyboardTextReachesTheEngine() throws Exception {
		// This depends on the layout order: the content's first child holds the KKEditText at
		// index 1. setText fires afterTextChanged once, so one line is expected.
		ViewGroup content = start().get().findViewById(android.R.id.content);
		((KKEditText) ((ViewGroup) content.getChildAt(0)).getChildAt(1)).setText("once");
		assertEquals(List.of("onEditTextChanged once"), engine());
	}

	@Test
	public void keepScreenFromAnyThread() throws Exception {
		// getAttributes returns the window's live params, so later reads of flags see changes.
		WindowManager.LayoutParams window = start().get().getWindow().getAttributes();
		Thread thread = new Thread(() -> NativeActivity.keepScreen(true));
		thread.start();
		thread.join();
		// Robolectric's main looper runs posted work only when idled, so the change from the other
		// thread applies here.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotEquals(0, window.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		NativeActivity.keepScreen(false);
		// Idling again makes sure any posted change has run before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, window.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Test
	public void appsAreFoundListedAndStarted() throws Exception {
		start();
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName game = new ComponentName("a.game", "a.game.Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		// a.game gets a launcher activity, while a.service is installed with no activity at all.
		pm.addActivityIfNotPresent(game);
		pm.addIntentFilterForActivity(game, launcher);
		PackageInfo service = new PackageInfo();
		service.packageName = "a.service";
		pm.installPackage(service);

		assertTrue(NativeActivity.isInstalled("a.game"));
		// Being installed is enough, with no launcher needed.
		assertTrue(NativeActivity.isInstalled("a.service"));
		assertFalse(NativeActivity.isInstalled("a.missing"));
		// Only packages with a launcher activity are listed, so a.service is absent and the app
		// itself is present. The list is sorted before comparing.
		assertEquals(List.of("a.game", "com.talrovo.StoryBooksWithRemote049"), NativeActivity.listApp(null).stream().sorted().collect(Collectors.toList()));

		NativeActivity.startNewApp("a.game");
		assertEquals(game, started().getComponent());
		NativeActivity.startNewApp("a.service");
		// Without a launcher activity, the started intent is a bare ACTION_MAIN limited to the
		// package.
		Intent fallback = started();
		assertEquals(Intent.ACTION_MAIN, fallback.getAction());
		assertEquals("a.service", fallback.getPackage());
	}

	@Test
	public void urlAndApkAreViewed() throws Exception {
		start();
		NativeActivity.openUrl("http://localhost/books");
		Intent url = started();
		assertEquals(Intent.ACTION_VIEW, url.getAction());
		assertEquals("http://localhost/books", url.getDataString());
		NativeActivity.install("/sdcard/book.apk");
		Intent apk = started();
		assertEquals(Intent.ACTION_VIEW, apk.getAction());
		assertEquals("file:///sdcard/book.apk", apk.getDataString());
		assertEquals("application/vnd.android.package-archive", apk.getType());
	}

	@Test
	public void displayNameIsTheAppLabel() throws Exception {
		start();
		assertEquals("Story Books", NativeActivity.getKakaApplicationDisplayName());
	}

	@Test
	public void activityResultsReachTheEngine() throws Exception {
		NativeActivity activity = start().get();
		// The log line "image 2 not picked" shows RESULT_SELECT_IMAGE is 2. The capture result
		// also goes to the image picker, and the share result goes to KKShareDialog.
		activity.onActivityResult(NativeActivity.RESULT_SELECT_IMAGE, Activity.RESULT_CANCELED, null);
		activity.onActivityResult(NativeActivity.RESULT_CAPTURE_IMAGE, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://images/1")));
		activity.onActivityResult(NativeActivity.RESULT_SHARE_IMAGE, Activity.RESULT_OK, null);
		assertEquals(List.of("image 2 not picked", "onImagePicked content://images/1", "onShareResult true"), engine());
	}

	@Test
	public void rotationKeepsTheActivity() throws Exception {
		ActivityController<NativeActivity> controller = start();
		NativeActivity activity = controller.get();
		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape);
		// This holds only if Robolectric calls onConfigurationChanged instead of recreating the
		// activity, which it decides from the activity's configChanges in the manifest.
		assertSame(activity, controller.get());
		assertEquals(List.of("onConfigurationChanged landscape"), engine());
	}

	@Test
	public void finishAppFinishesAndClearsTheInstance() throws Exception {
		NativeActivity activity = start().get();
		NativeActivity.finishApp();
		assertTrue(activity.isFinishing());
		// engine() is not called after this, because getInstance now returns null.
		assertNull(NativeActivity.getInstance());
	}
}

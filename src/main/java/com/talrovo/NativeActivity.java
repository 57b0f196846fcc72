/*
 * Hosts the native engine's GL surface and forwards each activity lifecycle step to native code,
 * always through the view's queueEvent so that the native calls run on the GL thread rather than
 * the UI thread. onCreate stores the activity in the static m_instance, and the static helpers
 * (keepScreen, app launching, URLs, package queries) reach the system through it. These helpers
 * therefore need onCreate to have run, and finishApp clears the reference. Scene names that arrive
 * as intent extras are passed to the engine, and activity results are routed by request code to
 * the image picker or the share dialog.
 */
package com.talrovo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class NativeActivity extends Activity
{
	/**
	 * Request codes that onActivityResult routes on, so any activity started for a result must use
	 * these same values.
	 */
	public static final int RESULT_CAPTURE_IMAGE = 1;
	public static final int RESULT_SELECT_IMAGE = 2;
	public static final int RESULT_SHARE_IMAGE = 3;
	
	public static final String EXTRA_SCENE_NAME = "scene";
	
	/**
	 * Message codes for m_handler, which keepScreen sends.
	 */
	private static final int HANDLER_KEEPSCREEN_ON = 2;
	private static final int HANDLER_KEEPSCREEN_OFF = 3;
	
	/**
	 * Set in onCreate and cleared by finishApp, and every static helper dereferences it.
	 */
	static private NativeActivity m_instance;
	/**
	 * Built without a looper argument, so it handles messages on the looper of the thread that
	 * first initialises this class, and the window flags are changed there rather than on the
	 * thread that called keepScreen.
	 */
	private static Handler m_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	switch (msg.what) {
			case HANDLER_KEEPSCREEN_ON:
				m_instance.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				Log.i("kaka2dx", "-------------------------------addFlags");
				break;
			case HANDLER_KEEPSCREEN_OFF:
				m_instance.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				Log.i("kaka2dx", "---------------------------clearFlags");
				break;
			default:
				break;
			}
        }
    };
	
	private KKGLSurfaceView	  m_glView;
	
	static {
		// Loads the native library when the class is initialised, before any native method below
		// can be called.
		System.loadLibrary("kaka2dx");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Assigned before anything else, so the static helpers already see this activity while
		// creation is still going on.
		m_instance = this;
		super.onCreate(savedInstanceState);
		KKMessageBox.init(this);
		KKNotification.init(this);
        KKShareDialog.init(this);
		
		KKEditText editText = new KKEditText(this);
		
		m_glView = new KKGLSurfaceView(this);
		FrameLayout frameLayout = new FrameLayout(this);
		frameLayout.addView(m_glView);
		// Makes the edit text 200 wide and 1 tall, anchored bottom-left, with half its width
		// pushed left of the frame and the whole view lifted 1000 pixels up from the bottom edge.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(200, 1, Gravity.LEFT|Gravity.BOTTOM);
		params.leftMargin = -100;
		params.bottomMargin = 1000;
		frameLayout.addView(editText, params);
		editText.setGLView(m_glView);
		setContentView(frameLayout);
		
		// Runs after setContentView, so the GL view is already attached when the engine is told
		// about creation, and before the web view and ads dialog are set up.
		onNativeCreate();
		
		KKWebView.init(this, frameLayout);
		KKAdsDialog.init(this);
		
		processExtraData(getIntent());
	}
	
	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i("kaka2dx", "onNewIntent");
        processExtraData(intent);
	}
	
	private void processExtraData(Intent intent) {
		// A missing extra gives null and nothing is queued, so a plain launch does not change the
		// scene.
		final String sceneName = intent.getStringExtra(EXTRA_SCENE_NAME);
        if (sceneName != null)
        {
        	// Queued to the GL thread with forceReset false, the same way for a first launch and
        	// for onNewIntent.
        	m_glView.queueEvent(new Runnable() {
				
				@Override
				public void run() {
					showScene(sceneName, false);
				}
			});
        }
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		m_glView.onPause();
		// The GL view is paused first, and the native pause is then queued as an event for the GL
		// thread.
		m_glView.queueEvent(new Runnable() {
			
			@Override
			public void run() {
				onNativePause();
			}
		});
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		m_glView.onResume();
		m_glView.queueEvent(new Runnable() {
			
			@Override
			public void run() {
				onNativeResume();
			}
		});
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		m_glView.queueEvent(new Runnable() {
			
			@Override
			public void run() {
				onNativeStart();
			}
		});
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		m_glView.queueEvent(new Runnable() {
			
			@Override
			public void run() {
				onNativeStop();
			}
		});
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// A count of one, so await returns once the queued runnable has called onNativeDestroy and
		// counted down.
		final CountDownLatch destroyed = new CountDownLatch(1);
		m_glView.queueEvent(new Runnable() {
			
			@Override
			public void run() {
				onNativeDestroy();
				destroyed.countDown();
			}
		});
		// The GL thread ends when the view leaves the window, right after onDestroy, and drops the
		// events still queued, so wait until the engine has heard of the destroy.
		try {
			destroyed.await();
		} catch (InterruptedException e) {
		}
	}
	
	@Override
	public void onBackPressed() {
		// The back key is given to the GL view on the GL thread. super is not called, so the
		// activity's default back action does not run.
		m_glView.queueEvent(new Runnable() {
			@Override
			public void run() {
				m_glView.onBackPressed();
			}
		});
	}

	public static NativeActivity getInstance()
	{
		return m_instance;
	}

	public static void finishApp()
	{
		// The reference is cleared right away, so any static helper called after this point
		// dereferences null.
		m_instance.finish();
		m_instance = null;
	}

	public void queueEvent(Runnable runnable) {
		m_glView.queueEvent(runnable);
	}

	private native void showScene(String sceneName, boolean forceReset);
	private native void onNativeCreate();
	private native void onNativePause();
	private native void onNativeResume();
	private native void onNativeStart();
	private native void onNativeStop();
	private native void onNativeDestroy();
	
	public static void keepScreen(boolean on) {
        if (on) {
        	m_handler.sendEmptyMessage(HANDLER_KEEPSCREEN_ON);
        } else {
        	m_handler.sendEmptyMessage(HANDLER_KEEPSCREEN_OFF);
        }
    }
	
	public static void startNewApp(String packName) {
		PackageManager pm = m_instance.getPackageManager();
		// Returns null when the package has no launcher activity, which leads to the fallback
		// below.
		Intent i=pm.getLaunchIntentForPackage(packName);
		if (null != i) {
			m_instance.startActivity(i);
		} else {
			try{
	            // An ACTION_MAIN intent limited to the package. If nothing resolves, startActivity
	            // throws, and the exception is caught and logged.
	            Intent intent = new Intent(Intent.ACTION_MAIN, null);
	            intent.setPackage(packName);
	            m_instance.startActivity(intent);
			}catch (Exception e) {
				Log.e("kaka2dx", "app " + packName + " not found", e);
			}
		}
	}
	
	public static void openUrl(String url) {
		Uri uri=Uri.parse(url);
		Intent intent=new Intent(Intent.ACTION_VIEW, uri);
		m_instance.startActivity(intent);
	}
	
	public static void install(String path) {
		Intent intent = new Intent();
	    intent.setAction(Intent.ACTION_VIEW);
	    intent.addCategory(Intent.CATEGORY_DEFAULT);
	    File file = new File(path);
	    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
	    m_instance.startActivity(intent);
	}
	
	public static boolean isInstalled(String packName) {
		boolean result = false;
		PackageManager pm = m_instance.getPackageManager();
		// First check: a package with a launcher entry counts as installed.
		Intent i = pm.getLaunchIntentForPackage(packName);
		if (null != i) {
			result = true;
		}
		
		if (!result) {
			// Fallback that scans every installed package, so packages without a launcher activity
			// are also found.
			List<PackageInfo> pinfo = pm.getInstalledPackages(0);
			if(pinfo != null){        
		        for(PackageInfo info : pinfo){
		            if (info.packageName.equals(packName)) {
						result = true;
						break;
					}
		        }
		    }
		}
		return result;
	}
	
	/**
	 * Lists the package names of all launchable apps.
	 * @param category ignored
	 * @return
	 */
	public static List<String> listApp(String category) {
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = m_instance.getPackageManager().queryIntentActivities(mainIntent, 0);
        List<String> result = new ArrayList<String>();
        for (Iterator<ResolveInfo> i = apps.iterator(); i.hasNext();) {
			ResolveInfo res = i.next();
			// One entry is added per resolved activity, so a package with two launcher activities
			// appears twice in the list.
			result.add(res.activityInfo.packageName);
		}
        return result;
	}
	
	public static String getKakaApplicationDisplayName() {
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = m_instance.getApplicationContext().getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(m_instance.getPackageName(), 0);
		} catch (final PackageManager.NameNotFoundException e) {
		}
		// If the lookup fails, applicationInfo stays null and an empty string is returned.
		// Otherwise the label is cast to String.
		return (String) (applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "");
	}
	
    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
        
        // Codes 1 and 2 go to the image picker, code 3 goes to the share dialog, and any other
        // code is ignored after the super call.
        switch(requestCode) {
        case RESULT_CAPTURE_IMAGE:
        case RESULT_SELECT_IMAGE:
            KKImagePicker.onActivityResult(requestCode, resultCode, data);
            break;
        case RESULT_SHARE_IMAGE:
            KKShareDialog.onActivityResult(requestCode, resultCode, data);
            break;
        default:
            break;
        }
    }

	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.d("kaka2dx", "onConfigurationChanged landscape");
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.d("kaka2dx", "onConfigurationChanged portrait");
        }
    }
}

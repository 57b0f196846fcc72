/*
 * Runs the engine's rendering. The view is its own renderer, so GLSurfaceView's render thread
 * calls onSurfaceChanged and onDrawFrame, which go straight to native code. Events queued with
 * queueEvent, such as KKEditText's onEditTextChanged, also run on that thread.
 */
package com.talrovo;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The engine's GL view: its renderer hands the surface size and each frame to the engine.
 */
public class KKGLSurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer
{
	public KKGLSurfaceView(Context context) {
		super(context);
		// setRenderer may be called only once per view, and it starts the render thread.
		setRenderer(this);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// This runs after the surface is created and again on every size change, such as a
		// rotation.
		nativeResize(width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		nativeRender();
	}

	private native void nativeResize(int width, int height);
	private native void nativeRender();
	public native void onBackPressed();
	public native void onEditTextChanged(String text);
}

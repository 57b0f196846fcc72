/*
 * An EditText that forwards its text to the engine: setGLView stores the GL view and registers
 * this widget as its own TextWatcher, and each change then sends the full text through that view's
 * event queue.
 */
package com.talrovo;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class KKEditText extends EditText implements TextWatcher
{
	private KKGLSurfaceView m_glView;

	public KKEditText(Context context) {
		super(context);
	}

	/**
	 * This must run before the first text change, since afterTextChanged uses m_glView without a
	 * null check.
	 */
	public void setGLView(KKGLSurfaceView glView) {
		m_glView = glView;
		addTextChangedListener(this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The whole text goes to the engine on the GL thread.
		final String text = s.toString();
		// The GL thread gets a String made on the UI thread, not the live Editable, which can
		// change again before the event runs.
		m_glView.queueEvent(new Runnable() {
			@Override
			public void run() {
				m_glView.onEditTextChanged(text);
			}
		});
	}
}

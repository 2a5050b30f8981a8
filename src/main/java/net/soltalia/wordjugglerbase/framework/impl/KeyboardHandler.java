package net.soltalia.wordjugglerbase.framework.impl;

import android.view.View;
import android.view.View.OnKeyListener;

import java.util.ArrayList;
import java.util.List;

import net.soltalia.wordjugglerbase.framework.IInput.KeyEvent;

/**
 * Queues the view's key events on the UI thread until the game loop fetches them.
 */
public class KeyboardHandler implements OnKeyListener {
	List<KeyEvent> keyEventsBuffer = new ArrayList<KeyEvent>();

	public KeyboardHandler(View view) {
		view.setOnKeyListener(this);
		// The view must hold the focus to receive keys, Back included.
		view.setFocusableInTouchMode(true);
		view.requestFocus();
	}

	@Override
	public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
		if (event.getAction() == android.view.KeyEvent.ACTION_MULTIPLE)
			return false;

		KeyEvent keyEvent = new KeyEvent();
		keyEvent.keyCode = keyCode;
		keyEvent.keyChar = (char) event.getUnicodeChar();
		keyEvent.type = event.getAction() == android.view.KeyEvent.ACTION_DOWN ? KeyEvent.KEY_DOWN : KeyEvent.KEY_UP;
		synchronized (this) {
			keyEventsBuffer.add(keyEvent);
		}
		// Not consumed, so the activity's onKeyDown still sees the key.
		return false;
	}

	public synchronized List<KeyEvent> getKeyEvents() {
		List<KeyEvent> keyEvents = keyEventsBuffer;
		keyEventsBuffer = new ArrayList<KeyEvent>();
		return keyEvents;
	}
}

package net.soltalia.wordjugglerbase.framework.impl;

import android.content.Context;
import android.view.View;

import java.util.List;

import net.soltalia.wordjugglerbase.framework.IInput;

/**
 * Collects the render view's touches, scaled into frame buffer coordinates, and its key events.
 */
public class AndroidInput implements IInput {
	KeyboardHandler keyHandler;
	ITouchHandler touchHandler;

	public AndroidInput(Context context, View view, float scaleX, float scaleY) {
		keyHandler = new KeyboardHandler(view);
		touchHandler = new TouchHandler(view, scaleX, scaleY);
	}

	@Override
	public List<KeyEvent> getKeyEvents() {
		return keyHandler.getKeyEvents();
	}

	@Override
	public List<TouchEvent> getTouchEvents() {
		return touchHandler.getTouchEvents();
	}
}

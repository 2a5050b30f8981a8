package net.soltalia.wordjugglerbase.framework;

import java.util.List;

/**
 * Touch and key input; each get call returns the events that arrived since the previous call.
 */
public interface IInput {

	public static class KeyEvent {
		public static final int KEY_DOWN = 0;
		public static final int KEY_UP = 1;

		public int type;
		public int keyCode;
		public char keyChar;
	}

	/**
	 * x and y are in frame buffer coordinates; pointer is the touch pointer id.
	 */
	public static class TouchEvent {
		public static final int TOUCH_DOWN = 0;
		public static final int TOUCH_UP = 1;
		public static final int TOUCH_DRAGGED = 2;

		public int type;
		public int x, y;
		public int pointer;
	}

	public List<KeyEvent> getKeyEvents();

	public List<TouchEvent> getTouchEvents();
}

package net.soltalia.wordjugglerbase.framework.impl;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import net.soltalia.wordjugglerbase.MainMenuScreen;

/**
 * Starts a program as its users do and drives it through its render view and its own game loop.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected ActivityController<? extends AndroidGame> controller;
	protected AndroidGame game;

	protected AndroidGame start(Class<? extends AndroidGame> activity) {
		controller = Robolectric.buildActivity(activity).setup();
		game = controller.get();
		waitFor(() -> game.getCurrentScreen() instanceof MainMenuScreen);
		return game;
	}

	@After
	public void stopLoop() {
		if (game != null && game.renderView.running)
			controller.pause();
	}

	/** Whether waitFor runs the main looper's tasks. */
	protected boolean idle = true;

	/** Runs the main looper while the game loop works, until the condition holds. */
	protected void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
			if (idle)
				shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
			}
		}
		if (idle)
			shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", condition.getAsBoolean());
	}

	protected void touch(int action, int x, int y) {
		float scale = 800f / game.getWindowManager().getDefaultDisplay().getWidth();
		game.renderView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x / scale, y / scale, 0));
		// each event is fetched by a frame before the next one comes, as a player's would be
		TouchHandler handler = (TouchHandler) ((AndroidInput) game.getInput()).touchHandler;
		waitFor(() -> {
			synchronized (handler) {
				return handler.touchEventsBuffer.isEmpty();
			}
		});
	}

	protected void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	protected void key(int keyCode) {
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		KeyboardHandler handler = ((AndroidInput) game.getInput()).keyHandler;
		waitFor(() -> {
			synchronized (handler) {
				return handler.keyEventsBuffer.isEmpty();
			}
		});
	}

	protected void advance(double seconds) {
		ShadowSystemClock.advanceBy(Duration.ofMillis((long) (seconds * 1000)));
	}

	protected int pixel(int x, int y) {
		return game.renderView.framebuffer.getPixel(x, y);
	}

	/** Whether a pixel near the colour (the buffer is RGB 565) lies in the rectangle. */
	protected boolean shows(int color, int x0, int y0, int x1, int y1) {
		for (int x = x0; x <= x1; x++)
			for (int y = y0; y <= y1; y++) {
				int p = pixel(x, y);
				if (Math.abs((p >> 16 & 255) - (color >> 16 & 255)) < 9 && Math.abs((p >> 8 & 255) - (color >> 8 & 255)) < 5
						&& Math.abs((p & 255) - (color & 255)) < 9)
					return true;
			}
		return false;
	}

	@SuppressWarnings("unchecked")
	protected static <T> T field(Object owner, String name) {
		try {
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}

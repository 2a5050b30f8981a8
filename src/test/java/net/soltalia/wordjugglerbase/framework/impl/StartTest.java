/*
 * Launches the free and base main activities into their main menus and writes each frame buffer to
 * target/<name>.png, printing the absolute path. Both editions share startAndSave and the GameTest
 * start helper, and each run checks that the graphics are 800 wide.
 */
package net.soltalia.wordjugglerbase.framework.impl;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;

/**
 * Starts each program into its main menu and saves the frame buffer as target/<program>.png.
 */
public class StartTest extends GameTest {

	@Test
	public void free() throws IOException {
		startAndSave(net.soltalia.wordjugglerfree.MainActivity.class, "free");
	}

	@Test
	public void base() throws IOException {
		startAndSave(net.soltalia.wordjugglerbase.MainActivity.class, "base");
	}

	private void startAndSave(Class<? extends AndroidGame> activity, String name) throws IOException {
		start(activity);
		// Rendering is paused so that the frame buffer is not drawn into while it is written; the
		// target directory must already exist, or FileOutputStream throws.
		game.renderView.pause();
		File png = new File("target/" + name + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality value of 100 has no effect.
			game.renderView.framebuffer.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Main menu of " + activity.getName() + ": " + png.getAbsolutePath());
		assertEquals(800, game.getGraphics().getWidth());
	}
}

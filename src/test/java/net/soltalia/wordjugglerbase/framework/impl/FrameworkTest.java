/*
 * Exercises the framework on a fully started game: drawing on the frame buffer checked pixel by
 * pixel, file, asset and music access, word generation and the word lists, score insertion and
 * settings loading. Tests that read pixels pause the render view first so the game loop cannot
 * redraw the buffer during the checks.
 */
package net.soltalia.wordjugglerbase.framework.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import net.soltalia.wordjugglerbase.Assets;
import net.soltalia.wordjugglerbase.MainActivity;
import net.soltalia.wordjugglerbase.Settings;
import net.soltalia.wordjugglerbase.WordBase;
import net.soltalia.wordjugglerbase.framework.Color;
import net.soltalia.wordjugglerbase.framework.IFileIO;
import net.soltalia.wordjugglerbase.framework.IGraphics;
import net.soltalia.wordjugglerbase.framework.IMusic;
import net.soltalia.wordjugglerbase.util.PreferencesHelper;

/**
 * The framework's own calls on the running game, and the rules that the screens rest on.
 */
public class FrameworkTest extends GameTest {

	@Test
	public void graphicsDrawOnTheFrameBuffer() {
		start(MainActivity.class);
		game.renderView.pause();
		IGraphics g = game.getGraphics();
		g.clear(0xFF0000FF);
		assertTrue(shows(0x0000FF, 799, 532, 799, 532));
		// The rect at 10,10 with width 20 covers columns 10 to 29, hence red at 29 but not at 31
		// below.
		g.drawRect(10, 10, 20, 20, 0xFFFF0000, Paint.Style.FILL);
		g.drawRoundedRect(100, 10, 40, 40, 10, 10, Color.convert(0, 255, 0, 255), Paint.Style.STROKE, 4);
		g.drawPixel(300, 300, 0xFFFFFFFF);
		g.drawLine(400, 0, 400, 100, 0xFFFFFF00);
		g.drawPixmap(Assets.letterpiece, 500, 0, 0, 0, 10, 10);
		g.drawText(Assets.defaultFontBold, Paint.Align.RIGHT, 40, "W", 700, 100, 0xFFFFFFFF);
		assertTrue(shows(0xFF0000, 29, 29, 29, 29) && !shows(0xFF0000, 31, 31, 31, 31));
		// The width-4 stroke straddles the edge at x 100, while inside the STROKE shape, at 120,
		// the blue clear still shows.
		assertTrue(shows(0x00FF00, 100, 30, 101, 30) && shows(0x0000FF, 120, 30, 120, 30));
		assertTrue(shows(0xFFFFFF, 300, 300, 300, 300) && shows(0xFFFF00, 400, 50, 400, 50));
		// The 10 by 10 region copied to 500,0 ends before 512, where the background shows again.
		assertTrue(shows(0xF2E2B6, 505, 5, 505, 5) && shows(0x0000FF, 512, 12, 512, 12));
		// Right-aligned at x 700, the glyph lies left of that point and nothing white is drawn to
		// its right.
		assertTrue(shows(0xFFFFFF, 655, 65, 699, 99) && !shows(0xFFFFFF, 701, 60, 750, 99));
		assertEquals(Color.convert(1, 2, 3, 4), 0x04010203);
	}

	@Test
	public void filesAssetsAndMusic() throws Exception {
		start(MainActivity.class);
		IFileIO files = game.getFileIO();
		try (OutputStream out = files.writeFile("test.txt")) {
			out.write("saved".getBytes("UTF-8"));
		}
		// writeFile and readFile share the external storage root, so the written line reads back.
		assertEquals("saved", new BufferedReader(new InputStreamReader(files.readFile("test.txt"))).readLine());
		assertTrue(files.ReadStringFromFile("nl.txt").startsWith(Assets.words_nl[0] + "#"));
		assertEquals(Assets.words[0].charAt(0), files.readAsset("en.txt").read());
		// A missing asset gives the empty string from the caught IOException rather than an
		// exception.
		assertEquals("", files.ReadStringFromFile("missing.txt"));

		// Robolectric's media player needs media info for each source; here every source is 1000
		// ms long and prepares without delay, so any existing asset can serve.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		IMusic music = game.getAudio().newMusic("bg.jpg");
		music.setLooping(true);
		music.play();
		assertTrue(music.isPlaying() && music.isLooping());
		music.stop();
		assertTrue(music.isStopped());
		music.dispose();
	}

	@Test
	public void wordsOfEveryLengthAreShuffledUnsolved() {
		start(MainActivity.class);
		for (int length = Settings.MINWORDSIZE; length <= Settings.MAXWORDSIZE; length++)
			for (int n = 0; n < 20; n++) {
				WordBase word = WordBase.CreateWordWithVariants(game, length);
				char[] sorted = word.ShuffledWordChars.clone();
				Arrays.sort(sorted);
				for (String variant : word.WordVariants) {
					// Each variant is an anagram of the shuffled letters but never equals the
					// shuffle, so a round never starts already solved.
					assertNotEquals(variant, word.ShuffledWord);
					char[] letters = variant.toCharArray();
					Arrays.sort(letters);
					assertArrayEquals(letters, sorted);
				}
				assertEquals(length, word.ShuffledWord.length());
			}
		// WordBase never picks one of the last 50 again, so each length needs more records
		for (String[] list : new String[][] { Assets.words, Assets.words_nl }) {
			int[] perLength = new int[11];
			for (String record : list) {
				assertTrue(record, record.matches("[a-z]{5,10}(\\|[a-z]{5,10})*"));
				// A record counts under the length of its first word: "abcde|edcba" has its bar at
				// index 5 and counts for length 5.
				perLength[record.indexOf('|') < 0 ? record.length() : record.indexOf('|')]++;
			}
			for (int length = Settings.MINWORDSIZE; length <= Settings.MAXWORDSIZE; length++)
				assertTrue(perLength[length] > Settings.MIN_UNIQUEWORDS_INAROW);
		}
	}

	@Test
	public void addScorePlacesScoresInOrder() {
		start(MainActivity.class);
		PreferencesHelper prefs = game.getPreferencesHelper();
		// The return is the place taken, or -1 when the score is not placed: 0 on the all-zero
		// table is not placed, 50 and then 80 each take the top, and 20 lands third.
		assertEquals(-1, prefs.AddScore(0));
		assertEquals(0, prefs.AddScore(50));
		assertEquals(0, prefs.AddScore(80));
		assertEquals(2, prefs.AddScore(20));
		assertEquals(1, prefs.AddScore(50));
		assertArrayEquals(new int[] { 80, 50, 50, 20, 0, 0, 0, 0, 0, 0 }, prefs.loadScores());
		prefs.saveScores(new int[] { 100, 90, 80, 70, 60, 50, 40, 30, 20, 10 });
		assertEquals(-1, prefs.AddScore(5));
		assertEquals(9, prefs.AddScore(15));
		// On the full table 5 is dropped, 15 replaces 10 at index 9, and 100 takes index 0 ahead
		// of the equal 100, pushing 10 out.
		assertEquals(0, prefs.AddScore(100));
		assertArrayEquals(new int[] { 100, 100, 90, 80, 70, 60, 50, 40, 30, 20 }, prefs.loadScores());
	}

	@Test
	public void settingsLoadKeepsDefaultsPastABadLine() throws Exception {
		start(MainActivity.class);
		try (OutputStream out = game.getFileIO().writeFile(".wjuggler")) {
			out.write("false\n7\nseven\n".getBytes("UTF-8"));
		}
		// After the unparsable third line the remaining four scores keep their defaults.
		Settings.load(game.getFileIO());
		assertFalse(Settings.soundEnabled);
		assertArrayEquals(new int[] { 7, 80, 50, 30, 10 }, Settings.highscores);
		// Settings is static and outlives this test, so its defaults are put back for the others.
		Settings.soundEnabled = true;
		Settings.highscores = new int[] { 100, 80, 50, 30, 10 };
	}
}

/*
 * Plays word rounds in the base edition through GameTest's tap, touch and key helpers, and moves
 * the game clock with advance. Progress is read from private WordManager and Letter fields by
 * reflection, and most steps wait on a condition because the game runs on its own thread.
 * startRound opens the game screen, and settle, drag, solve and nextWord build on one another to
 * order the tiles into the first word variant and then move on to the next word. The tests cover
 * scoring, live reordering, the 60-second clock, pause, the end dialogs and the rules for word
 * length and bonus.
 */
package net.soltalia.wordjugglerbase.framework.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;

import net.soltalia.wordjugglerbase.GameScreen;
import net.soltalia.wordjugglerbase.Letter;
import net.soltalia.wordjugglerbase.MainActivity;
import net.soltalia.wordjugglerbase.MainMenuScreen;
import net.soltalia.wordjugglerbase.Settings;
import net.soltalia.wordjugglerbase.WordBase;
import net.soltalia.wordjugglerbase.WordManager;
import net.soltalia.wordjugglerbase.WordManager.WordPlayState;

/**
 * Word rounds played by dragging tiles on the render view, with the clock, pause and end dialogs.
 */
public class RoundTest extends GameTest {
	/**
	 * Half of it, 38, is added to a slot's x so that each touch lands inside that slot.
	 */
	static final int TILE = 76;

	/**
	 * From the main menu the tap leads to the game screen, and its private word manager is
	 * returned for the test to inspect.
	 */
	private WordManager startRound() {
		start(MainActivity.class);
		tap(400, 200);
		waitFor(() -> game.getCurrentScreen() instanceof GameScreen);
		return field(game.getCurrentScreen(), "_currentWordManager");
	}

	private WordBase word(WordManager wm) {
		return field(wm, "_currentWord");
	}

	/** Lets the clock run until every tile rests in its slot on the word line. */
	private void settle(WordManager wm, double seconds) {
		// Tiles animate toward their slots as the clock runs, so the test waits until each tile's
		// current position equals its slot's x and the word line's y.
		advance(seconds);
		waitFor(() -> {
			for (Letter l : wm.getLetters())
				if ((int) field(l, "_currentX") != wm.getX(l.getCharIndex()) || (int) field(l, "_currentY") != Settings.WORD_Y)
					return false;
			return true;
		});
	}

	/** Drags the tile in slot from to slot to and drops it there. */
	private void drag(WordManager wm, int from, int to) {
		Letter letter = wm.getLetters().get(from);
		// The drag flag is set only after the game thread handles the touch, so each move waits
		// for the state that the previous one produced.
		touch(MotionEvent.ACTION_DOWN, wm.getX(from) + TILE / 2, Settings.WORD_Y + 40);
		waitFor(letter::getIsDragged);
		touch(MotionEvent.ACTION_MOVE, wm.getX(to) + TILE / 2, Settings.WORD_Y + 63);
		// Both the letter's index and its place in the list must be to before the drop, which
		// shows that the reorder happens during the move.
		waitFor(() -> letter.getCharIndex() == to && wm.getLetters().get(to) == letter);
		touch(MotionEvent.ACTION_UP, wm.getX(to) + TILE / 2, Settings.WORD_Y + 63);
		waitFor(() -> !letter.getIsDragged());
	}

	/** Puts the tiles in the order of the first variant, one drag a wrong slot. */
	private void solve(WordManager wm) {
		String answer = word(wm).WordVariants[0];
		settle(wm, 1.5);
		// The loop ends early if the word is found before every slot is visited.
		for (int i = 0; i < answer.length() && wm.getState() == WordPlayState.playing; i++) {
			List<Letter> letters = wm.getLetters();
			int j = i;
			while (letters.get(j).getChar() != answer.charAt(i))
				j++;
			if (j != i) {
				drag(wm, j, i);
				settle(wm, 0.2);
			}
		}
		waitFor(() -> wm.getState() == WordPlayState.wordfound);
	}

	private void nextWord(WordManager wm) {
		WordBase found = word(wm);
		// 2.5 seconds on the clock are enough for the game to show the found word and bring in the
		// next one, detected as a different word object while playing again.
		advance(2.5);
		waitFor(() -> word(wm) != found && wm.getState() == WordPlayState.playing);
	}

	@Test
	public void foundWordsScoreAndFourBonusWordsMakeLongerWords() {
		WordManager wm = startRound();
		// Every one of the four five-letter words is solved, and after each, the bonus text
		// matches the score text with only the label changed.
		for (int n = 0; n < 4; n++) {
			assertEquals(5, word(wm).ShuffledWord.length());
			solve(wm);
			nextWord(wm);
			String score = field(wm, "_strCurrentScore");
			assertEquals(score.replace("score: ", "bonus: "), field(wm, "_strCurrentBonus"));
		}
		// After four solved words the next word is one letter longer.
		assertEquals(6, word(wm).ShuffledWord.length());
		assertTrue((int) field(wm, "_totalScore") > 0);
	}

	@Test
	public void draggingMovesTheOtherTilesAsideLive() {
		WordManager wm = startRound();
		settle(wm, 1.5);
		List<Letter> before = new java.util.ArrayList<>(wm.getLetters());
		Letter first = before.get(0);
		touch(MotionEvent.ACTION_DOWN, wm.getX(0) + TILE / 2, Settings.WORD_Y + 40);
		waitFor(first::getIsDragged);
		// Moving the first tile to slot 3 takes it out of slot 0 and inserts it there, so tiles 1
		// to 3 shift left: [1, 2, 3, first, 4].
		touch(MotionEvent.ACTION_MOVE, wm.getX(3) + TILE / 2, Settings.WORD_Y + 63);
		waitFor(() -> first.getCharIndex() == 3);
		assertEquals(List.of(before.get(1), before.get(2), before.get(3), first, before.get(4)), wm.getLetters());
		// Moves during a drag are not counted as turns; only the drop adds one.
		assertEquals(0, (int) field(wm, "_actualTurns"));
		touch(MotionEvent.ACTION_MOVE, wm.getX(1) + TILE / 2, Settings.WORD_Y + 63);
		waitFor(() -> first.getCharIndex() == 1);
		assertEquals(List.of(before.get(1), first, before.get(2), before.get(3), before.get(4)), wm.getLetters());
		touch(MotionEvent.ACTION_UP, wm.getX(1) + TILE / 2, Settings.WORD_Y + 63);
		waitFor(() -> (int) field(wm, "_actualTurns") == 1);
		// After the drop, each tile's index again equals its place in the list.
		for (int i = 0; i < 5; i++)
			assertEquals(i, wm.getLetters().get(i).getCharIndex());
	}

	@Test
	public void clockRunsOutThenOkGoesToTheMenuWithoutAPlace() {
		WordManager wm = startRound();
		// After 15 s the clock reads 0:45, so a round lasts 60 s.
		advance(15);
		waitFor(() -> field(wm, "_sbTimeLeftString").toString().equals("0:45"));
		advance(45);
		waitFor(() -> wm.getState() == WordPlayState.outoftime);
		game.renderView.pause();
		assertEquals("0:00", field(wm, "_sbTimeLeftString").toString());
		// The out-of-time frame has white in both sampled areas.
		assertTrue(shows(0xFFFFFF, 300, 150, 500, 180) && shows(0xFFFFFF, 250, 205, 550, 230));
		game.renderView.resume();
		tap(400, 315);
		waitFor(() -> game.getCurrentScreen() instanceof MainMenuScreen);
		// No word was solved, so the stored top score stays 0 and no place is shown.
		assertEquals(0, game.getPreferencesHelper().loadScores()[0]);
	}

	@Test
	public void topScoreIsSavedSharedWithItsPlaceAndLeftWithOk() {
		WordManager wm = startRound();
		solve(wm);
		nextWord(wm);
		// The score is read after the solved word, before the clock runs out, and this is the
		// value saved as the top score.
		int total = field(wm, "_totalScore");
		advance(60);
		waitFor(() -> wm.getState() == WordPlayState.outoftime);
		tap(400, 315);
		waitFor(() -> wm.getState() == WordPlayState.showtopscore);
		assertEquals(total, game.getPreferencesHelper().loadScores()[0]);
		tap(225, 315);
		waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
		// The share action starts a wrapper intent that carries the send intent in EXTRA_INTENT,
		// and its text names the score and place 1.
		Intent send = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(game.getString(net.soltalia.wordjugglerbase.R.string.share_description, total, 1),
				send.getStringExtra(Intent.EXTRA_TEXT));
		tap(575, 315);
		waitFor(() -> game.getCurrentScreen() instanceof MainMenuScreen);
	}

	@Test
	public void pauseStopsTheClockUntilResume() {
		WordManager wm = startRound();
		tap(160, 60);
		waitFor(() -> wm.getState() == WordPlayState.pause);
		// the tiles move in pause too: once they rest, a paused frame has had the 30 s
		settle(wm, 30);
		tap(400, 315);
		waitFor(() -> wm.getState() == WordPlayState.playing);
		advance(5);
		// Only 5 s have gone since resume, and the clock reads 0:55, so the 30 s spent in pause
		// did not count.
		waitFor(() -> field(wm, "_sbTimeLeftString").toString().equals("0:55"));
	}

	@Test
	public void endGameAsksAndKeysReachTheGameWithoutFinishingIt() {
		WordManager wm = startRound();
		// The tap asks whether to end the game; one answer goes back to playing, and the back key
		// asks the same question without finishing the activity.
		tap(60, 60);
		waitFor(() -> wm.getState() == WordPlayState.askendgame);
		tap(550, 315);
		waitFor(() -> wm.getState() == WordPlayState.playing);
		key(KeyEvent.KEYCODE_BACK);
		waitFor(() -> wm.getState() == WordPlayState.askendgame);
		assertFalse(game.isFinishing());
		tap(250, 315);
		waitFor(() -> game.getCurrentScreen() instanceof MainMenuScreen);
		assertFalse(game.isFinishing());
	}

	@Test
	public void wordLengthStepsStayBetweenFiveAndTenAndBonusNeedsFewTurns() throws Exception {
		WordManager wm = startRound();
		// The activity is paused before its fields are set directly.
		controller.pause();
		// Four bonus words at 5 letters give 6; at 10 the length stays 10; four words without a
		// bonus at 6 give 5; at 5 it stays 5; three bonus words at 7 leave 7.
		int[][] steps = { // length, words with bonus, words without, new length
				{ 5, 4, 0, 6 }, { 10, 4, 0, 10 }, { 6, 0, 4, 5 }, { 5, 0, 4, 5 }, { 7, 3, 0, 7 } };
		for (int[] step : steps) {
			set(wm, "_currentWordLength", step[0]);
			set(wm, "_lastWordsWithBonus", step[1]);
			set(wm, "_lastWordsWithoutBonus", step[2]);
			wm.newWord();
			assertEquals(step[3], word(wm).ShuffledWord.length());
		}
		Method score = WordManager.class.getDeclaredMethod("CalculateScore");
		score.setAccessible(true);
		int length = word(wm).ShuffledWord.length();
		set(wm, "_playingTimeElapsed", 20.4f);
		set(wm, "_actualTurns", length - 1);
		score.invoke(wm);
		assertEquals(40 * (length - 4), (int) field(wm, "_currentBonus"));
		assertEquals(80 * (length - 4), (int) field(wm, "_totalScore"));
		set(wm, "_actualTurns", length);
		score.invoke(wm);
		assertEquals(0, (int) field(wm, "_currentBonus"));
		assertEquals("bonus: -", field(wm, "_strCurrentBonus"));
		assertEquals(1, (int) field(wm, "_lastWordsWithoutBonus"));
	}

	/**
	 * Looks up only fields declared by the owner's own class. Field.set unboxes Integer and Float
	 * values into int and float fields.
	 */
	private static void set(Object owner, String name, Object value) throws Exception {
		java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(owner, value);
	}
}

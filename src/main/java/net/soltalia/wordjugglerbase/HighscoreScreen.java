/*
 * Shows the saved high scores and lets the player clear them. The constructor loads the scores
 * once through the preferences helper. update handles the home and delete buttons and the back
 * key, and while _currentState is askdelete it also handles the yes/no dialog. present draws
 * either the score list or that dialog, depending on the same state. Confirming calls deleteScores
 * on the preferences helper and sets the state back to main.
 */
package net.soltalia.wordjugglerbase;

import android.graphics.Paint;

import java.util.List;

import net.soltalia.wordjugglerbase.framework.Color;
import net.soltalia.wordjugglerbase.framework.IGame;
import net.soltalia.wordjugglerbase.framework.IGraphics;
import net.soltalia.wordjugglerbase.framework.IInput;
import net.soltalia.wordjugglerbase.framework.IScreen;
import net.soltalia.wordjugglerbase.util.Logger;

public class HighscoreScreen extends IScreen {
	static Logger log = new Logger("HighscoreScreen");
	private IGame _game;
	/**
	 * Loaded only in the constructor; present draws one row per entry.
	 */
	private int[] _scores;

	public enum highscoreState {
		main, askdelete
	};

	/**
	 * main shows the list; askdelete shows the confirm dialog and makes update test its buttons.
	 */
	private highscoreState _currentState = highscoreState.main;

	public HighscoreScreen(IGame game) {
		super(game);
		_game = game;
		_scores = _game.getPreferencesHelper().loadScores();

		_currentState = highscoreState.main;
	}

	@Override
	public void update(float deltaTime) {
		// "no" button followed by "yes" button: x, y, width, height
		int[] buttonPositions = new int[] { 475, 280, 150, 70, 175, 280, 150, 70 };

		List<IInput.TouchEvent> touchEvents = game.getInput().getTouchEvents();

		for (int i = 0, len = touchEvents.size(); i < len; i++) {
			IInput.TouchEvent event = touchEvents.get(i);
			// Only touch-up events act on the corner buttons.
			if (event.type == IInput.TouchEvent.TOUCH_UP) {
				if (inBounds(event, 20, 20, 80, 80)) {
					// view main menu
					log.d("update", "Start Game");
					game.setScreen(new MainMenuScreen(game));
                    return;
                }
				if (inBounds(event, 120, 20, 80, 80)) {
					log.d("update", "Start Game");
					// Returning here keeps the touch that opened the dialog from also being tested
					// against the dialog's buttons, which respond from the next frame on.
					_currentState = highscoreState.askdelete;
                    return;
                }
			}
		}

		List<IInput.KeyEvent> keyEvents = game.getInput().getKeyEvents();
		for (int i = 0; i < keyEvents.size(); i++) {
			IInput.KeyEvent keyEvent = keyEvents.get(i);
			if (keyEvent.type == IInput.KeyEvent.KEY_UP) {
				// The back key replaces the screen but does not return, so the dialog check below
				// still runs in this frame.
				if (keyEvent.keyCode == android.view.KeyEvent.KEYCODE_BACK) {
					log.d("update", String.format("char: %s code: %s", keyEvent.keyChar, keyEvent.keyCode));
					_game.setScreen(new MainMenuScreen(_game));
				}
			}
		}
		// The rectangles match those drawn by presentAskDelete: indexes 0..3 are "no" at x=475 and
		// 4..7 are "yes" at x=175. A touch outside both leaves the dialog open.
		if (_currentState == highscoreState.askdelete) {
			for (int i = 0; i < touchEvents.size(); i++) {
				IInput.TouchEvent t = touchEvents.get(i);
				if (t.type == IInput.TouchEvent.TOUCH_UP) {
					if (inBounds(t, buttonPositions[0], buttonPositions[1], buttonPositions[2], buttonPositions[3])) {
						_currentState = highscoreState.main;
                    } else if (inBounds(t, buttonPositions[4], buttonPositions[5], buttonPositions[6], buttonPositions[7])) {
						game.getPreferencesHelper().deleteScores();
						_currentState = highscoreState.main;
					}
				}
			}
		}
	}

	@Override
	public void present(float deltaTime) {
		IGraphics g = _game.getGraphics();
		g.drawPixmap(Assets.background, 0, 0);
		g.drawRoundedRect(20, 20, 80, 80, 10, 10, Color.convert(0, 0, 0, 50), Paint.Style.FILL, 1);
		g.drawRoundedRect(20, 20, 80, 80, 10, 10, Color.convert(255, 255, 255, 120), Paint.Style.STROKE, 3);
		g.drawPixmap(Assets.home, 36, 36);
		g.drawRoundedRect(120, 20, 80, 80, 10, 10, Color.convert(0, 0, 0, 50), Paint.Style.FILL, 1);
		g.drawRoundedRect(120, 20, 80, 80, 10, 10, Color.convert(255, 255, 255, 120), Paint.Style.STROKE, 3);
		g.drawPixmap(Assets.delete, 136, 36);

		// The home and delete buttons above are drawn in both states.
		if (_currentState == highscoreState.main) {
			g.drawRoundedRect(250, 20, 300, 420, 20, 20, Color.convert(0, 0, 0, 120), Paint.Style.FILL, 1);

			g.drawText(Assets.defaultFontBold, Paint.Align.CENTER, 36, _game.getStringRes(R.string.title_highscore), 400, 80, android.graphics.Color.WHITE);

			// Row i has its baseline at i*32+120, for example 120 for first place and 408 for the
			// tenth. Rank and score are right-aligned at x=340 and x=510, inside the panel that
			// spans 250..550.
			for (int i = 0; i < _scores.length; i++) {
				g.drawText(Assets.defaultFontBold, Paint.Align.RIGHT, 32, "" + (i + 1) + ".", 340, (i * 32) + 120, android.graphics.Color.WHITE);
				g.drawText(Assets.defaultFontBold, Paint.Align.RIGHT, 32, _scores[i] + "", 510, (i * 32) + 120, android.graphics.Color.WHITE);
			}
		} else if (_currentState == highscoreState.askdelete) {
			presentAskDelete(deltaTime);
		}
	}

	/**
	 * Draws the confirm panel with "yes" on the left at x=175 and "no" on the right at x=475, the
	 * same rectangles that update tests.
	 */
	private void presentAskDelete(float deltaTime) {
		IGraphics g = _game.getGraphics();
		g.drawRoundedRect(150, 125, 500, 250, 20, 20, Color.convert(0, 0, 0, 120), Paint.Style.FILL, 1);
		g.drawText(Assets.defaultFontBold, Paint.Align.CENTER, 36, _game.getStringRes(R.string.deletehighscore_title), 400, 180, android.graphics.Color.WHITE);
		g.drawText(Assets.defaultFontBold, Paint.Align.CENTER, 36, _game.getStringRes(R.string.deletehighscore_description), 400, 230, android.graphics.Color.WHITE);
		drawButton(g, 175, 280, 150, 70, _game.getStringRes(R.string.yes));
		drawButton(g, 475, 280, 150, 70, _game.getStringRes(R.string.no));

	}

	private void drawButton(IGraphics g, int x, int y, int width, int height, String text) {
		g.drawRoundedRect(x, y, width, height, 20, 20, Color.convert(0, 0, 0, 120), Paint.Style.FILL, 1);
		g.drawRoundedRect(x, y, width, height, 20, 20, Color.convert(255, 255, 255, 120), Paint.Style.STROKE, 3);
		// Centres the text horizontally and puts its baseline 12 below the vertical middle: for
		// y=280 and height=70 it lands at 327.
		g.drawText(Assets.defaultFontBold, Paint.Align.CENTER, 36, text, x + (width / 2), (y + (height / 2) + 18) - 6, android.graphics.Color.WHITE);
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {

	}

	/**
	 * Strict bounds with one pixel trimmed at the far side: the "yes" button at 175,280,150,70
	 * accepts x 176..323 and y 281..348.
	 */
	private boolean inBounds(IInput.TouchEvent event, int x, int y, int width, int height) {
		if (event.x > x && event.x < x + width - 1 && event.y > y && event.y < y + height - 1) return true;
		return false;
	}

}

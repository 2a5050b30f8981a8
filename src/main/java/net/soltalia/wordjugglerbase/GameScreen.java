/*
 * Runs the play screen. The constructor builds a WordManager and calls newWord on it. Each frame,
 * update hands the touch and key events to the WordManager and then checks two corner buttons.
 * present draws the background and those buttons, then lets the WordManager draw on top. The
 * buttons never leave the screen; they only move a playing WordManager into its end-game question
 * or pause state.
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

public class GameScreen extends IScreen {
	static Logger log = new Logger("GameScreen");
	private WordManager					_currentWordManager					= null;

	public GameScreen(IGame game) {
		super(game);
		_currentWordManager = new WordManager(game);
		_currentWordManager.newWord();
	}

	@Override
	public void update(float deltaTime) {
		List<IInput.TouchEvent> touchEvents = game.getInput().getTouchEvents();
		List<IInput.KeyEvent> keyEvents = game.getInput().getKeyEvents();
		
		for (int i = 0; i < keyEvents.size();i++) {
			IInput.KeyEvent keyEvent = keyEvents.get(i);
			// The back key is only logged here; the same key events still reach the WordManager
			// below.
			if (keyEvent.type == IInput.KeyEvent.KEY_UP){
				if (keyEvent.keyCode == android.view.KeyEvent.KEYCODE_BACK){
					log.d("update", "Backbutton pressed");
				}				
			}
		}

		
		
		// Runs before the button checks, so the WordManager also sees touches on the two corner
		// buttons.
		_currentWordManager.update(deltaTime, touchEvents, keyEvents);

        // Any touch event type counts, not only touch-up, and the first event that hits a button
        // ends the loop.
        for (int i = 0, len = touchEvents.size(); i < len; i++) {
            IInput.TouchEvent event = touchEvents.get(i);
			if (inBounds(event, 20, 20, 80, 80)) {
				// ask whether the running game should be ended
                log.d("update", "Exit game");
                // State changes only from playing; a touch in any other state leaves it as it is.
                if (_currentWordManager.getState() == WordManager.WordPlayState.playing) {
                    _currentWordManager.setState(WordManager.WordPlayState.askendgame);
				}
                break;
			}
			if (inBounds(event, 120, 20, 80, 80)) {
				// pause the running game
                log.d("update", "Start Game");
                if (_currentWordManager.getState() == WordManager.WordPlayState.playing) {
                    _currentWordManager.setState(WordManager.WordPlayState.pause);
                }
                break;
            }
        }

    }

	@Override
	public void present(float deltaTime) {
		IGraphics g = game.getGraphics();
		g.drawPixmap(Assets.background, 0, 0);

		g.drawRoundedRect(20, 20, 80, 80, 10, 10, Color.convert(0, 0, 0, 50), Paint.Style.FILL, 1);
		g.drawRoundedRect(20, 20, 80, 80, 10, 10, Color.convert(255, 255, 255, 120), Paint.Style.STROKE, 3);
		g.drawPixmap(Assets.home, 36, 36);

		g.drawRoundedRect(120, 20, 80, 80, 10, 10, Color.convert(0, 0, 0, 50), Paint.Style.FILL, 1);
		g.drawRoundedRect(120, 20, 80, 80, 10, 10, Color.convert(255, 255, 255, 120), Paint.Style.STROKE, 3);
		g.drawPixmap(Assets.pause, 136, 36);

		// Drawn last, so its output lies over the background and the buttons.
		_currentWordManager.present(deltaTime);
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
	 * Edges are excluded and one more pixel is trimmed at the far side: for x=20 and width=80 it
	 * accepts event.x from 21 to 98.
	 */
	private boolean inBounds(IInput.TouchEvent event, int x, int y, int width, int height) {
		if (event.x > x && event.x < x + width - 1 && event.y > y && event.y < y + height - 1) return true;
		return false;
	}
}

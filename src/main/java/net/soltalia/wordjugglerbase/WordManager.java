/*
 * Runs one round of the word game after another. It picks a scrambled word, turns its characters
 * into draggable Letter objects and reorders them as they are dragged and dropped, until the order
 * matches or the timer runs out. update and present are called once per frame, and each dispatches
 * on a WordPlayState, so the state set by input, the timer or a found word decides which handler
 * and which overlay run next. A found word is scored and added to the running total, and the bonus
 * streaks are updated. newWord then starts the next word, with its length adjusted to recent play.
 * Ending the game or running out of time hands the total to the preferences helper, then either
 * returns to the main menu or shows the top-score dialog.
 */
package net.soltalia.wordjugglerbase;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

import net.soltalia.wordjugglerbase.framework.Color;
import net.soltalia.wordjugglerbase.framework.IGame;
import net.soltalia.wordjugglerbase.framework.IGraphics;
import net.soltalia.wordjugglerbase.framework.IInput;
import net.soltalia.wordjugglerbase.framework.IPixmap;
import net.soltalia.wordjugglerbase.util.Logger;

public class WordManager
{
	static Logger logger = new Logger("WordManager");
	
	/**
	 * Each Letter's position in this list equals its char index, and both drag and drop handlers
	 * update the two together. newWord replaces the list for every word.
	 */
	private ArrayList<Letter> _currentLetters;
	private IGame _game = null;
	private WordBase _currentWord;
	private long _started = System.currentTimeMillis();
	
	
	// State machine
	private WordPlayState _currentState;
	
	// Time
	private float _playingTimeElapsed;
	/**
	 * Initial text, shown until the first playing frame rewrites it.
	 */
	private StringBuilder _sbTimeLeftString = new StringBuilder("1:00");
	
	
	// Move count and score
	private long _leastNecessaryTurns = 0;
	/**
	 * Counts every drop inside the word row for the current word, even drops that leave the order
	 * unchanged, and is compared with _leastNecessaryTurns for the bonus.
	 */
	private int _actualTurns = 0;
	private int _currentScore = 0;
	private int _currentBonus = 0; 
	private int _totalScore = 0;
	/**
	 * Stays -1 until a score is submitted; after that it holds the index returned by AddScore,
	 * shown to the player as index + 1.
	 */
	private int _currentScoreIndex = -1;
	
	// WordFound
	private float _wordFoundTimeElapsed;
	
	// misc status
	private int _lastWordsWithoutBonus = 0;
	/**
	 * At most one of these two streak counters is nonzero, because CalculateScore zeroes one
	 * whenever it increments the other; four in a row moves the word length up or down.
	 */
	private int _lastWordsWithBonus = 0;
	
	// Words
	private int _currentWordLength = Settings.MINWORDSIZE;  // how long the words must be

	/**
	 * Set by CalculateScore and not cleared by newWord, so the panel keeps showing the previous
	 * word's result during the next word, and shows nothing before the first word is found.
	 */
	private String _strCurrentScore;
	private String _strCurrentBonus;

	private float _outOfTimeTimeElapsed;

	
	/**
	 * Each value selects one update handler and one present handler; within this class the state
	 * changes only through setState.
	 */
	public enum WordPlayState {
	        playing,
	        askendgame,
	        pause,
	        wordfound,
	        outoftime,
	        showtopscore
	}
	
	public WordManager(IGame game)
	{
		_game = game;
	}
	
	/**
	 * Resets the per-word timers and score, enters playing, then builds a new shuffled word and
	 * one Letter per shuffled character.
	 */
	public void newWord() {
		
		_started = System.currentTimeMillis();
		_playingTimeElapsed = 0;
	
		
		_currentScore = 0;
		_currentBonus  = 0;
		_wordFoundTimeElapsed = 0.0f;
		_outOfTimeTimeElapsed = 0.0f;
		setState(WordPlayState.playing);
		
		// check what size the new word should be
		if (_lastWordsWithBonus >= 4 && _currentWordLength < Settings.MAXWORDSIZE)
		{
			// The bonus streak is checked first, and after either change both counters restart, so
			// the next change needs four more words. Example: four bonus words in a row at length
			// 5 make the next word length 6, unless 5 is already MAXWORDSIZE.
			_currentWordLength++;
			_lastWordsWithBonus = 0;
			_lastWordsWithoutBonus = 0;
		}
		else if (_lastWordsWithoutBonus >= 4 && _currentWordLength > Settings.MINWORDSIZE)
		{
			_currentWordLength--;
			_lastWordsWithBonus = 0;
			_lastWordsWithoutBonus = 0;
		}
		
		// pick the new word
		if (Settings.GAMETYPE == Settings.GameType.wordWithClipArts)
		{
			// presentPlaying and presentWordFound cast _currentWord to WordWithClipArt when
			// GAMETYPE is wordWithClipArts, so the factory chosen here must match that type.
			_currentWord = WordBase.CreateWordWithClipArt(_game, _currentWordLength);
		}
		else
		{
			_currentWord = WordBase.CreateWordWithVariants(_game, _currentWordLength);
		}
		
		// calculate the least number of moves needed
		_leastNecessaryTurns = getLeastNecessaryTurns(_currentWord.ShuffledWordChars, _currentWord.ShuffledWord);
		// reset the move count
		_actualTurns = 0;
		
		//  create letters
		_currentLetters = new ArrayList<Letter>();
		// Each letter gets its starting char index, its character and the total letter count, plus
		// a listener that routes drag and drop events back to this manager.
		for (int i = 0; i < _currentWord.ShuffledWordChars.length; i++)
		{
			Letter newLetter = new Letter(_game, this, i, _currentWord.ShuffledWordChars[i], _currentWord.ShuffledWordChars.length);
			
			// add event listeners
			newLetter.addOnLetterChangedListener(new Letter.OnLetterChangedListener()
			{
				@Override public void LetterDropped(Letter letter, int x, int y) { handleLetterDropped( letter, x, y); }
				@Override public void LetterDragging(Letter letter, int x, int y) { handleLetterDragged( letter, x, y); }
			}
			
			);
			
			_currentLetters.add(newLetter);
		}
	}
	
	/**
	 * Reorders the letters live while one is dragged. The letters between the source and target
	 * slots shift one place toward the source, and the dragged letter takes the target slot.
	 * Example: in ABCDE, dragging A from 0 to 3 shifts B, C and D to 0 to 2, giving BCDAE. No turn
	 * is counted here.
	 */
	private void handleLetterDragged(Letter letter, int x, int y)
	{
		
		// calculate the index
		int destinationCharIndex = getLetterCharIndex(x, y);
		int sourceCharIndex = letter.getCharIndex();
		
		// -1 means the pointer is outside the row's vertical band, and the order is left as it is.
		if (destinationCharIndex == -1 || sourceCharIndex == -1) return;
		
		// Relies on the letter's char index matching its list position, which holds because every
		// move below updates the list and setCharIndex together.
		Letter sourceLetter = _currentLetters.get(sourceCharIndex);
		
		
		if (sourceCharIndex < destinationCharIndex)
		{
			// the move a letter from the beginning to the end - the middle will shift to the left
			for (int i = sourceCharIndex + 1; i <= destinationCharIndex; i++)
			{
				Letter letterToMove = _currentLetters.get(i);
				
				// move left
				_currentLetters.set(i - 1, letterToMove);
				letterToMove.setCharIndex(i - 1, false);
			}
			
		}
		else if (sourceCharIndex > destinationCharIndex)
		{
			// move last part to right - middle will be pushed to the right
			for (int i = sourceCharIndex - 1; i >= destinationCharIndex; i--)
			{
				Letter letterToMove = _currentLetters.get(i);
				
				// move right
				_currentLetters.set(i + 1, letterToMove);
				letterToMove.setCharIndex(i + 1, false);
			}
		}
		
		// set the dragged letters index
		sourceLetter.setCharIndex(destinationCharIndex, true);
		// Written after the shifted letters, so the slot they overwrote ends up holding the
		// dragged letter.
		_currentLetters.set(destinationCharIndex, sourceLetter);
		
	}
	
	/**
	 * Applies the same shift as dragging; if a drag has already put the letter in place, source
	 * and target match and no letter moves. It then counts a turn, notifies every other letter and
	 * checks the word. A drop outside the row returns early and counts no turn.
	 */
	private void handleLetterDropped(Letter letter, int x, int y)
	{
		
		// calculate the index
		int destinationCharIndex = getLetterCharIndex(x, y);
		int sourceCharIndex = letter.getCharIndex();
		
		if (destinationCharIndex == -1 || sourceCharIndex == -1) return;
		
		Letter sourceLetter = _currentLetters.get(sourceCharIndex);
		
		
		if (sourceCharIndex < destinationCharIndex)
		{
			// the move a letter from the beginning to the end - the middle will shift to the left
			for (int i = sourceCharIndex + 1; i <= destinationCharIndex; i++)
			{
				Letter letterToMove = _currentLetters.get(i);
				
				// move left
				_currentLetters.set(i - 1, letterToMove);
				letterToMove.setCharIndex(i - 1, false);
			}
			
		}
		else if (sourceCharIndex > destinationCharIndex)
		{
			// move last part to right - middle will be pushed to the right
			for (int i = sourceCharIndex - 1; i >= destinationCharIndex; i--)
			{
				Letter letterToMove = _currentLetters.get(i);
				
				// move right
				_currentLetters.set(i + 1, letterToMove);
				letterToMove.setCharIndex(i + 1, false);
			}
		}
		
		// set the dropped letters index
		sourceLetter.setCharIndex(destinationCharIndex, false);
		_currentLetters.set(destinationCharIndex, sourceLetter);
		
		// Counted even when the order did not change, so dropping a letter back where it was still
		// uses up one of the allowed turns.
		_actualTurns++;
		
		// inform all other letters about the drop
		for (int i = 0; i < _currentLetters.size(); i++)
		{
			if (_currentLetters.get(i) == letter) continue;
			_currentLetters.get(i).InformOtherLetterDropped(letter);
		}
		
		// On a match the state becomes wordfound, and updateWordFound then runs the animation and
		// the scoring.
		boolean wordIsCorrect = IsLetterOrderCorrect();
		if (wordIsCorrect)
		{
			setState(WordPlayState.wordfound);
		}
	}

	
	private  boolean IsLetterOrderCorrect()
	{
		return _currentWord.IsVariantMatch(_currentLetters);
	}
	
	/**
	 * Runs the handler for the current state, then updates every letter with the same touch events
	 * in any state. Because the handler runs first, fresh letters created by newWord are updated
	 * in the same frame.
	 */
	public void update(float deltaTime, List<IInput.TouchEvent> touchEvents, List<IInput.KeyEvent> keyEvents)
	{
		
		if (getState() == WordPlayState.playing)
		{
			updatePlaying(deltaTime, touchEvents, keyEvents);
		}
		else if (getState() == WordPlayState.pause)
		{
			updatePause(deltaTime, touchEvents);
		}
		else if (getState() == WordPlayState.askendgame)
		{
			updateAskEndGame(deltaTime, touchEvents);
		}
		else if (getState() == WordPlayState.wordfound)
		{
			updateWordFound(deltaTime);
		}
		else if (getState() == WordPlayState.outoftime)
		{
			updateOutOfTime(deltaTime, touchEvents);
		}
		else if (getState() == WordPlayState.showtopscore)
		{
			updateShowTopScore(deltaTime, touchEvents);
		}
		
		
		// update letters
		for (int i = 0; i < _currentLetters.size(); i++)
		{
			_currentLetters.get(i).update(deltaTime, touchEvents);
		}
		
	}
	
	private void updatePlaying(float deltaTime, List<IInput.TouchEvent> touchEvents, List<IInput.KeyEvent> keyEvents) {
		// Time left is counted in whole seconds: MAXWORD_FINDTIME minus the rounded elapsed time.
		// At zero or below, the state switches to outoftime.
		_playingTimeElapsed += deltaTime;
		long timeLeft = Settings.MAXWORD_FINDTIME - Math.round(_playingTimeElapsed);
		if (timeLeft <= 0)
		{
			setState(WordPlayState.outoftime);
		}
		
		// Any key release asks whether to end the game. Keys are read after the timeout check, so
		// a key release in the same frame leaves the state at askendgame rather than outoftime.
		for (int i = 0; i < keyEvents.size(); i++)
		{
			IInput.KeyEvent keyEvent = keyEvents.get(i);
		    if (keyEvent.type == IInput.KeyEvent.KEY_UP)
		    {
		    	setState(WordPlayState.askendgame);
		    }
		}
		
		// Example: 75 seconds left gives 1 and 15, so the text reads 1:15; 65 seconds goes through
		// the zero-padding branch and reads 1:05.
		long minutesLeft = timeLeft/60;
		long secondsLeft = timeLeft % 60;
		
		// Clears up to four characters of the previous text before the new value is appended.
		_sbTimeLeftString.delete(0, 4);
		_sbTimeLeftString.append(minutesLeft);
		_sbTimeLeftString.append(":");
		
		if (secondsLeft <= 9)
		{
			_sbTimeLeftString.append(0); // one digit
			_sbTimeLeftString.append(secondsLeft);
		}
		else
		{
			_sbTimeLeftString.append(secondsLeft);
		}
	}
	
	/**
	 * The right button (x 475) resumes play, and the left button (x 175) submits the running
	 * total.
	 */
	private void updateAskEndGame(float deltaTime, List<IInput.TouchEvent> touchEvents) {
		for (int i = 0; i < touchEvents.size(); i++)
	    {
		  IInput.TouchEvent t = touchEvents.get(i);
		  
		  if (t.type == IInput.TouchEvent.TOUCH_UP)
		  {
			  if( inBounds(t, 475, 280, 150, 70) )
			  {
				  // no, keep playing
				  setState(WordPlayState.playing);
			  }
			  else if ( inBounds(t, 175, 280, 150, 70)  )
			  {
				  // The returned index is kept for the top-score dialog and for the position in
				  // the share text.
				  _currentScoreIndex = _game.getPreferencesHelper().AddScore(_totalScore);
				  if (_currentScoreIndex == -1)
				  {
					  // no highscore
					  _game.setScreen(new MainMenuScreen(_game));
				  }
				  else
				  {
					  setState(WordPlayState.showtopscore);
				  }
			  }
		  }
		} 
	}
	
	/**
	 * Only a release inside the resume button leaves pause from here.
	 */
	private void updatePause(float deltaTime, List<IInput.TouchEvent> touchEvents) {
		for (int i = 0; i < touchEvents.size(); i++)
	    {
		  IInput.TouchEvent t = touchEvents.get(i);
		  
		  if (t.type == IInput.TouchEvent.TOUCH_UP)
		  {
			  if( inBounds(t, 275, 280, 250, 70) )
			  {
				  // resume the game
				  setState(WordPlayState.playing);
			  }
		  }
	    }
	}
	
	/**
	 * Timing runs from the moment the word matched: during the first second the word flashes,
	 * after one second every letter gets a new x of 900, and after two seconds the word is scored
	 * and the next one starts.
	 */
	private void updateWordFound(float deltaTime)
	{
		// wait while the found word is shown
		_wordFoundTimeElapsed += deltaTime;
		
		if (_wordFoundTimeElapsed > 1.0f)
		{
			// move all letters away
			for (int i = 0; i < _currentLetters.size(); i++)
			{
				_currentLetters.get(i).setNewX(900);
			}
		}
		
		if (_wordFoundTimeElapsed > 2.0f)
		{
			// CalculateScore must run before newWord, because newWord resets the elapsed time, the
			// turn count and the current word that the score formula reads. newWord also leaves
			// the wordfound state, so this block runs once per word.
			if (_currentScore == 0)
			{
				CalculateScore();
				newWord();
			}
		}
	}

	/**
	 * Any touch release anywhere on the screen submits the total; no bounds check is made here.
	 */
	private void updateOutOfTime(float deltaTime, List<IInput.TouchEvent> touchEvents) {
		_outOfTimeTimeElapsed += deltaTime;
		
		// ok-click solution
		for (int i = 0; i < touchEvents.size(); i++)
	    {
		  IInput.TouchEvent t = touchEvents.get(i);
		  
		  if (t.type == IInput.TouchEvent.TOUCH_UP)
		  {
			  _currentScoreIndex = _game.getPreferencesHelper().AddScore(_totalScore);
			  if (_currentScoreIndex == -1)
			  {
				  _game.setScreen(new MainMenuScreen(_game));
			  }
			  else
			  {
				  setState(WordPlayState.showtopscore);
			  }
		  }
		}
	}
	
	
	/**
	 * The left button opens a share dialog with the total and its 1-based position, and the right
	 * button returns to the main menu.
	 */
	private void updateShowTopScore(float deltaTime, List<IInput.TouchEvent> touchEvents) {
		for (int i = 0; i < touchEvents.size(); i++)
	    {
		  IInput.TouchEvent t = touchEvents.get(i);
		  
		  if (t.type == IInput.TouchEvent.TOUCH_UP)
		  {
			  if( inBounds(t, 150, 280, 150, 70) )
			  {
					int HighScorePos = _currentScoreIndex + 1;
					int HighScoreScore = _totalScore;
					
					_game.showShareDialog(
							_game.getStringRes(R.string.share_title),
							_game.getStringRes(R.string.share_subject),
							String.format(_game.getStringRes(R.string.share_description), HighScoreScore, HighScorePos));
			  }
			  else if ( inBounds(t, 500, 280, 150, 70)  )
			  {
				  _game.setScreen(new MainMenuScreen(_game));
			  }
		  }
		 
	    }
	}
	
	private void updateTopScore(float deltaTime, List<IInput.TouchEvent> touchEvents) {
		_outOfTimeTimeElapsed += deltaTime;
	}
	
	/**
	 * Draws the overlay for the current state first. In playing and wordfound only, it then draws
	 * the score panel and the letters over it.
	 */
	public void present(float deltaTime)
	{
		if (_currentState == WordPlayState.playing)
		{
			presentPlaying(deltaTime);
		}
		else if (_currentState == WordPlayState.pause)
		{
			presentPause(deltaTime);
		}
		else if (_currentState == WordPlayState.askendgame)
		{
			presentAskEndGame(deltaTime);
		}
		else if (_currentState == WordPlayState.wordfound)
		{
			presentWordFound(deltaTime);
		}
		else if (_currentState == WordPlayState.outoftime)
		{
			presentOutOfTime(deltaTime);
		}
		else if (_currentState == WordPlayState.showtopscore)
		{
			presentTopScore(deltaTime);
		}
		
		// draw score and time left during playing or wordfound
		if (getState() == WordPlayState.playing || getState() == WordPlayState.wordfound)
		{
			IGraphics g = _game.getGraphics();
			g.drawRoundedRect(600, 15, 190, 160, 10, 10, Color.convert(0,0,0,80), Paint.Style.FILL, 1);
			g.drawText(Assets.defaultFontBold, Paint.Align.RIGHT, 36, ""+_totalScore, g.getWidth()-20, 60, android.graphics.Color.WHITE);
			
			int y = 100;
			// The score and bonus lines appear only after a word has been scored, and each one
			// pushes the time-left text 30 pixels down.
			if (_strCurrentScore != null)
			{
				g.drawText(Assets.defaultFontBold, Paint.Align.RIGHT, 24, _strCurrentScore, g.getWidth()-20, y, android.graphics.Color.WHITE);
				y += 30;
			}
			if (_strCurrentBonus != null)
			{
				g.drawText(Assets.defaultFontBold, Paint.Align.RIGHT, 24, _strCurrentBonus, g.getWidth()-20, y, android.graphics.Color.WHITE);
				y += 30;
			}
			g.drawText(Assets.defaultFontBold, Paint.Align.RIGHT, 24, _sbTimeLeftString.toString(), g.getWidth()-20, y, android.graphics.Color.WHITE);
		}
		
		
		// draw letters
		if (_currentState == WordPlayState.playing || _currentState == WordPlayState.wordfound)
		{
			// Three passes fix the draw order: moving letters at the bottom, resting letters above
			// them, and the dragged letter last so it covers the rest.
			Letter draggingLetter = null;
			// first draw all the moving (falling) ones, they are NOT dragged
			for (int i = 0; i < _currentLetters.size(); i++)
			{
				Letter currLetter = _currentLetters.get(i);
				if (currLetter.getIsMoving())
				{
					currLetter.present(deltaTime);
				}
			}
			
			// then draw all letters that are neither dragged nor moving
			for (int i = 0; i < _currentLetters.size(); i++)
			{
				Letter currLetter = _currentLetters.get(i);
				if (currLetter.getIsDragged() || currLetter.getIsMoving())
				{
					if (currLetter.getIsDragged())
					{
						draggingLetter = currLetter;
					}
				}
				else
				{
					currLetter.present(deltaTime);
				}
			}
			
			// the dragged letter is drawn on top
			if (draggingLetter != null) draggingLetter.present(deltaTime);
		}
	}
	
	/**
	 * Only the clip-art game type draws anything here.
	 */
	private void presentPlaying(float deltaTime)
	{
		// draw clipart-area
		if (Settings.GAMETYPE == Settings.GameType.wordWithClipArts)
		{
			IGraphics g = _game.getGraphics();
			g.drawRoundedRect(270, Settings.CLIPART_Y, 260, 260, 5, 5, Color.convert(255,255,255,120), Paint.Style.FILL, 1);
			IPixmap p = ((WordWithClipArt)_currentWord).getClipArt(_game);
			g.drawPixmap(p, 400 - p.getWidth() / 2, 150 - p.getHeight() / 2);
		}
	}
	
	private void presentAskEndGame(float deltaTime)
	{
		IGraphics g = _game.getGraphics();
		
		g.drawRoundedRect(150, 125, 500, 250, 20, 20, Color.convert(0,0,0,120), Paint.Style.FILL, 1);
		g.drawText(Assets.defaultFontBold, Paint.Align.CENTER, 36, _game.getStringRes(R.string.endgame_title), 400, 180, android.graphics.Color.WHITE);
		g.drawText(Assets.defaultFontBold, Paint.Align.CENTER, 36, _game.getStringRes(R.string.endgame_description), 400, 230, android.graphics.Color.WHITE);
		
		// These rectangles match the hit areas tested in updateAskEndGame, so moving a button
		// means changing both places.
		drawButton(g, 175, 280, 150, 70, _game.getStringRes(R.string.yes));
		drawButton(g, 475, 280, 150, 70, _game.getStringRes(R.string.no));
		
		
	}
	
	private void presentPause(float deltaTime)
	{
		IGraphics g = _game.getGraphics();
		
		g.drawRoundedRect(150, 125, 500, 250, 20, 20, Color.convert(0,0,0,120), Paint.Style.FILL, 1);
		g.drawText(Assets.defaultFontBold, Paint.Align.CENTER, 36, _game.getStringRes(R.string.pause_title), 400, 180, android.graphics.Color.WHITE);
		
		// This rectangle matches the hit area tested in updatePause.
		drawButton(g, 275, 280, 250, 70, _game.getStringRes(R.string.pause_resume));
	}
	
	
	/**
	 * Draws three green flashes behind the word during its first second, at 0 to 0.2, 0.4 to 0.6
	 * and 0.8 to 1.0 seconds. The frame is sized from getWordStartX, getWordWidth and the piece
	 * height, with a 5-pixel margin.
	 */
	private void presentWordFound(float deltaTime)
	{
		IGraphics g = _game.getGraphics();
		//Word found; flash green-ish 3 times
		
		if (_wordFoundTimeElapsed > 0.0f && _wordFoundTimeElapsed < 1.0f)
		{			
			int width = getWordWidth();
			int startx = getWordStartX();
			if ((_wordFoundTimeElapsed > 0.0f && _wordFoundTimeElapsed < 0.2) ||
				(_wordFoundTimeElapsed > 0.4 && _wordFoundTimeElapsed < 0.6) ||
				(_wordFoundTimeElapsed > 0.8 && _wordFoundTimeElapsed < 1.0f) )
			{
				g.drawRoundedRect(startx - 5, Settings.WORD_Y - 5, width + 10, Assets.letterpiece.getHeight() + 10, 10, 10, Color.convert(0,90,0,155), Paint.Style.FILL, 1);
				g.drawRoundedRect(startx - 5, Settings.WORD_Y - 5, width + 10, Assets.letterpiece.getHeight() + 10, 10, 10, Color.convert(0,90,0,255), Paint.Style.STROKE, 1);
			}
		}
		
		if (Settings.GAMETYPE == Settings.GameType.wordWithClipArts)
		{
			if (_wordFoundTimeElapsed < 1.0f)
			{
				g.drawRoundedRect(270, Settings.CLIPART_Y, 260, 260, 5, 5, Color.convert(255,255,255,120), Paint.Style.FILL, 1);
				IPixmap p = ((WordWithClipArt)_currentWord).getClipArt(_game);
				g.drawPixmap(p, 400 - p.getWidth() / 2, 150 - p.getHeight() / 2);
			}
			else if (_wordFoundTimeElapsed >= 1.0f && _wordFoundTimeElapsed < 2.0f)
			{
				// Between one and two seconds, the clip-art box and its image rise together by
				// (elapsed - 1) * CLIPART_MOVE_SPEED pixels; at 1.5 seconds the offset is half of
				// CLIPART_MOVE_SPEED, rounded.
				g.drawRoundedRect(270, Settings.CLIPART_Y - Math.round((_wordFoundTimeElapsed - 1.0f)*Settings.CLIPART_MOVE_SPEED), 260, 260, 5, 5, Color.convert(255,255,255,120), Paint.Style.FILL, 1);
				IPixmap p = ((WordWithClipArt)_currentWord).getClipArt(_game);
				g.drawPixmap(p, 400 - p.getWidth() / 2, 150 - p.getHeight() / 2 - Math.round((_wordFoundTimeElapsed - 1.0f)*Settings.CLIPART_MOVE_SPEED));
			}
		}
		
	}

	private void presentOutOfTime(float deltaTime) {
		IGraphics g = _game.getGraphics();
		
		g.drawRoundedRect(150, 125, 500, 250, 20, 20, Color.convert(0,0,0,120), Paint.Style.FILL, 1);
		g.drawText(Assets.defaultFontBold, Paint.Align.CENTER, 36, _game.getStringRes(R.string.timeisup), 400, 180, android.graphics.Color.WHITE);
		// Shows the first entry of WordVariants, upper-cased, as the answer.
		g.drawText(Assets.defaultFontBold, Paint.Align.CENTER, 36, String.format(_game.getStringRes(R.string.itwas), _currentWord.WordVariants[0].toUpperCase()), 400, 230, android.graphics.Color.WHITE);

		drawButton(g, 250, 280, 300, 70, _game.getStringRes(R.string.ok));
	}
	
	private void presentTopScore(float deltaTime) {
		IGraphics g = _game.getGraphics();
		
		g.drawRoundedRect(100, 125, 600, 250, 20, 20, Color.convert(0,0,0,120), Paint.Style.FILL, 1);
		g.drawText(Assets.defaultFontBold, Paint.Align.CENTER, 36, _game.getStringRes(R.string.topscore_title), 400, 180, android.graphics.Color.WHITE);
		g.drawText(Assets.defaultFontBold, Paint.Align.CENTER, 36, String.format(_game.getStringRes(R.string.topscore_description), _totalScore, _currentScoreIndex+1), 400, 230, android.graphics.Color.WHITE);

		// These rectangles match the hit areas tested in updateShowTopScore.
		drawButton(g, 150, 280, 150, 70, _game.getStringRes(R.string.btn_share));
		drawButton(g, 500, 280, 150, 70, _game.getStringRes(R.string.ok));
	}
	
	/**
	 * Fills and outlines a rounded box, then centres the label with its baseline 12 pixels below
	 * the box's middle; a 70-pixel-high button at y 280 puts the baseline at 327.
	 */
	private void drawButton(IGraphics g, int x, int y, int width, int height, String text)
	{
		int fontSize = 36;
		g.drawRoundedRect(x, y, width, height, 20, 20, Color.convert(0,0,0,120), Paint.Style.FILL, 1);
		g.drawRoundedRect(x, y, width, height, 20, 20, Color.convert(255,255,255,120), Paint.Style.STROKE, 3);
		g.drawText(Assets.defaultFontBold, Paint.Align.CENTER, fontSize, text, x + width / 2, height / 2 + y + 18 - 6, android.graphics.Color.WHITE);
	}
	
	// gets the x, according to char index
	
	public int getX(int charIndex)
	{
	
		// Uses the same layout as getWordStartX plus one piece width and one gap per index.
		// Example with 5 letters, 60-pixel pieces, 10-pixel gaps and a screen 800 wide: width 340,
		// start 230, and index 2 gives 370.
		int wordWidth = ((_currentWord.ShuffledWord.length() * Assets.letterpiece.getWidth())
							+ (_currentWord.ShuffledWord.length() - 1) * Settings.DISTANCE_BETWEEN_LETTERPIECES);
		
		int wordStartX = (_game.getGraphics().getWidth() / 2) - (wordWidth/2);
		return (Assets.letterpiece.getWidth() * charIndex) + wordStartX + (Settings.DISTANCE_BETWEEN_LETTERPIECES * charIndex);
	}
	
	/**
	 * Maps a touch point to the nearest slot in the word row, or returns -1 when y is more than
	 * one piece height above or below WORD_Y.
	 */
	public int getLetterCharIndex(int x, int y)
	{
		if (y < Settings.WORD_Y - Assets.letterpiece.getHeight() || y > Settings.WORD_Y + Assets.letterpiece.getHeight()) return -1;
		
		int wordStartX = getWordStartX();
		
		// get letter char index
		int charIndex = (x - wordStartX + (Assets.letterpiece.getWidth()/2)) / (Assets.letterpiece.getWidth() + Settings.DISTANCE_BETWEEN_LETTERPIECES);
		// The half-width offset picks the nearest slot rather than the one whose left edge was
		// passed; with 60-pixel pieces and 10-pixel gaps, x 100 past the start gives (100 + 30) /
		// 70 = 1. Points beyond either end are clamped to the first or last slot, so any x within
		// the band yields a slot.
		if (charIndex < 0)
		{
			//outside range - assume it was the first one
			charIndex = 0;
		}
		else if (charIndex >= _currentLetters.size())
		{
			//outside range - assume it was the last one
			charIndex = _currentLetters.size() - 1;
		}
		
		if (charIndex >= _currentLetters.size())
			return - 1;
		return charIndex;
	}
	
	public int getWordStartX()
	{
		return _game.getGraphics().getWidth() / 2 - getWordWidth() / 2;
	}
	
	/**
	 * The width is n pieces plus the n - 1 gaps between them.
	 */
	public int getWordWidth()
	{
		return (_currentWord.ShuffledWord.length() * Assets.letterpiece.getWidth())
							+ (_currentWord.ShuffledWord.length() - 1) * Settings.DISTANCE_BETWEEN_LETTERPIECES;
	}
	/**
	 * Returns null wherever getLetterCharIndex gives -1.
	 */
	public Letter getLetterOnPosition(int x, int y)
	{
		int letterIndex = getLetterCharIndex(x, y);
		
		if (letterIndex > -1 && letterIndex < _currentLetters.size())
			return _currentLetters.get(letterIndex);
		return null;
	}
	
	/**
	 * Returns the live list itself, so changes made through it change the manager's letter order.
	 */
	public ArrayList<Letter> getLetters()
	{
		return _currentLetters;
	}

	// **************************************************
	// MAIN GAME LOGIC FUNCTIONS
	// **************************************************
	
	public void setState(WordPlayState state)
	{
		_currentState = state;
	}
	public WordPlayState getState()
	{
		return _currentState;
	}
	
	
	// get least necessary turns
	private int getLeastNecessaryTurns(char[] initialMixup, String currentWord)
	{
		
		// The minimum is one move less than the word length; for example, a five-letter word
		// allows 4 drops while still earning the bonus.
		return currentWord.length() - 1;
	}

	private void CalculateScore()
	{

		int Minus = Settings.MINWORDSIZE - 1; // the shortest words count with factor 1
		// Points are the whole seconds left times a length factor. Example with MINWORDSIZE 4: a
		// six-letter word found with 30 seconds left gives 30 * (6 - 3) = 90.
		_currentScore = (Settings.MAXWORD_FINDTIME - Math.round(_playingTimeElapsed)) * (_currentWord.ShuffledWord.length() - Minus);
		
		_currentBonus = 0;
		// a word without mistakes?
		if (_actualTurns <= _leastNecessaryTurns)
		{
			// A word finished within the allowed drops doubles its points, because the bonus
			// equals the score.
			_currentBonus = _currentScore;
		}
		
		if (_currentBonus != 0)
		{
			_lastWordsWithoutBonus = 0;
			_lastWordsWithBonus++;
		}
		else
		{
			_lastWordsWithBonus = 0;
			_lastWordsWithoutBonus++;
		}
		
		// The total adds both parts, and the bonus text shows "-" when no bonus was earned.
		_totalScore += _currentScore + _currentBonus;
		_strCurrentBonus = new StringBuilder("bonus: ").append(_currentBonus > 0 ? "+" + _currentBonus : "-").toString();
		_strCurrentScore = "score: +" + _currentScore;
	}
	
	// INPUT HELPER
	private boolean inBounds(IInput.TouchEvent event, int x, int y, int width, int height) {
        // Edges are excluded: for a box at x 175 with width 150, only x 176 to 323 counts, and for
        // y 280 with height 70, only y 281 to 348.
        if(event.x > x && event.x < x + width - 1 && 
           event.y > y && event.y < y + height - 1)
            return true;
        else
            return false;
    }
}

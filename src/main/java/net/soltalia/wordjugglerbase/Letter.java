/*
 * Represents one draggable letter tile whose drawn position glides toward a target slot each
 * frame. update reads the WordManager state, passes touch events to the playing handler only while
 * playing, and hides the tile once time runs out. It then steps the current position toward the
 * target. Dragging pins both positions to the finger and tells registered listeners on each move.
 * On release the tile reports a drop only if setCharIndex changed its index during the drag, then
 * glides to the slot that WordManager.getX gives for its index.
 */
package net.soltalia.wordjugglerbase;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

import net.soltalia.wordjugglerbase.framework.Color;
import net.soltalia.wordjugglerbase.framework.IGame;
import net.soltalia.wordjugglerbase.framework.IGraphics;
import net.soltalia.wordjugglerbase.framework.IInput;

public class Letter {
	private boolean _isDragged;
	private boolean _isMoving;
	
	private WordManager _wordManager;
	
	private IGame _game;
	
	private List<OnLetterChangedListener> _onLetterChangedListeners = new ArrayList<OnLetterChangedListener>();
	
	private long _xyChangeTimeStamp = 0;
	
	private char _currentChar;
	private String _currentCharString;
	private int _currentCharIndex;
	/**
	 * Index held when the current drag began; doDrop compares it with _currentCharIndex to tell
	 * whether the letter changed slot.
	 */
	private int _currentCharIndexOnStartDrag;
	private int _currentWordSize;
	
	private boolean _isVisible;
	
	private int _currentX;
	private int _currentY;
	
	/**
	 * Target position; update moves _currentX and _currentY toward it each frame, so setting only
	 * these makes the tile glide rather than jump.
	 */
	private int _newX;
	private int _newY;
	
	public Letter(IGame game, WordManager wordManager, int charIndex, char letter, int wordSize){
		_currentChar = letter;
		_currentCharString = String.valueOf(_currentChar);
		_currentCharIndex = charIndex;
		_currentCharIndexOnStartDrag = charIndex;
		_currentWordSize = wordSize;
		_game = game;
		_wordManager = wordManager;
		_isVisible = true;
		_currentX = Settings.INITIAL_LETTER_X;
		_currentY = Settings.INITIAL_LETTER_Y;
		
		_currentY = Settings.WORD_Y;
		// The tile starts at the initial x and slides horizontally into the slot for this index,
		// since the target y equals the current y.
		_newX = _wordManager.getX(_currentCharIndex);
		_newY = _currentY;
	}
	
	
	public void addOnLetterChangedListener(OnLetterChangedListener l) {
		if(!_onLetterChangedListeners.contains(l))
		{
			_onLetterChangedListeners.add(l);
		}
	}

	public void removeOnLetterChangedListener(OnLetterChangedListener l) {
		if(_onLetterChangedListeners.contains(l))
		{
			_onLetterChangedListeners.remove(l);
		}
	}
	
	public void update(float deltaTime, List<IInput.TouchEvent> touchEvents)
	{
		// Cleared every frame so it is true only for frames in which the tile still had distance
		// to cover.
		_isMoving = false;
		
		if(_wordManager.getState() == WordManager.WordPlayState.playing){
			this.updatePlaying(deltaTime, touchEvents);
		}else if(_wordManager.getState() == WordManager.WordPlayState.pause){
			this.updatePause(deltaTime, touchEvents);
		}else if(_wordManager.getState() == WordManager.WordPlayState.wordfound){
			this.updateWordFound(deltaTime, touchEvents);
		}else if(_wordManager.getState() == WordManager.WordPlayState.outoftime){
			this.updateOutOfTime(deltaTime, touchEvents);
		}
		
		// Each axis steps by this full amount, e.g. with moveDistance 12.4 and a gap of 30 pixels
		// the tile moves 12 pixels (rounded) toward the target.
		float moveDistance = deltaTime * Settings.LETTER_MOVE_SPEED;
		
		// Snapping when the remaining gap is under one step keeps the tile from overshooting and
		// jittering around the target.
		if(Math.abs(_currentX - _newX) < moveDistance)
			_currentX = _newX;
		if(Math.abs(_currentY - _newY) < moveDistance)
			_currentY = _newY;
		
		if(_currentX != _newX || _currentY != _newY)
		{
			_isMoving = true;
			
			if(_newX > _currentX){
				_currentX = Math.round(_currentX + moveDistance);
				
			}else if(_newX < _currentX){
				_currentX = Math.round(_currentX - moveDistance);
				
			}
			
			if(_newY > _currentY){
				_currentY = Math.round(_currentY + moveDistance);
				
			}else if(_newY < _currentY){
				_currentY = Math.round(_currentY - moveDistance);
			}
		}else{
			_isMoving = false;
		}
	}
	
	public void updatePlaying(float deltaTime, List<IInput.TouchEvent> touchEvents) {
		int len = touchEvents.size();
		for(int i = 0; i < len; i++) {
			IInput.TouchEvent event = touchEvents.get(i);
			
			// touch down
			if(event.type == IInput.TouchEvent.TOUCH_DOWN) {
				// Every letter receives the same events and claims a drag only if the press lands
				// inside its own tile.
				if(isTouchInBounds(event.x, event.y)){
					_isDragged = true;
				}
			}
			
			// touch up
			if(event.type == IInput.TouchEvent.TOUCH_UP) {
				
				if(_isDragged)
				{
					doDrop();
				}
			}
			
			// touch dragged
			if(event.type == IInput.TouchEvent.TOUCH_DRAGGED) {
				if(_isDragged)
				{
					// Puts the finger at the tile's horizontal centre and three quarters down its
					// height; the target is set to the same point so update does not pull the tile
					// back.
					_currentX = event.x - (Assets.letterpiece.getWidth()/2);
					_currentY = event.y - ((Assets.letterpiece.getHeight()/4)*3);
					
					_newX = _currentX;
					_newY = _currentY;
					
					dragOver();
				}
			}
		}
	}
	
	public void updatePause(float deltaTime, List<IInput.TouchEvent> touchEvents) {
		
	}
	
	public void updateWordFound(float deltaTime, List<IInput.TouchEvent> touchEvents) {
		
	}
	
	public void updateOutOfTime(float deltaTime, List<IInput.TouchEvent> touchEvents) {
		_isVisible = false;
	}
	
	public void present(float deltaTime)
	{
		IGraphics g = _game.getGraphics();
		
		if(_isVisible)
		{
			// Shadow: a translucent black rectangle offset 4 right and 6 down, 2 narrower and 4
			// shorter than the piece, drawn first so it sits beneath the piece.
			g.drawRect(Math.round(_currentX) + 4, Math.round(_currentY) + 6, Assets.letterpiece.getWidth() - 2, Assets.letterpiece.getHeight()-4, Color.convert(0, 0, 0, 100), Paint.Style.FILL);
			
			g.drawPixmap(Assets.letterpiece, Math.round(_currentX), Math.round(_currentY));
			
			// Font size and baseline both derive from the piece width with integer division, e.g.
			// width 100 gives size 80 and a baseline 90 below the top, while width 97 gives 76 and
			// 81.
			g.drawText(Assets.defaultFont,
					Paint.Align.CENTER,
					(Assets.letterpiece.getWidth()/5)*4,
					_currentCharString,
					Math.round(_currentX) + Assets.letterpiece.getWidth() / 2,
					Math.round(_currentY) + (Assets.letterpiece.getWidth()/10)*9,
					android.graphics.Color.BLACK);
		}
	}
	
	public boolean getIsDragged() { 
		return _isDragged; 
	}
	
	public boolean getIsMoving() { 
		return _isMoving; 
	}

	public char getChar() { 
		return _currentChar; 
	}
	
	public void setVisible(boolean value) {
		_isVisible = value;
	}
	
	public void setX(int value) {
		_currentX = value;
	}
	
	public void setY(int value) {
		_currentY = value;
	}
	
	public void setNewX(int value) {
		_newX = value;
	}
	
	public void setNewY(int value) {
		_newY = value;
	}
	
	public void InformOtherLetterDropped(Letter droppedLetter) {
		
	}
	
	private void dragOver() {
		if(_isDragged)
		{
			for(OnLetterChangedListener l : _onLetterChangedListeners) {
				l.LetterDragging(this, Math.round(_currentX), Math.round(_currentY));
			} 
		}
	}
	
	private void doDrop() {
		_isDragged = false;

		// The index differs only if setCharIndex was called with isDragging true during this drag;
		// listeners hear of the drop, and the start index is reset for the next drag.
		if(_currentCharIndex != _currentCharIndexOnStartDrag){
			for(OnLetterChangedListener l : _onLetterChangedListeners) {
				l.LetterDropped(this, Math.round(_currentX), Math.round(_currentY));
			} 
			_newX = _wordManager.getX(_currentCharIndex);
			_newY = Settings.WORD_Y;
			_currentCharIndexOnStartDrag = _currentCharIndex;
		} else {
			_xyChangeTimeStamp = System.nanoTime();
			
			// Without a slot change the tile glides back to where it started.
			_newX = _wordManager.getX(_currentCharIndex);
			_newY = Settings.WORD_Y;
		}
	}

	public void setCharIndex(int charIndex, boolean isDragging) {
		_currentCharIndex = charIndex;
		
		// While dragging only the index changes, so the tile stays under the finger and doDrop can
		// still see the change; otherwise the tile is retargeted to its new slot at once.
		if(!isDragging){
			_currentCharIndexOnStartDrag = charIndex;
			
			_newX = _wordManager.getX(charIndex);
			_newY = Settings.WORD_Y;
		}
	}

	public int getCharIndex() {
		return _currentCharIndex;
	}
	
	/**
	 * Edges count as inside.
	 */
	private boolean isTouchInBounds(int touchX, int touchY){
		return touchX >= _currentX && touchX <= _currentX + Assets.letterpiece.getWidth() &&
				touchY >= _currentY && touchY <= _currentY + Assets.letterpiece.getHeight();
	}
	
	/**
	 * LetterDragging fires on each drag event with the rounded position; LetterDropped fires only
	 * on a release after a slot change.
	 */
	public interface OnLetterChangedListener {
		void LetterDragging(Letter l,
				int xPos,
				int yPos);
		
		void LetterDropped(Letter l,
				int xPos,
				int yPos);
	}
}

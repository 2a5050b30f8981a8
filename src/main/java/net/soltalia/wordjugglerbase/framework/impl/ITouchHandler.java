/*
 * Touch listener that also reports, per pointer index, whether the pointer is down and its
 * coordinates, and returns a list of collected touch events.
 */
package net.soltalia.wordjugglerbase.framework.impl;

import android.view.View;

import java.util.List;

import net.soltalia.wordjugglerbase.framework.IInput;

public interface ITouchHandler extends View.OnTouchListener {

	public boolean isTouchDown(int pointer);

	public int getTouchX(int pointer);

	public int getTouchY(int pointer);

	public List<IInput.TouchEvent> getTouchEvents();
}

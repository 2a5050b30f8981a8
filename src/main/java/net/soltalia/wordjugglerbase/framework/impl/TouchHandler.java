/*
 * Turns the view's multi-touch MotionEvents into TouchEvents in frame buffer coordinates, queued
 * under the object's lock until getTouchEvents swaps the queue out, and keeps each pointer id's
 * last position and down state for polling. Pointer ids serve as array indexes, so only ids below
 * MAX_TOUCHPOINTS are tracked.
 */
package net.soltalia.wordjugglerbase.framework.impl;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.soltalia.wordjugglerbase.framework.IInput.TouchEvent;

/**
 * Queues the view's touches, for every pointer, scaled into frame buffer coordinates.
 */
public class TouchHandler implements ITouchHandler {
	static final int MAX_TOUCHPOINTS = 10;

	/**
	 * Indexed by pointer id, not by the pointer's index within the event.
	 */
	boolean[] isTouched = new boolean[MAX_TOUCHPOINTS];
	int[] touchX = new int[MAX_TOUCHPOINTS];
	int[] touchY = new int[MAX_TOUCHPOINTS];
	List<TouchEvent> touchEventsBuffer = new ArrayList<TouchEvent>();
	float scaleX;
	float scaleY;

	public TouchHandler(View view, float scaleX, float scaleY) {
		view.setOnTouchListener(this);
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		synchronized (this) {
			int action = event.getActionMasked();
			int pointerIndex = event.getActionIndex();
			for (int i = 0; i < event.getPointerCount(); i++) {
				int pointerId = event.getPointerId(i);
				// A move reports every pointer; any other action concerns only the pointer at the
				// action index, e.g. a second finger's POINTER_DOWN yields one TOUCH_DOWN for that
				// finger alone.
				if (pointerId >= MAX_TOUCHPOINTS
						|| (action != MotionEvent.ACTION_MOVE && i != pointerIndex))
					continue;

				TouchEvent touchEvent = new TouchEvent();
				touchEvent.pointer = pointerId;
				// Scaled and truncated: with a scale of 0.5 a raw x of 1001 becomes 500.
				touchEvent.x = touchX[pointerId] = (int) (event.getX(i) * scaleX);
				touchEvent.y = touchY[pointerId] = (int) (event.getY(i) * scaleY);
				switch (action) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_POINTER_DOWN:
					touchEvent.type = TouchEvent.TOUCH_DOWN;
					isTouched[pointerId] = true;
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
				// A cancelled gesture counts as lifted, so no pointer stays marked as down.
				case MotionEvent.ACTION_CANCEL:
					touchEvent.type = TouchEvent.TOUCH_UP;
					isTouched[pointerId] = false;
					break;
				default:
					touchEvent.type = TouchEvent.TOUCH_DRAGGED;
					isTouched[pointerId] = true;
					break;
				}
				touchEventsBuffer.add(touchEvent);
			}
			return true;
		}
	}

	@Override
	public synchronized boolean isTouchDown(int pointer) {
		// Ids out of range read as not touched, and the position getters below give 0 for them.
		return pointer >= 0 && pointer < MAX_TOUCHPOINTS && isTouched[pointer];
	}

	@Override
	public synchronized int getTouchX(int pointer) {
		return pointer >= 0 && pointer < MAX_TOUCHPOINTS ? touchX[pointer] : 0;
	}

	@Override
	public synchronized int getTouchY(int pointer) {
		return pointer >= 0 && pointer < MAX_TOUCHPOINTS ? touchY[pointer] : 0;
	}

	@Override
	public synchronized List<TouchEvent> getTouchEvents() {
		List<TouchEvent> touchEvents = touchEventsBuffer;
		touchEventsBuffer = new ArrayList<TouchEvent>();
		return touchEvents;
	}
}

/*
 * Wraps a GestureDetector that calls back into this listener. The owner must pass its touch events
 * to onTouchEvent; flings and double taps then become calls on the given CalendarGestureListener.
 */
package com.dordeto.CheckmarkCalendarLite.Utility;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns touch events into swipes and double taps. Swipe directions: 1 up, 2 down, 3 left,
 * 4 right.
 */
public class CalendarGestureFilter extends GestureDetector.SimpleOnGestureListener
{
	public static final int SWIPE_UP = 1;
	public static final int SWIPE_DOWN = 2;
	public static final int SWIPE_LEFT = 3;
	public static final int SWIPE_RIGHT = 4;

	private static final int SWIPE_MIN_DISTANCE = 100;
	private static final int SWIPE_MIN_VELOCITY = 100;

	public interface CalendarGestureListener
	{
		void onSwipe(int nDirection);
		void onDoubleTap();
	}

	private GestureDetector mDetector = null;
	private CalendarGestureListener mListener = null;

	public CalendarGestureFilter(Activity act, CalendarGestureListener listener)
	{
		mDetector = new GestureDetector(act, this);
		mListener = listener;
	}

	public boolean onTouchEvent(MotionEvent me)
	{
		return mDetector.onTouchEvent(me);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		if (e1 == null || e2 == null)
			return false;

		float dx = e2.getX() - e1.getX();
		float dy = e2.getY() - e1.getY();

		// The larger axis decides the direction, and a tie counts as vertical. For example, dx
		// -150, dy 40 and velocityX -500 report SWIPE_LEFT (3).
		if (Math.abs(dx) > Math.abs(dy))
		{
			// A distance or speed below 100 on the chosen axis is not a swipe and returns false,
			// leaving the event unconsumed; exactly 100 passes.
			if (Math.abs(dx) < SWIPE_MIN_DISTANCE || Math.abs(velocityX) < SWIPE_MIN_VELOCITY)
				return false;
			mListener.onSwipe(dx < 0 ? SWIPE_LEFT : SWIPE_RIGHT);
		}
		else
		{
			if (Math.abs(dy) < SWIPE_MIN_DISTANCE || Math.abs(velocityY) < SWIPE_MIN_VELOCITY)
				return false;
			// Screen y grows downward, so a negative dy is an upward swipe.
			mListener.onSwipe(dy < 0 ? SWIPE_UP : SWIPE_DOWN);
		}
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e)
	{
		mListener.onDoubleTap();
		return true;
	}
}

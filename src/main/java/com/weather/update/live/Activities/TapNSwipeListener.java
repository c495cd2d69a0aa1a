/*
 * Turns raw touches on a view into two callbacks, a single tap and a right-to-left swipe. Every
 * event is forwarded to a GestureDetector whose inner listener calls singleTapUp() or swipeLeft().
 * Both callbacks have empty bodies here, so a caller overrides them to react.
 */
package com.weather.update.live.Activities;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class TapNSwipeListener implements View.OnTouchListener {
    private final GestureDetector gestureDetector;

    public TapNSwipeListener(Context context) {
        super();
        gestureDetector = new GestureDetector(context, new GestureListener());

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        return gestureDetector.onTouchEvent(event);
    }

    public void singleTapUp() {

    }

    public void swipeLeft() {

    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            singleTapUp();
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Claiming the down event makes onTouch return true, so the view keeps receiving the
            // rest of the gesture and later tap or fling callbacks can fire.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent downEvent, MotionEvent currentEvent, float velocityX, float velocityY) {
            boolean swiped = false;
            try {
                float diffY = currentEvent.getY() - downEvent.getY();
                float diffX = currentEvent.getX() - downEvent.getX();

                // only fast, mainly horizontal swipes count
                if (Math.abs(diffX) <= Math.abs(diffY) || Math.abs(diffX) <= SWIPE_THRESHOLD || Math.abs(velocityX) <= SWIPE_VELOCITY_THRESHOLD) {
                    return false;
                } else {
                    // Example: down at x=400, release at x=200, diffY 30, velocityX -800 passes
                    // all three checks, and diffX of -200 calls swipeLeft(); a left-to-right fling
                    // also returns true but triggers no callback.
                    if (diffX <= 0) //from right to left
                    {
                        swipeLeft();
                    }
                    swiped = true;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return swiped;
        }
    }
}

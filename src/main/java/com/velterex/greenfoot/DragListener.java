/*
 * Turns gesture callbacks into static MouseInfo state: a single tap sets SINGLETAPUP, and a long
 * enough, fast enough fling records one of four swipe directions. Long presses are ignored.
 */
package com.velterex.greenfoot;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class DragListener extends GestureDetector.SimpleOnGestureListener
{
    public Kertas kertas;
    private static final int SWIPE_DISTANCE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    public DragListener(Kertas kert)    {kertas = kert;}
    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        MouseInfo.SINGLETAPUP = true;
        return true;
    }
    @Override
    public void onLongPress(MotionEvent event) {}

    @Override
    public boolean onFling(MotionEvent touchevent1, MotionEvent touchevent2, float velocityX, float velocityY) {
        float beda_X = touchevent2.getX() - touchevent1.getX();
        float beda_Y = touchevent2.getY() - touchevent1.getY();
        // The axis with the larger displacement decides the direction. For example, dx=150, dy=40
        // and vx=300 gives SWIPE_RIGHT. Equal |dx| and |dy|, or either limit not exceeded, records
        // nothing and returns false.
        if (Math.abs(beda_X) > Math.abs(beda_Y) && Math.abs(beda_X) > SWIPE_DISTANCE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
            if (beda_X > 0)  MouseInfo.setSwipeState (MouseInfo.SWIPE_RIGHT);
            else             MouseInfo.setSwipeState (MouseInfo.SWIPE_LEFT);
            return true;
        }
        else if (Math.abs(beda_X) < Math.abs(beda_Y) && Math.abs(beda_Y) > SWIPE_DISTANCE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
            if (beda_Y > 0) MouseInfo.setSwipeState (MouseInfo.SWIPE_DOWN);
            else            MouseInfo.setSwipeState (MouseInfo.SWIPE_UP);
            return true;
        }
        return false;
    }
}

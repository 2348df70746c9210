/*
 * Holds touch state: per-instance last raw touch coordinates, flags and touched actor, plus one
 * static swipe state. getX and getY convert the stored raw position through Greenfoot.getKertas(),
 * so mLastTouchX and mLastTouchY must be set first.
 */
package com.velterex.greenfoot;

public class MouseInfo {
    public static boolean SINGLETAPUP = false;
    public static boolean MOUSEMOVED  = false;
    public static final int NO_SWIPE = 0;
    
    public static final int SWIPE_RIGHT = 1;
    public static final int SWIPE_LEFT = 2;
    public static final int SWIPE_UP = 3;
    public static final int SWIPE_DOWN = 4;
    
    /**
     * Static, so every instance shares one swipe state; it stays NO_SWIPE until setSwipeState
     * changes it.
     */
    private static int SWIPE_STATE = NO_SWIPE;
    
    public Actor ActorOnTouch = null;
    public float mLastTouchX = 0;
    public float mLastTouchY = 0;   
    public boolean touched = false;
    public boolean moved = false;
    
    /**
     * Links the actor and this object both ways; a null argument throws when setMouseInfo is
     * called on it.
     */
    public void setActorOnTouch(Actor ActorOnTouch) {
        this.ActorOnTouch = ActorOnTouch;
        ActorOnTouch.setMouseInfo(this);
    }
    
    /**
     * The cast truncates the converted coordinate toward zero.
     */
    public final int getX() {
    	return (int)Greenfoot.getKertas().getMouseX(mLastTouchX);
    }
    
    public final int getY() {
    	return (int)Greenfoot.getKertas().getMouseY(mLastTouchY);
    }    
    
    public static int getSwipeState() {
		return SWIPE_STATE;
	}
    
    public static void setSwipeState(int swipeState) {
		SWIPE_STATE = swipeState;
	}
}

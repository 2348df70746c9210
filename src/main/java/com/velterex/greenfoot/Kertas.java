/*
 * Draws a World onto a SurfaceView from a separate render thread and turns touches into panning,
 * pinch zoom and per-pointer actor grabbing. resume starts the thread, and its run loop calls
 * onDrawing each frame. On the first frame after setWorld, onDrawing lays out the view; every
 * frame it paints the fill color, tiles the background image, and draws and acts every actor under
 * a translate-then-scale transform. Touch handlers on the UI thread move mFocusX/Y and the dScale
 * offsets, which both the drawing transform and getMouseX/getMouseY read, and setBoundScreen
 * clamps them so the world keeps covering the view.
 */
package com.velterex.greenfoot;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class Kertas extends SurfaceView implements Runnable {
    public static final int RATAAN_VERTICAL = 0;
    public static final int RATAAN_HORIZONTAL = 1;
    
    private float mScaleFactor = 1.f;
    private float mFocusX = 0.f;
    private float mFocusY = 0.f;  
    
    private SurfaceHolder mHolder;
    
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    
    /**
     * World-unit offsets of the pinch origin, grown in onScaleBegin; getMouseX/Y subtract them and
     * setBoundScreen adds them when mapping between world and screen.
     */
    private float dScaleX = 0,dScaleY = 0;
    /**
     * Grown by the same amounts as dScaleX/dScaleY and reset together with them, so the drawing
     * offset poX/poY derived from these stays in step with the touch mapping.
     */
    private float mCenterX = 0, mCenterY = 0;
    
    private float minScreenX = 0 , minScreenY = 0;
    private float maxScreenX = 0 , maxScreenY = 0;
    /**
     * Canvas position of world point 0,0 after translate and scale, equal to mCenter minus half
     * the world size; actors and background tiles are drawn relative to it.
     */
    private float poX = 0 , poY = 0;
    
    private World world; 
    private boolean mAwal         = true;//Awalan masuk Drawing
    /**
     * Set by onScaleBegin while it has stopped the render thread; run draws nothing while it is
     * set, and the first onScale call restarts the thread and clears it.
     */
    private boolean pausedMode    = false;
    public boolean canScaled   = true;
        
    //--- Touch related    
    public List<MouseInfo> MouseTouch = new ArrayList<MouseInfo>();
    
    /**
     * Chooses which axis lookScale fits: RATAAN_HORIZONTAL makes the world fill the view width,
     * RATAAN_VERTICAL its height.
     */
    private int ModeRataan = RATAAN_VERTICAL;
    private Paint paint = new Paint();    
    private Thread mThread = null;
    
    /**
     * Volatile because resume and pause write it on the calling thread while run reads it on the
     * render thread; clearing it lets run leave its loop so pause can join.
     */
    private volatile boolean isItOk = false;
    private static int FPSTARGET = 60;// default FPS Value
    /**
     * Integer division, so 60 FPS gives 16 ms.
     */
    private static int SLEEPTIME = 1000 / FPSTARGET;// sleep per frame in ms
    /**
     * Seeded with the construction time so calcfps has a first timestamp to measure from on the
     * very first frame.
     */
    private LinkedList<Long> fpstimes = new LinkedList<Long>() {{ add(System.nanoTime()); }};
    private static final int MAX_SIZE = 50;
    private static final double NANOS = 1000000000.0;
    private double frameperseconds = 0.d;
    
    @Override
    public void run() {
        while(isItOk == true) {
            // Loops without drawing while the surface is not ready or a pinch has paused
            // rendering.
            if (!mHolder.getSurface().isValid() || pausedMode == true) {
                continue;
            }
            
            try {// untuk membatasi FPS.
                // Sleeps only when the measured rate has reached the target; at 60 FPS each frame
                // at or above target waits 16 ms before drawing.
                if (frameperseconds >= FPSTARGET) Thread.sleep(SLEEPTIME);                
            	Canvas canvas = mHolder.lockCanvas();
            	onDrawing(canvas);
            	mHolder.unlockCanvasAndPost(canvas);
            }
            catch(InterruptedException e) {}
        }
    }
    
    /**
     * Stops the render loop and blocks until the thread has returned from run, so no frame is
     * still being drawn when this returns; with no thread it only clears the flag.
     */
    public void pause() {
        isItOk = false;
        
        try {
            if(mThread != null)
                mThread.join();
        } catch(InterruptedException e) {
            e.printStackTrace();
        }
        mThread = null;
    }

    /**
     * Stops any running thread first, so this view never runs two render threads at once.
     */
    public void resume() {
        if (mThread != null)
        	pause();   
        isItOk = true;
        mThread = new Thread(this);
        mThread.start();
    }    
    
    /**
     * Marks the next frame as a first frame, so onDrawing sizes an unsized world and resets zoom
     * and offsets for the new world.
     */
    public final void setWorld(World world) {
        this.world = world;
        this.mAwal = true;
    }

    public Kertas(Context context) {
        super(context);
        init();
    }

    public Kertas(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Kertas(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    private void init() {
    	mHolder = getHolder();
        Greenfoot.setKertas(this);
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
        mGestureDetector = new GestureDetector(getContext(), new DragListener(this));        
        mAwal = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Both detectors see every event before the pointer bookkeeping below, so a pinch already
        // under way is known when ACTION_MOVE chooses between panning and releasing grabbed
        // actors.
        mScaleDetector.onTouchEvent(ev);
        mGestureDetector.onTouchEvent(ev);
        int i = 0;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
            	int pointerIndex = ev.getActionIndex();
            	int pointerId = ev.getPointerId(pointerIndex);

            	// The list is indexed by pointer id. A new entry is appended only when the id is
            	// exactly the next index; otherwise the slot for that id is reused, since entries
            	// are never removed when a finger lifts.
            	if(pointerId == MouseTouch.size()) {
            		MouseInfo mouseInfo = new MouseInfo();
        			mouseInfo.ActorOnTouch = null;

        			final float x = ev.getX(pointerIndex);
        			final float y = ev.getY(pointerIndex);

        			mouseInfo.mLastTouchX  = x;
        			mouseInfo.mLastTouchY  = y;
        			mouseInfo.touched      = true;
            		MouseTouch.add(mouseInfo);
            	} else {             
            		// Remember where we started (for dragging)
            		MouseTouch.get(pointerId).mLastTouchX = ev.getX(pointerIndex);
            		MouseTouch.get(pointerId).mLastTouchY = ev.getY(pointerIndex);

            		// Mark this pointer as touching
            		MouseTouch.get(pointerId).touched = true;            
            	}
            	// Every grabbed actor is released on each new touch, then every pointer still
            	// marked touched, the new one included, is matched again against the actors under
            	// it.
            	releaseAllMouse();//no mouse overlap
            	while(i < MouseTouch.size()) getActorOnPan(i++); 
            } break;       
            case MotionEvent.ACTION_MOVE: {
                // Find the index of the active pointer and fetch its position
            	for(int j = 0; j < ev.getPointerCount(); j++) {                            	
            		// j is used as a pointer id here; ids with no MouseTouch entry or no pointer
            		// in this event are skipped.
            		int pointerIndex = ev.findPointerIndex(j);
            		if(j < 0 || j >= MouseTouch.size() || pointerIndex < 0 || pointerIndex >= ev.getPointerCount()) continue;
            		// Only pointer id 0 pans, and only when it holds no actor and no pinch is
            		// running. Example: last touch at x 100, now at 130, so dx is 30 and mFocusX
            		// grows by 30 before clamping.
            		if(canScaled && !mScaleDetector.isInProgress() && j == 0 &&
                		MouseTouch.get(0).ActorOnTouch == null) {
            			final float x = ev.getX(pointerIndex);
            			final float y = ev.getY(pointerIndex);

            			// Calculate the distance moved                               
            			final float dx = x - MouseTouch.get(j).mLastTouchX;
            			final float dy = y - MouseTouch.get(j).mLastTouchY;
            			
            			// Move the object
            			mFocusX += dx;
            			mFocusY += dy;
            			
            			// Keep the view inside the world bounds
            			setBoundScreen();
            		}
            		// A pinch or a swipe cancels a drag: the grabbed actor is released, and the
            		// remaining pointers are not updated for this event.
            		if(((canScaled && mScaleDetector.isInProgress()) || MouseInfo.getSwipeState() != MouseInfo.NO_SWIPE) &&
            			MouseTouch.get(j).ActorOnTouch != null) {
            			MouseTouch.get(j).ActorOnTouch.setRequestRelease(true);                                     
            			MouseTouch.get(j).ActorOnTouch.releaseMouseinfo();                                         
            			break;
            		} else {
            			MouseTouch.get(j).moved = true;   		
            			// Remember this touch position for the next move event
            			MouseTouch.get(j).mLastTouchX = ev.getX(pointerIndex);
            			MouseTouch.get(j).mLastTouchY = ev.getY(pointerIndex);            
            		}
            	}
            	// Stays true until the end of the next onDrawing, so actors acting in that frame
            	// see the move.
            	MouseInfo.MOUSEMOVED = true;
            } break;           
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:            
            case MotionEvent.ACTION_CANCEL: {              
            	// Reads the index of the pointer that went up from the action bits, as
            	// getActionIndex would.
            	int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;            	 
            	int pointerId = ev.getPointerId(pointerIndex); 
            	
            	// The entry stays in the list with touched and moved cleared, so its slot is
            	// reused when the same pointer id comes down again.
            	if(pointerId < MouseTouch.size()) {
            		if(MouseTouch.get(pointerId).ActorOnTouch != null) {
            			MouseTouch.get(pointerId).ActorOnTouch.setRequestRelease(true);
                        MouseTouch.get(pointerId).ActorOnTouch.releaseMouseinfo();
            		}       
            		MouseTouch.get(pointerId).touched=false;   
            		MouseTouch.get(pointerId).moved = false;
            	}
            } break;            
        }
        return true;
    }
    
    /**
     * Calls releaseMouseinfo on each entry's actor, where there is one, without clearing the
     * touched flags.
     */
    private final void releaseAllMouse() {
    	for(int i = MouseTouch.size() - 1; i >= 0; i--) {
    		Actor actor = MouseTouch.get(i).ActorOnTouch;
    		if(actor != null) actor.releaseMouseinfo();    		
    	}
    }
    
    /**
     * Maps the pointer's last screen position into world coordinates, then scans actors from the
     * end of the list, which are drawn last and so lie on top. It attaches the first actor whose
     * onMousePan accepts the point and that has no MouseInfo yet. Does nothing without a world or
     * for a pointer that is not down.
     */
    public final void getActorOnPan(int pointerId) {      
    	if(getWorld() == null || MouseTouch.get(pointerId) == null || !MouseTouch.get(pointerId).touched) return;
    	final int currentTouchX = getMouseX(pointerId);
    	final int currentTouchY = getMouseY(pointerId);

    	for(int i = getWorld().getNumActor() - 1; i >= 0; i--) {
    		if(getWorld().getActorAt(i).onMousePan(currentTouchX, currentTouchY) &&
    			getWorld().getActorAt(i).getMouseInfo() == null) {                		
    			MouseTouch.get(pointerId).setActorOnTouch(
    					getWorld().getActorAt(i));
    			return;
    		}
    	}
    }
    
    public final void setAwal(boolean nilai) {
		this.mAwal = nilai;
	}
    
    /**
     * Runs on the UI thread while onDrawing runs on the render thread, so onScaleBegin stops
     * rendering before moving the zoom origin, and onScale restarts it.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {        	
        	// Returning false leaves the pinch unstarted, so onScale is not called for it.
        	if(!canScaled) return false;
        	pausedMode = true;        
        	pause();
            
        	// Moves the zoom origin to the pinch focus without shifting the picture. Example:
        	// mFocusX 500, pinch at 300, zoom 2: dsx is 200, dScaleX and mCenterX each grow by 100
        	// world units, and mFocusX becomes 300. Every world point's screen position, mFocusX
        	// plus zoom times its canvas x, stays the same.
        	float dsx = mFocusX - detector.getFocusX();
        	float dsy = mFocusY - detector.getFocusY();
        	
        	dScaleX += dsx / mScaleFactor;
        	dScaleY += dsy / mScaleFactor;
        	
        	mCenterX += dsx / mScaleFactor;
            mCenterY += dsy / mScaleFactor;
            poX = mCenterX - getWorld().getWidth() * .5f;
            poY = mCenterY - getWorld().getHeight() * .5f;
            mFocusX = detector.getFocusX();
        	mFocusY = detector.getFocusY();
        	setBoundScreen();
        	
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
        	if(!canScaled) return false;
        	
            // Don't let the object get too small or too large.
            mScaleFactor *= detector.getScaleFactor();
            lookScale();            
            setBoundScreen();
            // The first scale step after onScaleBegin restarts the render thread that onScaleBegin
            // stopped.
            if(pausedMode) {
            	resume();
            	pausedMode = false;            	
            }
            
            return true;
        }

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
            // Clamps once more so the view ends inside the world when the pinch stops.
            setBoundScreen();
		}
    }
    
    /**
     * Caps the zoom at 5, then raises it to at least the view-to-world ratio on the fit axis so
     * the world covers that axis; the lower bound wins if it exceeds 5. Example: vertical mode,
     * view height 1920, world height 960: zoom 1.5 becomes 2. Any other mode value leaves the zoom
     * unchanged.
     */
    public final void lookScale() {
    	if(getModeRataan() == RATAAN_HORIZONTAL) {
    		mScaleFactor = Math.max(1.f * getWidth() / getWorld().getWidth(), Math.min(mScaleFactor, 5.0f));
    	} else if(getModeRataan() == RATAAN_VERTICAL)  {
    		mScaleFactor = Math.max(1.f * getHeight() / getWorld().getHeight(), Math.min(mScaleFactor, 5.0f));
    	}
	}
    
    /**
     * run calls this once per loop pass with a locked canvas.
     */
    public void onDrawing(Canvas canvas) {
        frameperseconds = calcfps();
    	if(mAwal) {
    		mAwal = false;
    		// A world created with size 0 takes the view's size on its first frame.
    		if(world.getWidth() == 0) world.setWidth(getWidth());
    		if(world.getHeight() == 0) world.setHeight(getHeight());
    		// The transform origin starts at the world's center in screen pixels, which with zero
    		// offsets makes canvas coordinates equal world coordinates at zoom 1.
    		mFocusX = getWorld().getWidth() * .5f;
            mFocusY = getWorld().getHeight() * .5f;
            mCenterX = 0;
            mCenterY = 0;
            if(MouseTouch != null && MouseTouch.size( ) > 0 ) {
            	MouseTouch.get(0).mLastTouchX = mFocusX;
            	MouseTouch.get(0).mLastTouchY = mFocusY;
            }
            dScaleX = 0;
            dScaleY = 0;
            poX = mCenterX - getWorld().getWidth() * .5f;
            poY = mCenterY - getWorld().getHeight() * .5f;
    		lookScale();        	  		    		
    		setBoundScreen();       
    	}
    	// fills entire canvas with  specified color        	
    	paint.setColor(getWorld().getColor().getAndColor());
    	canvas.drawRect(new Rect(0, 0, getWidth(), getHeight()), paint);
    		
    	canvas.save();
    	canvas.translate(mFocusX, mFocusY);
    	canvas.scale(mScaleFactor, mScaleFactor);
    	// The world acts before any actor is drawn or acts this frame.
    	getWorld().act();
    	       	   	
        int i=0, nactor;           
        if(getWorld().getBackground() != null) {
            // Tiles the background from poX/poY in steps of the image size until the world's width
            // and height are covered; the last tile may run past the far edge.
            for(int k = 0;  k < world.getWidth(); k += getWorld().getBackground().getWidth()) 
                for(int l = 0;  l < world.getHeight(); l += getWorld().getBackground().getHeight()) 
                	canvas.drawBitmap(getWorld().getBackground().getBitmap(), poX + k, poY + l, paint);                
        }
        Actor actorat;
        nactor = getWorld().getNumActor();
        while(i < nactor) 
        {//---pencegahan bila actor obsolete saat getActorAt/akselerasi
            actorat = getWorld().getActorAt(i);            
            if(actorat == null) {
            	i++;
            	continue;
            }
           	// Actors flagged by World.removeObject are taken out here; i is not advanced because
           	// the next actor shifts into this slot.
           	if(actorat.isRequestRemove()) {// Memproses penghilangan OBJek
           		world.removeActor(actorat);
           		// the next actor shifts into this slot and is checked again
           		nactor--;
           		continue;
           	}
           	// MouseInfo Drag
           	if(actorat.getMouseInfo() != null && actorat.getMouseInfo().ActorOnTouch != null &&
           	      !actorat.getMouseInfo().ActorOnTouch.equals(actorat) &&
           	      !actorat.isRequestRelease()) {
           		// An actor whose MouseInfo has been attached to a different actor gets its release
           		// flag set, once, because the flag is checked first.
           		actorat.setRequestRelease(true);
           	}
            // Each actor is drawn at poX/poY plus its own offset, then acts. An actor added during
            // act is appended beyond nactor, so it is first handled in the next frame.
            if(actorat.getImage() != null) actorat.canvasDraw(canvas,paint, poX + actorat.getX0(), poY + actorat.getY0());
            actorat.act();
            i++;
        }
        canvas.restore();
        // Swipe, tap-up and move are one-frame events, cleared only after every actor has acted,
        // so actors see them in the frame after they occur.
        MouseInfo.setSwipeState(MouseInfo.NO_SWIPE);
        if(MouseInfo.SINGLETAPUP) MouseInfo.SINGLETAPUP = false;
        if(MouseInfo.MOUSEMOVED) MouseInfo.MOUSEMOVED = false;       
    }
    
    public final int getMouseX(int pointerId) {
    	return (int)getMouseX(MouseTouch.get(pointerId).mLastTouchX);
    }
    
    public final float getMouseX(float mouseX) {
    	// Inverse of the drawing transform. Example: world width 800, dScaleX 0, mFocusX 400, zoom
    	// 2: a touch at 600 maps to 400 + 200 / 2 = 500.
    	return world.getWidth() * 0.5f - dScaleX + (mouseX - mFocusX) / mScaleFactor;
    }
    
    public final int getMouseY(int pointerId) {
    	return (int)getMouseY(MouseTouch.get(pointerId).mLastTouchY);
    }
    
    public final float getMouseY(float mouseY) {
    	return world.getHeight() * 0.5f - dScaleY + (mouseY - mFocusY) / mScaleFactor;
    }
    
    public int getModeRataan() {
    	return ModeRataan;
    }
    
    public void setModeRataan(int ModeRataan) {
    	this.ModeRataan = ModeRataan;
    }
    
    public final World getWorld() {
    	return world;
    }
    
    /**
     * Computes the screen positions of the world's edges, then moves the focus so the far edge is
     * not inside the view and the near edge does not start past the view's start. The near-edge
     * check runs second, so a world smaller than the view sticks to the top-left. Example: world
     * width 800, zoom 1, view width 1080, mFocusX 500: max 900 is below 1080, so mFocusX becomes
     * 680; min 280 is above 0, so mFocusX becomes 400 and the world spans 0 to 800.
     */
    public final void setBoundScreen() {
    	minScreenX = mFocusX + (-0.5f * world.getWidth()  + dScaleX) * mScaleFactor;
    	minScreenY = mFocusY + (-0.5f * world.getHeight() + dScaleY) * mScaleFactor;
    	
    	maxScreenX = mFocusX + (+0.5f * world.getWidth()  + dScaleX) * mScaleFactor;
    	maxScreenY = mFocusY + (+0.5f * world.getHeight() + dScaleY) * mScaleFactor;
    	
    	if(maxScreenX < getWidth()) {
    		maxScreenX = getWidth();
    		mFocusX = maxScreenX - (+0.5f * world.getWidth()  + dScaleX) * mScaleFactor;
    		minScreenX = mFocusX + (-0.5f * world.getWidth() + dScaleX) * mScaleFactor;
    	}  
    	if(minScreenX > 0) {
    		mFocusX = ( 0.5f * world.getWidth()  - dScaleX) * mScaleFactor;
    		minScreenX = 0;
    		maxScreenX = mFocusX + (+0.5f * world.getWidth()  + dScaleX) * mScaleFactor;
    	}	
    	if(maxScreenY < getHeight()) {
    		maxScreenY = getHeight();
    		mFocusY = maxScreenY - (+0.5f * world.getHeight()  + dScaleY) * mScaleFactor;
    		minScreenY = mFocusY + (-0.5f * world.getHeight() + dScaleY) * mScaleFactor;
    	}
    	if(minScreenY > 0) {
    		mFocusY = (0.5f * world.getHeight()  - dScaleY) * mScaleFactor;
    		minScreenY = 0;
    		maxScreenY = mFocusY + (+0.5f * world.getHeight()  + dScaleY) * mScaleFactor;
    	}	
    }
    
    /**
     * Rolling rate over up to 50 stored frame times: the number of timestamps divided by the
     * seconds since the oldest. Example: 50 timestamps spanning 0.8 s give 62.5.
     */
    private double calcfps() {
	    long lastTime = System.nanoTime();
	    double difference = (lastTime - fpstimes.getFirst()) / NANOS;
	    fpstimes.addLast(lastTime);
	    int size = fpstimes.size();
	    if (size > MAX_SIZE) {
	        fpstimes.removeFirst();
	    }
	    return difference > 0 ? fpstimes.size() / difference : 0.0;
	}
    
    public static int getFPSTARGET() {
    	return FPSTARGET;
    }
    
    /**
     * Static, so it changes the cap for every instance. SLEEPTIME is whole milliseconds, so 30
     * gives 33, and zero makes the division throw ArithmeticException.
     */
    public static void setMaxFPS(int nFPS) {
    	FPSTARGET = nFPS;
    	SLEEPTIME = 1000 / nFPS;
    }
}

/*
 * Holds the actors, background image, fill color and size that Kertas draws each frame. Actors
 * stay in insertion order, which is also drawing order, so later ones appear on top. removeObject
 * only flags an actor; the actual removal through removeActor happens during the next drawn frame.
 */
package com.velterex.greenfoot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class World {   
	private ArrayList<Actor> actors = new ArrayList<Actor>();
	private GreenfootImage gambar;
	private boolean bounded   = false;
	private int width 		   = 0;
	private int height 		   = 0;
	private Color MainColor  = Color.WHITE;
	
	public World() {
		
	}	
		
	public World(int width, int height, int cellSize, boolean bounded) {	
		this.bounded= bounded;
		this.width  = width;
		this.height = height;
		setColor(Color.white);
	}
	
	public void setColor(Color color) {
        this.MainColor = color;
    }
    
    public Color getColor() {
        return MainColor;
    }

	/**
	 * Null is ignored. The actor is linked, placed and told it was added before it joins the list,
	 * so addedToWorld runs while the actor is not yet returned by getActorAt.
	 */
	public void addObject(Actor object, int x, int y) {
		if(object != null) {
			object.setWorld(this);
			object.setRequestRemove(false);
			object.setLocation(x, y);
			object.addedToWorld(this);
			actors.add(object);
		}
	}

	public int getNumActor() {
		return actors.size();
	}
	
	/**
	 * An out-of-range index gives null instead of throwing; the drawing loop checks for that null.
	 */
	public Actor getActorAt(int ndx) {	
		return (ndx >= 0 && ndx < actors.size()) ? actors.get(ndx) : null;
	}    
	
	public final void removeActor(Actor object) {
	    if(object != null)
	        actors.remove(object);
	}
	
	public final void removeObject(Actor object) {
		if(object != null)
			object.setRequestRemove(true);		
	}
	
	public final void removeObjects(List<Actor> actorsdelete) {
        if(actors == null) return;
		for(int ndx = actorsdelete.size() - 1; ndx >= 0; ndx--) {
			actorsdelete.get(ndx).setRequestRemove(true);
		}
	}

	public final void setBackground(GreenfootImage gambar) {
		this.gambar = gambar;
	}
	
	public final GreenfootImage getBackground() {
		return gambar;
	}	
	
	/**
	 * A null class returns every actor; otherwise it returns actors of that class or a subclass,
	 * in list order.
	 */
	@SuppressWarnings({"rawtypes"})
	public final List getObjects(Class cls) {
		List objects = new ArrayList();
    	for(Actor o : actors) {    		
			if(cls == null || cls.isAssignableFrom(o.getClass()))
				objects.add(o);
    	}
		return objects;
	}
	
	public int getWidth() {
        return width;
    }
    
    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
	
	/**
	 * Swaps the given actor with the last one, so it is drawn on top and found first by touch
	 * lookup, while the former last actor takes its old place.
	 */
	public void makeFront(Actor old) {
		Collections.swap(actors, actors.indexOf(old), actors.size() - 1);
	}
	
	public void act() {}
	
    public void onShowError(String Message) {}
}

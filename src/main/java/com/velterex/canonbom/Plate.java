/*
 * Mouse-draggable handle that slides horizontally and carries an attached Canon along with it.
 * setCanon records the cannon's horizontal offset from the handle, and act reapplies that offset
 * after every move.
 */
package com.velterex.canonbom;

import com.velterex.greenfoot.Actor;
import com.velterex.greenfoot.Greenfoot;
import com.velterex.greenfoot.GreenfootImage;
import com.velterex.greenfoot.MouseInfo;
import com.velterex.greenfoot.World;

public class Plate extends Actor
{
    private boolean drag = false;
    private int rx = 0;
    public Canon canon;
    private int canonx = 0;

    public void addedToWorld(World world) {
        setImage(new GreenfootImage("pasak.png"));
    }

    public void setCanon(Canon can){
        canon = can;
        // Both actors must already be in a world, since the offset is taken from their current x
        // positions.
        canonx = canon.getX()-getX();
    }

    public void act() 
    {
        if(Greenfoot.mouseDragged(this)){
            MouseInfo m = getMouseInfo();
            if(!drag){
                drag=true;
                // On the first drag event only the grab offset is stored, so the handle keeps its
                // position under the cursor instead of snapping its centre to the pointer.
                rx = getX()-m.getX();
            } else {
                int posx = m.getX()+rx;
                // Moves outside x from 1 to 289 are ignored, which leaves both the handle and the
                // cannon at their last position.
                if(posx>0 && posx<290){
                    setLocation(posx, getY());
                    if(canon!=null)canon.setLocation(getX()+canonx, canon.getY());
                }
            }
        }
        // Clearing the flag makes the next drag record a fresh grab offset.
        if(Greenfoot.mouseDragEnded(this)){
            drag=false;
        }
    }    
}

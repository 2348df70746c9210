/*
 * Marker that, when Hancur is called, scatters twenty Pecahan actors built from its own image over
 * the area that image covers, then removes itself from the world. Its act does nothing, so it only
 * changes when another object calls Hancur.
 */
package com.velterex.canonbom;

import com.velterex.greenfoot.Actor;
import com.velterex.greenfoot.Greenfoot;
import com.velterex.greenfoot.GreenfootImage;
import com.velterex.greenfoot.World;

public class Pasak extends Actor
{
    public void addedToWorld(World world) {
        setImage(new GreenfootImage("pasak.png"));
    }

    public void Hancur(){
        Pecahan[] p = new Pecahan[20];
        for(int i=0;i<p.length;i++){
            p[i]=new Pecahan(getImage());
            // Each piece goes at a random point inside the image bounds: for a 40-pixel-wide image
            // the x offset runs from -20 to +19 around the centre.
            getWorld().addObject(
                    p[i],
                    getX()-(int)(getImage().getWidth()*.5)+Greenfoot.getRandomNumber(getImage().getWidth()),
                    getY()-(int)(getImage().getHeight()*.5)+Greenfoot.getRandomNumber(getImage().getHeight())
            );
        }
        // Must come last, because getWorld, used in the loop above, returns null once this actor
        // has been removed.
        getWorld().removeObject(this);
    }

    public void act() 
    {
    }    
}

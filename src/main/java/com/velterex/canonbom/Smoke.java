/*
 * Puff of smoke that drifts sideways by vx each act while it grows and fades, and removes itself
 * once nearly transparent.
 */
package com.velterex.canonbom;

import com.velterex.greenfoot.Actor;
import com.velterex.greenfoot.Greenfoot;
import com.velterex.greenfoot.GreenfootImage;
import com.velterex.greenfoot.World;

public class Smoke extends Actor
{
    private double vx = 0;
    private double scale = 1;
    private int alpha = 255;
    /**
     * Loaded once and shared by every Smoke instance.
     */
    private static GreenfootImage image;

    public Smoke(double ax){
        vx = ax;
    }
    public void addedToWorld(World world) {
        if(image==null)image = new GreenfootImage("smoke2.png");
        // Each puff works on its own copy, so scaling and transparency never change the shared
        // original.
        setImage(new GreenfootImage(image));
        getImage().scale((int)(scale*image.getWidth()), (int)(scale*image.getHeight()));
        setRotation(Greenfoot.getRandomNumber(360)-180);
    }

    public void act()
    {
        // Alpha falls by 5 each act, so a puff starting at 255 reaches 5 after 50 acts, with scale
        // then about 1.75, and is removed on the next act.
        if(alpha>5){alpha-=5;scale+=0.015;
            if(alpha<0)alpha=0;
            if(scale>2)scale=2;
        } else {
            getWorld().removeObject(this);
            return;
        }
        getImage().setTransparency(alpha);
        // Size is worked out from the original's dimensions, so growth does not compound from one
        // act to the next.
        getImage().scale((int)(scale*image.getWidth()), (int)(scale*image.getHeight()));
        setLocation((int)(getX()+vx), getY());
    }    
}

/*
 * Short-lived explosion sprite with a random rotation that removes itself after a fixed number of
 * acts.
 */
package com.velterex.canonbom;

import com.velterex.greenfoot.Actor;
import com.velterex.greenfoot.Greenfoot;
import com.velterex.greenfoot.GreenfootImage;
import com.velterex.greenfoot.World;

/**
 * ledakan efect
 * 
 */
public class Ledakan extends Actor
{
    private int jeda = 10;
    public void addedToWorld(World world)
    {
        setImage(new GreenfootImage("ledakan.png"));
        setRotation(Greenfoot.getRandomNumber(360));
    }    
    public void act() 
    {
        // Starting at 10, jeda reaches zero on the tenth act and the sprite is removed on the
        // eleventh.
        if(jeda > 0)jeda--;
        else getWorld().removeObject(this);
    }
}

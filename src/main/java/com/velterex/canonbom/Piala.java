/*
 * Shows the piala.png image once added to a world, and has no behaviour of its own.
 */
package com.velterex.canonbom;

import com.velterex.greenfoot.Actor;
import com.velterex.greenfoot.GreenfootImage;
import com.velterex.greenfoot.World;

public class Piala extends Actor
{
    public void addedToWorld(World world) {
        setImage(new GreenfootImage("piala.png"));
    }
}

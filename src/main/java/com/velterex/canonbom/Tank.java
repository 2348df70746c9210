/*
 * An enemy that loads tank.png, moves left by veloc each act and fires whenever its countdown runs
 * out.
 */
package com.velterex.canonbom;

import com.velterex.greenfoot.Greenfoot;
import com.velterex.greenfoot.GreenfootImage;
import com.velterex.greenfoot.World;

/**
 * {@code Tank}
 */
public class Tank extends Enemy
{
    @Override
    public void addedToWorld(World world)
    {
        setImage(new GreenfootImage("tank.png"));
    }
    public void move()
    {
        setLocation(getX() - veloc, getY());
    }
    @Override
    public void act()
    {
        // After firing, jeda resets to 600 plus 0–399, so shots come every 600 to 999 acts.
        if (jeda > 0) jeda--;
        else
        {
            tembak();
            jeda = 600 + Greenfoot.getRandomNumber(400);
        }
        move();
        super.act();
    }
}

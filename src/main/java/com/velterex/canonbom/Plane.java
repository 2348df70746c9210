/*
 * Enemy that drifts left 3 pixels each act and calls tembak at random intervals, then hands
 * control to Enemy's own act.
 */
package com.velterex.canonbom;

import com.velterex.greenfoot.Greenfoot;
import com.velterex.greenfoot.GreenfootImage;
import com.velterex.greenfoot.World;

public class Plane extends Enemy
{
    @Override
    public void addedToWorld(World world) {
        setImage(new GreenfootImage("plane.png"));
        veloc = 3;
        angle = Math.PI*2/3;
    }

    public void move(){
        setLocation(getX()-veloc, getY());
    }

    @Override
    public void act()
    {
        // jeda counts down once per act, and tembak fires only when it reaches zero; the next gap
        // is then 100 to 499 acts.
        if(jeda>0){
            jeda--;
        } else {
            tembak();
            jeda = 100+Greenfoot.getRandomNumber(400);
        }
        move();
        super.act();
    }
}

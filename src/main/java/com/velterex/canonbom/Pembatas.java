/*
 * Draws itself as a flat light-grey bar, 300 by 10 pixels, when added to a world, and does nothing
 * when it acts.
 */
package com.velterex.canonbom;

import com.velterex.greenfoot.Actor;
import com.velterex.greenfoot.Color;
import com.velterex.greenfoot.GreenfootImage;
import com.velterex.greenfoot.World;

public class Pembatas extends Actor
{
    public void addedToWorld(World world) {
        GreenfootImage img = new GreenfootImage(300, 10);
        img.setColor(new Color(200,200,200));
        img.fill();
        setImage(img);
    }

    @Override
    public void act() {

    }
}

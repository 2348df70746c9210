/*
 * Sets up the first boss when added to a world: image, 80 life, aim values, spawn position from
 * current coordinates, then move().
 */
package com.velterex.canonbom;

import com.velterex.greenfoot.GreenfootImage;
import com.velterex.greenfoot.World;

public class Bos1 extends Bos
{
    public void addedToWorld(World world)
    {
        setImage(new GreenfootImage("bos2.png"));
        LIFE = 80;
        angle = 2.670353755551324;
        posw = 200;
        // Coordinates are only meaningful once the actor is in a world, so they are read here
        // rather than in a constructor.
        posx = getX();
        posy = getY();
        move();
        jedaTembak = 200;
        ID = 1;
    }
}

/*
 * Sets up the second boss like Bos1 but with 120 life and jedaTembak of 80 instead of 200.
 */
package com.velterex.canonbom;

import com.velterex.greenfoot.GreenfootImage;
import com.velterex.greenfoot.World;

public class Bos2 extends Bos
{
    public void addedToWorld(World world)
    {
        setImage(new GreenfootImage("bos3.png"));
        LIFE = 120;
        angle = 2.827433388230814;
        posw = 170;
        posx = getX();
        posy = getY();
        move();
        jedaTembak = 80;
        ID = 2;
    }
}

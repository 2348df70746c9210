/*
 * Base actor with a firing routine that spawns a Bom at an angled offset.
 */
package com.velterex.canonbom;

import com.velterex.greenfoot.Actor;

/**
 * Class Enemy
 * 
 */
public class Enemy extends Actor
{
    protected int jeda = 0;
    protected int veloc = 1;
    protected int posw  = 60;
    protected double angle  = -2.792526803190927; // -160 derajat
    public int LIFE = 0;
    
    public void tembak(){
          // With posw 60 and angle -160 degrees, the bomb appears about 56 pixels left and 20
          // pixels above; its velocity is roughly (-65.8, -23.9).
          int xX = (int)(this.getX() + posw*Math.cos(angle));
          int yY = (int)(this.getY() + posw*Math.sin(angle));
          Bom b = new Bom();
          b.setVeloc(70*Math.cos(angle),70*Math.sin(angle));
          getWorld().addObject(b,xX,yY); 
    }
    
    public void act()
    {
        if(this.getX()<-200)getWorld().removeObject(this);
    }
}

/*
 * A boss enemy that drifts slowly around the upper-right quarter of the world and fires on a
 * random timer. It enters from off screen, so it first slides left at 0.1 pixel per act.
 */
package com.velterex.canonbom;

import com.velterex.greenfoot.Greenfoot;
import com.velterex.greenfoot.GreenfootImage;
import com.velterex.greenfoot.World;

/**
 * Class Bos
 * 
 */
public class Bos extends Enemy
{
    protected double vx = -1;
    protected double vy = -1; 
    protected double posx = 0;
    protected double posy = 0;    
    protected int jedaTembak = 600;
    public int ID = 0;
    
    public void addedToWorld(World world)
    {
        setImage(new GreenfootImage("bos1.png"));
        LIFE = 50;
        angle  = Math.PI;
        posx = getX();
        posy = getY();
        move();
    }
    
    public void move(){
     // Between the turning edges the last velocity is kept.
     if(posx < 0.5*getWorld().getWidth())vx = 0.1;//bergerak kekanan
        else if(posx > getWorld().getWidth()) vx = -0.1;//bergerak kekiri
        if(posy > 0.5*getWorld().getHeight()) vy = -0.1;//bergerak keatas
        else if(posy < 0)vy = 0.1; //bergerak kebawah
        posx = posx + vx;//posx baru
        posy = posy + vy;//posy baru
        setLocation((int)posx,(int)posy);
    }
    public void act() 
    {
      if(jeda <= 0){
          tembak();
          // The next shot waits 600 to 1199 acts, since getRandomNumber(600) gives 0 to 599.
          jeda = jedaTembak + Greenfoot.getRandomNumber(jedaTembak);
      }else jeda--;
      move();
      super.act();
    }   
    
}

package com.velterex.canonbom;

import com.velterex.greenfoot.Actor;
import com.velterex.greenfoot.Greenfoot;
import com.velterex.greenfoot.GreenfootImage;
import com.velterex.greenfoot.MouseInfo;
import com.velterex.greenfoot.World;

/**
 * Class Canon. Piranti pelontar Bom
 * 
 */
public class Canon extends Actor
{
    public void addedToWorld(World world)
    {
     
        setImage(new GreenfootImage("canon.png"));
        this.setRotation(-45);
    }
    
    public void act() 
    {
      if(Greenfoot.mouseClicked(null)){//ketika mouse diklik
         MouseInfo m = Greenfoot.getMainMouseInfo();//mendapatkan info mouse sekali saja
         int dX = m.getX() - this.getX();
         int dY = m.getY() - this.getY();
         double distance = Math.sqrt(dX*dX + dY*dY);
         double direction = Math.atan2(dY,dX);
         // atan2 gives (-π, π], so only clicks level with or above the cannon fire. Distance 0
         // would divide by zero below.
         if(distance == 0 || direction > 0 || direction < -Math.PI )return ;//hanya 1 set arah sudut
         int degree = (int)(direction * 180.0/Math.PI);//derajat sudut 
         this.setRotation(degree);//set rotation
         //meletakkan Object Bom kedalam World / game
         Bom b = new Bom();
         // The ball starts 0.6 of the cannon image width along the aim.
         int xX = (int)(this.getX() + (int)(0.6*this.getImage().getWidth())*Math.cos(direction));
         int yY = (int)(this.getY() + (int)(0.6*this.getImage().getWidth())*Math.sin(direction));
         // Launch speed is always 80 whatever the click distance; e.g. straight up gives (0, -80).
         b.setVeloc(80*dX/distance,80*dY/distance);
         getWorld().addObject(b,xX,yY); 
      }
    }    
}

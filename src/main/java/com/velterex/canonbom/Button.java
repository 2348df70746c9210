/*
 * Clickable actor that briefly shows a shrunken image on click, then runs onClick, which
 * subclasses override, once a countdown expires.
 */
package com.velterex.canonbom;

import com.velterex.greenfoot.Actor;
import com.velterex.greenfoot.Greenfoot;
import com.velterex.greenfoot.GreenfootImage;
import com.velterex.greenfoot.World;

public class Button extends Actor
{
    protected GreenfootImage image;
    private int jeda = 0;
    public Button(){
      image = new GreenfootImage(100,90);
    }
    
    public void addedToWorld(World world) {
        setImage(image);
    }
    
    public void act() 
    {
      if(jeda>0) jeda--;
      if(Greenfoot.mouseClicked(this)){
        // Scales a copy so the stored image stays full size (100x90 becomes 90x81) and repeated
        // clicks never shrink it further.
        GreenfootImage img = new GreenfootImage(image);
        img.scale((int)(img.getWidth()*0.9),(int)(img.getHeight()*0.9));
        setImage(img);
        jeda = 20;
      }
      // With jeda set to 20, onClick fires 19 acts after the click; clicking again meanwhile
      // restarts the wait.
      if(jeda==1){
          onClick();
          setImage(image);
      }
    }    
    
    public void onClick(){
    }
}

/*
 * Shows a light grey "n/maks" counter as bold 54-point text on a 400x100 image. It starts at 0/0
 * when added to the world, and each setGambar call redraws it.
 */
package com.velterex.canonbom;

import com.velterex.greenfoot.Actor;
import com.velterex.greenfoot.Color;
import com.velterex.greenfoot.Font;
import com.velterex.greenfoot.GreenfootImage;
import com.velterex.greenfoot.World;

public class Score extends Actor
{
    public void addedToWorld(World world) {
        setGambar(0,0);
    }

    public void setGambar(int n, int maks){
        GreenfootImage image = new GreenfootImage(400, 100);
        Font font = image.getFont();
        font.setStyle(Font.BOLD);
        image.setFont(font.deriveFont(54f));
        image.setColor(new Color(220, 220, 220));
        // Centred at x = 200, half of the 400 width, and y = 56; for example, setGambar(3, 10)
        // draws "3/10".
        image.drawStringCentered(n+"/"+maks, (int)(image.getWidth()*.5), 56);
        setImage(image);
    }

    public void act() 
    {

    }    
}

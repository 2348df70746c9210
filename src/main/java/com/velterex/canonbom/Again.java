/*
 * A button that shows the play-again image once placed and, when clicked, forwards to the Latar
 * world's onPlayAgain.
 */
package com.velterex.canonbom;

import com.velterex.greenfoot.GreenfootImage;
import com.velterex.greenfoot.World;

public class Again extends Button
{
    public void addedToWorld(World world) {
        image = new GreenfootImage("playagain.png");
        setImage(image);
    }
    
    @Override
    public void onClick(){
        ((Latar) getWorld()).onPlayAgain();
    }
}

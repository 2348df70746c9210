/*
 * Actor whose only behaviour is showing the game-over image once placed in a world.
 */
package com.velterex.canonbom;

import com.velterex.greenfoot.Actor;
import com.velterex.greenfoot.GreenfootImage;
import com.velterex.greenfoot.World;

/**
 * Class GameOver
 * 
 */
public class GameOver extends Actor
{
    public void addedToWorld(World world)
    {
     
        setImage(new GreenfootImage("gameover.png"));
    }    
}

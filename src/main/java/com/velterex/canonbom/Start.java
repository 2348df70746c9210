/*
 * A start button that shows start.png when added and removes itself from its Latar world when
 * clicked.
 */
package com.velterex.canonbom;

import com.velterex.greenfoot.GreenfootImage;
import com.velterex.greenfoot.World;

/**
 * {@code Start} class
 */
public class Start extends Button
{
    @Override
    public void addedToWorld(World world)
    {
        image = new GreenfootImage("start.png");
        setImage(image);
    }
    @Override
    public void onClick()
    {
        ((Latar) getWorld()).removeObject(this);
    }
}

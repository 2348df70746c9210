/*
 * Draws a translucent 400x250 title panel when the actor joins a world, then places a Start actor
 * 50 px below its own center.
 */
package com.velterex.canonbom;

import com.velterex.greenfoot.Actor;
import com.velterex.greenfoot.Color;
import com.velterex.greenfoot.Font;
import com.velterex.greenfoot.GreenfootImage;
import com.velterex.greenfoot.World;

/**
 * Kelas Welcome Screen
 */
public class WelcomeSc extends Actor {

    private GreenfootImage image = null;

    /**
     * Menambahkan objek kelas ini ke dalam <var>world</var>
     * @param world : <i>World</i>
     */
    @Override
    public void addedToWorld(World world)
    {
        image = new GreenfootImage(400, 250);
        image.setColor(new Color(245, 94, 83));
        image.fillRect(0, 0, 399, 249);
        image.setColor(Color.WHITE);
        image.fillRect(20, 20, 359, 209);
        // Actor.canvasDraw uses this as the paint alpha, so the panel draws at 200 of 255.
        image.setTransparency(200);
        Font font = image.getFont();
        font.setStyle(Font.BOLD);
        // deriveFont(float) copies the stored style, so the bold set just above carries into the
        // size-25 font.
        font = font.deriveFont(25F);
        image.setFont(font);
        image.setColor(Color.RED);
        image.drawStringCentered("SIMPLE", (int) (image.getWidth() * 0.5), 70);
        image.drawStringCentered("PROJECTILE SIMULATION", (int) (image.getWidth() * 0.5), 110);
        setImage(image);
        Start start = new Start();
        world.addObject(start, getX(), getY() + 50);
    }
}

/*
 * Spawns an 8x8 fragment cut from a random spot of a given image and launches it at a random
 * upward angle with a random spin. Each act step then moves it under constant gravity. It removes
 * itself once it leaves a margin around the world.
 */
package com.velterex.canonbom;

import com.velterex.greenfoot.Actor;
import com.velterex.greenfoot.Greenfoot;
import com.velterex.greenfoot.GreenfootImage;
import com.velterex.greenfoot.World;

public class Pecahan extends Actor
{
    /**
     * Shared acceleration; positive gy pulls the fragment down the screen, adding 9.8*0.1 = 0.98
     * to vy on each act.
     */
    private static float gx = 0, gy = 9.8f;
    private float vx = 0, vy = 0;
    private float dt = 0.1f;
    private int rot=0;
    private float rangex = 0, rangey = 0;
    public Pecahan(GreenfootImage image){
        if(image!=null){
            GreenfootImage img = new GreenfootImage(8,8);
            // A negative offset shifts the source so a random 8x8 window lands in img, e.g. an
            // offset of (-37,-12) shows source pixels 37..44 across and 12..19 down.
            img.drawImage(image, -Greenfoot.getRandomNumber(image.getWidth()), -Greenfoot.getRandomNumber(image.getHeight()));
            setImage(img);
        }
    }

    public void addedToWorld(World world) {
        // getRandomNumber(140) gives 0..139, so the angle is -160..-21 degrees, where sin is
        // negative and the launch goes upward. At -90 degrees, vx = rangex-10 and vy = rangey-30.
        int angle = Greenfoot.getRandomNumber(140)-160;
        double rad = angle*Math.PI/180.;
        vx = rangex-10 + (float)(20*Math.cos(rad));
        vy = rangey-10 + (float)(20*Math.sin(rad));
        rot = Greenfoot.getRandomNumber(20)-10;
    }

    /**
     * Must be called before the actor is added to the world, because addedToWorld reads the
     * offsets once.
     */
    public void setRange(float rangex, float rangey){
        this.rangex=rangex;
        this.rangey=rangey;
    }

    public void act()
    {
        // Position follows s = s0 + v*dt + a*dt*dt/2 before the velocity is advanced, so each step
        // uses the velocity from the start of that step.
        float sx = getX() + vx*dt + .5f*gx*dt*dt;
        float sy = getY() + vy*dt + .5f*gy*dt*dt;

        vx+=gx*dt;
        vy+=gy*dt;

        setLocation(Math.round(sx), Math.round(sy));
        setRotation(getRotation()+rot);

        // Removed only when it is more than one world size plus its image size past any edge.
        if(getX()<-(getWorld().getWidth()+getImage().getWidth()) ||
                getY()<-(getWorld().getHeight()+getImage().getHeight())||
                getX()>getWorld().getWidth()+getImage().getWidth()||
                getY()>getWorld().getHeight()+getImage().getHeight()){
            getWorld().removeObject(this);
        }
    }
}

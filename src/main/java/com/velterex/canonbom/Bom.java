/*
 * A cannon shell that flies under constant gravity, keeping its exact position in doubles and
 * rounding only when it is drawn. Each act moves the shell first and then checks hits, so a shell
 * that reaches a target explodes in that same act. Hits on shells, bosses, other enemies or the
 * cannon add score, explosions and shards through the Latar world. Removing the shell comes last,
 * because it has no world afterward.
 */
package com.velterex.canonbom;

import com.velterex.greenfoot.Actor;
import com.velterex.greenfoot.Greenfoot;
import com.velterex.greenfoot.GreenfootImage;
import com.velterex.greenfoot.GreenfootSound;
import com.velterex.greenfoot.World;

/**
 * Class Bom. Peluru Bom
 * 
 */
public class Bom extends Actor
{
    private double gy = 10;  // percepatan gravitasi
    private double gx = 0; 
    private double vy = 0; // kecepatan kearah y
    private double vx = 0; // kecepatan kearah x
    private double posx;     // posisi x
    private double posy;     // posisi y
    private double dt = 0.1;
    
    public void addedToWorld(World world)
    {
     
        setImage(new GreenfootImage("ball.png"));
        // Seed the double position from where the shell was placed; without this the first act
        // would move it to the origin.
        posx = getX();
        posy = getY();
    }    
    
    public void setVeloc(double x,double y){
         vx = x;
         vy = y;
    }
    
    public void addPecahan(GreenfootImage img){
        Pecahan[] P = new Pecahan[10];
        for(int i = 0; i<P.length; i++){
           P[i] = new Pecahan(img);
           // Each of the ten shards lands at a random point inside this shell's image box: for a
           // 20-pixel-wide image, x runs from getX()-10 to getX()+9.
           getWorld().addObject(P[i],getX() - (int)(getImage().getWidth()*0.5) + Greenfoot.getRandomNumber(getImage().getWidth()),
           getY() - (int)(getImage().getHeight()*0.5) + Greenfoot.getRandomNumber(getImage().getHeight()));
        }
    }
    
    public void checkCollision(){
        boolean remove = false;
        // bertabrakan dengan bom lain
        Actor bom = getOneIntersectingObject(Bom.class);
        if(bom!= null){
           getWorld().addObject(new Ledakan(),bom.getX(),bom.getY());
           getWorld().removeObject(bom);
           remove = true;
           ((Latar) getWorld()).addScore(Greenfoot.getRandomNumber(5));
        }
        Actor bos = getOneIntersectingObject(Bos.class);
        if(bos != null){
            Bos b = (Bos) bos;
            // A boss survives while LIFE is above zero, so one set to 50 takes 50 hits and falls
            // on the 51st; the shell is spent either way.
            if(b.LIFE> 0)b.LIFE--;
            else{
                if(b.ID == 2)((Latar) getWorld()).setWinner();
            addPecahan(bos.getImage());
            getWorld().addObject(new Ledakan(),bos.getX(),bos.getY());
            getWorld().removeObject(bos);
            ((Latar) getWorld()).addScore(Greenfoot.getRandomNumber(20) + 30);
         }
            remove = true;
        }else{
            // Only checked when no boss was hit, since a boss is also an Enemy and would otherwise
            // skip its LIFE count.
            Actor enemy = getOneIntersectingObject(Enemy.class);
            if(enemy != null){
              addPecahan(enemy.getImage());
              getWorld().addObject(new Ledakan(),enemy.getX(),enemy.getY());
              getWorld().removeObject(enemy);
              ((Latar) getWorld()).addScore(Greenfoot.getRandomNumber(25)+5);
              remove = true;
            }
        }
        Actor canon = getOneIntersectingObject(Canon.class);
        if(canon != null){
              ((Latar) getWorld()).setGameOver();
              addPecahan(canon.getImage());
              getWorld().addObject(new Ledakan(),canon.getX(),canon.getY());
              getWorld().removeObject(canon);
              ((Latar) getWorld()).addScore(Greenfoot.getRandomNumber(5));
              remove = true;
        }
        if(remove){
          getWorld().addObject(new Ledakan(),getX(),getY());
          new GreenfootSound("explosion.wav").play();//play explosion sound
          // Removing the shell stays last, because getWorld() returns null after it.
          getWorld().removeObject(this);
        }
        else if(posy > getWorld().getHeight()+100){ //jika sudah keluar batas tampilan HAPUS dari game
            ((Latar) getWorld()).addScore(-1);
            getWorld().removeObject(this);
        }
    }
    
    public void act() 
    {
      // With dt 0.1 and gy 10, a shell at rest moves 0.05 down in its first act, and its vy then
      // becomes 1.
      posx = posx + (vx*dt + 0.5*gx*dt*dt);//s=vt+0.5at^2
      posy = posy + (vy*dt + 0.5*gy*dt*dt);//s=vt+0.5at^2
      vx = vx + gx*dt;
      vy = vy + gy*dt;
      this.setLocation((int)posx,(int)posy);
      checkCollision();
    }
}

/*
 * The game world holds the score, sets the level from it, brings in a boss at each level-up, and
 * spawns tanks and planes from beyond the right edge until the game ends. Shells report hits
 * through addScore, setGameOver and setWinner, and either ending sets the flag that stops all
 * spawning in act. prepare places the cannon, its plate and the score display, and it has to be
 * called separately from the constructors.
 */
package com.velterex.canonbom;

import com.velterex.greenfoot.Greenfoot;
import com.velterex.greenfoot.GreenfootSound;
import com.velterex.greenfoot.World;

/**
 * Latar Class
 */
public class Latar extends World
{
    public static int HEIGHTSCREEN = 400;
    public static int WIDTHSCREEN  = 600;
    private int jedaTank = 0;
    private int jedaPlane = 0;
    private int Level = 0;
    private int nilai = 0;
    private Score score;
    private boolean GAMEOVER = false;
    public Latar(){    
        super(WIDTHSCREEN,HEIGHTSCREEN,1,false); //ukuran screen
        score = new Score();
    }
    
    public Latar(int W,int H){    
        super(W,H,1,false); //ukuran screen
        // These sizes are static, so every Latar built afterward sees them too.
        WIDTHSCREEN = W;
        HEIGHTSCREEN = H;
        score = new Score();
    }
    
    public void prepare()
    {
        double x = getWidth();
        addObject(score,((int)(x*0.5)),200);//menambahkan score kedalam Latar
        Canon C = new Canon();
        Plate P = new Plate();
        addObject(C,50,getHeight()-25);//menambahkan Objek Canon kedalam Latar
        addObject(P,50,getHeight()-15);//menambahkan Objek Plate untuk Alas Canon
        P.setCanon(C);
        addObject(new Pembatas(),150,getHeight()); //menambahkan Object Pembatas
        this.addScore(0);
    }
    
    public void addScore(int n){
       int[] Level_nilai = {0,100,500,1500};
       nilai = nilai + n;
       int k = Level;
       for(int i=0;i<Level_nilai.length;i++){
         // Level only rises: when the score goes from 95 to 110 the level becomes 1, the bar shows
         // 110 of 500, and addBos(0) adds a plain Bos; a negative score keeps the level.
         if(nilai > Level_nilai[i])Level = Math.max(Level, i);
       }
       score.setGambar(nilai,Level_nilai[Math.min(Level+1,Level_nilai.length-1)]);
       // Jumping several levels at once brings only one boss, chosen by the old level.
       if(Level>k)addBos(k);
    }
    public void addBos(int k){
        if(k == 1)addObject(new Bos1(),getWidth() +200, Greenfoot.getRandomNumber(100) + 50);
        else if(k==2)addObject(new Bos2(),getWidth() +200, Greenfoot.getRandomNumber(100) + 50);
        else addObject(new Bos(),getWidth() +200, Greenfoot.getRandomNumber(100) + 50);
        new GreenfootSound("powerup14.wav").play(); 
    }
    public void setGameOver(){
        GameOver gb = new GameOver();
        addObject(gb,(int)(getWidth()*0.5),200);
        Again a = new Again();
        addObject(a,(int)(getWidth()*0.5 - 50),300);
        Exiting e = new Exiting();
        addObject(e,(int)(getWidth()*0.5 + 150),300);
        GAMEOVER = true;
    }
    public void setWinner(){
        Piala gb = new Piala();
        addObject(gb,(int)(getWidth()*0.5),200); 
        Exiting e = new Exiting();
        addObject(e,(int)(getWidth()*0.5 + 230),320);
        GAMEOVER = true;
    }
    public void onPlayAgain(){
    }
    public void onExit(){
    }
    public void act() 
    {
        if(GAMEOVER)return;
        // Both timers start at zero, so the first act spawns a tank and a plane; after that the
        // gaps are 200 to 999 acts for tanks and 200 to 699 for planes.
        if(jedaTank > 0)jedaTank--;
        else{
            addObject(new Tank(),getWidth() +500,getHeight() - 29);
            jedaTank = 200 + Greenfoot.getRandomNumber(800);
        }
        if(jedaPlane > 0)jedaPlane--;
        else{
            addObject(new Plane(),getWidth() +500,Greenfoot.getRandomNumber(100) + 50);
            jedaPlane = 200 + Greenfoot.getRandomNumber(500);
        }
    } 
    
}

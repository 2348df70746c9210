/*
 * Holds an RGBA color as four ints, offers named constants in lowercase and uppercase forms, and
 * converts the color to an Android packed int for drawing.
 */
package com.velterex.greenfoot;

public class Color
{
    /**
     * Each uppercase name refers to the same object as its lowercase twin, so the two are equal by
     * reference.
     */
    public static final Color
            white     = new Color(255, 255, 255),
            WHITE     = white,
            lightGray = new Color(192, 192, 192),
            LIGHT_GRAY = lightGray,
            gray      = new Color(128, 128, 128),
            GRAY      = gray,
            darkGray  = new Color( 64,  64,  64),
            DARK_GRAY = darkGray,
            black     = new Color(  0,   0,   0),
            BLACK     = black,
            red       = new Color(255,   0,   0),
            RED       = red,
            pink      = new Color(255, 175, 175),
            PINK      = pink,
            orange    = new Color(255, 200,   0),
            ORANGE    = orange,
            yellow    = new Color(255, 255,   0),
            YELLOW    = yellow,
            green     = new Color(  0, 255,   0),
            GREEN     = green,
            magenta   = new Color(255,   0, 255),
            MAGENTA   = magenta,
            cyan      = new Color(  0, 255, 255),
            CYAN      = cyan,
            blue      = new Color(  0,   0, 255),
            BLUE      = blue;
    /**
     * Components are stored without range checks, and alpha defaults to 255, fully opaque.
     */
    private int redo = 0, greeno = 0, blueo = 0, alphao = 255;

    public Color()
    {
        redo    = greeno = blueo = 0;
        alphao  = 255;
    }
    /**
     * Alpha keeps its default of 255, so colors built this way are opaque.
     */
    public Color(int red, int green, int blue)
    {
        redo = red;
        greeno = green;
        blueo = blue;
    }
    public Color(int red, int green, int blue, int alpha)
    {
        redo = red;
        greeno = green;
        blueo = blue;
        alphao = alpha;
    }
    public final int getRed  () {return redo;}
    public final int getGreen() {return greeno;}
    public final int getBlue ()	{return blueo;}
    public final int getAlpha() {return alphao;}
    /**
     * The setters are package-private, so code outside this package sees a color as read-only.
     */
    final void setRed (int red)      {this.redo   = red;}
    final void setGreen  (int green) {this.greeno = green;}
    final void setBlue (int blue)    {this.blueo  = blue;}
    final void setAlpha(int alpha)   {this.alphao = alpha;}
    /**
     * android.graphics.Color.argb packs alpha, red, green and blue into one int, so red gives
     * 0xFFFF0000.
     */
    public final int getAndColor() {return android.graphics.Color.argb(alphao, redo, greeno, blueo);}
}

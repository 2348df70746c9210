/*
 * Wraps an Android Paint to hold a text size and a style (0, 1 or 2), which is passed to
 * Typeface.defaultFromStyle. Each deriveFont builds a new Paint, so derived fonts share nothing
 * with the source except the size and style copied over.
 */
package com.velterex.greenfoot;

import android.graphics.Paint;
import android.graphics.Typeface;

public class Font
{
    public static final int PLAIN  = 0;
    public static final int BOLD   = 1;
    public static final int ITALIC = 2;
    private int tebal = 0;
    public Paint paint = new Paint();
    /**
     * Style comes first, then size.
     */
    public final Font deriveFont(int tebal, int besar)
    {
        Font ini = new Font();
        ini.paint = new Paint ();
        ini.paint.setTextSize(besar);
        ini.setStyle(tebal);
        return ini;
    }
    /**
     * Overload rule: an int literal such as deriveFont(25) lands here as a style, not a size; use
     * 25F for the size.
     */
    public final Font deriveFont(int style)
    {
        Font font = new Font();
        font.paint = new Paint();
        font.paint.setTextSize(getTextSize());
        font.setStyle(style);
        return font;
    }
    public final Font deriveFont(float besar)
    {
        Font ini = new Font();
        ini.paint = new Paint();
        ini.paint.setTextSize(besar);
        ini.setStyle(tebal);
        return ini;
    }
    /**
     * Also forces FILL, so text is drawn solid.
     */
    public final void setStyle(int tebal)
    {
        this.tebal = tebal;
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(Typeface.defaultFromStyle(tebal));
    }
    public final int getSize	()	{return Math.round(paint.getTextSize());}
    public final int getStyle	()	{return this.tebal;}
    public final float getTextSize() {return paint.getTextSize();}
    public final void setTextSize(float besar) {paint.setTextSize(besar);}
}

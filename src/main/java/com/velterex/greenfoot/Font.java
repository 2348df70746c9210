package com.velterex.greenfoot;

import android.graphics.Paint;

public class Font
{
    public static final int PLAIN  = 0;
    public static final int BOLD   = 1;
    public static final int ITALIC = 2;
    private int tebal = 0;
    public Paint paint = new Paint();
    public final Font deriveFont(int tebal, int besar)
    {
        Font ini = new Font();
        ini.paint = new Paint ();
        ini.paint.setTextSize(besar);
        ini.setStyle(tebal);
        return ini;
    }
    public final Font deriveFont(int style)
    {
        Font font = new Font();
        font.paint = new Paint();
        font.setStyle(style);
        return font;
    }
    public final Font deriveFont(float besar)
    {
        Font ini = new Font();
        ini.paint = new Paint();
        ini.paint.setTextSize(besar);
        return ini;
    }
    public final void setStyle(int tebal)
    {
        this.tebal = tebal;
        if (this.tebal ==BOLD) paint.setStyle(Paint.Style.FILL);
        else paint.setStyle(Paint.Style.STROKE);
    }
    public final int getSize	()	{return Math.round(paint.getTextSize());}
    public final int getStyle	()	{return this.tebal;}
    public final float getTextSize() {return paint.getTextSize();}
    public final void setTextSize(float besar) {paint.setTextSize(besar);}
}

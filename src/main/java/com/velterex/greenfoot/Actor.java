package com.velterex.greenfoot;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

//Bất cứ cái gì có thể hiển thị trên màn hình một phần của nó là một actor. Viên đạn bay, các nhân vật, và những thứ tương tự được thể hiện đều là những actor


/**
 * {@code Actor} class
 */
public class Actor
{
    public void addedToWorld(World world)		{}
    private World world;
    public void setWorld(World world)			{this.world=world;}
    public World getWorld()						{return world;}
    public void act()                           {}
    
    //Toạ độ tâm của actor
    private int x=0;
    private int y=0;

    //Hình ảnh của actor
    private GreenfootImage gambar;

    private int rotation;
    /**
     * Stored rounded to a whole degree after MainSudut.norm360.
     */
    public final void setRotation(int rotation)	    {this.rotation = (int)Math.round(MainSudut.norm360(rotation));}
    public final int getRotation()					{return rotation;}

    private MouseInfo mouseInfo=null;
    public MouseInfo getMouseInfo()					{return mouseInfo;}
    public void setMouseInfo(MouseInfo info)		{mouseInfo = info;}
    public void releaseMouseinfo()
    {
        // The touched actor is cleared only if it is this one, so releasing one actor never drops
        // another actor's touch.
        if (mouseInfo!=null && mouseInfo.ActorOnTouch!=null && mouseInfo.ActorOnTouch.equals(this))
            mouseInfo.ActorOnTouch=null;
        setMouseInfo(null);
    }

    public boolean isRequestRelease()               {return requestRelease;}
    public void setRequestRelease(boolean request)  {requestRelease = request;}
    private boolean requestRelease=false;
    public boolean isRequestRemove()                {return requestRemove;}
    public void setRequestRemove(boolean request)   {requestRemove = request;}
    private boolean requestRemove=false;

	//Tạo 1 hình chữ nhật bao quanh hình ảnh của actor đang gọi tới method này
    public final RectF getSpace() {return new RectF(x - gambar.getWidth() * 0.5f,
    y - gambar.getHeight() * 0.5f, x + gambar.getWidth() * 0.5f,
    y + gambar.getHeight() * 0.5f);}

	//Di chuyển actor tới 1 vị trí khác
    public final void setLocation(int x, int y) {this.x = x;this.y = y;}

    //Khi true, onMousePan kiểm tra thêm độ trong suốt của pixel được chạm
    private static boolean AKURAT = true;
    /**
     * AKURAT is static, so setAkurat on any actor changes hit testing for every actor.
     */
    public boolean isAkurat()                       {return AKURAT;}
    public void setAkurat(boolean akurat)           {AKURAT = akurat;}

    public final void canvasDraw(Canvas canvas, Paint target, float xOffset, float yOffset)
    {
        if (gambar == null) return;
        Matrix matrix = new Matrix();
        // This rotates about the image centre. It moves the centre to the origin, rotates, then
        // shifts so the top-left lands at the offset. The halves use integer division, so a width
        // of 101 gives 50.
        matrix.postTranslate(-gambar.getWidth() / 2, -gambar.getHeight() / 2);
        matrix.postRotate(rotation);
        matrix.postTranslate(gambar.getWidth()/2 + xOffset, gambar.getHeight()/2 + yOffset);
        // The shared target Paint is left holding this image's alpha after the call.
        target.setAlpha(gambar.getTransparency());
        canvas.drawBitmap(gambar.getBitmap(), matrix, target);
    }

    public boolean onMousePan(float xscreen, float yscreen)
    {
        if (gambar==null) return false;
        float x0 = getX0();
        float y0 = getY0();
        // The touch point is rotated by minus the actor's rotation around its centre into image
        // space. At rotation 90, a touch 10 px right of the centre maps to 10 px above it (xm = x,
        // ym = y - 10).
        float dx = xscreen - getX();
        float dy = yscreen - getY();
        float d  = (float) Math.sqrt(dx*dx+dy*dy);
        double alfa0 = Math.atan2(dy, dx);
        double alfa = (float) (alfa0 - (getRotation() * Math.PI) / 180);
        float xm = (float) (getX() + d*Math.cos(alfa));
        float ym = (float) (getY() + d*Math.sin(alfa));
        if (x0<xm && y0<ym && xm< x0 + gambar.getWidth() && ym< y0 + gambar.getHeight()) {
        // The per-pixel test runs only when AKURAT is set and the bitmap has alpha. A fully
        // transparent pixel then does not count as a hit.
        if (!AKURAT) return true;
        if (!gambar.getBitmap().hasAlpha()) return true;
        int alpha = android.graphics.Color.alpha(gambar.getBitmap().getPixel((int)(xm - x0), (int)(ym-y0)));
        return (alpha>0);} else return false;
    }

    /**
     * This is a square test with inclusive edges, not a circle: with radius 10 around (0,0), the
     * point (10,10) matches.
     */
    public final boolean intersectRange(int radius, Actor obyek) {return x>=obyek.getX()-radius && y>=obyek.getY()-radius && x<=obyek.getX()+radius && y<=obyek.getY()+radius;}
    public final int getX()                         {return x;} //getter x
    public final int getY()                         {return y;} //getter y
    /**
     * Left and top edges of the unrotated image, truncated toward zero.
     */
    public final int getX0() {return (int) (x * 1f - gambar.getWidth() * 0.5f);}
    public final int getY0() {return (int) (y * 1f - gambar.getHeight() * 0.5f);}
    public final void setImage(GreenfootImage image){gambar = image;}
    public final GreenfootImage getImage()          {return gambar;}
    
    /**
     * The test ignores rotation. It checks the other rectangle's corners inside this box, then
     * this box's corners inside the other, then the other's centre inside this box.
     */
    public final boolean intersectWith(RectF Rect_lain)
    {
        float Rect_ini_left = x - gambar.getWidth() * 0.5f;
        float Rect_ini_top = y - gambar.getHeight() * 0.5f;
        //kiểm tra riêng lẻ từng đỉnh
        if ((Rect_lain.left >= Rect_ini_left && Rect_lain.top >= Rect_ini_top &&
                Rect_lain.left <= Rect_ini_left + gambar.getWidth() &&
                Rect_lain.top <= Rect_ini_top + gambar.getHeight()) ||
                (Rect_lain.right >= Rect_ini_left && Rect_lain.top >= Rect_ini_top &&
                        Rect_lain.right <= Rect_ini_left + gambar.getWidth() &&
                        Rect_lain.top <= Rect_ini_top + gambar.getHeight()) ||
                (Rect_lain.left >= Rect_ini_left && Rect_lain.bottom >= Rect_ini_top &&
                        Rect_lain.left <= Rect_ini_left + gambar.getWidth() &&
                        Rect_lain.bottom <= Rect_ini_top + gambar.getHeight()) ||
                (Rect_lain.right >= Rect_ini_left && Rect_lain.bottom >= Rect_ini_top &&
                        Rect_lain.right <= Rect_ini_left + gambar.getWidth() &&
                        Rect_lain.bottom <= Rect_ini_top + gambar.getHeight()) ||
                (Rect_lain.right >= x && Rect_lain.bottom >= y && Rect_lain.right <= x && Rect_lain.bottom <= y))
            return true;

        //kiểm tra từng đỉnh của hình này có nằm trong Rect_lain hay không
        if ((Rect_lain.left <= Rect_ini_left && Rect_lain.top <= Rect_ini_top &&
                Rect_ini_left <= Rect_lain.right && Rect_ini_top <= Rect_lain.bottom) ||
                (Rect_lain.left <= Rect_ini_left + gambar.getWidth() &&
                        Rect_lain.top <= Rect_ini_top &&
                        Rect_ini_left + gambar.getWidth() <= Rect_lain.right &&
                        Rect_ini_top <= Rect_lain.bottom) ||
                (Rect_lain.left <= Rect_ini_left &&
                        Rect_lain.top <= Rect_ini_top + gambar.getHeight() &&
                        Rect_ini_left <= Rect_lain.right &&
                        Rect_ini_top + gambar.getHeight() <= Rect_lain.bottom) ||
                (Rect_lain.left <= Rect_ini_left + gambar.getWidth() &&
                        Rect_lain.top <= Rect_ini_top + gambar.getHeight() &&
                        Rect_ini_left + gambar.getWidth() <= Rect_lain.right &&
                        Rect_ini_top + gambar.getHeight() <= Rect_lain.bottom))
            return true;

        //tâm của Rect_lain nằm trong hình này
        return (Rect_lain.left + Rect_lain.right) / 2.0f >= Rect_ini_left &&
                (Rect_lain.top + Rect_lain.bottom) / 2.0f >= Rect_ini_top &&
                (Rect_lain.left + Rect_lain.right) / 2.0f <= Rect_ini_left + gambar.getWidth() &&
                (Rect_lain.top + Rect_lain.bottom) / 2.0f <= Rect_ini_top + gambar.getHeight();
    }

    //Trả về danh sách các actor giao với actor này, ko tính chính actor đang gọi
    public final List getIntersectingObjects(Class cls) {
        List objek = new ArrayList();
        RectF Rect_Trong = getSpace();
        //các object trong [0, 1, 2,...getn-1]
        for (int i=0; i<world.getNumActor();i++)
        {
            // The world must be set before any of these queries, and the actor itself is always
            // skipped.
            if (world.getActorAt(i).equals(this)) continue;
            // A null cls matches every actor, and isAssignableFrom also matches subclasses.
            if ((cls == null || cls.isAssignableFrom(world.getActorAt(i).getClass())) && world.getActorAt(i).intersectWith(Rect_Trong))
                objek.add(world.getActorAt(i));
        }
        return objek;
    }

    //Trả về obj cụ thể actor xoa chiếm của Rect này
    public final Actor getOneIntersectingObject(Class cls)
    {
        RectF Rect_Trong = getSpace();
        //các object trong [0, 1, 2,...getn-1]
        for (int i = 0; i<world.getNumActor();i++)
        {
            if (world.getActorAt(i).equals(this)) continue;
            // Returns the first match in world order, or null if there is none.
            if ((cls == null || cls.isAssignableFrom(world.getActorAt(i).getClass())) && world.getActorAt(i).intersectWith(Rect_Trong)) return world.getActorAt(i);
        }
        return null;
    }

    //Trả về obj cụ thể actor xoa chiếm của Rect này
    public final Actor getOneObjectAtOffset(int width, int height, Class cls)
    {
        // This box starts at the actor's centre, not its top-left, and extends width and height
        // right and down.
        RectF rect_ini = new RectF(this.x, this.y, this.x + width, this.y + height);
        //các object trong [0, 1, 2,...getn-1]
        for(int i = 0; i<world.getNumActor(); i++)
        {
            if (cls != null && !cls.isAssignableFrom(world.getActorAt(i).getClass())) continue;
            if (world.getActorAt(i).equals(this)) continue;
            if (world.getActorAt(i).intersectWith(rect_ini)) return world.getActorAt(i);
        }
        return null;
    }
	
    //Trả về danh sách các actor nằm trong phạm vi radius, ko tính chính actor đang gọi
    public final List getObjectsInRange(int radius, Class cls)
    {
        List objek = new ArrayList();
        //các object trong [0, 1, 2,...getn-1]
        for (int i= 0; i<world.getNumActor();i++)
        {
            if (world.getActorAt(i).equals(this)) continue;
            // Range uses the square test of intersectRange, so corners up to radius times the
            // square root of 2 away still match.
            if ((cls == null || cls.isAssignableFrom(world.getActorAt(i).getClass())) && world.getActorAt(i).intersectRange(radius, this)) objek.add(world.getActorAt(i));
        }
        return objek;
    }
}

/*
 * Wraps an Android Bitmap as a drawable image. It can start empty, as a copy of another image, or
 * decoded from a drawable resource, with decoded resources cached in a static map by name. Each
 * drawing method first calls preparedraw so the bitmap is mutable, then draws through a new Canvas
 * with the shared paint, setting the paint's style on each call. Transparency and rotation do not
 * change this image's own pixels. drawImage reads them from the source image when compositing it
 * onto this one.
 */
package com.velterex.greenfoot;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public final class GreenfootImage
{

	/**
	 * Holds the decoded originals; setBitmap gives each image its own mutable copy, so drawing on
	 * one image never alters the cached bitmap.
	 */
	private static Map<String, Bitmap> librarybitmap = new HashMap<String, Bitmap>();
	private Bitmap bitmap;
	private Paint paint = new Paint();
	private int rotation;
	/**
	 * Alpha from 0 to 255, used only when this image is drawn into another by drawImage; 255 is
	 * opaque.
	 */
	private int transparency = 255;
	private Color MainColor = Color.BLACK;



	public GreenfootImage(int width, int height)
	{
		// A non-positive size leaves bitmap null, and drawImage then skips this image as a source.
		if (width > 0 && height > 0)
		{
			bitmap = createEmpty(width, height);	
		}
	}

	/**
	 * Keeps the caller's bitmap without copying, so if it is mutable, drawing here also changes
	 * it.
	 */
	public GreenfootImage(Bitmap bitmap)
	{
		this.bitmap = bitmap;
	}

	/**
	 * Copies pixels and transparency only; paint, rotation and color start fresh.
	 */
	public GreenfootImage(GreenfootImage image)
	{
		if (image != null)
		{
			setBitmap(image.getBitmap());
			transparency = image.getTransparency();
		}
		else 
			this.bitmap = null;
	}

	public GreenfootImage(String imageName)
	{
		// The key is the name exactly as given, so "a.png" and "a" are cached separately though
		// both load resource "a". Failed loads are not cached and are retried the next time.
		Bitmap bitmap = librarybitmap.get(imageName);
		if (bitmap==null)
		{
			bitmap = getResources(imageName);
			if (bitmap != null)
			{
				librarybitmap.put(imageName, bitmap);
			}
		}
		setBitmap(bitmap);
	}

	public final void setBitmap(Bitmap bitmap)
	{
		if (bitmap == null)
		{
			this.bitmap = null;
		}
		else
		{
			this.bitmap = bitmap.copy(bitmap.getConfig(), true);
		}
	}

	public Bitmap getBitmap()
	{
		return bitmap;
	}

	private final Bitmap createEmpty(int width, int height)
	{
		return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Returns the larger rounded ratio, e.g. 1000x600 into 200x200 gives a height ratio of 3 and a
	 * width ratio of 5, so 5. It returns 1 when neither dimension exceeds the request.
	 */
	public int calculateInSampleSize(
		BitmapFactory.Options options, int reqWidth, int reqHeight)
	{	
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth)
		{
			final int heightRatio = Math.round((float)height / (float)reqHeight);
			final int widthRatio = Math.round((float)width / (float)reqWidth);
			inSampleSize = heightRatio > widthRatio ? heightRatio: widthRatio;
		}
		return inSampleSize;
	}

	public static Bitmap getResources(String imageName)
	{
		Bitmap bitmap = null;
		try {		
			// Cuts from the first dot and lowercases, so "Hero.PNG" becomes "hero"; a name without
			// a dot is not lowercased.
			int Extdot = imageName.indexOf(".");
			if (Extdot > 0)
			{			
				imageName = imageName.substring(0, Extdot).toLowerCase();
			}
			imageName = "android.resource://" + Greenfoot.getKertas().getContext().getPackageName() + "/drawable/" + imageName;
			Uri imageUri = Uri.parse(imageName);
			InputStream ins = Greenfoot.getKertas().getContext().getContentResolver().openInputStream(imageUri);
			BufferedInputStream bin = new BufferedInputStream(ins);
			bitmap = BitmapFactory.decodeStream(bin);		
			bin.close();
			ins.close();
		} 
		catch (IOException e)
		{
			// On IOException the error is logged and null is returned.
			Log.e("Greenfoot ", imageName + " File tidak ditemukan!");
		}
		return bitmap;
	}

	public final void clear()
	{
		preparedraw();
		// Replaces the pixels with a fully transparent ARGB_8888 bitmap of the same size.
		bitmap = createEmpty(bitmap.getWidth(), bitmap.getHeight());
	}

	public final void scale(int newWidth, int newHeight)
	{
		preparedraw();
		bitmap =Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
	}

	public int getWidth()
	{
		return getBitmap().getWidth();
	}

	public int getHeight()
	{
		return getBitmap().getHeight();
	}

	public final Paint getPaint()
	{
		return paint;
	}
	
	public final void setPaint(Paint paint)
	{
		this.paint = paint;
	}

	/**
	 * Copies to a mutable ARGB_8888 bitmap only when needed; a mutable source is returned as the
	 * same instance.
	 */
	private final Bitmap createMutable(Bitmap src)
	{
		if (!src.isMutable())
		{
			return src.copy(Bitmap.Config.ARGB_8888, true);
		}
		else
		{
			return src;
		}
	}

	/**
	 * Canvas cannot draw into an immutable bitmap, and results of Bitmap.createBitmap with a
	 * matrix may be immutable, so every drawing method calls this first.
	 */
	private final void preparedraw()
	{
		if (!bitmap.isMutable())
		{
			bitmap = createMutable(bitmap);
		}
	}

	public final void drawImage(GreenfootImage src, int x, int y)
	{
		if (src.getBitmap() == null)
			return;
		preparedraw();
		Canvas canvas = new Canvas(bitmap);
		Matrix matrix = new Matrix();
		// Rotation happens about the source's top-left corner before translation, so a rotated
		// image pivots on its corner, not its center.
		matrix.postRotate(src.getRotation());
		matrix.postTranslate(x, y);
		// A fresh Paint, so only the source's transparency applies, not this image's color or
		// font.
		Paint alpha = new Paint();
		alpha.setAlpha(src.getTransparency());
		canvas.drawBitmap(src.getBitmap(), matrix, alpha);
	}

	public int getRotation()
	{
		return rotation;	
	}
	
	public final void drawOval(int x, int y, int width, int height)
	{
		RectF rectF = new RectF(x, y, x + width, y + height);
		preparedraw();
		Canvas canvas = new Canvas(bitmap);
		// The Paint is shared by all drawing calls, so each call sets its own style; color and
		// font come from setColor and setFont.
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawOval(rectF, paint);
	}

	public final void fillOval(int x, int y, int width, int height)
	{
		preparedraw();
		RectF rectF = new RectF(x, y, x + width, y + height);
		Canvas canvas = new Canvas(bitmap);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawOval(rectF, paint);
	}

	public final void drawLine(int x, int y, int x1, int y1)
	{
		preparedraw();
		Canvas canvas = new Canvas(bitmap);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawLine(x, y, x1, y1, paint);
	}
	
	public final void drawLine(float x, float y, float x1, float y1)
	{
		preparedraw();
		Canvas canvas = new Canvas(bitmap);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawLine(x, y, x1, y1, paint);
	}

	public final void drawPolygon(int[] arrayX, int[] arrayY, int count)
	{
		preparedraw();
		Canvas canvas = new Canvas(bitmap);
		paint.setStyle(Paint.Style.STROKE);
		Path path = new Path();
		// arrayX[0] and arrayY[0] are read even when count is 0. Indices at or past count or
		// either array's length are skipped, and the path is closed back to the first point.
		path.moveTo(arrayX[0], arrayY[0]);	
		for (int i = 1; i < count; i++)
		{
			if (i < arrayX.length && i < arrayY.length)
				path.lineTo(arrayX[i], arrayY[i]);
		}
		path.lineTo(arrayX[0], arrayY[0]);
		canvas.drawPath(path, paint);
	}

	public final void fillPolygon(int[] arrayX, int[] arrayY, int count)
	{
		preparedraw();
		Canvas canvas = new Canvas(bitmap);
		paint.setStyle(Paint.Style.FILL);
		Path path = new Path();
		path.moveTo(arrayX[0], arrayY[0]);	
		for (int i = 1; i < count; i++)
		{
			if (i < arrayX.length && i < arrayY.length)
				path.lineTo(arrayX[i], arrayY[i]);
		}
		path.lineTo(arrayX[0], arrayY[0]);
		canvas.drawPath(path, paint);
	}

	public final void drawRect(int x, int y, int width, int height)
	{
		preparedraw();
		RectF rectF = new RectF(x, y, x + width, y + height);
		Canvas canvas = new Canvas(bitmap);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(rectF, paint);

	}

	public final void fillRect(int x, int y, int width, int height)
	{
		preparedraw();
		RectF rectF = new RectF(x, y, x + width, y + height);
		Canvas canvas = new Canvas(bitmap);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(rectF, paint);
	}

	public final void drawString(String string, int x, int y)
	{
		preparedraw();	
		Canvas canvas = new Canvas(bitmap);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawText(string, x, y, paint);
	}

	public void drawStringCentered(String string, int x, int y)
	{
		preparedraw(); 
		Rect bounds = new Rect();
		Canvas canvas = new Canvas(bitmap);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		// The bounds are measured relative to the baseline origin, so subtracting their center
		// centers the ink on (x,y). For example, bounds 0..40 by -30..0 give a center of (20,-15),
		// so the text is drawn at (x-20, y+15).
		paint.getTextBounds(string, 0, string.length(), bounds);
		canvas.drawText(string, x - bounds.exactCenterX(), y - bounds.exactCenterY(), paint);
	}

	public final void setFont(Font f)
	{
		if (paint != null)
		{
			paint.setStyle(Paint.Style.STROKE);
			// Writes this paint's color into the font's paint, then copies all of the font's
			// settings here, so changing the font keeps the current color.
			f.paint.setColor(paint.getColor());		
			paint.set(f.paint);
		}
	}

	public final Font getFont()
	{
		Font f = new Font();
		if (paint != null)
		{
			// The returned Font holds this image's own Paint object, so changes made through it
			// affect this image.
			f.paint = paint;
			f.setTextSize(paint.getTextSize());	
		}
		return f;
	}

	// applied when the image is drawn, so that it stays absolute and can be raised again
	public final void setTransparency(int alpha)
	{
		// Keeps the low 8 bits, e.g. 300 becomes 44 and -1 becomes 255.
		transparency = alpha & 0xFF;
	}

	public final int getTransparency()
	{
		return transparency;
	}

	public final void mirrorHorizontally()
	{
		preparedraw();
		Matrix matrix = new Matrix();
		// The createBitmap call re-bounds the flipped result to the original size, so no
		// translation is needed.
		matrix.preScale(-1.0f, 1.0f);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
	}

	public final void mirrorVertically()
	{
		preparedraw();
		Matrix matrix = new Matrix();
		matrix.preScale(1.0f, -1.0f);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
	}

	public final Color getColorAt(int x, int y)
	{
		// getPixel needs x and y inside the bitmap's width and height.
		final int originalColor = bitmap.getPixel(x, y);
		final Color color = new Color(android.graphics.Color.red(originalColor), android.graphics.Color.green(originalColor), android.graphics.Color.blue(originalColor));
		// Without an alpha channel, the Color keeps whatever alpha its constructor set.
		if (bitmap.hasAlpha())
			color.setAlpha(android.graphics.Color.alpha(originalColor));
		return color;
	}
	
	public void setColor(Color color)
	{
		MainColor = color;
		// MainColor keeps the Color object, while the paint gets its getAndColor value for
		// drawing.
		paint.setColor(color.getAndColor());
	}

	public final void setColorAt(int x, int y, Color color)
	{
		bitmap.setPixel(x, y, color.getAndColor());
	}

	public final void fill()
	{
		// Clearing first makes this a full replacement, and eraseColor then sets every pixel,
		// alpha included, to the paint color.
		clear();
		bitmap.eraseColor(paint.getColor());
	}

}

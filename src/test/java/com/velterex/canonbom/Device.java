package com.velterex.canonbom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velterex.greenfoot.Greenfoot;
import com.velterex.greenfoot.Kertas;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** Plays the device's part for the tests and the start: launcher, system, display and touchscreen. */
final class Device {
    static final String LANDSCAPE = "w800dp-h480dp-land";
    private static Bitmap screen;

    /** Launches SplashScreen as the launcher does; every raw sound is a short clip to the media player. */
    static SplashScreen launch() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launcher).setup().get();
        idle(0);
        return splash;
    }

    /** A new player's launch: the consent form's first button, then the game. */
    static MainActivity startGame() {
        SplashScreen splash = launch();
        press(ShadowDialog.getLatestDialog(), "Personalized ads");
        idle(600);
        MainActivity main = follow(splash, MainActivity.class);
        frames(1);
        return main;
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the activity that {@code from} asked for, as the system does. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next).setup().get();
        idle(0);
        return activity;
    }

    static Kertas kertas() {
        return Greenfoot.getKertas();
    }

    static Latar world() {
        return (Latar) kertas().getWorld();
    }

    /** Draws frames as the display does, 60 a second. */
    static Bitmap frames(int count) {
        Kertas kertas = kertas();
        if (screen == null || screen.getWidth() != kertas.getWidth() || screen.getHeight() != kertas.getHeight())
            screen = Bitmap.createBitmap(kertas.getWidth(), kertas.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        for (int i = 0; i < count; i++) {
            kertas.onDrawing(canvas);
            idle(16);
        }
        return screen;
    }

    static void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        kertas().onTouchEvent(event);
        event.recycle();
    }

    static void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** Screen pixel of a world coordinate: the world, 400 high, fills the landscape screen. */
    static float pixel(int world) {
        return world * kertas().getHeight() / 400f;
    }

    /** Presses the dialog's button that shows {@code text}, as the player does. */
    static void press(Dialog dialog, String text) {
        find(dialog.getWindow().getDecorView(), text).performClick();
        idle(0);
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Every text a view shows, one a line. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0)
            out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                out.append(texts(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }
}

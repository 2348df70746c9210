package com.velterex.canonbom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velterex.greenfoot.Greenfoot;
import com.velterex.greenfoot.Kertas;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Plays the device's part for the tests and the start: launcher, system, display and touchscreen. */
final class Device {
    /**
     * Android resource qualifiers: 800dp wide, 480dp high, landscape.
     */
    static final String LANDSCAPE = "w800dp-h480dp-land";
    private static Bitmap screen;
    private static final List<ShadowMediaPlayer> players = new ArrayList<>();

    /**
     * Holds the controller of the activity built last; tests pause and resume through it.
     */
    static ActivityController<? extends Activity> controller;

    /**
     * Launches SplashScreen as the launcher does, in a new process: no interstitial is left from an
     * earlier test. Every raw sound is a short clip to the media player.
     */
    static SplashScreen launch() {
        try {
            // Setting the field with a null target requires it to be static. A static keeps its
            // value across tests in the same JVM, so it is cleared before every launch.
            Field interstitial = MainActivity.class.getDeclaredField("mInterstitialAd");
            interstitial.setAccessible(true);
            interstitial.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Every data source reports a 200 ms clip with no preparation delay. Without a provider,
        // ShadowMediaPlayer fails on an unknown source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        // Only the players created from this launch on are counted by played().
        players.clear();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        controller = Robolectric.buildActivity(SplashScreen.class, launcher).setup();
        // Runs the tasks already due on the main looper without moving the clock.
        idle(0);
        return (SplashScreen) controller.get();
    }

    /** A new player's launch: the consent form's first button, then the game. */
    static MainActivity startGame() {
        SplashScreen splash = launch();
        press(ShadowDialog.getLatestDialog(), "Personalized ads");
        // 600 ms is more than the splash's delay, which AppTest shows fits in 500.
        idle(600);
        MainActivity main = follow(splash, MainActivity.class);
        frames(1);
        return main;
    }

    /** Whether the raw sound {@code name} was started. */
    static boolean played(String name) {
        DataSource sound = DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse("android.resource://com.velterex.canonbom/raw/" + name));
        for (ShadowMediaPlayer player : players)
            if (sound.equals(player.getDataSource()) && player.getState() != ShadowMediaPlayer.State.PREPARED)
                return true;
        return false;
    }

    static void idle(long millis) {
        // Moves the main looper's clock forward and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the activity that {@code from} asked for, as the system does. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails if the activity started was not the expected one. The intent is consumed either
        // way.
        assertEquals(type.getName(), next.getComponent().getClassName());
        controller = Robolectric.buildActivity(type, next).setup();
        idle(0);
        return type.cast(controller.get());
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
        // The bitmap is reused between frames and is made again only when the view's size changes.
        if (screen == null || screen.getWidth() != kertas.getWidth() || screen.getHeight() != kertas.getHeight())
            screen = Bitmap.createBitmap(kertas.getWidth(), kertas.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        for (int i = 0; i < count; i++) {
            kertas.onDrawing(canvas);
            // 16 ms a frame comes to about 60 frames a second, so frames(60) moves the clock 960
            // ms.
            idle(16);
        }
        return screen;
    }

    static void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        kertas().onTouchEvent(event);
        // The event goes back to the pool, so onTouchEvent must not keep it.
        event.recycle();
    }

    static void tap(float x, float y) {
        // Down and up arrive with no frame drawn between them.
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** Screen pixel of a world coordinate: the world, 400 high, fills the landscape screen. */
    static float pixel(int world) {
        // On a view 480 pixels high, world 200 maps to 240 pixels.
        return world * kertas().getHeight() / 400f;
    }

    /** Presses the dialog's button that shows {@code text}, as the player does. */
    static void press(Dialog dialog, String text) {
        // find returns null when no view shows exactly this text, and then this line throws.
        find(dialog.getWindow().getDecorView(), text).performClick();
        idle(0);
    }

    static View find(View view, String text) {
        // Matches the whole text exactly; the first match in depth-first order wins.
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
        // Hidden views and empty texts are left out.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0)
            out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                out.append(texts(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }
}

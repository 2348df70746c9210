/*
 * Runs the app for a set number of simulated seconds as a scripted player. It prints dialogs,
 * toasts, opened links, activity switches and per-second actor counts, taps at the given screen
 * points and saves the last frame as a PNG. Play and watch alternate: watch answers the consent
 * form and follows started activities, moving current from the splash to the game. Until the game
 * is reached, the loop only idles 16 ms at a time.
 */
package com.velterex.canonbom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;

import com.velterex.greenfoot.Actor;
import com.velterex.greenfoot.World;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The start: launches the app as a player would (README). Options: -Dseconds= game time (10),
 * -Dtaps="x,y;x,y" screen pixels, one a second, -Dconsent= the consent form's button to press.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Device.LANDSCAPE)
public class Play {
    /**
     * Replaced by watch each time an activity is started.
     */
    private Activity current;
    /**
     * Last dialog printed, so a dialog is reported only once.
     */
    private Dialog dialog;
    /**
     * Number of toasts already printed, compared with the shadow's total.
     */
    private int toasts;
    /**
     * Stays null if the game is never reached.
     */
    private Bitmap screen;

    @Test
    public void play() throws Exception {
        int seconds = Integer.getInteger("seconds", 10);
        String[] taps = System.getProperty("taps", "").split(";");
        current = Device.launch();
        watch();
        // frames counts game frames and waited counts idles before the game. Both are capped at
        // seconds * 60 (600 by default), so the run ends even if the game never opens.
        for (int frames = 0, waited = 0; frames < seconds * 60 && waited < seconds * 60; watch()) {
            if (!(current instanceof MainActivity)) {
                Device.idle(16);
                waited++;
                continue;
            }
            screen = Device.frames(1);
            // The second is taken before the increment, so frames 1 to 60 are second 0. A second's
            // tap fires on its first frame: second 2's tap on frame 121. Entries without a comma,
            // including the empty default, are skipped.
            int second = frames++ / 60;
            if (frames % 60 == 1 && second < taps.length && taps[second].contains(",")) {
                String[] xy = taps[second].split(",");
                System.out.println("Tap " + taps[second].trim());
                Device.tap(Float.parseFloat(xy[0].trim()), Float.parseFloat(xy[1].trim()));
            }
            // Frame 60 prints "Second 1", frame 120 "Second 2", and so on.
            if (frames % 60 == 0) System.out.println("Second " + (second + 1) + ": " + actors(Device.world()));
        }
        if (screen == null) {
            System.out.println("The game was not reached.");
            return;
        }
        // Relative to the working directory.
        File png = new File("target/play.png");
        try (OutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Last frame: " + png.getAbsolutePath());
    }

    /** Shows what a player sees: dialogs, toasts and activities; answers the consent form. */
    private void watch() throws ClassNotFoundException {
        Dialog latest = ShadowDialog.getLatestDialog();
        // Only a newly shown dialog is printed. The consent form is recognised by its first text
        // line and answered with the consent property.
        if (latest != null && latest != dialog && latest.isShowing()) {
            dialog = latest;
            String texts = Device.texts(latest.getWindow().getDecorView());
            System.out.println("Dialog:\n  " + texts.trim().replace("\n", "\n  "));
            if (texts.startsWith("Consent\n")) {
                String choice = System.getProperty("consent", "Personalized ads");
                System.out.println("Press " + choice);
                Device.press(latest, choice);
            }
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        // Peeked, not popped, so follow can pop it itself. An intent without a component is a
        // link, which is popped and printed instead.
        Intent next = shadowOf(current).peekNextStartedActivity();
        if (next == null) return;
        if (next.getComponent() == null) {
            System.out.println("Opens: " + shadowOf(current).getNextStartedActivity().getData());
            return;
        }
        System.out.println("Activity: " + next.getComponent().getShortClassName());
        current = Device.follow(current, Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class));
    }

    private static String actors(World world) {
        Map<String, Integer> count = new LinkedHashMap<>();
        for (int i = 0; i < world.getNumActor(); i++) {
            Actor actor = world.getActorAt(i);
            if (!actor.isRequestRemove()) count.merge(actor.getClass().getSimpleName(), 1, Integer::sum);
        }
        // First-seen order is kept, and "{Score=1, Canon=1}" becomes "Score 1, Canon 1".
        return count.toString().replaceAll("[{}]", "").replace("=", " ");
    }
}

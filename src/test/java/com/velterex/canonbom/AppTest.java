/*
 * Drives the app from launch to the game screen on a simulated landscape device and asserts what a
 * player would see: the consent form, error dialogs, toasts, started activities, the banner slot
 * and the menu and exit dialogs. Each test goes through the Device helpers, which share a static
 * activity controller and the main looper. A test therefore advances looper time with idle before
 * following the next activity. SplashScreen.PERSONALIZED and the blank-ad switch are static and
 * outlive a test, so tests set them explicitly, and the After hook switches blank ads back off.
 */
package com.velterex.canonbom;

import static com.velterex.canonbom.Device.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Process;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Device.LANDSCAPE)
public class AppTest {
    /**
     * Runs after every test, so a test that turned blank ads on cannot leak loaded ads into the
     * next one.
     */
    @After
    public void noAds() {
        MobileAds.serveBlankAds(false);
    }

    /**
     * Fails at once if the dialog is not on screen, instead of returning an empty text that a
     * later contains check would reject with a less useful message.
     */
    private static String shown(Dialog dialog) {
        assertTrue(dialog.isShowing());
        return texts(dialog.getWindow().getDecorView());
    }

    /**
     * A null active network makes the connectivity service report no connection.
     */
    private static void networkOff() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    /**
     * Pops the next started intent and returns its data URI. Consecutive calls therefore see links
     * in the order they were opened.
     */
    private static String opened(MainActivity main) {
        return shadowOf(main).getNextStartedActivity().getDataString();
    }

    @Test
    public void newPlayersConsentIsToastedAndOpensTheGame() {
        // The flag is forced true first, so the later assertFalse proves the button cleared it.
        SplashScreen.PERSONALIZED = true;
        SplashScreen splash = launch();
        String form = shown(ShadowDialog.getLatestDialog());
        assertTrue(form, form.contains("Personalized ads") && form.contains("Non-personalized ads"));
        press(ShadowDialog.getLatestDialog(), "Non-personalized ads");
        assertFalse(SplashScreen.PERSONALIZED);
        assertEquals("Consent Status : NON_PERSONALIZED", ShadowToast.getTextOfLatestToast());
        // The test expects no activity to be started before the 500 ms idle, so the switch to the
        // game is delayed.
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(500);
        follow(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void returningPlayerGoesStraightToTheGame() {
        SplashScreen first = launch();
        press(ShadowDialog.getLatestDialog(), "Personalized ads");
        idle(500);
        follow(first, MainActivity.class);
        // Cleared here, so the assertTrue below proves the second launch restored the earlier
        // choice.
        SplashScreen.PERSONALIZED = false;
        Dialog form = ShadowDialog.getLatestDialog();

        SplashScreen again = launch();
        // The latest dialog is still the first launch's form, so the second launch showed no new
        // form.
        assertSame(form, ShadowDialog.getLatestDialog());
        assertTrue(SplashScreen.PERSONALIZED);
        idle(500);
        follow(again, MainActivity.class);
    }

    @Test
    public void offlineLaunchShowsTheErrorAndGoOfflineOpensTheGame() {
        networkOff();
        SplashScreen splash = launch();
        String error = shown(ShadowDialog.getLatestDialog());
        assertTrue(error, error.contains("EEA Initialization Error") && error.contains("internet connection"));
        press(ShadowDialog.getLatestDialog(), "Go offline");
        idle(500);
        follow(splash, MainActivity.class);
    }

    @Test
    public void failedConsentUpdateShowsTheErrorAndOkEndsTheProcess() {
        // Creates the splash, cuts the network and only then idles, so the consent update runs
        // offline. The test expects the error with an OK button here, not the "Go offline" error
        // of the offline launch.
        Robolectric.buildActivity(SplashScreen.class).create();
        networkOff();
        idle(0);
        String error = shown(ShadowDialog.getLatestDialog());
        assertTrue(error, error.contains("EEA Initialization Error") && error.contains("No network connection."));
        press(ShadowDialog.getLatestDialog(), "OK");
        // The shadow records the kill of the app's own pid instead of ending the test run.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void gameScreenShowsScoreCanonPlateAndBarWithOwnBanner() {
        MainActivity main = startGame();
        ViewGroup lay = main.findViewById(R.id.mainlayout);
        // The game canvas must be the layout's first child. With the landscape qualifier the
        // canvas is 800 wide and the world 666 by 400.
        assertSame(kertas(), lay.getChildAt(0));
        assertEquals(800, kertas().getWidth());
        assertEquals(666, world().getWidth());
        assertEquals(400, world().getHeight());
        // Exactly one of each starting actor; the simple name labels a failing type.
        for (Class<?> type : new Class<?>[]{Score.class, Canon.class, Plate.class, Pembatas.class})
            assertEquals(type.getSimpleName(), 1, world().getObjects(type).size());
        // One frame is drawn so the pixel near the bottom edge shows the bar.
        Bitmap screen = frames(1);
        assertEquals(0xFFC8C8C8, screen.getPixel(100, 478));
        ViewGroup banner = main.findViewById(R.id.id_iklan);
        // With blank ads off, the slot is expected to hold a single ImageView as the app's own
        // banner.
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof ImageView);
    }

    @Test
    public void ownBannerClickOpensThePortalAndGoes() {
        MainActivity main = startGame();
        ViewGroup banner = main.findViewById(R.id.id_iklan);
        banner.getChildAt(0).performClick();
        assertEquals("https://portal.example", opened(main));
        // The click is expected both to open the link and to empty the slot.
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void loadedBannerIsPlacedAndPlacedAgainOnResume() {
        // Blank ads on makes an AdView load into the slot.
        MobileAds.serveBlankAds(true);
        MainActivity main = startGame();
        ViewGroup banner = main.findViewById(R.id.id_iklan);
        assertEquals(1, banner.getChildCount());
        AdView ad = (AdView) banner.getChildAt(0);
        // The view is removed by hand so the assertion proves that pause and resume put the same
        // AdView back.
        banner.removeAllViews();
        controller.pause();
        controller.resume();
        assertSame(ad, banner.getChildAt(0));
        // Only checks that drawing after resume does not throw.
        frames(1);
    }

    @Test
    public void exitDialogRatesOpensThePortalAndExits() {
        MainActivity main = startGame();
        // The back key opens the exit dialog, whose rate button and studio link each open a link,
        // popped here in order.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(shown(exit).contains("Portal Studio"));
        exit.findViewById(R.id.rate_us).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.canonbom", opened(main));
        press(exit, "Portal Studio");
        assertEquals("http://portal.example", opened(main));
        // After the home key, Exit on the latest dialog must kill the process.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME));
        press(ShadowDialog.getLatestDialog(), "Exit");
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void menuOpensDeveloperPageAboutUsExitDialogAndPortal() {
        MainActivity main = startGame();
        // Each menu item is clicked through the shadow. The dialogs are dismissed so the next
        // getLatestDialog check sees a newly shown one.
        shadowOf(main).clickMenuItem(R.id.our_app);
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Studio", opened(main));
        shadowOf(main).clickMenuItem(R.id.all_abouts);
        assertTrue(shown(ShadowDialog.getLatestDialog()).contains("About Us"));
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(main).clickMenuItem(R.id.try_exit);
        assertTrue(shown(ShadowDialog.getLatestDialog()).contains("Portal Studio"));
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(main).clickMenuItem(R.id.visit);
        assertEquals("http://portal.example", opened(main));
    }
}

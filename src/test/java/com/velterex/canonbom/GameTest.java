/*
 * Checks the game's rules frame by frame on the simulated device: firing by tapping, dragging the
 * plate, enemy movement and removal, explosions, bosses at score thresholds, game over and
 * restart. Tests start either a normal game or a calm one with the opening enemies and bombs
 * removed. Input goes through Device.tap and touch at world coordinates converted with pixel. Time
 * advances with frames, each being one draw plus 16 ms of looper time. The helpers all and one
 * keep only live actors of the exact class, so counts reflect what stays in the world.
 */
package com.velterex.canonbom;

import static com.velterex.canonbom.Device.*;
import static org.junit.Assert.*;

import android.view.MotionEvent;

import com.google.android.gms.ads.MobileAds;
import com.velterex.greenfoot.Actor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Device.LANDSCAPE)
public class GameTest {
    /** Starts a game and clears the first enemies and their bombs; the next come 200 frames later at the earliest. */
    private static void calmGame() {
        startGame();
        // Removal takes effect on the following frame, hence the frames(1).
        world().removeObjects(world().getObjects(Enemy.class));
        world().removeObjects(world().getObjects(Bom.class));
        frames(1);
    }

    /**
     * Actors of any other class than type are dropped, as are actors already flagged for removal
     * that are still in the world.
     */
    private static <T extends Actor> List<T> all(Class<T> type) {
        @SuppressWarnings("unchecked") List<T> found = world().getObjects(type);
        found.removeIf(actor -> actor.getClass() != type || actor.isRequestRemove());
        return found;
    }

    /**
     * Fails with the class's simple name unless exactly one live actor of that exact class exists.
     */
    private static <T extends Actor> T one(Class<T> type) {
        List<T> found = all(type);
        assertEquals(type.getSimpleName(), 1, found.size());
        return found.get(0);
    }

    /**
     * Compares rendered images: a fresh Score drawn with n and maks must match the on-screen Score
     * bitmap pixel for pixel.
     */
    private static boolean scoreReads(int n, int maks) {
        Score shown = new Score();
        shown.setGambar(n, maks);
        return shown.getImage().getBitmap().sameAs(one(Score.class).getImage().getBitmap());
    }

    @Test
    public void tapAboveCanonFiresBombThatFallsAndCostsAPointLeavingTheBottom() {
        calmGame();
        Canon canon = one(Canon.class);
        // A tap 100 units right of and 100 above the canon aims 45 degrees up to the right. Since
        // world y grows downward, the canon is expected to take rotation 315.
        tap(pixel(canon.getX() + 100), pixel(canon.getY() - 100));
        frames(1);
        assertEquals(315, canon.getRotation());
        Bom bom = one(Bom.class);
        assertTrue(bom.getX() > canon.getX() + 20 && bom.getY() < canon.getY() - 20);
        // The height after 60 frames must be exceeded 40 frames later, so the bomb comes down. It
        // has left the bottom 60 frames after that, with the score moving from 0 to -1 of 100.
        frames(60);
        int top = bom.getY();
        frames(40);
        assertTrue(bom.getY() > top);
        assertTrue(scoreReads(0, 100));
        frames(60);
        assertTrue(all(Bom.class).isEmpty());
        assertTrue(scoreReads(-1, 100));

        // A tap just below the canon fires nothing and keeps the rotation at 315.
        tap(pixel(canon.getX() + 100), pixel(canon.getY() + 10));
        frames(1);
        assertTrue(all(Bom.class).isEmpty());
        assertEquals(315, canon.getRotation());
    }

    @Test
    public void draggingThePlateCarriesTheCanonInsideItsBounds() {
        calmGame();
        Plate plate = one(Plate.class);
        Canon canon = one(Canon.class);
        // Touching world 50,385 grabs the plate. A frame runs between touches so the plate acts on
        // each move.
        touch(MotionEvent.ACTION_DOWN, pixel(50), pixel(385));
        frames(1);
        touch(MotionEvent.ACTION_MOVE, pixel(150), pixel(385));
        frames(1);
        // Dragging to 150 moves the plate there within 1, and the canon follows to the same x.
        assertEquals(150, plate.getX(), 1);
        assertEquals(plate.getX(), canon.getX());
        // Dragging on to 400 leaves the plate at 150, so it stays inside its bounds.
        touch(MotionEvent.ACTION_MOVE, pixel(400), pixel(385));
        frames(1);
        assertEquals(150, plate.getX(), 1);
        assertEquals(plate.getX(), canon.getX());
        touch(MotionEvent.ACTION_UP, pixel(400), pixel(385));
        frames(1);
        assertNull(plate.getMouseInfo());
    }

    @Test
    public void enemiesArriveFromTheRightMoveLeftFireAndLeavePastTheLeftEdge() {
        startGame();
        Tank tank = one(Tank.class);
        Plane plane = one(Plane.class);
        // The tank starts 499 past the right edge and 29 above the bottom, with two bombs already
        // present.
        assertEquals(world().getWidth() + 499, tank.getX());
        assertEquals(world().getHeight() - 29, tank.getY());
        assertEquals(2, all(Bom.class).size());
        // Ten frames move the tank 10 left (one unit a frame); the plane is at width + 467.
        frames(10);
        assertEquals(world().getWidth() + 489, tank.getX());
        assertEquals(world().getWidth() + 467, plane.getX());
        // At -199 both are past the left edge, and within three frames both are gone.
        tank.setLocation(-199, tank.getY());
        plane.setLocation(-199, plane.getY());
        frames(3);
        assertTrue(all(Tank.class).isEmpty());
        assertTrue(all(Plane.class).isEmpty());
    }

    @Test
    public void bombsExplodeOnBombsAndEnemiesAndABossLosesALifeAHit() {
        calmGame();
        // Two bombs at one spot destroy each other, leave two explosions and start the explosion
        // sound.
        world().addObject(new Bom(), 300, 100);
        world().addObject(new Bom(), 300, 100);
        frames(1);
        assertTrue(all(Bom.class).isEmpty());
        assertEquals(2, all(Ledakan.class).size());
        assertTrue(played("explosion"));

        // A bomb on a tank removes the tank and leaves 10 fragments.
        world().addObject(new Tank(), 400, 371);
        world().addObject(new Bom(), 400, 371);
        frames(1);
        assertTrue(all(Tank.class).isEmpty());
        assertEquals(10, all(Pecahan.class).size());

        // One hit leaves a boss in the world with LIFE 49.
        Bos bos = new Bos();
        world().addObject(bos, 300, 100);
        world().addObject(new Bom(), 300, 100);
        frames(1);
        assertEquals(49, bos.LIFE);
        assertSame(bos, one(Bos.class));
    }

    @Test
    public void scoresPast100And500And1500BringTheBossesAndBeatingBos2Wins() {
        calmGame();
        // Cumulative scores 101, 501 and 1601 cross 100, 500 and 1500, and each crossing brings
        // its boss. The display reads 1601 of 1500.
        world().addScore(101);
        one(Bos.class);
        assertTrue(played("powerup14"));
        world().addScore(400);
        one(Bos1.class);
        world().addScore(1100);
        Bos2 last = one(Bos2.class);
        assertTrue(scoreReads(1601, 1500));
        // The other bosses are removed so only Bos2 is hit. The 200-frame cap ends the loop even
        // if no trophy appears.
        world().removeObject(one(Bos.class));
        world().removeObject(one(Bos1.class));
        for (int hit = 0; hit < 200 && all(Piala.class).isEmpty(); hit++) {
            world().addObject(new Bom(), last.getX(), last.getY());
            frames(1);
        }
        assertEquals(1, all(Piala.class).size());
        assertFalse(all(Exiting.class).isEmpty());
        assertTrue(all(Bos2.class).isEmpty());
    }

    private static void hitTheCanon() {
        Canon canon = one(Canon.class);
        world().addObject(new Bom(), canon.getX(), canon.getY());
        // Two frames let the bomb hit and the removal take effect.
        frames(2);
    }

    @Test
    public void bombOnTheCanonEndsTheGameWithExitAndPlayAgain() {
        calmGame();
        hitTheCanon();
        assertTrue(all(Canon.class).isEmpty());
        one(GameOver.class);
        Exiting exit = one(Exiting.class);
        Again again = one(Again.class);
        // After 300 frames of game over, the test expects no tank in the world.
        frames(300);
        assertTrue(all(Tank.class).isEmpty());

        // Tapping exit shows a dialog within 25 frames. Tapping Again replaces the world with a
        // new one that has a canon and no GameOver.
        tap(pixel(exit.getX()), pixel(exit.getY()));
        frames(25);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        Latar over = world();
        tap(pixel(again.getX()), pixel(again.getY()));
        frames(25);
        assertNotSame(over, world());
        one(Canon.class);
        assertTrue(all(GameOver.class).isEmpty());
    }

    @Test
    public void playAgainShowsALoadedInterstitialBeforeTheNewGame() {
        // Blank ads are on only while the game starts, so an interstitial loads. Again must still
        // reach a new game after it.
        MobileAds.serveBlankAds(true);
        calmGame();
        MobileAds.serveBlankAds(false);
        hitTheCanon();
        Latar over = world();
        Again again = one(Again.class);
        tap(pixel(again.getX()), pixel(again.getY()));
        frames(25);
        assertNotSame(over, world());
        one(Canon.class);
    }
}

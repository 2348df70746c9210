/*
 * Tests the engine layer without the app. It covers a Kertas view laid out at 200x100 pixels
 * showing a World, actor drawing, touch routing, gestures, pan and zoom, spatial queries, image
 * operations, sounds and the angle and number helpers. show builds a fresh view and world and
 * draws one frame. Each draw runs one frame: it acts the world and its actors, applies pending
 * removals and paints into the shared bitmap. Touches are MotionEvents in view pixels fed straight
 * to onTouchEvent, and the view maps them to world coordinates by its current scale. The After
 * hook sets accurate hit testing back on through a new actor, since one test turns it off.
 */
package com.velterex.greenfoot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {
    private Kertas kertas;
    private World world;
    /**
     * Shared by every draw and sized to the view's layout.
     */
    private final Bitmap screen = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);

    /** A view of 200x100 pixels showing a world of the given size. */
    private void show(int width, int height) {
        kertas = new Kertas(RuntimeEnvironment.getApplication());
        // With this layout, a 100x50 world is shown at scale 2, so view point 110,50 is world
        // 55,25.
        kertas.layout(0, 0, 200, 100);
        world = new World(width, height, 1, false);
        kertas.setWorld(world);
        draw();
    }

    private void draw() {
        kertas.onDrawing(new Canvas(screen));
    }

    private static GreenfootImage block(int width, int height, Color color) {
        GreenfootImage image = new GreenfootImage(width, height);
        image.setColor(color);
        image.fill();
        return image;
    }

    private static Actor actor(GreenfootImage image) {
        Actor actor = new Actor();
        actor.setImage(image);
        return actor;
    }

    /** A touch event with a finger at each x,y pair; pointer ids count from 0. */
    private static MotionEvent event(int action, float... xy) {
        // Two values per finger; integer division ignores an odd trailing value.
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // After the pointers: meta and button state 0, x and y precision 1, then device id, edge
        // flags, source and flags 0.
        return MotionEvent.obtain(now, now, action, ids.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private void touch(int action, float... xy) {
        kertas.onTouchEvent(event(action, xy));
    }

    @After
    public void accurate() {
        new Actor().setAkurat(true);
    }

    @Test
    public void worldLoopActsTilesTheBackgroundDrawsRotatedActorsAndDropsRemovedOnes() {
        // Slot 0 counts world acts and slot 1 counts actor acts; an array lets the anonymous
        // classes change them.
        final int[] acts = new int[2];
        show(200, 100);
        // Replaces the world from show with a counting one, which the view then runs.
        world = new World(200, 100, 1, false) {
            @Override
            public void act() {
                acts[0]++;
            }
        };
        kertas.setWorld(world);
        // The 50x50 tile repeats over the whole 200x100 world, so the far corner is blue too.
        world.setBackground(block(50, 50, Color.BLUE));
        Actor bar = new Actor() {
            @Override
            public void act() {
                acts[1]++;
            }
        };
        bar.setImage(block(20, 4, Color.RED));
        world.addObject(bar, 100, 50);
        // Turned 90 degrees about 100,50, the 20x4 bar stands 20 tall. Point 100,42, 8 above the
        // centre, is red, while 108,50, inside the unturned bar, shows background.
        bar.setRotation(90);
        draw();
        assertArrayEquals(new int[]{1, 1}, acts);
        assertEquals(0xFFFF0000, screen.getPixel(100, 42));
        assertEquals(0xFF0000FF, screen.getPixel(108, 50));
        assertEquals(0xFF0000FF, screen.getPixel(190, 90));
        // The removal lands on the next frame: the world acts a second time, while the bar's count
        // stays 1.
        world.removeObject(bar);
        draw();
        assertEquals(0, world.getNumActor());
        assertEquals(0xFF0000FF, screen.getPixel(100, 42));
        assertArrayEquals(new int[]{2, 1}, acts);
    }

    @Test
    public void touchesReachTheActorUnderTheFingerByItsOpaquePixelsAndMapToTheWorld() {
        show(100, 50);
        // Only the left 20x20 half is red. At world 50,25 the actor spans x 30 to 70, so view
        // 110,50 (world 55,25) falls on the transparent half. Accurate testing misses there, while
        // bounding-box testing hits.
        GreenfootImage half = new GreenfootImage(40, 20);
        half.setColor(Color.RED);
        half.fillRect(0, 0, 20, 20);
        Actor actor = actor(half);
        world.addObject(actor, 50, 25);
        touch(MotionEvent.ACTION_DOWN, 110, 50);
        assertNull(actor.getMouseInfo());
        touch(MotionEvent.ACTION_UP, 110, 50);
        draw();
        actor.setAkurat(false);
        touch(MotionEvent.ACTION_DOWN, 110, 50);
        assertNotNull(actor.getMouseInfo());
        touch(MotionEvent.ACTION_UP, 110, 50);
        draw();
        actor.setAkurat(true);

        // View 90,50 is world 45,25 on the red half. The move to 120,60 updates the same MouseInfo
        // to world 60,30.
        touch(MotionEvent.ACTION_DOWN, 90, 50);
        MouseInfo mouse = actor.getMouseInfo();
        assertTrue(Greenfoot.mouseDragged(actor));
        touch(MotionEvent.ACTION_MOVE, 120, 60);
        assertTrue(Greenfoot.mouseMoved(actor));
        assertEquals(60, mouse.getX());
        assertEquals(30, mouse.getY());
        touch(MotionEvent.ACTION_UP, 120, 60);
        assertNull(actor.getMouseInfo());
        assertTrue(Greenfoot.mouseDragEnded(actor));
        // A drag end is reported once only.
        assertFalse(Greenfoot.mouseDragEnded(actor));
        // A drag is not a click. A press and release at 160,20 (world 80,10) over empty space
        // counts as one, readable until the next frame clears it.
        assertFalse(Greenfoot.mouseClicked(null));

        touch(MotionEvent.ACTION_DOWN, 160, 20);
        touch(MotionEvent.ACTION_UP, 160, 20);
        assertTrue(Greenfoot.mouseClicked(null));
        assertEquals(80, Greenfoot.getMainMouseInfo().getX());
        assertEquals(10, Greenfoot.getMainMouseInfo().getY());
        draw();
        assertFalse(Greenfoot.mouseClicked(null));
    }

    @Test
    public void severalPointersEachTouchTheirOwnActor() {
        show(200, 100);
        Actor left = actor(block(20, 20, Color.RED));
        Actor right = actor(block(20, 20, Color.GREEN));
        world.addObject(right, 150, 50);
        world.addObject(actor(block(4, 4, Color.BLUE)), 10, 10);
        world.addObject(actor(block(20, 20, Color.BLUE)), 50, 50);
        // left is added last, at the same spot as a blue block, and is the actor the first finger
        // is expected to reach.
        world.addObject(left, 50, 50);
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        // Pointer index 1 is packed into the action's index bits. The second finger lands on
        // right.
        touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 50, 50, 150, 50);
        // One entry per active finger, in pointer order.
        assertEquals(2, kertas.MouseTouch.size());
        assertSame(left, kertas.MouseTouch.get(0).ActorOnTouch);
        assertSame(right, kertas.MouseTouch.get(1).ActorOnTouch);
        // Lifting the second finger releases right only, and left keeps its touch.
        touch(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 50, 50, 150, 50);
        assertNull(right.getMouseInfo());
        assertSame(left, kertas.MouseTouch.get(0).ActorOnTouch);
    }

    @Test
    public void swipesNeedDistanceAndSpeedAlongTheirMainAxis() {
        show(200, 100);
        DragListener listener = new DragListener(kertas);
        MotionEvent start = event(MotionEvent.ACTION_DOWN, 100, 50);
        // onFling is called directly. Moves of 120 to 130 pixels at a speed of 500 set the swipe
        // for their main axis.
        assertTrue(listener.onFling(start, event(MotionEvent.ACTION_UP, 220, 60), 500, 0));
        assertEquals(MouseInfo.SWIPE_RIGHT, MouseInfo.getSwipeState());
        assertTrue(listener.onFling(start, event(MotionEvent.ACTION_UP, -20, 40), -500, 0));
        assertEquals(MouseInfo.SWIPE_LEFT, MouseInfo.getSwipeState());
        assertTrue(listener.onFling(start, event(MotionEvent.ACTION_UP, 90, -80), 0, -500));
        assertEquals(MouseInfo.SWIPE_UP, MouseInfo.getSwipeState());
        assertTrue(listener.onFling(start, event(MotionEvent.ACTION_UP, 110, 180), 0, 500));
        assertEquals(MouseInfo.SWIPE_DOWN, MouseInfo.getSwipeState());
        // The frame clears the last swipe. A 90-pixel move at 500 and a 120-pixel move at 50 both
        // fail and leave NO_SWIPE.
        draw();
        assertFalse(listener.onFling(start, event(MotionEvent.ACTION_UP, 190, 50), 500, 0));
        assertFalse(listener.onFling(start, event(MotionEvent.ACTION_UP, 220, 50), 50, 0));
        assertEquals(MouseInfo.NO_SWIPE, MouseInfo.getSwipeState());
    }

    @Test
    public void panAndPinchZoomStayInsideTheWorldOnlyWhenScalable() {
        show(400, 200);
        // Without scaling, a drag does not pan: view x 0 stays world 0.
        kertas.canScaled = false;
        touch(MotionEvent.ACTION_DOWN, 150, 50);
        touch(MotionEvent.ACTION_MOVE, 100, 50);
        assertEquals(0, kertas.getMouseX(0f), 0.01);
        kertas.canScaled = true;
        // With scaling, a 50-pixel drag left pans view x 0 to world 50. A huge drag stops where
        // the view's far corner shows the world's far corner, 400,200.
        touch(MotionEvent.ACTION_MOVE, 50, 50);
        assertEquals(50, kertas.getMouseX(0f), 0.01);
        touch(MotionEvent.ACTION_MOVE, -1000, -1000);
        assertEquals(400, kertas.getMouseX(200f), 0.01);
        assertEquals(200, kertas.getMouseY(100f), 0.01);
        touch(MotionEvent.ACTION_UP, -1000, -1000);


        // The second finger spreads from 190 to 1200 in 30-pixel steps. Then 10 view pixels span 2
        // world units, a zoom of 5 rather than the spread's ratio of about 6.6, and the view stays
        // inside the world.
        show(200, 100);
        touch(MotionEvent.ACTION_DOWN, 10, 50);
        touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 10, 50, 190, 50);
        for (int x = 210; x <= 1200; x += 30) touch(MotionEvent.ACTION_MOVE, 10, 50, x, 50);
        assertEquals(2, kertas.getMouseX(110f) - kertas.getMouseX(100f), 0.01);
        assertTrue(kertas.getMouseX(0f) >= 0 && kertas.getMouseX(200f) <= 200);
        // Pinching back to 190 returns to scale 1 with the left edge at world 0.
        for (int x = 1170; x >= 190; x -= 30) touch(MotionEvent.ACTION_MOVE, 10, 50, x, 50);
        assertEquals(10, kertas.getMouseX(110f) - kertas.getMouseX(100f), 0.01);
        assertEquals(0, kertas.getMouseX(0f), 0.01);
    }

    @Test
    public void queriesFindIntersectingOffsetRangeAndClassObjects() {
        show(200, 100);
        Actor me = actor(block(20, 20, Color.RED));
        Actor touching = actor(block(20, 20, Color.GREEN));
        Actor near = actor(block(4, 4, Color.BLUE));
        Actor far = actor(block(4, 4, Color.BLUE));
        // me spans 40 to 60 on both axes and overlaps touching (55 to 75, 45 to 65). near does not
        // overlap but lies 28 away, within range 30, and the point at offset 2,30 (52,80) falls in
        // it. far is about 108 away.
        world.addObject(me, 50, 50);
        world.addObject(touching, 65, 55);
        world.addObject(near, 50, 78);
        world.addObject(far, 150, 90);
        assertEquals(Arrays.asList(touching), me.getIntersectingObjects(Actor.class));
        assertSame(touching, me.getOneIntersectingObject(Actor.class));
        assertNull(me.getOneIntersectingObject(World.class));
        assertSame(near, me.getOneObjectAtOffset(2, 30, Actor.class));
        assertNull(me.getOneObjectAtOffset(-10, -10, Actor.class));
        assertEquals(Arrays.asList(touching, near), me.getObjectsInRange(30, Actor.class));
        assertEquals(4, world.getObjects(Actor.class).size());
        // A null class matches every class.
        assertEquals(4, world.getObjects(null).size());
        assertSame(touching, me.getOneIntersectingObject(null));
        // makeFront moves me to the last index, 3 of 4.
        world.makeFront(me);
        assertSame(me, world.getActorAt(3));
        // Removals land at the next frame, leaving touching, then me.
        world.removeObjects(new ArrayList<>(Arrays.asList(near, far)));
        draw();
        assertEquals(Arrays.asList(touching, me), world.getObjects(Actor.class));
    }

    @Test
    public void imagesLoadByNameDrawShapesAndTextAndTransform() {
        show(200, 100);
        GreenfootImage ball = new GreenfootImage("ball.png");
        assertEquals(10, ball.getWidth());
        assertEquals(40, ball.getColorAt(5, 5).getRed());
        // An unknown name gives a null bitmap rather than an exception.
        assertNull(new GreenfootImage("nothing.png").getBitmap());

        GreenfootImage image = new GreenfootImage(40, 20);
        // A new image starts fully transparent.
        assertEquals(0, image.getColorAt(5, 5).getAlpha());
        image.setColor(Color.RED);
        image.fillRect(0, 0, 10, 20);
        image.setColorAt(39, 0, Color.GREEN);
        assertEquals(255, image.getColorAt(5, 5).getRed());
        // Mirroring moves red columns 0 to 9 to 30 to 39 and the green pixel from 39,0 to 0,0. The
        // vertical flip then moves it to 0,19.
        image.mirrorHorizontally();
        assertEquals(255, image.getColorAt(35, 5).getRed());
        assertEquals(255, image.getColorAt(0, 0).getGreen());
        image.mirrorVertically();
        assertEquals(255, image.getColorAt(0, 19).getGreen());
        // Filling the copy leaves the original unchanged.
        GreenfootImage copy = new GreenfootImage(image);
        copy.fillRect(0, 0, 40, 20);
        assertEquals(0, image.getColorAt(5, 5).getAlpha());
        // The second call replaces the first, giving alpha 128, not 32. Scaling stretches the red
        // band to x 60 to 79, so pixel 75 is half opaque and 85 lies past the image.
        image.setTransparency(64);
        image.setTransparency(128);
        image.scale(80, 10);
        assertEquals(80, image.getWidth());
        assertEquals(10, image.getHeight());
        GreenfootImage seen = new GreenfootImage(100, 20);
        seen.drawImage(image, 0, 0);
        assertEquals(128, seen.getColorAt(75, 5).getAlpha(), 1);
        assertEquals(0, seen.getColorAt(85, 5).getAlpha());
        image.setColor(Color.BLUE);
        image.fill();
        // The raw bitmap pixel stays fully opaque after setTransparency(128).
        assertEquals(0xFF0000FF, image.getBitmap().getPixel(40, 5));
        image.clear();
        assertEquals(0, image.getBitmap().getPixel(40, 5));

        GreenfootImage shapes = new GreenfootImage(60, 60);
        shapes.setColor(Color.BLACK);
        // The oval fills its centre but not its box corner. Point 35,25 lies below the triangle's
        // edge from 30,0 to 60,30, so it stays clear.
        shapes.fillOval(0, 0, 20, 20);
        shapes.fillPolygon(new int[]{30, 60, 60}, new int[]{0, 0, 30}, 3);
        shapes.drawLine(0, 40, 60, 40);
        assertEquals(255, shapes.getColorAt(10, 10).getAlpha());
        assertEquals(0, shapes.getColorAt(1, 1).getAlpha());
        assertEquals(255, shapes.getColorAt(55, 5).getAlpha());
        assertEquals(0, shapes.getColorAt(35, 25).getAlpha());
        assertTrue(shapes.getColorAt(30, 40).getAlpha() > 0);

        Font font = shapes.getFont();
        font.setStyle(Font.BOLD);
        Font big = font.deriveFont(30f);
        // Deriving the plain style keeps size 30.
        assertEquals(30, big.deriveFont(Font.PLAIN).getSize());
        int[] ink = new int[2];
        for (int style = 0; style < 2; style++) {
            GreenfootImage text = new GreenfootImage(60, 40);
            text.setFont(style == 0 ? big.deriveFont(Font.PLAIN) : big);
            text.setColor(Color.BLACK);
            text.drawStringCentered("I", 30, 20);
            assertEquals(255, text.getColorAt(30, 20).getAlpha());
            assertEquals(0, text.getColorAt(2, 2).getAlpha());
            for (int x = 0; x < 60; x++) ink[style] += text.getColorAt(x, 20).getAlpha();
        }
        assertTrue(ink[1] > ink[0]);
        // Alpha goes in the top byte, then red, green and blue: 128,16,32,48 gives 0x80102030.
        assertEquals(0x80102030, new Color(16, 32, 48, 128).getAndColor());
    }

    @Test
    public void soundsPlayByNameLoopPauseAndStopAll() {
        show(200, 100);
        // Every source reports a 200 ms clip so players can prepare, and each created player is
        // collected.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        GreenfootSound sound = new GreenfootSound("explosion.wav");
        sound.playLoop();
        MediaPlayer player = players.get(0);
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        sound.pause();
        assertFalse(player.isPlaying());
        sound.play();
        assertTrue(player.isPlaying());
        // A second sound for the same name ends the first sound's player. stopAll ends the second,
        // and playing the first sound again creates a third player.
        new GreenfootSound("explosion.wav");
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        GreenfootSound.stopAll();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
        sound.play();
        assertTrue(players.get(2).isPlaying());
    }

    @Test
    public void numbersParseWithDefaultsAndAnglesNormaliseAndTurnTheShortWay() {
        assertEquals(12, MainSudut.toInteger("12"));
        // Unparsable text gives 0 or the given default. isAngka accepts exponent notation, and
        // isBoolean ignores case.
        assertEquals(0, MainSudut.toInteger("x"));
        assertEquals(7, MainSudut.toInteger("x", 7));
        assertEquals(1.5, MainSudut.toDouble("1.5"), 0);
        assertEquals(2.5, MainSudut.toDouble("x", 2.5), 0);
        assertTrue(MainSudut.isAngka("-3e2"));
        assertFalse(MainSudut.isAngka("3a"));
        assertTrue(MainSudut.isBoolean("False"));
        assertFalse(MainSudut.isBoolean("yes"));
        // norm360 maps into 0 to 360 (-90 to 270, 720 to 0). norm180 maps into the half range (270
        // to -90, -270 to 90).
        assertEquals(270, MainSudut.norm360(-90), 0);
        assertEquals(0, MainSudut.norm360(720), 0);
        assertEquals(-90, MainSudut.norm180(270), 0);
        assertEquals(90, MainSudut.norm180(-270), 0);
        // Quadrants are counted from 0: -135 is 225 (3), 400 is 40 (1), -270 is 90 (2) and 360 is
        // 0 (1). So 0 and 90 open quadrants 1 and 2.
        assertEquals(1, MainSudut.getGolongan(45));
        assertEquals(2, MainSudut.getGolongan(135));
        assertEquals(3, MainSudut.getGolongan(-135));
        assertEquals(4, MainSudut.getGolongan(-45));
        assertEquals(3, MainSudut.getGolongan(200));
        assertEquals(4, MainSudut.getGolongan(300));
        assertEquals(1, MainSudut.getGolongan(400));
        assertEquals(2, MainSudut.getGolongan(-270));
        assertEquals(1, MainSudut.getGolongan(360));
        // direction takes the short turn (350 to 10 is 20), and maxDirection the long one (-340).
        assertEquals(20, MainSudut.direction(350, 10), 0);
        assertEquals(20, MainSudut.direction(170, 190), 0);
        assertEquals(-340, MainSudut.maxDirection(350, 10), 0);
        // normBts keeps the sign: 370 gives 10 and -370 gives -10.
        assertEquals(10, MainSudut.normBts(370, 360), 0);
        assertEquals(-10, MainSudut.normBts(-370, 360), 0);
    }
}

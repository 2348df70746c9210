package com.velterex.canonbom;

import static com.velterex.canonbom.Device.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Device.LANDSCAPE)
public class AppTest {
    @After
    public void noAds() {
        MobileAds.serveBlankAds(false);
    }

    @Test
    public void gameScreenShowsScoreCanonPlateAndBarWithOwnBanner() {
        MainActivity main = startGame();
        ViewGroup lay = main.findViewById(R.id.mainlayout);
        assertSame(kertas(), lay.getChildAt(0));
        assertEquals(800, kertas().getWidth());
        assertEquals(666, world().getWidth());
        assertEquals(400, world().getHeight());
        for (Class<?> type : new Class<?>[]{Score.class, Canon.class, Plate.class, Pembatas.class})
            assertEquals(type.getSimpleName(), 1, world().getObjects(type).size());
        Bitmap screen = frames(1);
        assertEquals(0xFFC8C8C8, screen.getPixel(100, 478));
        ViewGroup banner = main.findViewById(R.id.id_iklan);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof ImageView);
    }
}

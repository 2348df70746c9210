/*
 * Runs a fullscreen landscape activity that hosts a shared Kertas view playing a Latar world, with
 * banner and interstitial ads from the Google Mobile Ads SDK around it. onCreate starts SDK
 * initialization, sets the global request configuration, and attaches or rebuilds the static
 * Kertas in the main layout. It then starts a thread that waits for the INITIALIZE flag and posts
 * the first banner load to the UI thread. Each new world requests a fresh banner and tops up the
 * single preloaded interstitial. When the player plays again, the interstitial is shown if one is
 * ready, and its callbacks build the next world; otherwise the next world is built at once.
 * Kertas, the interstitial and the ad-mode flags are static, so they outlive one activity
 * instance.
 */
package com.velterex.canonbom;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.velterex.greenfoot.Kertas;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    /**
     * The current banner; setIklan destroys the previous one before replacing it.
     */
    private AdView adView = null;
    /**
     * Set only by the SDK initialization callback; setIklan, tempelAdview, setIklanSendiri and
     * requestNewInterstitial return early while it is false, so calls made before initialization
     * are dropped rather than queued.
     */
    public static boolean INITIALIZE = false;

    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so the title and fullscreen
        // setup comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);

        // Initialization runs asynchronously; onCreate continues immediately and relies on the
        // polling thread below to load the banner later.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                INITIALIZE = true;
            }
        });

        List<String> testDeviceIds = new ArrayList<String>();
        testDeviceIds.add("3AF23216005A0EC8055D878141A524F0");
        testDeviceIds.add("A3AF7FDFD2C8E0E173484C8BC85920BF");
        testDeviceIds.add("331351EE893460E333EB18C6F90AF5FF");
        RequestConfiguration.Builder configurationBuilder =
                new RequestConfiguration.Builder();
        // setRequestConfiguration is global, so the G rating and the child-directed tag apply to
        // every later banner and interstitial request.
        configurationBuilder.setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_G);
        configurationBuilder.setTagForChildDirectedTreatment(1);
        // PERSONALIZED true gives an under-age-of-consent tag of 0; false gives 1.
        if(SplashScreen.PERSONALIZED){
            configurationBuilder.setTagForUnderAgeOfConsent(0);
        } else configurationBuilder.setTagForUnderAgeOfConsent(1);
        RequestConfiguration configuration =
                configurationBuilder.setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);

        setContentView(R.layout.activity_main);

        if (getSupportActionBar()!=null)getSupportActionBar().hide();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Raw pixel size, used only to derive a logical world width at a fixed height of 400.
        final int heightscreen = metrics.heightPixels;
        final int widthscreen = metrics.widthPixels;

        // Becomes true only when an existing Kertas was detached from an earlier layout, so it
        // needs resume after being reattached.
        boolean ready = false;
        // kertas is static, so on a recreated activity it already exists and keeps its world; only
        // the first creation builds a new one here.
        if(kertas==null){
            kertas = new Kertas(this);
            setNewLatar(widthscreen, heightscreen);
        }

        if(kertas!=null){
            if(kertas.getParent()!=null){
                ((ViewGroup)kertas.getParent()).removeView(kertas);
                ready = true;
                // A Kertas created with an earlier activity's context is replaced by a fresh one
                // with a new world, discarding the running game.
                if(!kertas.getContext().equals(this)){
                    kertas = new Kertas(this);
                    setNewLatar(widthscreen, heightscreen);
                }
            }
        }

        final RelativeLayout lay = findViewById(R.id.mainlayout);
        // The cast requires mainlayout's parent to be a ConstraintLayout; these params, set to the
        // full pixel size, are then reused for the added Kertas.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) lay.getLayoutParams();
        params.width = widthscreen;
        params.height=heightscreen;

        lay.addView(kertas, params);

        if(ready){
            kertas.resume();
        }

        // Runs after every layout pass and keeps the logical height at 400 while matching the
        // aspect ratio, e.g. a 1920x1080 layout gives 1920*400/1080 = 711 after truncation. The
        // results are published to Latar.WIDTHSCREEN and HEIGHTSCREEN, which later setNewLatar
        // calls read.
        lay.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(kertas!=null) {
                    int width = (int) (1. * lay.getWidth() * 400. / lay.getHeight());
                    kertas.getWorld().setWidth(width);kertas.getWorld().setHeight(400);
                    Latar.WIDTHSCREEN=width;Latar.HEIGHTSCREEN=400;
                }
            }
        });

        // Polls INITIALIZE every 1.5 seconds, then posts setIklan to the UI thread. On interrupt
        // it leaves the loop early, and setIklan then returns at once if initialization is still
        // pending.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while(true){
                    if(!INITIALIZE){
                        try{
                            Thread.sleep(1500);
                        } catch (InterruptedException eio){
                            break;
                        }
                    } else break;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setIklan();
                    }
                });
            }
        }).start();

    }

    /**
     * Builds a world whose width follows the aspect ratio at height 400, installs it in kertas and
     * requests ads. Inside the world, WIDTHSCREEN and HEIGHTSCREEN are Latar's static values, so a
     * replay with 711x400 passes through unchanged as 711*400/400 = 711.
     */
    private void setNewLatar(int widthscreen, int heightscreen){
        Latar latar = new Latar((int)(1.*widthscreen*400./heightscreen), 400) {
            @Override
            public void onPlayAgain() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (kertas != null) kertas.resume();
                        // With a loaded interstitial, the next world is not built here;
                        // showInterstitial's callbacks call setNewLatar once the ad shows or
                        // fails.
                        if (mInterstitialAd != null) {
                            showInterstitial();
                        } else {
                            setNewLatar(WIDTHSCREEN, HEIGHTSCREEN);
                        }
                    }
                });
            }
            @Override
            public void onExit() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setToExit();
                    }
                });
            }
        };

        kertas.setWorld(latar);
        kertas.setModeRataan(0);
        kertas.canScaled = false;
        latar.prepare();
        // Every new world replaces the banner, and requestNewInterstitial does nothing while an
        // interstitial is already held.
        setIklan();
        requestNewInterstitial();
    }

    /**
     * True only after the current banner has loaded; tempelAdview refuses to attach an unloaded
     * banner.
     */
    private boolean ADAIKLANBANNER = false;
    /**
     * Loads a new banner into the id_iklan slot. On success, tempelAdview attaches it; on failure,
     * setIklanSendiri fills the same slot with a local clickable image.
     */
    private void setIklan(){
        if(!INITIALIZE)return;
        if(adView!=null)adView.destroy();
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getResources().getString(R.string.admobsidbanner));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                ADAIKLANBANNER = true;
                tempelAdview();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError i) {
                ADAIKLANBANNER = false;
                setIklanSendiri();
            }
        });
    }

    /**
     * A view can have only one parent, so the banner is detached first. Clearing the slot removes
     * the fallback image or an older banner; onResume calls this again to restore the banner.
     */
    private void tempelAdview(){
        if(!INITIALIZE)return;
        if(adView==null)return;
        if(!ADAIKLANBANNER)return;
        if(adView.getParent()!=null)((ViewGroup)adView.getParent()).removeView(adView);
        final RelativeLayout layiklan = findViewById(R.id.id_iklan);
        layiklan.removeAllViews();
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layiklan.addView(adView, params);
    }

    /**
     * Fallback when the banner fails: the inflated image opens a browser page when tapped and then
     * removes itself from the slot.
     */
    private void setIklanSendiri(){
        if(!INITIALIZE)return;
        final RelativeLayout layiklan = findViewById(R.id.id_iklan);
        layiklan.removeAllViews();
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        final View viewb = LayoutInflater.from(this).inflate(R.layout.iklanbannerimg, null);
        viewb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example"));
                startActivity(intent);
                if (viewb.getParent() != null) {
                    ((ViewGroup) viewb.getParent()).removeView(viewb);
                }
            }
        });
        layiklan.addView(viewb, params);
    }

    /**
     * Chooses what jajalBalik does: 0 opens the exit dialog, 1 starts a new Lataro world and
     * requests an interstitial. Lataro sets it to 1, and the try_exit menu item resets it to 0.
     */
    private static int ModeAds = 0;
    private static Kertas kertas;
    /**
     * True while a Lataro interstitial is being shown; onBackPressed acts only while it is set,
     * and jajalBalik clears it.
     */
    private static boolean isShowingAds = false;

    private void jajalBalik(){
        if(ModeAds==0){
            setToExit();
        } else if(ModeAds==1){
            kertas.setWorld(new Lataro());
            requestNewInterstitial();
        }
        isShowingAds = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home are consumed here and open the exit dialog instead of finishing the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            setToExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Static slot for one preloaded interstitial; null means none is ready. It is cleared when the
     * ad shows or fails to show, so the next request can load another.
     */
    private static InterstitialAd mInterstitialAd;
    private void requestNewInterstitial() {
        if(!INITIALIZE)return;
        // Keeps at most one ad: a held interstitial blocks new loads until it is used.
        if(mInterstitialAd != null)return;

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, getResources().getString(R.string.admobsid), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                mInterstitialAd = null;
            }
        });
    }

    /**
     * The caller must make sure mInterstitialAd is non-null. Both the shown and the failed
     * callbacks clear the slot and build a new Latar, so the next world starts when the ad
     * appears, not when it is dismissed.
     */
    private void showInterstitial(){
        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {

            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                mInterstitialAd = null;
                setNewLatar(Latar.WIDTHSCREEN, Latar.HEIGHTSCREEN);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                mInterstitialAd = null;
                setNewLatar(Latar.WIDTHSCREEN, Latar.HEIGHTSCREEN);
            }
        });
        mInterstitialAd.show(MainActivity.this);
    }

    /**
     * Builds the exit dialog: the rate view opens the store page, the negative button opens a web
     * page, and Exit kills the process at once, skipping the remaining lifecycle callbacks.
     */
    private void setToExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.rate_us, null);
        builder.setView(view);
        view.findViewById(R.id.rate_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.canonbom"));
                startActivity(intent);
            }
        });
        builder.setNegativeButton("Portal Studio", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://portal.example"));
                startActivity(intent);
            }
        });
        builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        builder.create().show();
    }

    @Override
    protected void onPause() {
        // The game is paused before the superclass pause runs.
        if(kertas!=null)kertas.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is reattached after resume; tempelAdview skips it unless it has loaded.
        if(kertas!=null)kertas.resume();
        if(adView!=null){
            tempelAdview();
        }
    }

    /**
     * Shows a non-cancelable notice whose OK button shows the interstitial; it does nothing when
     * none is loaded.
     */
    private void showAds() {
        if(mInterstitialAd != null) {
            AlertDialog ads = new AlertDialog.Builder(this).create();
            ads.setTitle("Advertisement");
            ads.setMessage("The ads will be shown!");
            ads.setIcon(R.mipmap.ic_launcher);
            ads.setCancelable(false);
            ads.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    showInterstitial();
                    dialog.dismiss();
                }
            });
            ads.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is otherwise swallowed and acts only while a Lataro interstitial is marked as
        // showing.
        if(isShowingAds)jajalBalik();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // kertas is told the screen bounds changed while keeping the same world.
        if(kertas!=null)kertas.setBoundScreen();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.our_app) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio")));
        } else if(id == R.id.all_abouts){
            final AlertDialog.Builder a = new AlertDialog.Builder(this);
            a.setTitle("About Us");
            a.setView(LayoutInflater.from(this).inflate(R.layout.all_abouts, null));
            a.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
            a.create().show();
        } else if(id == R.id.try_exit){
            // Resetting the mode makes a later jajalBalik open the exit dialog rather than
            // starting a Lataro world.
            ModeAds = 0;
            setToExit();
            return true;
        } else if(id == R.id.visit){
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://portal.example")));
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * World variant built with Latar's no-argument constructor. Play again sets ModeAds to 1 and
     * either shows the held interstitial or replaces itself with a new Lataro. After an ad,
     * showInterstitial's callbacks build a plain Latar through setNewLatar, not another Lataro.
     */
    private class Lataro extends Latar {
        @Override
        public void onPlayAgain() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ModeAds = 1;
                    if(mInterstitialAd != null){
                        isShowingAds = true;
                        showInterstitial();
                    } else {
                        isShowingAds = false;
                        kertas.setWorld(new Lataro());
                        requestNewInterstitial();
                    }
                }
            });
        }
        @Override
        public void onExit() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setToExit();
                }
            });
        }
    }
}

// Stand-in for Google Mobile Ads' MobileAds (the SDK is not served here and no ad server exists).
// Ads fail to load unless a test's own call to serveBlankAds(true) makes them serve a blank ad.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static boolean serveBlankAds = false;
    private static RequestConfiguration requestConfiguration;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(new InitializationStatus() {});
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    /** Set only by a test's own call. */
    public static void serveBlankAds(boolean serve) {
        serveBlankAds = serve;
    }

    public static boolean servesBlankAds() {
        return serveBlankAds;
    }
}

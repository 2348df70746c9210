// Stand-in for Google's consent library (com.google.ads.consent), which is not served here and has
// no server to ask: an update answers later on the main looper with the status that an earlier
// consent form stored on this device, else UNKNOWN; without a network the update fails.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private final Context context;

    private ConsentInformation(Context context) {
        this.context = context;
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context.getApplicationContext());
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm.getActiveNetworkInfo() == null) listener.onFailedToUpdateConsentInfo("No network connection.");
            else listener.onConsentInfoUpdated(ConsentStatus.valueOf(prefs().getString("consent_status", "UNKNOWN")));
        });
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }

    void setConsentStatus(ConsentStatus status) {
        prefs().edit().putString("consent_status", status.name()).apply();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("com.google.ads.consent", Context.MODE_PRIVATE);
    }
}

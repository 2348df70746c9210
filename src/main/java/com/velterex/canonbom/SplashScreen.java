/*
 * Gates the app's start on an ads consent check before opening MainActivity. onCreate asks the
 * consent SDK for the status of the publisher id from resources. A known status sets PERSONALIZED
 * and moves on, while an unknown one loads a consent form whose callbacks move on themselves. No
 * network or a failed lookup opens errorDialog, where the user exits or goes offline. Every path
 * that continues ends in maininitialized.
 */
package com.velterex.canonbom;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * {@code SplashScreen} when this app start
 */
public class SplashScreen extends AppCompatActivity
{
    /**
     * Kept as a field so the load callback can call show on the form built here.
     */
    private ConsentForm consentForm;
    /**
     * Set true by a PERSONALIZED status and false by NON_PERSONALIZED; an UNKNOWN status on form
     * close leaves the previous value.
     */
    public static boolean PERSONALIZED = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When offline, no consent request is made; the error dialog's "Go offline" button still
        // leads on to MainActivity.
        if (isNetworkConnected())
            ConsentInformation.getInstance(getApplicationContext())
                .requestConsentInfoUpdate(new String[]{getResources().getString(R.string.publisherid)}
                , new ConsentInfoUpdateListener() {
                @Override
                public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                    if (consentStatus == ConsentStatus.UNKNOWN) displayConsentForm();
                    else if (consentStatus == ConsentStatus.PERSONALIZED) PERSONALIZED = true;
                    else if (consentStatus == ConsentStatus.NON_PERSONALIZED) PERSONALIZED = false;
                    // Skipped for UNKNOWN because the form's close or error callback starts
                    // MainActivity itself; calling it here as well would launch it twice.
                    if (consentStatus != ConsentStatus.UNKNOWN) maininitialized();
                }
                @Override
                public void onFailedToUpdateConsentInfo(String errorDescription) {
                    errorDialog(errorDescription);
                }
            });
        else
            errorDialog("This app need internet connection to debug geography European " +
                    "Economic Area (EEA) for permission to display ads from our affiliate " +
                    "partner. Or you can use the offline version, where ads could be suddenly " +
                    "appear when you go back online without request consent.");
    }
    private void displayConsentForm()
    {
        consentForm = new ConsentForm.Builder(this, getAppsPrivacyPolicy())
        .withListener(new ConsentFormListener() {
            @Override
            public void onConsentFormLoaded() {
                consentForm.show();
            }
            @Override
            public void onConsentFormOpened() {}
            @Override
            public void onConsentFormClosed(
                ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                Toast.makeText(getApplicationContext(), "Consent Status : " + consentStatus
                    , Toast.LENGTH_LONG).show();
                if (consentStatus == ConsentStatus.PERSONALIZED) PERSONALIZED = true;
                else if (consentStatus == ConsentStatus.NON_PERSONALIZED) PERSONALIZED = false;
                maininitialized();
            }
            @Override
            public void onConsentFormError(String errorDescription) {
                // Being offline, or being in a location known to be outside the EEA, lets the app
                // continue. Only a connected device that is in, or possibly in, the EEA gets the
                // blocking dialog.
                if (isNetworkConnected())
                //muốn biết quốc gia hiện tại có ở Vùng Kinh Tế Châu Âu (EEA) hay không, ta dùng
                {if (ConsentInformation.getInstance(getApplicationContext())
                        .isRequestLocationInEeaOrUnknown()) errorDialog(errorDescription);
                else maininitialized();} else maininitialized();
            }
        }).withPersonalizedAdsOption().withNonPersonalizedAdsOption().build();
        // Loading starts only after the listener is attached, so onConsentFormLoaded is the one
        // place that shows the form.
        consentForm.load();
    }
    private URL getAppsPrivacyPolicy()
    {
        URL privacyUrl = null;
        try
        {
            // On a malformed string the exception is printed and null is returned instead.
            privacyUrl = new URL(getResources().getString(R.string.privacyurl));
        }
        catch (MalformedURLException ke) {ke.printStackTrace();}
        return privacyUrl;
    }
    private void maininitialized()
    {
        // The Handler uses the calling thread's looper, so the launch runs there after 500 ms.
        // finish then removes the splash, so Back does not return to it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }, 500);
    }
    private void errorDialog(String message)
    {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("EEA Initialization Error");
        // Back and outside taps cannot dismiss it; one of the two buttons must be pressed.
        alertDialog.setCancelable(false);
        LayoutInflater inf = LayoutInflater.from(this);
        View v = inf.inflate(R.layout.notification, null);
        TextView msg = v.findViewById(R.id.note_text);
        msg.setText(message);
        alertDialog.setView(v);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
            new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Go offline",
            new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                maininitialized();
            }
        });
        alertDialog.show();
    }
    private boolean isNetworkConnected()
    {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any active network counts, whether or not it reaches the internet.
        return cm.getActiveNetworkInfo() != null;
    }
}

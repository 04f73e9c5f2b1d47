/*
 * Shows a full-screen splash that opens MainActivity either after an interstitial ad has been
 * shown and closed, or after 5 seconds. Whichever path first sets the started flag wins. If the ad
 * loads before the timer fires, it is shown and the timer then does nothing; if the timer fires
 * first, an ad that loads later is not shown.
 */
package com.garlerio.realvolcanosimulator;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashActivity extends AppCompatActivity {
    InterstitialAd mInterstitialAd;
    boolean started;
    Handler delayedStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Hides the status bar for the splash screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getString(R.string.ID_DEVICE))
                .build();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.AdMob_banner_full));

        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                // Called when an ad is loaded
                if (!started) {
                    // Setting started here keeps the timer from also opening MainActivity while
                    // the ad is on screen.
                    started = true;
                    mInterstitialAd.show();
                }
            }

            @Override
            public void onAdClosed() {
                // Open MainActivity
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                SplashActivity.this.finish();
            }

        });

        delayedStart = new Handler();
        Runnable startRunnable = new Runnable() {
            public void run() {
                // Opens MainActivity only if no ad has been shown within 5000 ms.
                if (!started) {
                    started = true;
                    // Open MainActivity
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    SplashActivity.this.finish();
                }
            }}; delayedStart.postDelayed(startRunnable, 5000);
    }

    @Override
    protected void onDestroy() {
        // Once the splash is gone, neither the timeout nor a late ad opens MainActivity.
        delayedStart.removeCallbacksAndMessages(null);
        started = true;
        super.onDestroy();
    }
}

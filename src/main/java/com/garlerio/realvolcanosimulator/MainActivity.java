/*
 * Hosts the app's fragments in R.id.layout and receives their button codes through
 * OnSelectedButtonListener, switching between the start, selection and game screens and a yes/no
 * prompt. It also plays a click sound and the lava sound. Full-screen ads are paced with two
 * counters: countADS counts actions since the last ad, and ads alternates which of two ad sources
 * showADS uses. mVideoAD starts true and locks game mode 2 behind the prompt; showing a Unity Ads
 * video clears it and unlocks the mode in SelectedFragment.
 */
package com.garlerio.realvolcanosimulator;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.appache.appacheads.AdsDialog;
import com.appache.appacheads.AppAcheAdsListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.unity3d.ads.UnityAds;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends AppCompatActivity implements OnSelectedButtonListener {

    private InterstitialAd mInterstitialAd;
    private boolean mVideoAD;
    /**
     * Lava sound, started on game code 1, paused on code 3 and released in onDestroy.
     */
    MediaPlayer mediaPlayer;
    AdsDialog appacheADS;

    public int volume;

    /**
     * Picks the ad source in showADS: odd values use the AdsDialog and even values use the
     * interstitial.
     */
    int ads = 1;
    /**
     * Actions since the last ad; an ad may show only once this is above 1, and several handlers
     * raise it without showing one.
     */
    int countADS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        MobileAds.initialize(getApplicationContext(), getString(R.string.AdMob_banner_bottom));
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId(getString(R.string.AdMob_banner_full));

        // Loads a fresh interstitial each time one is closed, so a later isLoaded check can
        // succeed.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();

        appacheADS = new AdsDialog();
        appacheADS.setListener(new AppAcheAdsListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onFailed() {
            }

            @Override
            public void onAdClosed() {
                requestNewAppacheADS();
            }
        });


        requestNewAppacheADS();

        UnityAds.initialize(this, getString(R.string.Unity_ID), null);
        // True while mode 2 is locked; cleared once a video ad has been shown.
        mVideoAD = true;

        mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.lava);

        initializeSoundEffects(this);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        StartFragment startFragment = new StartFragment();
        // The start screen is added without a back stack entry, so back on it takes the default
        // path.
        fragmentTransaction.add(R.id.layout, startFragment, "start_fragment");
        fragmentTransaction.commit();
    }

    private void requestNewAppacheADS() {
        appacheADS.LoadAd("YOUR_APPACHE_AD_ID", getApplicationContext());
    }

    /**
     * Shows an ad on every second call counted by countADS. With countADS at 1 a call only raises
     * it to 2; the next call tries an ad, resets the count to 0 and ends at 1. ads picks the
     * source, first the AdsDialog at 1 and then the interstitial at 2. It advances even when that
     * source was not loaded, so that turn passes with no ad.
     */
    public void showADS() {
        if (countADS > 1) {
            if (ads % 2 == 0) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            } else {
                if (appacheADS.isLoaded()) {
                    appacheADS.show(getSupportFragmentManager(), "tag");
                }
            }
            countADS = 0;
            ads++;
        }
        countADS++;
    }

    /**
     * Shows the interstitial only if it is loaded and countADS is above 1, then resets the count.
     * A call while nothing is loaded still raises countADS, so the next call with an ad loaded
     * shows it at once.
     */
    public void showGoogleADS() {
        if (mInterstitialAd.isLoaded()) {
            if (countADS > 1) {
                mInterstitialAd.show();
                countADS = 0;
            }
        }
        countADS++;
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice(getString(R.string.ID_DEVICE))
                .build();

        mInterstitialAd.loadAd(adRequest);

    }

    public SoundPool soundPool;
    public Map<Integer, Integer> soundMap;
    public final static int HIT_SOUND_ID = 1;

    @SuppressWarnings("deprecation")
    private void initializeSoundEffects(Context context) {
        // A pool that plays one stream at a time for the click sound; volume keeps the music
        // stream volume read once here.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);
        AudioManager manager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        volume = manager.getStreamVolume(AudioManager.STREAM_MUSIC);
        soundMap = new HashMap<>();
        soundMap.put(HIT_SOUND_ID, soundPool.load(context, R.raw.hit, 1));
    }

    @Override
    protected void onDestroy() {
        mediaPlayer.release();
        soundPool.release();
        super.onDestroy();
    }

    private void playSound() {
        if (soundPool != null) {
            soundPool.play(HIT_SOUND_ID, volume, volume, 1, 0, 1f);
        }
    }

    @Override
    public void onStartFragmentSelected(int buttonIndex) {
        playSound();
        switch (buttonIndex) {
            case 1: {
                showGoogleADS();
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                SelectedFragment selectedFragment = new SelectedFragment();
                selectedFragment.setLock(mVideoAD);
                fragmentTransaction.replace(R.id.layout, selectedFragment, "selected_fragment");
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
            break;

            case 2: {
                countADS++;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getString(R.string.garlerio)));
                startActivity(intent);
            }
            break;

        }
    }

    @Override
    public void onSelectedFragment(int buttonIndex) {
        playSound();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        GameFragment gameFragment = new GameFragment();

        switch (buttonIndex) {
            case 1: {
                showGoogleADS();
                gameFragment.setMode(1);
                fragmentTransaction.replace(R.id.layout, gameFragment, "game_fragment");
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
            break;

            case 2: {
                if (mVideoAD) {
                    countADS++;
                    DialogFragment dialogFragment = new DialogFragment();
                    // The prompt is added on top without a back stack entry, and onBackPressed
                    // removes it itself.
                    fragmentTransaction.add(R.id.dialogLayout, dialogFragment, "dialog_fragment");
                    fragmentTransaction.commit();

                } else {
                    showGoogleADS();
                    gameFragment.setMode(2);
                    fragmentTransaction.replace(R.id.layout, gameFragment, "game_Fragment");
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            }
            break;

            case 3: {
                onBackPressed();
            }
            break;
        }
    }

    @Override
    public void onGameFragment(int button) {

        if (button == 0) {
            playSound();
            onBackPressed();
        }

        if (button == 1) {
            countADS++;
            mediaPlayer.start();
        }

        if (button == 3) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }

    @Override
    public void onDialogSelected(int buttonIndex) {
        playSound();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        switch (buttonIndex) {
            case 1: {
                fragmentTransaction.remove(fragmentManager.findFragmentByTag("dialog_fragment"));
                fragmentTransaction.commit();
            }
            break;

            case 2: {

                if (UnityAds.isInitialized() && UnityAds.isReady()) {
                    UnityAds.show(this);
                    mVideoAD = false;
                    // The selection screen stays under the prompt, so it is found by tag and
                    // unlocked right away.
                    SelectedFragment selectedFragment = (SelectedFragment) fragmentManager.findFragmentByTag("selected_fragment");
                    selectedFragment.setLock(mVideoAD);
                    fragmentTransaction.remove(fragmentManager.findFragmentByTag("dialog_fragment"));
                    fragmentTransaction.commit();
                    // Leaves the switch, so the wait message below is shown only when the video is
                    // not ready.
                    break;
                }

                Toast.makeText(this, getString(R.string.wait), Toast.LENGTH_SHORT).show();
            }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        DialogFragment dialogFragment = (DialogFragment) fragmentManager.findFragmentByTag("dialog_fragment");

        if (dialogFragment != null) {
            if (dialogFragment.isVisible()) {
                fragmentTransaction.remove(dialogFragment);
                fragmentTransaction.commit();
            }

        } else {

            if (fragmentManager.getBackStackEntryCount() != 0) {
                showADS();
            }

            super.onBackPressed();
        }
    }
}

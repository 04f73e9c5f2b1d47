/*
 * Runs the volcano screen by turning accelerometer readings into a shake strength. A strong enough
 * shake starts a set of view animations, a repeating vibration and, through the activity, the lava
 * sound, at most once per second and not while the volcano animation still runs. setMode must be
 * called before the view is created, because onCreateView picks the volcano image from mMode. The
 * sensor listener is registered in onResume and removed in onPause, which also cancels vibration
 * and asks the activity to pause the sound. The hosting activity must implement
 * OnSelectedButtonListener, which receives code 0 for back, 1 to start the sound and 3 to pause
 * it.
 */
package com.garlerio.realvolcanosimulator;

import android.content.Context;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class GameFragment extends Fragment implements SensorEventListener, View.OnClickListener {

    /**
     * Volcano image choice read in onCreateView: 1 selects ob3_volcano and any other value selects
     * ob3_volcano2, so the default 0 also gives the second image.
     */
    int mMode;

    public void setMode(int mode) {
        mMode = mode;
    }

    ImageView imageViewCrack1;
    ImageView imageViewCrack2;
    ImageView imageViewCrack3;
    ImageView imageViewVolcano;
    ImageView imageViewSmoke;

    ImageView imageViewCap1;
    ImageView imageViewCap2;
    ImageView imageViewCap3;
    ImageView imageViewCap4;
    ImageView imageViewCap5;
    ImageView imageViewCap6;
    ImageView imageViewCap7;

    ImageView imageViewRock1;
    ImageView imageViewRock2;
    ImageView imageViewRock3;

    RelativeLayout relativeLayoutVolcano;

    private SensorManager sensorManager;
    /**
     * True from the start to the end of the volcano layout's animation; while it is set,
     * onSensorChanged starts no new eruption.
     */
    private boolean mAnim;

    Vibrator vibrator;

    TextView textViewShake;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_game, container, false);

        AdView adView = rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice(getString(R.string.ID_DEVICE))
                .build();
        adView.loadAd(adRequest);

        // Cleared for each new view so that a fresh screen can start an eruption.
        mAnim = false;

        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);

        imageViewVolcano = rootView.findViewById(R.id.imageViewVolcano);
        imageViewSmoke = rootView.findViewById(R.id.imageViewSmoke);
        imageViewCrack1 = rootView.findViewById(R.id.imageViewCrack1);
        imageViewCrack2 = rootView.findViewById(R.id.imageViewCrack2);
        imageViewCrack3 = rootView.findViewById(R.id.imageViewCrack3);

        imageViewCap1 = rootView.findViewById(R.id.imageViewCap1);
        imageViewCap2 = rootView.findViewById(R.id.imageViewCap2);
        imageViewCap3 = rootView.findViewById(R.id.imageViewCap3);
        imageViewCap4 = rootView.findViewById(R.id.imageViewCap4);
        imageViewCap5 = rootView.findViewById(R.id.imageViewCap5);
        imageViewCap6 = rootView.findViewById(R.id.imageViewCap6);
        imageViewCap7 = rootView.findViewById(R.id.imageViewCap7);

        imageViewRock1 = rootView.findViewById(R.id.imageViewRock1);
        imageViewRock2 = rootView.findViewById(R.id.imageViewRock2);
        imageViewRock3 = rootView.findViewById(R.id.imageViewRock3);

        relativeLayoutVolcano = rootView.findViewById(R.id.layoutVolcano);
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        // Seeds the one-second throttle, so a shake within the first second after the view is
        // created is ignored.
        lastUpdate = System.currentTimeMillis();

        ImageView imageViewBack = rootView.findViewById(R.id.imageViewBack);
        imageViewBack.setOnClickListener(this);

        textViewShake = rootView.findViewById(R.id.textViewShake);
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "font.ttf");
        textViewShake.setTypeface(tf);

        if (mMode == 1) {
            imageViewVolcano.setImageResource(R.drawable.ob3_volcano);
        } else {
            imageViewVolcano.setImageResource(R.drawable.ob3_volcano2);
        }
        // Hides the cracks and smoke each time the view is created.
        resetVolcano();

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so readings stop while the fragment is paused.
        sensorManager.unregisterListener(this);
        OnSelectedButtonListener listener = (OnSelectedButtonListener) getActivity();
        // Code 3 asks the activity to pause the lava sound if it is playing.
        listener.onGameFragment(3);
        // The pattern started on an eruption repeats until cancel is called, so it has to be
        // stopped here as well.
        vibrator.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts accelerometer readings each time the fragment resumes; onPause undoes this.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }


    /**
     * Time in milliseconds of the last shake that passed the one-second throttle.
     */
    private long lastUpdate;

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float x = sensorEvent.values[0];
            float y = sensorEvent.values[1];
            float z = sensorEvent.values[2];

            float gravitySquared = SensorManager.GRAVITY_EARTH * SensorManager.GRAVITY_EARTH;
            // Squared acceleration magnitude divided by squared gravity, which avoids a square
            // root: a device at rest reads about 1, and the threshold 2 means a magnitude of at
            // least about 1.41 g, near 13.9 m/s². For example x=10, y=5, z=5 gives 150/96.17 ≈
            // 1.56, which stays below the threshold.
            float shaking = (x * x + y * y + z * z) / gravitySquared;
            long actualTime = System.currentTimeMillis();


            if (shaking >= 2) {

                // The hint is hidden on any strong shake, even one that the throttle then rejects.
                textViewShake.setVisibility(View.INVISIBLE);

                // Accepts at most one shake per 1000 ms, and lastUpdate moves forward only when
                // this check passes.
                if (actualTime - lastUpdate >= 1000) {

                    lastUpdate = actualTime;

                    // No new eruption starts while the last volcano animation has not ended, but
                    // the accepted shake still uses up the one-second window.
                    if (!mAnim) {

                        Animation animationVolcano = AnimationUtils.loadAnimation(getContext(), R.anim.brrrr);
                        // Only the volcano layout's animation carries a listener, so mAnim, the
                        // vibration and the sound start follow its timing and not that of the
                        // other animations.
                        animationVolcano.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                //Start volcano sound
                                OnSelectedButtonListener listener = (OnSelectedButtonListener) getActivity();
                                // Code 1 makes the activity start the lava sound and count the
                                // eruption toward its ad pacing.
                                listener.onGameFragment(1);

                                long pattern[] = {500, 300, 400, 200};
                                // The pattern alternates off and on times in ms, starting with a
                                // 500 ms wait; repeat index 0 loops it from the start until
                                // cancel.
                                vibrator.vibrate(pattern, 0);
                                mAnim = true;
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Ends the looping vibration together with the volcano animation.
                                vibrator.cancel();
                                mAnim = false;
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        relativeLayoutVolcano.startAnimation(animationVolcano);

                        Animation animationCrack = AnimationUtils.loadAnimation(getContext(), R.anim.crack_in);
                        // One crack Animation object is shared by all three crack images.
                        imageViewCrack1.startAnimation(animationCrack);
                        imageViewCrack2.startAnimation(animationCrack);
                        imageViewCrack3.startAnimation(animationCrack);


                        Animation animationCap1 = AnimationUtils.loadAnimation(getContext(), R.anim.cap1);
                        imageViewCap1.startAnimation(animationCap1);

                        Animation animationCap2 = AnimationUtils.loadAnimation(getContext(), R.anim.cap2);
                        imageViewCap2.startAnimation(animationCap2);

                        Animation animationCap3 = AnimationUtils.loadAnimation(getContext(), R.anim.cap3);
                        imageViewCap3.startAnimation(animationCap3);

                        Animation animationCap4 = AnimationUtils.loadAnimation(getContext(), R.anim.cap4);
                        imageViewCap4.startAnimation(animationCap4);

                        Animation animationCap5 = AnimationUtils.loadAnimation(getContext(), R.anim.cap5);
                        imageViewCap5.startAnimation(animationCap5);

                        Animation animationCap6 = AnimationUtils.loadAnimation(getContext(), R.anim.cap6);
                        imageViewCap6.startAnimation(animationCap6);

                        Animation animationCap7 = AnimationUtils.loadAnimation(getContext(), R.anim.cap7);
                        imageViewCap7.startAnimation(animationCap7);

                        Animation animationRock1 = AnimationUtils.loadAnimation(getContext(), R.anim.rock1);
                        imageViewRock1.startAnimation(animationRock1);

                        Animation animationRock2 = AnimationUtils.loadAnimation(getContext(), R.anim.rock2);
                        imageViewRock2.startAnimation(animationRock2);

                        Animation animationRock3 = AnimationUtils.loadAnimation(getContext(), R.anim.rock3);
                        imageViewRock3.startAnimation(animationRock3);

                        Animation animationSmoke = AnimationUtils.loadAnimation(getContext(), R.anim.smoke);
                        imageViewSmoke.startAnimation(animationSmoke);
                    }
                }
            }
        }
    }

    /**
     * Hides the three crack images and the smoke; called once for each created view.
     */
    private void resetVolcano() {
        imageViewCrack1.setVisibility(View.INVISIBLE);
        imageViewCrack2.setVisibility(View.INVISIBLE);
        imageViewCrack3.setVisibility(View.INVISIBLE);
        imageViewSmoke.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override
    public void onClick(View view) {
        // Code 0 asks the activity to play the click sound and go back.
        if (view.getId() == R.id.imageViewBack) {
            OnSelectedButtonListener listener = (OnSelectedButtonListener) getActivity();
            listener.onGameFragment(0);
        }
    }
}

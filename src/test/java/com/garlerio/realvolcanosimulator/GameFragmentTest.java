/*
 * Robolectric tests of the game screen, driven by a fake accelerometer. openGame registers the
 * sounds, builds MainActivity, adds the sensor, clicks Play and then volcano 1, and pauses the
 * choreographer. shake delivers one accelerometer reading and runs 100 ms of main-looper time,
 * while waitASecond passes real time because the fragment's throttle reads the real clock. The
 * tests check the start of an eruption, shakes that must start nothing, and how pause and resume
 * treat the sound, the vibration and the sensor listener.
 */
package com.garlerio.realvolcanosimulator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GameFragmentTest {
    /**
     * Every view expected to carry an animation once an eruption starts; the first, the whole
     * volcano layout, is the one volcanoAnimation reads.
     */
    private static final int[] PIECES = {R.id.layoutVolcano, R.id.imageViewCrack1, R.id.imageViewCrack2,
            R.id.imageViewCrack3, R.id.imageViewCap1, R.id.imageViewCap2, R.id.imageViewCap3, R.id.imageViewCap4,
            R.id.imageViewCap5, R.id.imageViewCap6, R.id.imageViewCap7, R.id.imageViewRock1, R.id.imageViewRock2,
            R.id.imageViewRock3, R.id.imageViewSmoke};

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Vibrator vibrator;

    @Before
    public void openGame() {
        // Must run before the activity is built, so its media player finds the lava and hit
        // sounds.
        Sounds.register();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The sensor is added before the clicks below open the game, so the game screen finds an
        // accelerometer when it registers for readings.
        shadowOf(sensorManager).addSensor(accelerometer);
        vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // Each click is followed by idling the main looper so the fragment change commits before
        // the next view is looked up.
        activity.findViewById(R.id.textViewPlay).performClick();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.imageViewVolcano1).performClick();
        ShadowLooper.idleMainLooper();
        // Animations then start but do not run to their end at once.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        ShadowChoreographer.setPaused(false);
    }

    /**
     * x and y stay 0, so z alone sets the reading; the tests use 9.8, which must not count as a
     * shake, and 14, which must.
     */
    private void shake(float z) {
        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{0, 0, z}).build());
        // 100 ms of looper time lets work posted by the fragment run while the paused
        // choreographer keeps the animations from finishing.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** Past the one-second throttle, in real time as the fragment reads it. */
    private void waitASecond() throws InterruptedException {
        Thread.sleep(1000);
    }

    private Animation volcanoAnimation() {
        return activity.findViewById(R.id.layoutVolcano).getAnimation();
    }

    @Test
    public void shakeStartsTheEruption() throws InterruptedException {
        waitASecond();
        shake(14);

        assertEquals(View.INVISIBLE, activity.findViewById(R.id.textViewShake).getVisibility());
        for (int piece : PIECES) {
            assertNotNull(activity.findViewById(piece).getAnimation());
        }
        assertTrue(shadowOf(vibrator).isVibrating());
        assertArrayEquals(new long[]{500, 300, 400, 200}, shadowOf(vibrator).getPattern());
        // A repeat index of 0 makes the vibration pattern loop from its first element until it is
        // cancelled.
        assertEquals(0, shadowOf(vibrator).getRepeat());
        assertTrue(activity.mediaPlayer.isPlaying());
    }

    @Test
    public void weakThrottledAndOverlappingShakesStartNothing() throws InterruptedException {
        shake(9.8f);
        // A 9.8 reading leaves the shake hint on screen, so it did not count as a shake.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textViewShake).getVisibility());

        // Within a second of the screen opening: the hint hides, nothing erupts.
        shake(14);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.textViewShake).getVisibility());
        assertNull(volcanoAnimation());

        waitASecond();
        shake(14);
        Animation eruption = volcanoAnimation();
        // The ad counter is read now so the next shake can be shown to leave it alone.
        int countADS = activity.countADS;

        waitASecond();
        shake(14);
        // The same Animation object and an unchanged counter prove the shake during the running
        // eruption neither restarted it nor moved the ad counter.
        assertSame(eruption, volcanoAnimation());
        assertEquals(countADS, activity.countADS);
    }

    @Test
    public void pauseStopsTheLavaSoundAndVibrationAndResumeListensAgain() throws InterruptedException {
        // The fragment is found by its tag so hasListener can check that it registers itself as
        // the sensor listener.
        GameFragment game = (GameFragment) activity.getSupportFragmentManager().findFragmentByTag("game_fragment");
        waitASecond();
        shake(14);

        controller.pause();
        assertFalse(activity.mediaPlayer.isPlaying());
        assertFalse(shadowOf(vibrator).isVibrating());
        assertFalse(shadowOf(sensorManager).hasListener(game));

        controller.resume();
        assertTrue(shadowOf(sensorManager).hasListener(game));
    }
}

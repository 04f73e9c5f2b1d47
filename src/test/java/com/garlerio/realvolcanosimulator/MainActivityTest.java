/*
 * Robolectric tests of MainActivity's navigation between the start, volcano-choice, game and
 * dialog screens, each found by its fragment tag. click performs a click and then idles the main
 * looper so fragment changes commit before the assertions run. The tests cover the sounds and
 * intents behind the buttons, the lock on volcano 2 and the video that lifts it, back handling,
 * and the two ad counters as screens are left.
 */
package com.garlerio.realvolcanosimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.unity3d.ads.UnityAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        Sounds.register();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The ready flag is static, so it is reset here or it would carry into the next test.
        UnityAds.setReady(false);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private Fragment fragment(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private int volcanoImage() {
        ImageView volcano = activity.findViewById(R.id.imageViewVolcano);
        // The drawable's shadow records the resource it was created from, which tells the two
        // volcano images apart.
        return shadowOf(volcano.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playOpensTheVolcanoChoiceWithTheClickSound() {
        assertTrue(fragment("start_fragment").isVisible());

        click(R.id.textViewPlay);

        assertTrue(fragment("selected_fragment").isVisible());
        assertTrue(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.hit));
    }

    @Test
    public void secondStartButtonOpensTheMakersPage() {
        click(R.id.textViewGames);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(activity.getString(R.string.garlerio)), intent.getData());
    }

    @Test
    public void volcanoOneOpensTheGameInModeOneAndBackReturns() {
        click(R.id.textViewPlay);
        click(R.id.textViewBack);
        assertTrue(fragment("start_fragment").isVisible());

        click(R.id.textViewPlay);
        click(R.id.imageViewVolcano1);

        assertTrue(fragment("game_fragment").isVisible());
        // Volcano 1 shows ob3_volcano, while an unlocked volcano 2 shows ob3_volcano2 further
        // down.
        assertEquals(R.drawable.ob3_volcano, volcanoImage());
    }

    @Test
    public void volcanoTwoIsLockedUntilTheVideoIsShown() {
        click(R.id.textViewPlay);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textViewLock).getVisibility());

        click(R.id.imageViewVolcano2);
        assertNotNull(fragment("dialog_fragment"));
        click(R.id.imageViewNO);
        assertNull(fragment("dialog_fragment"));

        click(R.id.imageViewVolcano2);
        // The video is made ready before YES is clicked, so YES takes the path that closes the
        // dialog and unlocks volcano 2.
        UnityAds.setReady(true);
        click(R.id.imageViewYES);
        assertNull(fragment("dialog_fragment"));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.textViewLock).getVisibility());

        click(R.id.imageViewVolcano2);
        assertEquals(R.drawable.ob3_volcano2, volcanoImage());
    }

    @Test
    public void dialogStaysOnBackgroundClickAndOnYesWithoutVideo() {
        click(R.id.textViewPlay);
        click(R.id.imageViewVolcano2);

        // A click on the dialog's root view stands for a tap on its background, which must leave
        // the dialog open.
        fragment("dialog_fragment").getView().performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(fragment("dialog_fragment"));

        click(R.id.imageViewYES);
        assertNotNull(fragment("dialog_fragment"));
        // With no video ready, YES only shows the wait toast, and the lock label stays visible.
        assertEquals(activity.getString(R.string.wait), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textViewLock).getVisibility());
    }

    @Test
    public void backKeyClosesAnOpenDialogFirst() {
        click(R.id.textViewPlay);
        click(R.id.imageViewVolcano2);

        activity.onBackPressed();
        ShadowLooper.idleMainLooper();

        assertNull(fragment("dialog_fragment"));
        assertTrue(fragment("selected_fragment").isVisible());
    }

    @Test
    public void backPopsScreensAndTakesAdTurnsOnlyWhenLeavingAStackedScreen() {
        click(R.id.textViewPlay);
        click(R.id.imageViewVolcano1);
        // showGoogleADS ran twice and found no ad loaded: only the counter moved.
        assertEquals(3, activity.countADS);

        click(R.id.imageViewBack);
        assertTrue(fragment("selected_fragment").isVisible());
        // countADS > 1 used an ad turn.
        assertEquals(2, activity.ads);
        assertEquals(1, activity.countADS);

        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(fragment("start_fragment").isVisible());
        assertEquals(2, activity.ads);
        assertEquals(2, activity.countADS);

        activity.onBackPressed();
        assertEquals(2, activity.countADS);
        assertTrue(activity.isFinishing());
    }
}

package com.garlerio.realvolcanosimulator;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Robolectric has no audio decoder: the app's sounds are registered with its media player.
 */
class Sounds {
    static void register() {
        for (int sound : new int[]{R.raw.lava, R.raw.hit}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
                    "android.resource://com.garlerio.realvolcanosimulator/" + sound), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
    }
}

// Stand-in for the Unity Ads SDK: no video network is reached here, so no video is ever ready
// unless a test's own call to setReady makes it so. The app never calls setReady.
package com.unity3d.ads;

import android.app.Activity;

public class UnityAds {
    private static boolean initialized;
    private static boolean ready;

    public static void initialize(Activity activity, String gameId, Object listener) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isReady() {
        return ready;
    }

    public static void show(Activity activity) {
    }

    /** For tests only. */
    public static void setReady(boolean isReady) {
        ready = isReady;
    }
}

// Stand-in for the AppAche ads SDK's listener: callbacks that no ad here ever calls.
package com.appache.appacheads;

public interface AppAcheAdsListener {
    void onAdLoaded();

    void onFailed();

    void onAdClosed();
}

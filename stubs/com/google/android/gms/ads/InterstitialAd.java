// Stand-in for the ad SDK's InterstitialAd (the SDK is not served here and no ad service is
// reached): loading succeeds at once, showing opens and closes without drawing anything.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /**
     * The ID is ignored; the SDK requires it set before loadAd.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Loading always succeeds at once and calls onAdLoaded synchronously, unlike the SDK, which
     * loads over the network and may fail.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
        listener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Opens and closes at once even when nothing is loaded, whereas the SDK shows nothing then.
     */
    public void show() {
        listener.onAdOpened();
        loaded = false;
        listener.onAdClosed();
    }
}

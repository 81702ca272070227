// Stand-in for the ad SDK's AdListener (the SDK is not served here): callbacks of InterstitialAd.
package com.google.android.gms.ads;

/**
 * Unlike the SDK's listener, no failure callback such as onAdFailedToLoad is offered.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}

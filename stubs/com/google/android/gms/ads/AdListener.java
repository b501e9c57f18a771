// A local stand-in for the AdMob ad listener (see InterstitialAd): told when a shown ad is closed.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}

// A local stand-in for the AdMob interstitial ad service. Loading an ad makes it ready and shows
// nothing; showing it tells the listener at once that it was closed, and it must be loaded again.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // Ready at once here; the real ad loads over the network and later.
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        Log.i("AdMobStandIn", "interstitial " + adUnitId + " shown and closed");
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}

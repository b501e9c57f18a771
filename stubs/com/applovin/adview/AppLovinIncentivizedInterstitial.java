// A local stand-in for the AppLovin rewarded video service: preload makes an ad ready; show tells
// the display listener at once that the ad was displayed and then hidden (watched to the end),
// after which it must be preloaded again.
package com.applovin.adview;

import android.content.Context;
import android.util.Log;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

public class AppLovinIncentivizedInterstitial {
    private AppLovinAd ad;

    public static AppLovinIncentivizedInterstitial create(Context context) {
        // The context is ignored here, while the SDK's create takes its SDK instance from it.
        return new AppLovinIncentivizedInterstitial();
    }

    /** The game passes null; nothing is told when the ad is ready. */
    public void preload(Object loadListener) {
        ad = new AppLovinAd();
    }

    public boolean isAdReadyToDisplay() {
        return ad != null;
    }

    /** The game passes null for the two middle listeners. */
    public void show(Context context, Object listener2, Object listener3, AppLovinAdDisplayListener displayListener) {
        AppLovinAd shown = ad;
        if (shown == null) {
            return;
        }
        ad = null;
        Log.i("AppLovinStandIn", "rewarded video shown and watched");
        if (displayListener != null) {
            displayListener.adDisplayed(shown);
            displayListener.adHidden(shown);
        }
    }
}

// A local stand-in for the AppLovin display listener (see AppLovinIncentivizedInterstitial).
package com.applovin.sdk;

public interface AppLovinAdDisplayListener {
    void adDisplayed(AppLovinAd ad);

    void adHidden(AppLovinAd ad);
}

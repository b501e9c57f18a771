// A local stand-in for one AppLovin ad (see AppLovinIncentivizedInterstitial): it carries nothing.
package com.applovin.sdk;

public class AppLovinAd {
}

// A local stand-in for the Unity Ads listener (see UnityAds): told when an ad is fetched, shown,
// started, watched and hidden.
package com.unity3d.ads.android;

public interface IUnityAdsListener {
    void onHide();

    void onShow();

    void onVideoStarted();

    void onVideoCompleted(String item, boolean skipped);

    void onFetchCompleted();

    void onFetchFailed();
}

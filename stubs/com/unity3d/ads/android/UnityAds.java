// A local stand-in for the Unity Ads video service. After init an ad is fetched and ready; show
// tells the listener at once that it was shown, started, watched to the end (not skipped) and
// hidden.
package com.unity3d.ads.android;

import android.app.Activity;
import android.util.Log;

public class UnityAds {
    private static IUnityAdsListener listener;
    private static boolean testMode;

    public static void init(Activity activity, String gameId, IUnityAdsListener adsListener) {
        listener = adsListener;
        listener.onFetchCompleted();
    }

    public static void changeActivity(Activity activity) {
    }

    public static boolean canShow() {
        return listener != null;
    }

    public static void setTestMode(boolean on) {
        testMode = on;
    }

    public static void show() {
        IUnityAdsListener l = listener;
        if (l == null) {
            return;
        }
        Log.i("UnityAdsStandIn", "video shown and watched" + (testMode ? " (test mode)" : ""));
        // Reports the whole video at once here; the real call plays it and reports as it goes.
        l.onShow();
        l.onVideoStarted();
        l.onVideoCompleted("video", false);
        l.onHide();
    }
}

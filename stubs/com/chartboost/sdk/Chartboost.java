// A local stand-in for the Chartboost interstitial service: it never puts an ad on screen, so
// Back has nothing of its own to close.
package com.chartboost.sdk;

import android.app.Activity;

public class Chartboost {
    public static void onStart(Activity activity) {
    }

    public static boolean onBackPressed() {
        // Always false here; the real call is true when it closed a shown ad.
        return false;
    }
}
